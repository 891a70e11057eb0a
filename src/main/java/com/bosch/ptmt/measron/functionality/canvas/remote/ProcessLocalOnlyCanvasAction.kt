/*
 * Reconciles canvases that a local project references but its cloud counterpart does not. invoke
 * finds the local-only canvas UUIDs, then compares the project modified dates. If the cloud
 * project is newer, each canvas that is not offline-only is soft-deleted locally, added to the
 * shared CloudConflictProjects collection, or uploaded on its own. Otherwise all local-only
 * canvases are uploaded in one call. The two private helpers wrap the repository delete and the
 * upload action.
 */
package com.bosch.ptmt.measron.functionality.canvas.remote

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.CreateAndUploadCanvasContentActionInput
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UploadFullCanvasActionOnCloud
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.model.DeleteReason
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.utils.isThereConflictItem
import com.github.michaelbull.result.get
import javax.inject.Inject

/**
 * Of the injected dependencies, appPrefs is used only to read the subscription type for the
 * conflict check.
 */
class ProcessLocalOnlyCanvasAction @Inject constructor(
    private val globalEventTracker: GlobalEventTracker,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    private val localCanvasRepository: LocalCanvasRepository,
    private val uploadFullCanvasActionOnCloud: UploadFullCanvasActionOnCloud,
    private val appPrefs: AppSharedPreference
) :
    SuspendInputAction<ProcessLocalOnlyCanvasInput> {
    /**
     * Returns without logging or uploading when every local canvas reference also appears in the
     * cloud project.
     */
    override suspend fun invoke(input: ProcessLocalOnlyCanvasInput) {
        val localProject = input.localProject
        val localModifiedDate = localProject.modifiedDate
        val cloudProject = input.cloudProject
        val cloudModifiedDate = cloudProject.modifiedDate
        val cloudProjectUUID = cloudProject.uuid

        val localCanvasUUIDs: List<String> = localProject.canvasReferences()
        // A cloud project with null references counts as having no canvases, so every local canvas
        // becomes unmatched.
        val remoteCanvasUUIDs: List<String> = cloudProject.references?.canvas ?: emptyList()

        // Keeps local order; for example, local [A, B, C] and remote [B] give [A, C]. A UUID
        // repeated in the local list stays repeated.
        val localUnmatchedCanvases = localCanvasUUIDs.filter { !remoteCanvasUUIDs.contains(it) }
        if (localUnmatchedCanvases.isEmpty()) {
            return
        }

        saveLogToLocalDbAction.save("SYNC canvases with size ${localUnmatchedCanvases.size} - available only locally")

        // The remote-newer branch needs both checks to hold. Equal dates, or any case where
        // neither helper reports newer, fall to the else branch and upload every unmatched canvas.
        if (!DateUtils.isLocalEntityNewer(
                localModifiedDate,
                cloudModifiedDate
            ) && DateUtils.isCloudEntityNewer(cloudModifiedDate, localModifiedDate)
        ) {
            // remote is more recent

            localUnmatchedCanvases.forEach { canvasUUID ->
                localCanvasRepository.getLocalCanvas(canvasUUID).get()?.let { localCanvas ->
                    // offline only canvases are not synced
                    if (!localCanvas.isOfflineOnly) {
                        // Read again from the app-wide preference singleton for each canvas, then
                        // logged next to the canvas date for tracing.
                        val lastSyncDate = MMPreference.getInstance().cloudlastSyncDate
                        saveLogToLocalDbAction.save(
                            "SYNC dates: " +
                                    "Last sync date: $lastSyncDate " +
                                    "Local canvas modified date: ${localCanvas.modifiedDate}"
                        )
                        // delete only synced canvases not modified since the last sync

                        if (DateUtils.after(
                                lastSyncDate,
                                localCanvas.modifiedDate
                            ) && !localProject.isDemo && localCanvas.syncStatus == CanvasSyncStatusType.SYNCED
                        ) {
                            // Deletion needs all three conditions: the last sync is after the
                            // canvas change, the project is not a demo, and the canvas is SYNCED.
                            // Any other case goes to the conflict-or-upload decision.
                            deleteLocalCanvas(canvasUUID, localCanvas.name, localProject)
                        } else {
                            // A conflict is recorded only when the helper reports one for these
                            // project dates and subscription variant, and the stored sync date
                            // differs from DateUtils.resetDate.
                            if (isThereConflictItem(
                                    localModifiedDate,
                                    cloudModifiedDate,
                                    SubscriptionType.from(appPrefs.getSubscriptionType()).isProCloudVariant
                                ) && lastSyncDate != DateUtils.resetDate
                            ) {
                                saveLogToLocalDbAction.save("SYNC conflict for canvas with: $canvasUUID")
                                // Fetches the canvas from the repository again and adds that copy
                                // to the process-wide conflict collection. Nothing is uploaded or
                                // deleted for it here.
                                localCanvasRepository.getLocalCanvas(canvasUUID).get()
                                    ?.let {
                                        CloudConflictProjects.deletedCloudHomeWorkspaces.add(
                                            it
                                        )
                                    }
                            } else {
                                // Uploads just this canvas, so two such canvases in the loop cause
                                // two separate upload calls.
                                uploadLocalCanvases(
                                    listOf(canvasUUID),
                                    cloudProjectUUID
                                )
                            }
                        }
                    } else {
                        // In the remote-newer branch, offline-only canvases are neither deleted
                        // nor uploaded; this log line is the only trace.
                        saveLogToLocalDbAction.save("SYNC EXCLUDE CANVAS ${localCanvas.name}, OfflineOnly: ${localCanvas.isOfflineOnly}, ReadOnly: ${localCanvas.isReadOnly}, UUID: ${localCanvas.uuid}")
                    }
                }
            }
        } else {
            // local is more recent, then upload local canvases involved
            uploadLocalCanvases(localUnmatchedCanvases, cloudProject.uuid)
        }
    }

    /**
     * delete local canvas with [canvasUUID]
     * update the canvasReferences in local project after delete local canvas
     */
    private suspend fun deleteLocalCanvas(
        canvasUUID: String,
        canvasName: String,
        localProject: ProjectModel
    ) {
        saveLogToLocalDbAction.save("SYNC delete local canvas with Name: $canvasName and UUID $canvasUUID")
        // The reference is dropped from the in-memory project before the soft delete with
        // SYSTEM_INITIATED as the reason. This method does not save the project itself.
        localProject.removeCanvasReferenceFromProject(canvasUUID)
        localCanvasRepository.softDeleteLocalCanvas(canvasUUID, DeleteReason.SYSTEM_INITIATED)
    }

    private suspend fun uploadLocalCanvases(
        localUnmatchedCanvases: List<String>,
        projectUUID: String
    ) {
        // Wraps the cloud project UUID and the whole UUID list in one input object, so a single
        // call covers every canvas in the list.
        uploadFullCanvasActionOnCloud.invoke(
            CreateAndUploadCanvasContentActionInput(
                projectUUID,
                localUnmatchedCanvases
            )
        )
    }
}
