/*
 * Loads each requested canvas from local storage and, unless it is in edit mode, either marks it
 * offline-only (for a free account) or creates it on the cloud and then uploads its references.
 * Each cloud attempt adds a SYNCED or ERROR entry to the shared GlobalEventStatusHolder list,
 * which is the only place per-canvas failures show up. Canvases that are missing or in edit mode
 * are skipped without any status entry.
 */
package com.bosch.ptmt.measron.functionality.canvas.remote.upload

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventStatusHolder
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.syncstatus.SyncItemStatus
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import javax.inject.Inject

class UploadFullCanvasActionOnCloud @Inject constructor(
    private val createCanvasOnCloudAction: CreateCanvasOnCloudAction,
    private val localCanvasRepository: LocalCanvasRepository,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    private val appSharedPreference: AppSharedPreference,
    private val updateCanvasReferencesOnCloudAction: UpdateCanvasReferencesOnCloudAction,
) : SuspendAction<CreateAndUploadCanvasContentActionInput, Result<Unit, Exception>> {

    override suspend operator fun invoke(
        input: CreateAndUploadCanvasContentActionInput
    ): Result<Unit, Exception> {
        try {
            // A null list returns Ok without doing anything, and an empty list does the same by
            // falling through the loop.
            val canvasUUIDs = input.canvasUUIDs ?: return Ok(Unit)

            canvasUUIDs.forEach { canvasUUID ->
                val canvas = localCanvasRepository.getLocalCanvas(canvasUUID).get()
                if (canvas == null) {
                    // This skips only to the next UUID, not out of invoke.
                    return@forEach
                }

                // Records the edit-mode and free-account flags for every canvas that was found,
                // before the branch that uses them.
                saveLogToLocalDbAction(
                    LogData(
                        environment = Environment.CLOUD_DATA_SYNC.environment, details = "SYNC is in editMode: " +
                                "${!canvas.editModeDate.isNullOrEmpty()}" + " is free account: " + "${appSharedPreference.subscriptionType.let { SubscriptionType.from(it).isFreeAccount }}"
                    )
                )

                // A non-empty editModeDate leaves the canvas untouched and adds no status entry.
                if (canvas.editModeDate.isNullOrEmpty()) {
                    if (appSharedPreference.subscriptionType.let { SubscriptionType.from(it) }.isFreeAccount) {
                        saveLogToLocalDbAction(
                            LogData(
                                environment = Environment.CLOUD_DATA_SYNC.environment,
                                details = "SYNC Convert canvas to local (isOfflineOnly = true), because we are free account: ${canvas.name} ${canvas.uuid}"
                            )
                        )
                        // For a free account the canvas is marked offline-only and saved locally.
                        // No cloud call is made and no sync status is added.
                        canvas.isOfflineOnly = true
                        localCanvasRepository.saveLocalCanvas(canvas)
                        return@forEach
                    } else {
                        saveLogToLocalDbAction(
                            LogData(
                                environment = Environment.CLOUD_DATA_SYNC.environment,
                                details = "SYNC upload local canvas to cloud with Name ${canvas.name} and UUID ${canvasUUID} isReadOnly: ${canvas.isReadOnly} isOfflineOnly: ${canvas.isOfflineOnly}"
                            )
                        )
                        // Reached only for a non-free account with a canvas that is not in edit
                        // mode.
                        handleCanvasUpload(input, canvasUUID, canvas)
                    }
                }
            }

            // Returns Ok even if some uploads were recorded as ERROR, because handleCanvasUpload
            // reports failures only through the status list.
            return Ok(Unit)
        } catch (exception: Exception) {
            // Any exception stops the remaining UUIDs, but saves and status entries already made
            // for earlier canvases stay in place.
            return Err(exception)
        }
    }

    /**
     * Works in two steps: it creates the canvas on the cloud, then uploads its references only
     * when the canvas has any. Exactly one status entry is added per call, whichever way it ends.
     */
    private suspend fun handleCanvasUpload(
        input: CreateAndUploadCanvasContentActionInput,
        canvasUUID: String,
        canvas: CanvasModel?
    ) {
        createCanvasOnCloudAction.invoke(
            CreateCanvasContentInput(
                projectUUID = input.projectUUID,
                canvasUUID = canvasUUID
            )
        ).onSuccess {
            // With no references, a successful create alone counts as SYNCED, and the reference
            // upload is not called.
            if (hasReferences(canvas).not()) {
                GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                    SyncItemStatus(
                        itemUuid = input.projectUUID,
                        canvasUUID = canvasUUID,
                        type = CanvasSyncStatusType.SYNCED
                    )
                )

                return@onSuccess
            }

            val updateCanvasReferencesResult =
                updateCanvasReferencesOnCloudAction.invoke(
                    UploadCanvasContentInput(
                        projectUUID = input.projectUUID,
                        canvasUUID = canvasUUID
                    )
                )

            // Any non-Ok reference result is recorded as ERROR, even though the canvas itself was
            // already created.
            if (updateCanvasReferencesResult is Ok) {
                GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                    SyncItemStatus(
                        itemUuid = input.projectUUID,
                        canvasUUID = canvasUUID,
                        type = CanvasSyncStatusType.SYNCED
                    )
                )
            } else {
                GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                    SyncItemStatus(
                        itemUuid = input.projectUUID,
                        canvasUUID = canvasUUID,
                        type = CanvasSyncStatusType.ERROR
                    )
                )
            }

        }.onFailure {
            // If the create step fails, the reference upload is never attempted.
            GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                SyncItemStatus(
                    itemUuid = input.projectUUID,
                    canvasUUID = canvasUUID,
                    type = CanvasSyncStatusType.ERROR
                )
            )
        }
    }

    /**
     * Returns false for a null canvas, null references or an empty list. For example, references =
     * emptyList() fails isNotEmpty() and gives false.
     */
    private fun hasReferences(canvas: CanvasModel?) = canvas?.references != null
            && canvas.references?.isNotEmpty() == true
}
