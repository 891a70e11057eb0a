/*
 * Reconciles one cloud project with its local copy and then reconciles the project's canvases.
 * invoke first compares modified dates and canvas reference lists, then does one of three things:
 * stops early, copies the name, customer model, image name and thumbnail from the cloud, or pushes
 * the local project and its thumbnail to the cloud. It then reads the cloud canvases page by page
 * through getAllPagesFlow and sends each canvas to the missing-canvas or existing-canvas action.
 * After each page it runs the local-only canvas action, saves the project locally and refreshes
 * its modified date from the server. The localProjectUploadFailed flag carries a failed upload
 * forward to that final date refresh.
 */
package com.bosch.ptmt.measron.functionality.canvas.remote

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasListResponse
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.CanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository as CloudProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureInput
import com.bosch.ptmt.measron.controllers.markup.UploadProjectThumbnailToCloud
import com.bosch.ptmt.measron.functionality.project.remote.DownloadProjectThumbnailFromCloudInput
import com.bosch.ptmt.measron.functionality.project.remote.DownloadProjectThumbnailUrlFromCloudAction
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get

import java.io.File

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Runs the sync for one input pair. The three process actions, the cloud repositories and the
 * thumbnail repository it is given do the per-canvas and file work.
 */
class MergeCloudAndLocalProjectsAction @Inject constructor(
    private val localCanvasRepository: LocalCanvasRepository,
    private val localProjectRepository: ProjectRepository,
    private val remoteProjectRepository: CloudProjectRepository,
    private val remoteCanvasRepository: CanvasRepository,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    private val processMissingCanvasAction: ProcessMissingCanvasAction,
    private val processExistingCanvasAction: ProcessExistingCanvasAction,
    private val processLocalOnlyCanvasAction: ProcessLocalOnlyCanvasAction,
    private val downloadProjectThumbnailUrlFromCloudAction: DownloadProjectThumbnailUrlFromCloudAction,
    private val thumbnailRepository: ThumbnailRepository,
    private val downloadPhotoMarkupFromAzureAction: DownloadPhotoMarkupFromAzureAction,
    private val uploadProjectThumbnailToCloud: UploadProjectThumbnailToCloud
) : SuspendInputAction<MergeCloudAndLocalProjectsInput> {

    /**
     * Mutates input.localProject in place and persists it through localProjectRepository.
     */
    override suspend fun invoke(input: MergeCloudAndLocalProjectsInput) {
        val isCloudProjectSameAsLocal =
            DateUtils.isSame(input.cloudProject.modifiedDate, input.localProject.modifiedDate)

        // A null reference list counts as empty. An empty list always blocks the early exit below,
        // so a project with no local canvas references always goes on to canvas processing.
        val localProjectCanvasUUIDs = input.localProject.canvasReferences() ?: emptyList()
        // Compares the reference lists by size and then as sets, so order is ignored.
        val isProjectReferencesSame = haveSameReferences(
            localProjectCanvasUUIDs,
            input.cloudProject.references?.canvas ?: emptyList()
        )
        var localProjectUploadFailed = false
        // The skip needs equal dates, a non-empty local reference list and matching references. If
        // the dates are equal but the references differ, no branch below matches, and the code
        // goes straight to canvas processing with no project upload or download.
        if (isCloudProjectSameAsLocal && localProjectCanvasUUIDs.isNotEmpty() && isProjectReferencesSame) {
            // project is up to date, skip sync
            saveLogToLocalDbAction.save("SYNC skip sync: project is up to date")
            return
        } else if (DateUtils.isCloudEntityNewer(
                input.cloudProject.modifiedDate,
                input.localProject.modifiedDate
            )
        ) {
            // cloud project newer, download thumbnail
            saveLogToLocalDbAction.save("SYNC cloud project is newer: Cloud date: ${input.cloudProject.modifiedDate} Local date: ${input.localProject.modifiedDate}")
            downloadProjectThumbnail(input.cloudProject)
            input.localProject.imageFilename = input.cloudProject.imageFilename
            input.localProject.projectCustomerModel = input.cloudProject.projectCustomerModel
            input.localProject.name = input.cloudProject.name
        } else if (DateUtils.isLocalEntityNewer(
                input.localProject.modifiedDate,
                input.cloudProject.modifiedDate
            )
        ) {
            // Local project newer, upload local project to cloud
            saveLogToLocalDbAction.save("SYNC local project is newer: Cloud date: ${input.cloudProject.modifiedDate} Local date: ${input.localProject.modifiedDate}")
            // Only this branch sends project data to the cloud. The thumbnail upload runs only
            // after the project update succeeds.
            val cloudProjectObj = ProjectModelFactory.toCloudProjectModel(input.localProject)
            when (val result = remoteProjectRepository.updateProjectById(cloudProjectObj)) {
                is Ok -> {
                    uploadProjectThumbnailToCloud(cloudProjectObj)
                }

                is Err -> {
                    Logger.e("Failed to update project: ${result.error.message}")
                    localProjectUploadFailed = true
                }
            }
        }

        // process cloud canvases of the project page by page
        getAllPagesFlow(input.cloudProject.uuid).collect { result ->
            when (result) {
                is Ok -> {
                    // A null page body or null content list processes no canvases on that page.
                    // Execution still reaches the local-only step and the saves below.
                    result.value?.content?.forEach { cloudCanvasModel ->
                        saveLogToLocalDbAction.save("SYNC canvas: ${cloudCanvasModel.name} ${cloudCanvasModel.uuid}")
                        // Result.get() returns null on Err, so a failed local lookup is handled
                        // like a canvas that exists only in the cloud.
                        val localCanvas = localCanvasRepository.getLocalCanvas(cloudCanvasModel.uuid).get()
                        when {
                            // This check comes before the edit-mode check, so a soft-deleted
                            // canvas is treated as missing even when its editModeDate is set.
                            localCanvas == null || localCanvas.softDeleted -> {
                                // canvas only in cloud
                                saveLogToLocalDbAction.save("SYNC canvas exists only in cloud")
                                processMissingCanvasAction(
                                    ProcessMissingCanvasInput(
                                        cloudCanvasModel,
                                        input.cloudProject,
                                        input.localProject
                                    )
                                )
                            }

                            // Only canvases that are present, not soft-deleted and have a
                            // non-empty editModeDate are skipped.
                            !localCanvas.editModeDate.isNullOrEmpty() -> {
                                // canvas is in edit mode locally, leave it untouched
                            }

                            else -> {
                                // canvas exist both on cloud and local
                                saveLogToLocalDbAction.save("SYNC canvas exists on both cloud and locally")
                                processExistingCanvasAction(
                                    ProcessExistingCanvasInput(
                                        cloudCanvasModel,
                                        localCanvas,
                                        input.cloudProject
                                    )
                                )
                            }
                        }
                    }
                }

                is Err -> {
                    saveLogToLocalDbAction.save("Failed to get full project by ID: ${input.cloudProject.uuid} with: ${result.error.localizedMessage}")
                    Logger.e("Failed to get full project by ID: ${input.cloudProject.uuid} with: ${result.error.localizedMessage}")
                    // Skips the local-only step and the saves for this emission. getAllPagesFlow
                    // stops after emitting an error, so no later pages arrive.
                    return@collect
                }
            }

            // process local only canvas
            processLocalOnlyCanvasAction(
                ProcessLocalOnlyCanvasInput(
                    input.cloudProject,
                    input.localProject
                )
            )

            // These steps run once per successfully collected page, not once per project. With
            // three pages, the local-only action, the save and the date refresh each run three
            // times.
            localProjectRepository.saveLocalProject(input.localProject)

            // update modified date
            when (val result = remoteProjectRepository.getProjectById(input.cloudProject.uuid)) {
                is Ok -> {
                    result.value?.takeUnless { localProjectUploadFailed }?.let {
                        // Takes the server's modifiedDate after the sync, unless the local project
                        // upload failed, so the next run compares against the date the server now holds.
                        input.localProject.modifiedDate = DateUtils.convertUTCToLocalDate(it.modifiedDate)
                        localProjectRepository.saveLocalProject(input.localProject)
                    }
                }

                is Err -> {}
            }
        }
    }

    /**
     * Emits one Result per fetched page. Errors are emitted as values instead of being thrown, so
     * the collector decides what to do with them.
     */
    private fun getAllPagesFlow(projectUUID: String): Flow<Result<CloudCanvasListResponse, Exception>> =
        flow {
            val pageSize = 100
            // Starts at Int.MAX_VALUE so the loop runs at least once, before the real page count
            // is known.
            var totalPages: Int = Int.MAX_VALUE
            var currentPage = 0

            // The page count comes from the latest response. For example, a first response with
            // totalPages 3 leads to requests for pages 0, 1 and 2, and the loop then ends.
            while (currentPage < totalPages) {
                when (val result = remoteCanvasRepository.getCanvasList(projectUUID, currentPage, pageSize)) {
                    is Ok -> {
                        result.value?.let {
                            emit(Ok(it))
                            totalPages = it.totalPages
                        } ?: run {
                            // A null response body ends paging at once, because currentPage is
                            // then at least 0.
                            totalPages = 0
                        }
                        currentPage++
                    }

                    is Err -> {
                        emit(Err(result.error))
                        // Ends the flow after the error, so the collector never sees pages after a
                        // failure.
                        return@flow
                    }
                }
            }
        }

    /**
     * Canonical paths resolve "." and ".." segments and symbolic links before the comparison. For
     * example, a file name of "../x.png" resolves outside the folder and gives false.
     */
    private fun isInsideFolder(file: File, folder: File): Boolean {
        val basePath = folder.canonicalFile.path
        val filePath = file.canonicalFile.path
        // Adding the separator stops a sibling folder that shares the prefix from matching. For
        // example, "/data/thumbs2/a.png" does not start with "/data/thumbs/".
        val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
        return filePath.startsWith(prefix)
    }

    /**
     * Because the sets are compared after a size check, duplicates can make different lists equal.
     * For example, ["a","a","b"] and ["a","b","b"] both have size 3 and the same set, so the
     * result is true.
     */
    private fun haveSameReferences(
        list1: List<String>,
        list2: List<String>
    ): Boolean {
        // Check if both lists have the same size
        if (list1.size != list2.size) return false

        // Convert list1 to a set
        val referenceSet = list1.toSet()

        // Check if both lists contain the same distinct elements
        return list2.toSet() == referenceSet
    }

    /**
     * Fetches a download URL for the project's image and downloads it into the thumbnail folder.
     * Failures are logged and never thrown, so the sync goes on without the thumbnail.
     */
    private suspend fun downloadProjectThumbnail(input: CloudProjectModel) {
        if (input.imageFilename == null) return
        when (val result = downloadProjectThumbnailUrlFromCloudAction(
            DownloadProjectThumbnailFromCloudInput(input.uuid, input.imageFilename ?: "")
        )) {
            is Ok -> {
                result.value?.let { photoMarkupUrl ->
                    val thumbnailFolder = File(thumbnailRepository.getLocalThumbnailFolder(), "")
                    val destinationFile = File(thumbnailRepository.getLocalThumbnailFolder(), input.imageFilename ?: "")
                    // Rejects a cloud image name that would resolve outside the thumbnail folder
                    // before anything is written.
                    if (!isInsideFolder(destinationFile, thumbnailFolder)) {
                        Logger.e("Invalid project thumbnail file name: ${input.imageFilename}")
                        return
                    }
                    // A thumbnail that already exists is kept and not downloaded again, even if
                    // the cloud copy differs.
                    if (!destinationFile.exists()) {
                        downloadPhotoMarkupFromAzureAction(
                            DownloadPhotoMarkupFromAzureInput(
                                photoMarkupUrl,
                                destinationFile
                            )
                        )
                    }
                }
            }

            is Err -> {
                Logger.e("Failed to download photo markup url: ${result.error.message}")
            }
        }
    }

    /**
     * Uploads the local thumbnail for a project that was just updated in the cloud. It returns
     * quietly when there is no image name, no thumbnail folder, a path outside that folder or no
     * file on disk.
     */
    private fun uploadProjectThumbnailToCloud(cloudProject: CloudProjectModel) {
        if (cloudProject.imageFilename == null) return
        if (thumbnailRepository.getLocalThumbnailFolder() == null || cloudProject.imageFilename.isNullOrEmpty()) return
        val imageFile = File(thumbnailRepository.getLocalThumbnailFolder(), cloudProject.imageFilename ?: "")
        if (!isInsideFolder(imageFile, File(thumbnailRepository.getLocalThumbnailFolder(), ""))) return
        if (!imageFile.exists() || imageFile.name.isEmpty()) return
        // This calls the injected uploader field. The enclosing method only has the same name.
        when (val result = uploadProjectThumbnailToCloud.uploadProjectThumbnail(cloudProject.uuid, imageFile)) {
            is Ok -> {
                // A successful upload clears the intermediate project entry stored in MMPreference
                // for this project. A failed upload leaves that entry in place.
                MMPreference.getInstance().clearIntermediateProjectById(cloudProject.uuid)
            }

            is Err -> {
                Logger.e("Error uploading project thumbnail: ${result.error.message}")
            }
        }
    }
}
