/*
 * Reconciles one canvas between the cloud and the local store. invoke fetches the remote copy and
 * looks up the local one by the remote content uuid. With no local copy it downloads. With both
 * present and differing modified dates, handleCanvasSync chooses a direction: a newer remote copy
 * is downloaded, otherwise the local one is uploaded if the account allows it. Status goes out as
 * SyncStatusEvent through globalEventTracker, and failures are written to the local log through
 * saveLogToLocalDbAction.
 */
package com.bosch.ptmt.measron.functionality.canvas

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GenerateThumbnailEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncStatusEvent
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.GlobalAppEvents
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UpdateReferencesForProjectCanvasesAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UploadLocalCanvasesInput
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Action
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get

import javax.inject.Inject

/**
 * All collaborators are injected, so one instance can be reused across canvases; the class keeps
 * no state of its own between calls.
 */
class SyncCommonCanvasAction @Inject constructor(
    private val localCanvasRepository: LocalCanvasRepository,
    private val globalEventTracker: GlobalEventTracker,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    private val convertCloudCanvasToLocalAction: ConvertCloudCanvasToLocalAction,
    private val appSharedPreference: AppSharedPreference,
    private val localProjectRepository: ProjectRepository,
    private val updateReferencesForProjectCanvasesAction: UpdateReferencesForProjectCanvasesAction,
) : SuspendAction<SyncCommonCanvasInput, Result<Unit, Exception>> {

    /**
     * Returns Ok whenever the remote fetch succeeds with a body, even when handleCanvasSync ends
     * up moving nothing, so Ok means the canvas was examined, not that data changed.
     */
    override suspend operator fun invoke(input: SyncCommonCanvasInput): Result<Unit, Exception> {
        val response =
            input.remoteCanvasRepository.getCanvasById(input.canvasUUID, input.projectUUID)
        return when (response) {
            is Ok -> {
                if (response.value.isSuccessful) {
                    val remoteCanvas =
                        response.value.body() ?: return Err(Exception("Remote canvas is null"))
                    // get() turns a failed local lookup into null, so a lookup error is treated
                    // like a missing local canvas and leads to a download.
                    val localCanvas = localCanvasRepository.getLocalCanvas(remoteCanvas.content.uuid).get()

                    localCanvas?.let {
                        // Equal dates mean both sides already match, so only a SYNCED status is
                        // sent and nothing is transferred.
                        if (!DateUtils.isSame(remoteCanvas.content.modifiedDate, localCanvas.modifiedDate)) {
                            handleCanvasSync(remoteCanvas, localCanvas, input)
                        } else {
                            sendGlobalEvent(
                                remoteCanvas.content.uuid,
                                remoteCanvas.content.name,
                                CanvasSyncStatusType.SYNCED
                            )
                        }
                        // This return leaves invoke from inside let, so the download below runs
                        // only when no local canvas was found.
                        return Ok(Unit)
                    }

                    downloadRemoteCanvas(remoteCanvas, input.projectUUID)
                    return Ok(Unit)
                } else {
                    val exception = Exception("Error while fetching remote canvas")
                    // The response body may be null here, so the ERROR event can carry an empty
                    // uuid and name, while the log entry uses the ids from the input.
                    logAndReportError(input, exception, response.value.body())
                    return Err(Exception("Error while fetching remote canvas"))
                }
            }

            is Err -> {
                val error = response.error
                // A transport-level error is logged but sends no ERROR status event, unlike the
                // unsuccessful-response branch.
                logGlobalErrorEvent(error, input.canvasUUID, input.projectUUID)
                Err(error)
            }
        }

    }

    private suspend fun handleCanvasSync(
        remoteCanvas: CloudCanvasRecursiveModel,
        localCanvas: CanvasModel,
        input: SyncCommonCanvasInput
    ) {
        val remoteModifiedDate = remoteCanvas.content.modifiedDate
        val localModifiedDate = localCanvas.modifiedDate

        // invoke has already ruled out equal dates, so reaching the else branch means the remote
        // date is not later than the local one.
        if (DateUtils.after(remoteModifiedDate, localModifiedDate)) {
            downloadRemoteCanvas(remoteCanvas, input.projectUUID)
        } else if (canUploadCanvas(input)) {
            // A non-empty editModeDate means the canvas is still being edited, so the upload is
            // skipped and no status event is sent.
            if (localCanvas.editModeDate.isNullOrEmpty()) {
                uploadLocalCanvasesContent(remoteCanvas, input.projectUUID)
            }
        }
    }

    /**
     * Paid accounts can always upload. Free accounts can upload only into a demo project, and a
     * project that is missing or fails to load counts as not allowed.
     */
    private fun canUploadCanvas(input: SyncCommonCanvasInput): Boolean {
        val subscription = SubscriptionType.from(appSharedPreference.getSubscriptionType())
        if (subscription.isFreeAccount.not()) {
            return true
        }
        val project = localProjectRepository.getLocalProjectWithCanvasReferences(input.projectUUID).get()
        return project?.isDemo == true
    }

    private suspend fun logAndReportError(
        input: SyncCommonCanvasInput,
        exception: Exception,
        remoteCanvas: CloudCanvasRecursiveModel?
    ) {
        sendGlobalEvent(
            remoteCanvas?.content?.uuid.orEmpty(),
            remoteCanvas?.content?.name.orEmpty(),
            CanvasSyncStatusType.ERROR
        )
        logGlobalErrorEvent(exception, input.canvasUUID, input.projectUUID)
    }

    private suspend fun sendGlobalEvent(
        canvasUUID: String,
        canvasName: String,
        syncStatusType: CanvasSyncStatusType
    ) = globalEventTracker.sendEvent(
        SyncStatusEvent(
            canvasUUID,
            canvasName,
            syncStatusType,
            false
        )
    )

    /**
     * Builds details such as "{errorMessage: Error while fetching remote canvas, uuid: c1},
     * projectId: p1". When exception is null, the message part reads "null".
     */
    private fun logGlobalErrorEvent(exception: Exception? = null, canvasUUID: String, projectUUID: String) =
        GlobalAppEvents.logEventsWrapper(
            saveLogToLocalDbAction,
            environment = Environment.CLOUD_DATA_SYNC.environment,
            action = Action.SYNC_ERROR.action,
            details = "{errorMessage: ${exception?.localizedMessage}, uuid: $canvasUUID}, projectId: $projectUUID",
        )

    private suspend fun uploadLocalCanvasesContent(
        remoteCanvas: CloudCanvasRecursiveModel,
        projectUUID: String
    ) {

        // Action.CLOUD.name is the enum constant's name, giving "Derived action on CLOUD
        // Workspace". The download path uses APP in the same place to mark the opposite direction.
        val entityName = String.format("Derived action on %s Workspace", Action.CLOUD.name)
        val action = Action.UPDATE.name
        val triggeredFrom = Action.UPDATED_IN_APP.action

        GlobalAppEvents.logCRUDEventsWrapper(
            saveLogToLocalDbAction = saveLogToLocalDbAction,
            entityName = entityName,
            action = action,
            triggeredFrom = triggeredFrom,
            entityId = remoteCanvas.content.uuid,
            entityLabel = remoteCanvas.content.name
        )

        // Reuses the project-wide reference update with a one-element list, so only this canvas is
        // pushed.
        updateReferencesForProjectCanvasesAction.invoke(
            UploadLocalCanvasesInput(
                projectUUID = projectUUID,
                canvasUUIDs = listOf(remoteCanvas.content.uuid)
            )
        )
    }

    private suspend fun downloadRemoteCanvas(
        remoteCanvas: CloudCanvasRecursiveModel,
        projectUUID: String
    ) {

        val entityName = String.format("Derived action on %s Workspace", Action.APP.name)
        val action = Action.UPDATE.name
        val triggeredFrom = Action.UPDATED_IN_CLOUD.action

        GlobalAppEvents.logCRUDEventsWrapper(
            saveLogToLocalDbAction = saveLogToLocalDbAction,
            entityName = entityName,
            action = action,
            triggeredFrom = triggeredFrom,
            entityId = remoteCanvas.content.uuid,
            entityLabel = remoteCanvas.content.name
        )

        // The conversion's result is not checked, so the thumbnail request and the SYNCED event
        // below are sent whether or not the local write succeeded.
        convertCloudCanvasToLocalAction
            .invoke(
                ConvertCloudCanvasToLocalInput(
                    remoteCanvas = remoteCanvas,
                    localProjectUUID = projectUUID,
                    localCanvasUUID = remoteCanvas.content.uuid
                )
            )

        // The thumbnail request goes out before the SYNCED status, so listeners see the thumbnail
        // request first.
        globalEventTracker.sendEvent(
            GenerateThumbnailEvent(
                projectId = projectUUID,
                canvasId = remoteCanvas.content.uuid
            )
        )

        globalEventTracker.sendEvent(
            SyncStatusEvent(
                remoteCanvas.content.uuid,
                remoteCanvas.content.name,
                CanvasSyncStatusType.SYNCED,
                false
            )
        )
    }

}
