/*
 * Pushes the local project to the cloud as an update, then refreshes local state from the server.
 * A missing or unsuccessful update response sends an error sync event, shows and tracks the error,
 * and stops early. On success it uploads the thumbnail and fetches the server copy to store its
 * modified date locally. Both paths clear the intermediate project entry for the cloud uuid.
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

internal suspend fun CloudProjectMergeAction.updateRemoteProjectAndRefresh(
    localProjectModel: ProjectModel,
    cloudProjectModel: CloudProjectModel
) {
    val projectModel = ProjectModelFactory.toCloudProjectModel(localProjectModel)
    val serverProjectModelResult = remoteProjectRepository.updateProjectById(projectModel)
    val response = serverProjectModelResult.get()
    // A null response covers both an Err from updateProjectById, since get yields null for Err,
    // and an Ok holding no value.
    if (response == null || !response.isSuccessful) {
        globalEventTracker.sendEvent(
            SyncStatusEvent(
                cloudProjectModel.uuid,
                cloudProjectModel.name,
                CanvasSyncStatusType.ERROR,
                true
            )
        )
        notification.showErrorMessage(response?.errorBody()?.parseErrorBody().toString())
        notification.refreshUI(cloudProjectModel.uuid)
        TealiumHelper.trackError("CLOUD_SYNC", "CLOUD_PROJECT_UPLOAD", "CLOUD_PROJECT_UPDATE", response?.errorBody()?.parseErrorBody().toString())
        // Cleared here as well, because this early return skips the final clear below.
        MMPreference.getInstance().clearIntermediateProjectById(cloudProjectModel.uuid)
        return
    }
    uploadProjectThumbnail(cloudProjectModel)
    when (val result = remoteProjectRepository.getProjectById(localProjectModel.uuid)) {
        is Ok -> {
            // The server's UTC modified date is converted to a local date string before saving, so
            // the local copy carries the server's timestamp.
            localProjectModel.modifiedDate =
                DateUtils.toLocalDateStringFromUTC(result.value?.modifiedDate)
            localProjectRepository.saveLocalProject(localProjectModel)
        }

        is Err -> {
            Logger.e("Error getting remote project: ${result.error.message}")
        }
    }
    MMPreference.getInstance().clearIntermediateProjectById(cloudProjectModel.uuid)
}
