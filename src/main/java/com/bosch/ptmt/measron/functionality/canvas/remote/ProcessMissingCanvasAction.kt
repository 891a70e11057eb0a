/*
 * Resolves one cloud canvas against the local copy of its project by comparing the cloud and local
 * project modified dates. invoke picks one of two paths. deleteRemoteCanvas removes the canvas
 * from the cloud and unlinks it from the local project. downloadRemoteCanvas saves a local canvas,
 * fetches the full cloud canvas, converts it and links it to the project. Each step writes a log
 * row through saveLogToLocalDbAction. Every download outcome appends a SYNCED or ERROR entry to
 * the shared GlobalEventStatusHolder.listOfSyncItemStatuses list.
 */
package com.bosch.ptmt.measron.functionality.canvas.remote

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasModel
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.CanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventStatusHolder
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.syncstatus.SyncItemStatus
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.ProjectDeleteDao
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.factory.CanvasModelFactory
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.functionality.canvas.ConvertCloudCanvasToLocalAction
import com.bosch.ptmt.measron.functionality.canvas.ConvertCloudCanvasToLocalInput
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.fold
import javax.inject.Inject

class ProcessMissingCanvasAction @Inject constructor(
    private val projectDeleteDao: ProjectDeleteDao,
    private val localCanvasRepository: LocalCanvasRepository,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    private val deleteRemoteCanvasAction: DeleteRemoteCanvasAction,
    private val convertCloudCanvasToLocalAction: ConvertCloudCanvasToLocalAction,
    private val remoteCanvasRepository: CanvasRepository
) : SuspendInputAction<ProcessMissingCanvasInput> {

    /**
     * The local project modified date, and the remote canvas name and UUID, are asserted non-null
     * with !!, so a null value throws before any sync step runs. Only the branch where the local
     * project is newer can lead to a remote delete; every other case downloads.
     */
    override suspend operator fun invoke(input: ProcessMissingCanvasInput) {
        val remoteCanvasUUID = input.remoteCanvas.uuid
        val remoteCanvasName = input.remoteCanvas.name
        val remoteProjectUUID = input.cloudProject.uuid
        val remoteProjectModifiedDate = input.cloudProject.modifiedDate
        val localProjectModifiedDate = input.localProject.modifiedDate

        when {
            // The cloud check runs first. When neither date check holds, the else branch also
            // downloads, so the canvas is deleted only when the local project is judged newer.
            DateUtils.isCloudEntityNewer(remoteProjectModifiedDate, localProjectModifiedDate!!) -> {
                downloadRemoteCanvas(
                    input.remoteCanvas,
                    remoteCanvasName!!, remoteCanvasUUID!!,
                    remoteProjectUUID, input.cloudProject.isHomeWorkspace, input.localProject
                )
            }
            DateUtils.isLocalEntityNewer(localProjectModifiedDate, remoteProjectModifiedDate) -> {
                val lastSyncDate = MMPreference.getInstance().cloudlastSyncDate
                saveLogToLocalDbAction.save("SYNC dates: Last Sync - $lastSyncDate, Canvas Modified - ${input.remoteCanvas.modifiedDate}")

                // A true result from projectDeleteDao.doesCanvasExist is taken to mean that the
                // user deleted this canvas locally.
                val isLocallyDeleted = projectDeleteDao.doesCanvasExist(remoteCanvasUUID)

                saveLogToLocalDbAction.save("SYNC canvas is locally deleted by user - $isLocallyDeleted")

                // All three conditions must hold for a delete. Example: last sync is after the
                // canvas modified date, the canvas is recorded in the delete DAO, and the project
                // is not a demo, so the canvas is deleted remotely. If any condition fails, the
                // canvas is downloaded again. lastSyncDate!! throws if the preference holds no
                // sync date.
                if (DateUtils.after(lastSyncDate!!, input.remoteCanvas.modifiedDate) &&
                    isLocallyDeleted &&
                    !input.cloudProject.isDemo
                ) {
                    //if the remote canvas has not changed since the last sync, it has been deleted locally by the user and the project is not demo, delete it remotely
                    deleteRemoteCanvas(input.localProject, remoteCanvasUUID!!, remoteCanvasName!!)
                } else {
                    downloadRemoteCanvas(
                        input.remoteCanvas,
                        remoteCanvasName!!,
                        remoteCanvasUUID!!, remoteProjectUUID,
                        input.cloudProject.isHomeWorkspace,
                        input.localProject
                    )
                }
            }
            else -> {
                downloadRemoteCanvas(
                    input.remoteCanvas,
                    remoteCanvasName!!,
                    remoteCanvasUUID!!, remoteProjectUUID,
                    input.cloudProject.isHomeWorkspace,
                    input.localProject
                )
            }
        }
    }

    private suspend fun deleteRemoteCanvas(
        localProject: ProjectModel,
        remoteCanvasUUID: String,
        remoteCanvasName: String
    ) {
        // Nothing happens while the project has an edit-mode date: no log, no request and no
        // status entry.
        if (localProject.editModeDate.isNullOrEmpty()) {
            saveLogToLocalDbAction.save("SYNC delete remote canvas with Name: $remoteCanvasName and UUID $remoteCanvasUUID")

            // The delete action takes the project UUID and a list of canvas UUIDs; here the list
            // holds just this canvas.
            val inputData: Pair<String, List<String>> =
                Pair(localProject.uuid, listOf(remoteCanvasUUID))

            // The canvas reference is removed from the local project only after the remote delete
            // succeeds. On failure the project keeps the reference, and the error is written to
            // both the local log and Logger.
            deleteRemoteCanvasAction(inputData).fold(success = {
                localProject.removeCanvasReferenceFromProject(remoteCanvasUUID)

                saveLogToLocalDbAction.save("SYNC successfully deleted remote canvas with Name: $remoteCanvasName and UUID $remoteCanvasUUID")
            }, failure = { error: Exception ->
                saveLogToLocalDbAction.save("SYNC failed to delete remote canvas with Name: $remoteCanvasName and UUID $remoteCanvasUUID with: ${error.localizedMessage}")

                Logger.e("SYNC failed to delete remote canvas with Name: $remoteCanvasName and UUID $remoteCanvasUUID with: ${error.localizedMessage}")
            })
        }
    }

    private suspend fun downloadRemoteCanvas(
        remoteCanvas: CloudCanvasModel,
        remoteCanvasName: String,
        remoteCanvasUUID: String,
        remoteProjectUUID: String,
        isCloudProjectHome: Boolean,
        localProjectModel: ProjectModel
    ) {
        saveLogToLocalDbAction.save("SYNC download remote canvas with Name: $remoteCanvasName and UUID $remoteCanvasUUID")

        // The local canvas is built from the cloud canvas data and saved before the full canvas is
        // fetched, so it stays saved even if the fetch or conversion below fails. Its workspace
        // flag comes from the local project, while the conversion input below uses the cloud
        // project's flag.
        val localCanvasModel = CanvasModelFactory.create(
            remoteCanvas, true,
            localProjectModel.isHomeWorkspace
        )

        localCanvasRepository.saveLocalCanvas(localCanvasModel)

        // Every outcome of the fetch adds exactly one status entry. A failed request records ERROR
        // and logs the error to both the local log and Logger.
        remoteCanvasRepository.getCanvasById(remoteCanvasUUID, remoteProjectUUID).fold(
            success = { remoteCanvasResponse ->
                val remoteCanvasModel = remoteCanvasResponse.body()

                if (remoteCanvasModel != null) {
                    // The conversion receives the full response body, together with the project
                    // and canvas UUIDs and the cloud home-workspace flag.
                    val input = ConvertCloudCanvasToLocalInput(
                        remoteCanvasModel, remoteProjectUUID,
                        remoteCanvasUUID, isCloudProjectHome
                    )

                    val result = convertCloudCanvasToLocalAction(input)

                    // Only a successful conversion links the canvas UUID to the local project and
                    // records SYNCED.
                    if (result is Ok<Unit>) {
                        localProjectModel.addCanvasReferenceToProject(remoteCanvasUUID)

                        GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                            SyncItemStatus(
                                remoteProjectUUID,
                                remoteCanvasUUID, CanvasSyncStatusType.SYNCED
                            )
                        )
                    } else {
                        // Any result that is not Ok is treated as Err, and its error must be an
                        // Exception, or the cast throws.
                        val error = (result as Err).error as Exception

                        GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                            SyncItemStatus(
                                remoteProjectUUID,
                                remoteCanvasUUID, CanvasSyncStatusType.ERROR
                            )
                        )

                        saveLogToLocalDbAction.save("SYNC failed to download remote canvas with Name: $remoteCanvasName and UUID $remoteCanvasUUID with: ${error.localizedMessage}")

                        Logger.e("SYNC failed to download remote canvas with Name: $remoteCanvasName and UUID $remoteCanvasUUID with: ${error.localizedMessage}")
                    }

                } else {
                    // An empty response body is recorded as ERROR and written only to the local
                    // log, not to Logger.
                    saveLogToLocalDbAction.save("SYNC download remote canvas is null: $remoteCanvasUUID")
                    GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                        SyncItemStatus(
                            remoteProjectUUID,
                            remoteCanvasUUID, CanvasSyncStatusType.ERROR
                        )
                    )
                }

            },
            failure = { error ->
                GlobalEventStatusHolder.listOfSyncItemStatuses.add(
                    SyncItemStatus(
                        remoteProjectUUID,
                        remoteCanvasUUID, CanvasSyncStatusType.ERROR
                    )
                )
                saveLogToLocalDbAction.save("Failed to download remote canvas: $remoteCanvasUUID with: ${error.localizedMessage}")

                Logger.e("Failed to download remote canvas: $remoteCanvasUUID with: ${error.localizedMessage}")
            }
        )
    }


}
