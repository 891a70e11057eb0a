/*
 * Synchronizes the home workspace project between local storage and the cloud in both directions.
 * pushToCloud creates the project remotely, uploads its canvases and saves it locally again.
 * mergeCloudAndLocalHomeProjects either syncs canvases for a project already stored locally, or
 * downloads canvases and adopts the cloud project as the local home project, merging in canvas
 * references from a differently identified existing home project. Both entry points block the
 * calling thread with runBlocking while repository work runs on Dispatchers.IO. Each call stores
 * its observer in a shared field that complete later notifies.
 */
package com.bosch.ptmt.measron.controllers.project

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.framework.controller.ICloudActionNotification
import com.bosch.ptmt.cloudconnectionhandler.core.framework.controller.ICloudActionObserver
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository as LocalProjectRepository
import com.bosch.ptmt.measron.functionality.canvas.SyncCanvasesAction
import com.bosch.ptmt.measron.functionality.canvas.SyncCanvasesInput
import com.bosch.ptmt.measron.functionality.canvas.remote.download.DownloadRemoteCanvasesInput
import com.bosch.ptmt.measron.functionality.canvas.remote.download.GetRemoteProjectCanvasesAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.CreateAndUploadCanvasContentActionInput
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UploadFullCanvasActionOnCloud
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.github.michaelbull.result.get

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class CloudHomeWorkspaceAction(
    val remoteProjectRepository: ProjectRepository,
    val notification: ICloudActionNotification,
    private val localProjectRepository: LocalProjectRepository,
    private val appSharedPreference: AppSharedPreference,
    private val getRemoteProjectCanvasesAction: GetRemoteProjectCanvasesAction,
    private val remoteCanvasRepository: ICanvasRepository,
    private val uploadFullCanvasActionOnCloud: UploadFullCanvasActionOnCloud,
    private val syncCanvasesAction: SyncCanvasesAction
) {
    /**
     * Replaced by every entry call, so complete reports to the observer of the most recent call on
     * this instance.
     */
    var observer: ICloudActionObserver<Boolean>? = null

    /**
     * Local to cloud.
     */
    fun pushToCloud(project: ProjectModel, observer: ICloudActionObserver<Boolean>) {
        this.observer = observer
        val uuid = project.uuid
        // A project missing from local storage is not uploaded; the observer gets true directly
        // and no UI refresh is requested.
        if (localProjectRepository.getLocalProject(uuid).get() == null) {
            observer.onComplete(true)
            return
        }

        val projectModel = ProjectModelFactory.toCloudProjectModel(project)
        // runBlocking makes this method return only after the remote create, the canvas upload and
        // the local save have finished.
        runBlocking {
            withContext(Dispatchers.IO) {
                val projectResponse = remoteProjectRepository.createProject(projectModel).get()
                // A failed Result (get yields null) or an unsuccessful response skips the canvas
                // upload and local save, yet complete still reports true.
                if (projectResponse == null || !projectResponse.isSuccessful) {
                    TealiumHelper.trackError(
                        "CLOUD_SYNC",
                        "CLOUD_PROJECT_UPLOAD",
                        "CLOUD_PROJECT",
                        ""
                    )
                    complete(projectModel.uuid)
                    return@withContext
                }
                val createAndUploadCanvasContentActionInput =
                    CreateAndUploadCanvasContentActionInput(
                        projectModel.uuid,
                        project.canvasReferencesIds
                    )
                // Canvases are uploaded only after the remote project exists, keyed by the cloud
                // model's uuid.
                uploadFullCanvasActionOnCloud.invoke(createAndUploadCanvasContentActionInput)
                localProjectRepository.saveLocalProject(project)
                complete(projectModel.uuid)
            }
        }
    }

    /**
     * Cloud to local.
     */
    fun mergeCloudAndLocalHomeProjects(
        cloudProject: CloudProjectModel,
        observer: ICloudActionObserver<Boolean>?
    ) {
        this.observer = observer
        val localProject = localProjectRepository.getLocalProjectWithCanvasReferences(
            cloudProject.uuid
        ).get()
        val tempHomeProject = ProjectModelFactory.toProjectModel(cloudProject, true)
        // A locally known project gets a two-way canvas sync; otherwise the cloud project is
        // adopted as the home project.
        if (localProject != null) {
            runBlocking {
                withContext(Dispatchers.IO) {
                    val projectUuid = tempHomeProject.uuid
                    // Both lists come from the CANVAS reference key: one from the converted cloud
                    // project, one from the stored local project.
                    val canvasReferenceList: List<String?>? =
                        tempHomeProject.references[MMModelType.CANVAS.value]
                    val localCanvasReferenceList: List<String?>? = localProject.references[MMModelType.CANVAS.value]
                    syncCanvasesAction.invoke(
                        SyncCanvasesInput(
                            projectUuid,
                            canvasReferenceList as List<String>?,
                            localCanvasReferenceList as List<String>?,
                            remoteCanvasRepository
                        )
                    )
                    complete(projectUuid)
                }
            }

        } else {
            // Canvases are downloaded only when the cloud project has references; a null canvas
            // list is passed through to the download input unchanged.
            cloudProject.references?.let {
                runBlocking {
                    withContext(Dispatchers.IO) {
                        getRemoteProjectCanvasesAction.invoke(
                            DownloadRemoteCanvasesInput(
                                cloudProject.uuid,
                                it.canvas,
                                remoteCanvasRepository
                            )
                        )
                    }
                }

                // Only a non-empty canvas list is recorded on the temporary project, so the saved
                // copy references the downloaded canvases.
                it.canvas?.let { canvas ->
                    if (canvas.isNotEmpty()) {
                        tempHomeProject.addReference(
                            MMModelType.CANVAS,
                            canvas
                        )
                    }
                }
            }
            // With no existing internal project, the cloud-derived project simply becomes the home
            // project.
            val existingHomeProject = localProjectRepository.getInternalProject().get()
            if (existingHomeProject == null) {
                localProjectRepository.saveLocalProject(tempHomeProject)
                complete(tempHomeProject.uuid)
            } else {
                // When the uuids match, nothing is saved and complete is not called.
                if (cloudProject.uuid != existingHomeProject.uuid) {
                    // Free accounts skip uploading the old home project's canvases but still get
                    // the local reference merge below.
                    if (!SubscriptionType.from(appSharedPreference.subscriptionType).isFreeAccount) {
                        runBlocking {
                            withContext(Dispatchers.IO) {
                                val createAndUploadCanvasContentActionInput = CreateAndUploadCanvasContentActionInput(
                                    cloudProject.uuid,
                                    existingHomeProject.canvasReferencesIds
                                )
                                uploadFullCanvasActionOnCloud.invoke(createAndUploadCanvasContentActionInput)
                            }
                        }
                    }
                    // The merge must run before the save so the stored project keeps canvases from
                    // both home projects.
                    mergeCanvasReferencesForBothCloudAndLocalHomeProjects(
                        tempHomeProject,
                        existingHomeProject
                    )
                    localProjectRepository.saveLocalProject(tempHomeProject)
                    // The old home project is removed only after its replacement has been saved.
                    localProjectRepository.deleteLocalProject(existingHomeProject.uuid)
                    complete(tempHomeProject.uuid)
                }
            }
        }
    }

    /**
     * Builds the union of canvas ids with a LinkedHashSet, keeping first-seen order and dropping
     * duplicates; existing ids come first. For example, existing [a, b] and cloud [b, c] give [a,
     * b, c], which replaces the CANVAS reference on the temporary project.
     */
    private fun mergeCanvasReferencesForBothCloudAndLocalHomeProjects(
        tempHomeProject: ProjectModel,
        existingHomeProject: ProjectModel
    ) {
        tempHomeProject.addCanvasReferences()
        val canvasReferencesIds: MutableSet<String?> = LinkedHashSet()
        canvasReferencesIds.addAll(existingHomeProject.canvasReferencesIds ?: emptyList())
        canvasReferencesIds.addAll(tempHomeProject.canvasReferencesIds)
        tempHomeProject.addReference(MMModelType.CANVAS, canvasReferencesIds.toList())
    }

    /**
     * Requests a UI refresh for the project, then reports success to whichever observer is
     * currently stored, if any.
     */
    private fun complete(projectId: String) {
        notification.refreshUI(projectId)
        observer?.onComplete(true)
    }
}
