/*
 * Pushes a local project to the cloud on the IO dispatcher and then aligns the local copy with the
 * server. If the update yields no response or an unsuccessful one, it raises an error sync status,
 * shows and tracks the parsed error body, refreshes the UI for the project and clears its
 * intermediate preference entry. On success it uploads the thumbnail, reads the project back,
 * copies the server's modified date into the local model, saves it and clears the same entry.
 */
package com.bosch.ptmt.measron.controllers.project

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncStatusEvent
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.factory.ProjectModelFactory
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.measron.utils.parseErrorBody
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Response

class SyncHomeWorkspaceCoroutine(private val localProjectModel: ProjectModel, private val cloudProjectMergeAction: CloudProjectMergeAction, private val cloudProjectModel: CloudProjectModel) {
    suspend operator fun invoke(scope: CoroutineScope) {
        withContext(Dispatchers.IO) {
            val updateResult = cloudProjectMergeAction.remoteProjectRepository.updateProjectById(ProjectModelFactory.toCloudProjectModel(localProjectModel))
            // get() yields null for an Err, so a failed call and a missing response both go into
            // the error branch below.
            val response: Response<*>? = updateResult.get()
            if (response == null || !response.isSuccessful) {
                cloudProjectMergeAction.globalEventTracker.sendEvent(SyncStatusEvent(cloudProjectModel.uuid, cloudProjectModel.name, CanvasSyncStatusType.ERROR, true))
                cloudProjectMergeAction.notification.showErrorMessage(response?.errorBody()?.parseErrorBody().toString())
                cloudProjectMergeAction.notification.refreshUI(cloudProjectModel.uuid)
                TealiumHelper.trackError("CLOUD_SYNC", "CLOUD_PROJECT_UPLOAD", "CLOUD_PROJECT_UPDATE", response?.errorBody()?.parseErrorBody().toString())
                // The intermediate entry is cleared on the error path as well, so it does not
                // outlive this attempt.
                MMPreference.getInstance().clearIntermediateProjectById(cloudProjectModel.uuid)
                return@withContext
            }
            cloudProjectMergeAction.uploadProjectThumbnail(cloudProjectModel)
            /**
             * update project modified date after successfully uploading
             */
            when (val localProject = cloudProjectMergeAction.remoteProjectRepository.getProjectById(localProjectModel.uuid)) {
                is Ok -> {
                    // The server's UTC modified date is turned into a local date string before
                    // saving, so the stored project carries the date the cloud now reports.
                    localProjectModel.modifiedDate = DateUtils.toLocalDateStringFromUTC(localProject.value?.modifiedDate)
                    cloudProjectMergeAction.localProjectRepository.saveLocalProject(localProjectModel)
                }
                is Err -> Logger.e("Error getting remote project: " + localProject.error.message)
            }
            // This runs after either read-back outcome, so the entry is cleared even when the
            // modified date could not be refreshed and the local project was not saved.
            MMPreference.getInstance().clearIntermediateProjectById(cloudProjectModel.uuid)
        }
    }
}
