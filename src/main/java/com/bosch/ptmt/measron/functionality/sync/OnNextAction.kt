/*
 * Processes one batch of cloud projects that were sorted against the device, in a fixed order.
 * First, each cloud-only project goes to ProcessMissingProjectAction. Next, each common project is
 * merged (always for the home workspace, otherwise only when there is no conflict) or queued in
 * the shared CloudConflictProjects list. Then the active device projects whose uuid is in neither
 * list are uploaded. Last, the pending pictures are loaded from the database, downloaded and then
 * uploaded.
 */
package com.bosch.ptmt.measron.functionality.sync

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncStatusEvent
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.PictureDao
import com.bosch.ptmt.measron.controllers.markup.UploadPendingPicturesToCloud
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.functionality.canvas.remote.MergeCloudAndLocalHomeProjectsAction
import com.bosch.ptmt.measron.functionality.canvas.remote.MergeCloudAndLocalHomeProjectsInput
import com.bosch.ptmt.measron.functionality.canvas.remote.MergeCloudAndLocalProjectsAction
import com.bosch.ptmt.measron.functionality.canvas.remote.MergeCloudAndLocalProjectsInput
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPendingPhotoMarkupsAction
import com.bosch.ptmt.measron.functionality.project.remote.ProcessMissingProjectAction
import com.bosch.ptmt.measron.functionality.project.remote.upload.UploadLocalProjectsToCloudAction
import com.bosch.ptmt.measron.utils.isThereConflictItem
import com.github.michaelbull.result.get
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

/**
 * The step after the cloud's project pages are read: projects only in the cloud come down (or are
 * deleted in the cloud when deleted here), projects on both sides are merged unless both changed
 * since the last sync (then they wait in the conflict list for the user), and projects only on the
 * device go up. Last, the photo-markup pictures waiting in the cloud database come down and go up.
 */
class OnNextAction @Inject constructor(
    private val localProjectRepository: ProjectRepository,
    private val processMissingProjectAction: ProcessMissingProjectAction,
    private val mergeCloudAndLocalProjectsAction: MergeCloudAndLocalProjectsAction,
    private val mergeCloudAndLocalHomeProjectsAction: MergeCloudAndLocalHomeProjectsAction,
    private val uploadLocalProjectsToCloudAction: UploadLocalProjectsToCloudAction,
    private val appSharedPreference: AppSharedPreference,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction,
    private val globalEventTracker: GlobalEventTracker,
    private val pictureDao: PictureDao,
    private val downloadPendingPhotoMarkupsAction: DownloadPendingPhotoMarkupsAction,
    private val uploadPendingPicturesToCloud: UploadPendingPicturesToCloud
) : SuspendInputAction<OnNextInput> {

    override suspend fun invoke(input: OnNextInput) {
        // Read once per call. Together with the two modified dates, it decides whether
        // isThereConflictItem reports a conflict.
        val isProCloudVariant = SubscriptionType.from(appSharedPreference.subscriptionType).isProCloudVariant

        // The log line is written before the project is processed, so it is recorded even if
        // processing throws.
        input.cloudList.forEach { cloudProject ->
            saveLogToLocalDbAction.save("SYNC project exists only in the cloud: ${cloudProject.name} ${cloudProject.uuid}")
            processMissingProjectAction(cloudProject)
        }

        // A common project whose local copy can't be read, through a null value or an Err, is
        // skipped in this run: no merge, no conflict entry and no sync event.
        input.commonList.forEach { cloudProject ->
            val localProject = localProjectRepository.getLocalProjectWithCanvasReferences(cloudProject.uuid).get()
                ?: return@forEach
            when {
                // The home workspace is merged without the conflict test, so it never enters the
                // project conflict list.
                cloudProject.isHomeWorkspace ->
                    mergeCloudAndLocalHomeProjectsAction(MergeCloudAndLocalHomeProjectsInput(cloudProject, localProject))
                isThereConflictItem(localProject.modifiedDate, cloudProject.modifiedDate, isProCloudVariant) -> {
                    // The existence check keeps the conflict list free of duplicates when the same
                    // project conflicts again on a later run.
                    if (!CloudConflictProjects.doModelExists(cloudProject)) {
                        CloudConflictProjects.conflictProjectList.add(cloudProject)
                    }
                    // The conflict is logged on every run, even when the project was already
                    // queued.
                    saveLogToLocalDbAction.save("SYNC conflict project with: ${cloudProject.uuid}")
                }
                else -> {
                    // The SYNCED event is sent only after the merge returns. If the merge throws,
                    // the project gets no event.
                    mergeCloudAndLocalProjectsAction(MergeCloudAndLocalProjectsInput(cloudProject, localProject))
                    globalEventTracker.sendEvent(
                        SyncStatusEvent(cloudProject.uuid, cloudProject.name, CanvasSyncStatusType.SYNCED, true)
                    )
                }
            }
        }

        // Conflicting projects are in commonList, so their uuids are in this set too. That keeps
        // them out of the upload below.
        val cloudUUIDs = (input.cloudList + input.commonList).map { it.uuid }.toSet()
        // Demo and transient projects are left out, so this step never uploads them.
        val localOnlyProjects = localProjectRepository.getAllActiveProjects(returnDemo = false, includeTransient = false)
            .filter { it.uuid !in cloudUUIDs }
        // Gets the whole list of device-only projects in one call. The list may be empty.
        uploadLocalProjectsToCloudAction(localOnlyProjects)

        // blockingGet holds the current thread until the database query, run on the io scheduler,
        // returns. The false flag loads the list that is handed to the download action.
        downloadPendingPhotoMarkupsAction(pictureDao.loadAllPictures(false).subscribeOn(Schedulers.io()).blockingGet())
        // Runs after the download step. The true flag loads the list handed to the upload, and the
        // trailing lambda is empty, so nothing here reacts when that call reports back.
        uploadPendingPicturesToCloud.invoke(pictureDao.loadAllPictures(true).subscribeOn(Schedulers.io()).blockingGet()) { }
    }
}
