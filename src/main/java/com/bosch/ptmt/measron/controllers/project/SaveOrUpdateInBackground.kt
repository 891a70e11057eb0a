/*
 * Runs updateRemoteProjectAndRefresh on the IO dispatcher, so its network calls and local save
 * leave the caller's thread, suspending until it completes.
 */
package com.bosch.ptmt.measron.controllers.project

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CloudProjectMergeAction.saveOrUpdateInBackground(
    localProjectModel: ProjectModel,
    cloudProjectModel: CloudProjectModel
) {
    withContext(Dispatchers.IO) {
        updateRemoteProjectAndRefresh(localProjectModel, cloudProjectModel)
    }
}
