/*
 * Reconciles a single cloud project during sync by choosing one of three paths. A home-workspace
 * project is only passed on to the differing-home-project handler when the local home project has
 * another UUID. A non-home project the user deleted locally since the last sync is deleted in the
 * cloud. Any other project is downloaded canvas by canvas, along with its thumbnail, and saved
 * locally. Each outcome is appended to the shared GlobalEventStatusHolder.listOfSyncItemStatuses
 * and logged, and failures are logged rather than thrown.
 */
package com.bosch.ptmt.measron.functionality.project.remote

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventStatusHolder
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.syncstatus.SyncItemStatus
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.ProjectDeleteDao
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository as LocalProjectRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.functionality.canvas.remote.download.DownloadRemoteCanvasInput
import com.bosch.ptmt.measron.functionality.canvas.remote.download.GetRemoteCanvasAction
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureInput
import com.bosch.ptmt.measron.functionality.project.remote.DownloadProjectThumbnailFromCloudInput
import com.bosch.ptmt.measron.functionality.project.remote.DownloadProjectThumbnailUrlFromCloudAction
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import java.io.File
import javax.inject.Inject

class ProcessMissingProjectAction @Inject constructor(
    private val remoteProjectRepository: ProjectRepository,
    private val localProjectRepository: LocalProjectRepository,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    private val projectDeleteDao: ProjectDeleteDao,
    private val processDifferentCloudAndLocalHomeProjectsAction: ProcessDifferentCloudAndLocalHomeProjectsAction,
    private val downloadProjectThumbnailUrlFromCloudAction: DownloadProjectThumbnailUrlFromCloudAction,
    private val thumbnailRepository: ThumbnailRepository,
    private val downloadPhotoMarkupFromAzureAction: DownloadPhotoMarkupFromAzureAction,
    private val getRemoteCanvasAction: GetRemoteCanvasAction,
) : SuspendInputAction<CloudProjectModel> {

    /**
     * Home projects always return early, so the date and delete-table checks below only ever run
     * for non-home projects.
     */
    override suspend fun invoke(input: CloudProjectModel) {
        if (input.isHomeWorkspace) {
            val localHomeProject = localProjectRepository.getInternalProject().get()
            // If there is no local home project, or its UUID matches the cloud one, nothing is
            // done and nothing is logged.
            if (localHomeProject != null && input.uuid != localHomeProject.uuid) {
                saveLogToLocalDbAction.save("SYNC home project with DIFFERENT local and cloud UUIDs: Local - ${localHomeProject.uuid} Cloud - ${input.uuid}")
                processDifferentCloudAndLocalHomeProjectsAction(input)
            }
            return
        }

        // The stored last-sync date must be set before this runs, because it is forced non-null
        // with !! in the delete check.
        val lastSyncWithCloudDate = MMPreference.getInstance().getCloudlastSyncDate()
        saveLogToLocalDbAction.save("SYNC dates: Last Sync - $lastSyncWithCloudDate, Project Modified - ${input.modifiedDate}")
        val isProjectInLocalDeleteTable = projectDeleteDao.doesProjectExist(input.uuid)
        saveLogToLocalDbAction.save("SYNC project is locally deleted by user - $isProjectInLocalDeleteTable")

        // Deletion needs all of these at once: DateUtils.after reports the last sync after the
        // cloud modification, the project is not a demo, and its UUID is in the local delete
        // table. For example, with last sync at 10:00, a cloud edit at 09:00 and a local delete,
        // the cloud copy is deleted. If the cloud edit was at 11:00 instead, the project is
        // downloaded again despite the local delete.
        if (DateUtils.after(lastSyncWithCloudDate!!, input.modifiedDate) && !input.isHomeWorkspace && !input.isDemo && isProjectInLocalDeleteTable) {
            deleteRemoteProject(input.uuid, input.name)
            return
        }

        downloadRemoteProject(input)
    }

    /**
     * Sends the delete with the current time as its timestamp. Neither outcome adds an entry to
     * the sync status list.
     */
    private suspend fun deleteRemoteProject(uuid: String, name: String) {
        val timeStamp = DateUtils.toTimeStamp(DateUtils.currentDateTime)
        when (val result = remoteProjectRepository.deleteProjectById(uuid, timeStamp)) {
            is Ok -> {
                val deletedProject = result.value
                saveLogToLocalDbAction.save("SYNC deleting remote project with Name '$name' and UUID '$uuid'")
            }

            is Err -> {
                // Every error type takes the same branch and is written both to the local log
                // table and to Logger.
                when (val error = result.error) {
                    else -> {
                        saveLogToLocalDbAction.save("SYNC failed to delete remote project with Name: $name and UUID $uuid with: ${error.localizedMessage}")
                        Logger.e("SYNC failed to delete remote project with Name: $name and UUID $uuid with: ${error.localizedMessage}")
                    }
                }
            }
        }
    }

    /**
     * A project without canvases is saved once, with a single SYNCED entry whose canvas UUID is
     * null. Otherwise each canvas is fetched in turn. If every canvas fails, the project is never
     * saved locally.
     */
    private suspend fun downloadRemoteProject(project: CloudProjectModel) {
        val remoteCanvasList = project.references?.canvas
        if (remoteCanvasList.isNullOrEmpty()) {
			downloadProjectThumbnail(project)
            localProjectRepository.saveLocalProject(ProjectModelFactory.toProjectModel(project, true))
            saveLogToLocalDbAction.save("SYNC download remote project with Name ${project.name} with UUID ${project.uuid}")
            GlobalEventStatusHolder.listOfSyncItemStatuses.add(SyncItemStatus(project.uuid, canvasUUID = null, CanvasSyncStatusType.SYNCED))
        } else {
            remoteCanvasList.forEach { canvasUUID ->
                val downloadInput = DownloadRemoteCanvasInput(projectUUID = project.uuid, canvasUUID= canvasUUID, isSyncAvailable = project.isHomeWorkspace)
                when (val result = getRemoteCanvasAction(downloadInput)) {
                    is Ok -> {
                        val canvasDeleteBehavior = result.value
                        // These steps repeat for each successful canvas. With three canvases, the
                        // project is saved three times and three SYNCED entries are added. The
                        // thumbnail download is only attempted on the first pass, since later
                        // passes find the file already present.
                        downloadProjectThumbnail(project)
                        localProjectRepository.saveLocalProject(ProjectModelFactory.toProjectModel(project, true))
                        saveLogToLocalDbAction.save("SYNC download remote project with Name ${project.name} with UUID ${project.uuid}")
                        GlobalEventStatusHolder.listOfSyncItemStatuses.add(SyncItemStatus(project.uuid, canvasUUID, CanvasSyncStatusType.SYNCED))
                        println("handleSyncStatusEvent download remote canvas for project $canvasUUID")
                    }
                    is Err -> {
                        when (val error = result.error) {
                            else -> {
                                // A failed canvas only records ERROR for that canvas and does not
                                // stop the loop over the remaining ones.
                                GlobalEventStatusHolder.listOfSyncItemStatuses.add(SyncItemStatus(project.uuid, canvasUUID, CanvasSyncStatusType.ERROR))
                                saveLogToLocalDbAction.save("SYNC failed to download remote project with Name: ${project.name} and UUID ${project.uuid} with: ${error.localizedMessage}")
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fetches a download URL for the project image and stores the file in the local thumbnail
     * folder. Status entries here use a null canvas UUID, so they sit alongside the per-canvas
     * entries added by the caller.
     */
    private suspend fun downloadProjectThumbnail(input: CloudProjectModel) {
        // Projects without an image filename are skipped silently, with no status entry added.
        if (input.imageFilename == null) return
        val downloadProjectThumbnailFromCloudInput = DownloadProjectThumbnailFromCloudInput(input.uuid, input.imageFilename ?: "")
        when (val result = downloadProjectThumbnailUrlFromCloudAction(downloadProjectThumbnailFromCloudInput)) {
            is Ok -> {
                // A successful lookup that returns no URL ends here without adding a status entry.
                val results = result.value ?: return
                val resultFile = File(thumbnailRepository.getLocalThumbnailFolder(), input.imageFilename ?: "")
                // An existing local file counts as already downloaded and is neither fetched again
                // nor reported as SYNCED.
                if (resultFile.exists()) return
                // The photo-markup download action is reused to write the thumbnail URL's content
                // into resultFile.
                val downloadPhotoMarkupInput = DownloadPhotoMarkupFromAzureInput(results, resultFile)
                when (val downloadResult = downloadPhotoMarkupFromAzureAction(downloadPhotoMarkupInput)) {
                    is Ok -> {
                        val photoMarkup = downloadResult.value
                        GlobalEventStatusHolder.listOfSyncItemStatuses.add(SyncItemStatus(input.uuid, canvasUUID = null, CanvasSyncStatusType.SYNCED))
                    }
                    is Err -> {
                        GlobalEventStatusHolder.listOfSyncItemStatuses.add(SyncItemStatus(input.uuid, canvasUUID = null, CanvasSyncStatusType.ERROR))
                        Logger.e("Failed to download photo markup url: ${downloadResult.error.message}")
                    }
                }
            }
            is Err -> {
                val error = result.error
                // A failed URL lookup is reported as ERROR the same way a failed file download is.
                GlobalEventStatusHolder.listOfSyncItemStatuses.add(SyncItemStatus(input.uuid, canvasUUID = null, CanvasSyncStatusType.ERROR))
                Logger.e("Failed to download photo markup url: ${error.message}")
            }
        }
    }
}
