/*
 * Copies cloud projects into local storage and reports progress to an observer. The home workspace
 * entry, if there is one, goes to a CloudHomeWorkspaceAction built from the same dependencies.
 * Every other project is handled in turn on Dispatchers.IO inside runBlocking: its canvases are
 * fetched, and each canvas gets a thumbnail event and an observer callback. The project image may
 * then be downloaded into the thumbnail folder, and the project is saved locally and logged. The
 * observer's final "Local" signal comes after the loop.
 */
package com.bosch.ptmt.measron.controllers.project

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.framework.controller.ICloudActionNotification
import com.bosch.ptmt.cloudconnectionhandler.core.framework.controller.ICloudActionObserver
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GenerateThumbnailEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.canvas.SyncCanvasesAction
import com.bosch.ptmt.measron.functionality.canvas.remote.download.DownloadRemoteCanvasesInput
import com.bosch.ptmt.measron.functionality.canvas.remote.download.GetRemoteProjectCanvasesAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UploadFullCanvasActionOnCloud
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureInput
import com.bosch.ptmt.measron.functionality.project.remote.DownloadProjectThumbnailFromCloudInput
import com.bosch.ptmt.measron.functionality.project.remote.DownloadProjectThumbnailUrlFromCloudAction
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Action
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Most dependencies are also handed to homeWorkspaceAction, so both paths work on the same
 * repositories, notification and preferences.
 */
class CloudProjectPushToLocalAction constructor(
    val remoteProjectRepository: ProjectRepository,
    val notification: ICloudActionNotification,
    val localProjectRepository: com.bosch.ptmt.measron.data.repository.project.ProjectRepository,
    val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    val appPrefs: AppSharedPreference,
    private val getRemoteProjectCanvasesAction: GetRemoteProjectCanvasesAction,
    private val canvasRepository: ICanvasRepository,
    private val uploadFullCanvasActionOnCloud: UploadFullCanvasActionOnCloud,
    private val syncCanvasesAction: SyncCanvasesAction,
    private val downloadProjectThumbnailUrlFromCloudAction: DownloadProjectThumbnailUrlFromCloudAction,
    private val downloadPhotoMarkupFromAzureAction: DownloadPhotoMarkupFromAzureAction,
    private val thumbnailRepository: ThumbnailRepository,
    private val globalEventTracker: GlobalEventTracker
) {

    /**
     * Built once at construction and reused for every push call.
     */
    var homeWorkspaceAction: CloudHomeWorkspaceAction = CloudHomeWorkspaceAction(
        remoteProjectRepository, notification, localProjectRepository, appPrefs,
        getRemoteProjectCanvasesAction, canvasRepository, uploadFullCanvasActionOnCloud, syncCanvasesAction
    )

    /**
     * A null cloudList skips both passes, so the observer only receives "Local". Each non-home
     * project is wrapped in runBlocking, so the call returns only after every such project has
     * been attempted.
     */
    fun push(
        cloudList: List<CloudProjectModel>?,
        observer: ICloudActionObserver<String>
    ) {

        // Only the first entry flagged as home workspace is merged; any further home entries are
        // dropped by both this lookup and the filterNot below. The empty lambda means nothing here
        // reacts to the merge's result.
        cloudList?.firstOrNull { it.isHomeWorkspace }?.let {
            homeWorkspaceAction.mergeCloudAndLocalHomeProjects(it) {}
        }

        // Each remaining project is handled on its own, and a failure in one does not stop the
        // others.
        cloudList?.filterNot { it.isHomeWorkspace }?.forEach { project ->
            val projectId = project.uuid

            TealiumHelper.trackEvent(
                "SyncStatus - Project", projectId,
                "Finish - ${DateUtils.currentDateTime}"
            )
            // The UI refresh is requested for each project before any of its data is downloaded.
            notification.refreshUI(project.uuid)
            Logger.i("CLOUD PROJECT ${project.name} ${project.isHomeWorkspace}")
            try {
                // The start event carries the canvas count, for example ending in "- 3" for three
                // canvas references; projects without canvas references skip it.
                if (project.references != null && project.references?.canvas != null) {
                    TealiumHelper.trackEvent(
                        "SyncStatus - Project", projectId,
                        "Start - ${DateUtils.currentDateTime} - ${project.references?.canvas?.size}"
                    )
                }
                // Blocks the current thread until this project's IO work completes. This keeps
                // projects strictly sequential and places every per-canvas callback issued here
                // before the final "Local".
                runBlocking {

                    withContext(Dispatchers.IO) {
                        val canvases = project.references?.canvas
                        // Passes the project's canvas references, possibly null, together with the
                        // canvas repository; the result decides whether the per-canvas events
                        // fire.
                        val downloadCanvasResult = getRemoteProjectCanvasesAction(
                            DownloadRemoteCanvasesInput(
                                projectId,
                                canvases, canvasRepository
                            )
                        )
                        when (downloadCanvasResult) {
                            is Ok -> {
                                downloadCanvasResult.value
                                // Events and callbacks are sent only on success, one per canvas
                                // reference, in list order. On Err the observer gets no per-canvas
                                // call, but the thumbnail step and the local save still run.
                                canvases?.forEach { canvas ->
                                    globalEventTracker.sendEvent(
                                        GenerateThumbnailEvent(
                                            project.uuid,
                                            canvas
                                        )
                                    )
                                    observer.onComplete(canvas)
                                }
                            }
                            is Err -> {
                                Logger.e(
                                    "DownloadRemoteCanvasesAction",
                                    (downloadCanvasResult.error as Exception).localizedMessage
                                )
                            }
                        }

                        //DOWNLOAD PROJECT THUMBNAIL
                        val imageFileName = project.imageFilename
                        // Resolves the project's image file name to a download URL; a null URL on
                        // success means nothing is fetched.
                        val downloadThumbnailResult = downloadProjectThumbnailUrlFromCloudAction(
                            DownloadProjectThumbnailFromCloudInput(projectId, imageFileName)
                        )
                        when (downloadThumbnailResult) {
                            is Ok -> {
                                downloadThumbnailResult.value?.let { url ->
                                    val thumbnailFolder = File(thumbnailRepository.getLocalThumbnailFolder(), "").canonicalFile
                                    val localThumbnailPath = File(thumbnailRepository.getLocalThumbnailFolder(), imageFileName)
                                    val canonicalThumbnailPath = localThumbnailPath.canonicalFile
                                    // Rejects a file name that resolves to the folder itself or to
                                    // a place outside it. Example: with folder /data/thumbs,
                                    // "../x.png" becomes /data/x.png, which does not start with
                                    // /data/thumbs, so it is logged instead of downloaded.
                                    // Path.startsWith compares whole name elements, so
                                    // /data/thumbs2/x.png is rejected as well.
                                    if (canonicalThumbnailPath == thumbnailFolder ||
                                        !canonicalThumbnailPath.toPath().startsWith(thumbnailFolder.toPath())
                                    ) {
                                        Logger.e("Project thumbnail path outside thumbnail folder")
                                    } else if (!localThumbnailPath.exists()) {
                                        downloadPhotoMarkupFromAzureAction(
                                            DownloadPhotoMarkupFromAzureInput(url, localThumbnailPath)
                                        )
                                    }
                                }
                            }
                            is Err -> {
                                Logger.e("Failed to download photo markup url")
                            }
                        }

                        // The project is saved whether or not the canvas or thumbnail step
                        // succeeded; only an exception skips the save and the log entry.
                        val localProject = ProjectModelFactory.toProjectModel(project, true)
                        localProjectRepository.saveLocalProject(localProject)

                        // Records the project as created locally because it was added in the
                        // cloud, tagged with the cloud data sync environment.
                        saveLogToLocalDbAction(
                            LogData(
                                action = String.format(
                                    "Derived action on %s Project",
                                    Action.APP.name
                                ),
                                details = "{action: ${Action.CREATE.name}, uuid: ${localProject.uuid}, name: ${localProject.name}, reason: ${Action.ADDED_IN_CLOUD.action}",
                                environment = Environment.CLOUD_DATA_SYNC.environment
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // An exception in one project is logged and the loop moves on to the next project.
                // The observer still receives "Local" exactly once.
                Logger.e("CloudProjectPushToLocalAction", e.localizedMessage)
            }
        }

        // Acts as the end marker: it follows all per-canvas callbacks and is also sent for a null
        // or empty list.
        observer.onComplete("Local")
    }
}
