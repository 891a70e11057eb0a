/*
 * Reconciles a project's canvases between the device and the cloud by comparing the two UUID lists
 * in SyncCanvasesInput. Local-only canvases are uploaded when the account is not free or the
 * project is a demo. Cloud-only canvases are downloaded, and each gets a thumbnail request.
 * Canvases on both sides go to SyncCommonCanvasAction one at a time. Only the branch where both
 * lists are non-empty sends a SYNCED project status event, and the method returns Ok(Unit) in
 * every case.
 */
package com.bosch.ptmt.measron.functionality.canvas

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GenerateThumbnailEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncStatusEvent
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.canvas.remote.download.DownloadRemoteCanvasesInput
import com.bosch.ptmt.measron.functionality.canvas.remote.download.GetRemoteProjectCanvasesAction
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.CreateAndUploadCanvasContentActionInput
import com.bosch.ptmt.measron.functionality.canvas.remote.upload.UploadFullCanvasActionOnCloud
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import javax.inject.Inject

class SyncCanvasesAction @Inject constructor(
    private val localProjectRepository: ProjectRepository,
    private val appPrefs: AppSharedPreference,
    private val getRemoteProjectCanvasesAction: GetRemoteProjectCanvasesAction,
    private val syncCommonCanvasAction: SyncCommonCanvasAction,
    private val uploadFullCanvasActionOnCloud: UploadFullCanvasActionOnCloud,
    private val globalEventTracker: GlobalEventTracker
) : SuspendAction<SyncCanvasesInput, Result<Unit, Exception>> {

    override suspend fun invoke(input: SyncCanvasesInput): Result<Unit, Exception> {
        val project =
            localProjectRepository.getLocalProjectWithCanvasReferences(input.projectId)
                .get()
        // A project that cannot be loaded counts as not a demo, so the upload gate then rests on
        // the subscription alone. Its name also becomes an empty string in the status event.
        val isDemo = project?.isDemo ?: false

        // Local non-empty with cloud empty uploads only. Both non-empty splits the UUIDs into
        // three groups. Local empty with cloud non-empty downloads only. Both null or empty does
        // nothing.
        when {
            !input.localCanvasReferences.isNullOrEmpty() -> {
                when {
                    input.cloudCanvasReferences.isNullOrEmpty() -> {
                        // Upload gate: a paid subscription or a demo project. A free non-demo
                        // project does nothing at all in this branch and sends no status event.
                        if (SubscriptionType.from(appPrefs.getSubscriptionType())
                                .isFreeAccount.not() || isDemo
                        ) {
                            uploadFullCanvasActionOnCloud(
                                CreateAndUploadCanvasContentActionInput(
                                    projectUUID = input.projectId,
                                    canvasUUIDs = input.localCanvasReferences
                                )
                            )
                        }
                    }
                    else -> {
                        // Example: cloud [A, B] and local [B, C] give intersection [B],
                        // cloudCanvasesUUID [A] and localCloudCanvasesUUID [C]. Converting to sets
                        // also drops duplicate UUIDs.
                        val cloudCanvasesSet = (input.cloudCanvasReferences ?: emptyList()).toSet()
                        val localCanvasesSet = (input.localCanvasReferences ?: emptyList()).toSet()
                        // Canvases on both sides, only in the cloud, and only local
                        val (intersection, cloudCanvasesUUID, localCloudCanvasesUUID) = Triple(
                            cloudCanvasesSet.intersect(localCanvasesSet).toList(),
                            cloudCanvasesSet.subtract(localCanvasesSet).toList(),
                            localCanvasesSet.subtract(cloudCanvasesSet).toList()
                        )
                        // Same gate as the local-only branch. When it fails, local-only canvases
                        // stay on the device while downloads and common syncs still run.
                        if (SubscriptionType.from(appPrefs.getSubscriptionType())
                                .isFreeAccount.not() || isDemo
                        ) {
                            uploadFullCanvasActionOnCloud(
                                CreateAndUploadCanvasContentActionInput(
                                    projectUUID = input.projectId,
                                    canvasUUIDs = localCloudCanvasesUUID
                                )
                            )
                        }
                        // Thumbnail events go out only after a successful download. A failure is
                        // logged, and the method still continues to the common canvases.
                        getRemoteProjectCanvasesAction(
                            DownloadRemoteCanvasesInput(
                                projectId = input.projectId,
                                canvasUUIDs = cloudCanvasesUUID,
                                remoteCanvasRepository = input.remoteCanvasRepository
                            )
                        ).onSuccess {
                            // Request thumbnail generation for the downloaded canvases.
                            cloudCanvasesUUID.forEach { canvasUUID ->
                                globalEventTracker.sendEvent(
                                    GenerateThumbnailEvent(
                                        input.projectId, canvasUUID
                                    )
                                )
                            }
                        }.onFailure {
                            Logger.e("DownloadRemoteCanvasesAction", it.localizedMessage)
                        }
                        // Common canvases are synced in list order and their results are
                        // discarded, so one failing canvas does not stop the rest.
                        intersection.forEach { canvasUUID ->
                            syncCommonCanvasAction(
                                SyncCommonCanvasInput(
                                    canvasUUID = canvasUUID,
                                    projectUUID = input.projectId,
                                    remoteCanvasRepository = input.remoteCanvasRepository
                                )
                            )
                        }
                        // Sent after the upload, download and common-sync calls, whether or not
                        // any of them failed.
                        sendGlobalEvent(
                            projectUUID = input.projectId,
                            projectName = project?.name ?: "",
                            syncStatusType = CanvasSyncStatusType.SYNCED
                        )
                    }
                }
            }
            // Reached only when the local list is null or empty. Every cloud UUID is downloaded,
            // with no subscription check on this path.
            input.cloudCanvasReferences.isNullOrEmpty().not() -> {
                // Canvases exist only in the cloud
                getRemoteProjectCanvasesAction(
                    DownloadRemoteCanvasesInput(
                        projectId = input.projectId,
                        canvasUUIDs = input.cloudCanvasReferences,
                        remoteCanvasRepository = input.remoteCanvasRepository
                    )
                ).onSuccess {
                    // Request thumbnail generation for the downloaded canvases.
                    input.cloudCanvasReferences?.forEach { canvasUUID ->
                        globalEventTracker.sendEvent(
                            GenerateThumbnailEvent(
                                input.projectId, canvasUUID
                            )
                        )
                    }
                }.onFailure {
                    Logger.e("DownloadRemoteCanvasesAction", it.localizedMessage)
                }
            }
        }
        // Failures inside the branches are logged or ignored rather than returned to the caller.
        return Ok(Unit)
    }

    /**
     * Marks the event as a project status (isProject = true) keyed by the project UUID.
     */
    private suspend fun sendGlobalEvent(
        projectUUID: String, projectName: String, syncStatusType: CanvasSyncStatusType
    ) {
        globalEventTracker.sendEvent(
            SyncStatusEvent(
                id = projectUUID,
                projectName = projectName,
                status = syncStatusType,
                isProject = true
            )
        )
    }
}
