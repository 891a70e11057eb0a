/*
 * Reconciles one canvas that exists both locally and in a cloud project, using the two modified
 * dates to flag a conflict, skip, download the cloud copy or upload the local one. The single
 * invoke call runs these checks in a fixed order, and each matching branch returns, so at most one
 * outcome happens per call. Results reach other code through shared global lists: conflicts go
 * into CloudConflictProjects.conflictWorkspaceList, and download or upload outcomes go into
 * GlobalEventStatusHolder.listOfSyncItemStatuses. Each matching branch also writes at least one
 * log entry through SaveLogToLocalDbAction.
 */
package com.bosch.ptmt.measron.functionality.canvas.remote

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.CanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventStatusHolder
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.syncstatus.SyncItemStatus
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.functionality.canvas.ConvertCloudCanvasToLocalAction
import com.bosch.ptmt.measron.functionality.canvas.ConvertCloudCanvasToLocalInput
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UpdateCanvasReferencesOnCloudAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UploadCanvasContentInput
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.measron.utils.isThereConflictItem
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import javax.inject.Inject

/**
 * The remote repository fetches the cloud canvas for the download path, while the local repository
 * is used only to re-save a free account's canvas as offline-only.
 */
class ProcessExistingCanvasAction @Inject constructor(
    private val appSharedPreference: AppSharedPreference,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    private val convertCloudCanvasToLocalAction: ConvertCloudCanvasToLocalAction,
    private val updateCanvasReferencesOnCloudAction: UpdateCanvasReferencesOnCloudAction,
    private val localCanvasRepository: LocalCanvasRepository,
    private val remoteCanvasRepository: CanvasRepository,
) : SuspendInputAction<ProcessExistingCanvasInput> {
    /**
     * Branch order matters: the conflict check runs before the equal-date skip, so a conflicting
     * canvas is queued even when the later checks would have skipped, downloaded or uploaded it.
     */
    override suspend fun invoke(input: ProcessExistingCanvasInput) {
        val uuid = input.remoteCanvas.uuid
        val name = input.remoteCanvas.name
        val cloudDate = input.remoteCanvas.modifiedDate
        val localDate = input.localCanvas.modifiedDate
        val projectUuid = input.cloudProject.uuid

        // The subscription is read from preferences on every call, so a plan change takes effect
        // on the next canvas processed.
        val isProUser = SubscriptionType.from(appSharedPreference.subscriptionType).isProCloudVariant
        // Both modified dates must be non-null, or the !! throws a NullPointerException before
        // anything is logged. If a conflict is reported but doWorkspaceModelExists returns true
        // for this canvas, nothing is queued and control falls through to the date comparisons
        // below.
        if (isThereConflictItem(localDate!!, cloudDate!!, isProUser) &&
            !CloudConflictProjects.doWorkspaceModelExists(input.remoteCanvas)
        ) {
            CloudConflictProjects.conflictWorkspaceList.add(input.remoteCanvas)
            saveLogToLocalDbAction.save("SYNC conflict canvas with: $uuid")
            return
        }

        if (DateUtils.isSame(cloudDate, localDate)) {
            saveLogToLocalDbAction.save("SYNC skip local canvas (dates are the same) with Name $name: and UUID $uuid")
            return
        }

        if (DateUtils.isCloudEntityNewer(cloudDate, localDate)) {
            saveLogToLocalDbAction.save("SYNC Cloud canvas is newer!: Local date: $localDate Cloud date: $cloudDate")
            // The remote uuid must be non-null here. The result is a Result wrapper, so network
            // failures arrive as Err instead of being thrown.
            when (val downloadRes = remoteCanvasRepository.getCanvasById(uuid!!, projectUuid)) {
                is Err -> {
                    // A failed download records an ERROR status keyed by project and canvas uuid.
                    // It is logged both to the local database and to Logger.
                    GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                        SyncItemStatus(
                            projectUuid,
                            uuid,
                            CanvasSyncStatusType.ERROR
                        )
                    )
                    val msg = "Failed to download remote canvas: $uuid with: ${downloadRes.error.localizedMessage}"
                    saveLogToLocalDbAction.save(msg)
                    Logger.e("Failed to download remote canvas: $uuid with: ${downloadRes.error.localizedMessage}")
                }
                is Ok -> {
                    // An Ok result whose body is null is still counted as an ERROR, but it is
                    // logged only to the local database.
                    when (val cloudCanvasModel = downloadRes.value.body()) {
                        null -> {
                            saveLogToLocalDbAction.save("SYNC download remote canvas is null: $uuid")
                            GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                                SyncItemStatus(
                                    projectUuid,
                                    uuid,
                                    CanvasSyncStatusType.ERROR
                                )
                            )
                        }
                        else -> {
                            // The home-workspace flag is passed with the project and canvas uuids,
                            // so the conversion knows where the local copy belongs.
                            val canConvert = convertCloudCanvasToLocalAction.invoke(
                                ConvertCloudCanvasToLocalInput(
                                    cloudCanvasModel,
                                    projectUuid, uuid, input.cloudProject.isHomeWorkspace
                                )
                            )
                            when (canConvert) {
                                is Err -> {
                                    GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                                        SyncItemStatus(
                                            projectUuid,
                                            uuid,
                                            CanvasSyncStatusType.ERROR
                                        )
                                    )
                                    val msg = "Failed to convert remote canvas to local: $uuid with: ${canConvert.error.localizedMessage}"
                                    saveLogToLocalDbAction.save(msg)
                                    Logger.e("Failed to convert remote canvas to local: $uuid with: ${canConvert.error.localizedMessage}")
                                }
                                is Ok -> {
                                    saveLogToLocalDbAction.save("SYNC download cloud canvas: $uuid")
                                    // SYNCED is recorded only after the conversion succeeds, not
                                    // when the download alone succeeds.
                                    GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                                        SyncItemStatus(
                                            projectUuid,
                                            uuid,
                                            CanvasSyncStatusType.SYNCED
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
            return
        }

        // If none of the three date checks matches, the method ends without a log entry or a
        // status.
        if (DateUtils.isLocalEntityNewer(localDate, cloudDate)) {
            saveLogToLocalDbAction.save("SYNC Local canvas is newer!: Local date: $localDate Cloud date: $cloudDate")

            // A non-empty editModeDate stops the upload, and no status is recorded for this
            // canvas.
            if (!input.localCanvas.editModeDate.isNullOrEmpty()) return // Canvas is in edit mode, leave it untouched

            // For a free account on a non-demo project, the local canvas is never uploaded. It is
            // kept on the device and marked offline-only instead.
            if (SubscriptionType.from(appSharedPreference.subscriptionType).isFreeAccount && !input.cloudProject.isDemo) {
                if (input.cloudProject.isDemo) {
                    return
                }
                saveLogToLocalDbAction.save("SYNC Convert canvas to local (isOfflineOnly = true), because we are free account: ${input.localCanvas.name} ${input.localCanvas.uuid}")
                // apply changes the caller's localCanvas object itself before it is saved, so
                // input.localCanvas shows isOfflineOnly = true after this call.
                localCanvasRepository.saveLocalCanvas(input.localCanvas.apply { this.isOfflineOnly = true })
                return
            }

            saveLogToLocalDbAction.save("SYNC upload local canvas with Name $name: and UUID $uuid")
            // The upload covers only the project and canvas uuids. How the content is sent depends
            // on UpdateCanvasReferencesOnCloudAction.
            when (val updateRes = updateCanvasReferencesOnCloudAction.invoke(
                UploadCanvasContentInput(
                    projectUUID = projectUuid, canvasUUID = uuid!!,
                )
            )) {
                is Ok -> {
                    GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                        SyncItemStatus(
                            projectUuid,
                            uuid,
                            CanvasSyncStatusType.SYNCED
                        )
                    )
                }
                is Err -> {
                    // An upload failure records ERROR but writes no log entry beyond the earlier
                    // upload message.
                    GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                        SyncItemStatus(
                            projectUuid,
                            uuid,
                            CanvasSyncStatusType.ERROR
                        )
                    )
                }
            }
            return
        }
    }
}
