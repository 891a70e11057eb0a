/*
 * Extension on CloudProjectMergeAction that passes the cloud project and its local counterpart
 * straight to saveToLocal.
 */
package com.bosch.ptmt.measron.controllers.project

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.model.project.ProjectModel

internal suspend fun CloudProjectMergeAction.saveCloudProjectToLocal(
    cloudProjectModel: CloudProjectModel,
    localProjectModel: ProjectModel
) {
    saveToLocal(cloudProjectModel, localProjectModel)
}
