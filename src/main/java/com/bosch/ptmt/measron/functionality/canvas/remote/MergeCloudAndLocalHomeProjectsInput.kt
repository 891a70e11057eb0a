package com.bosch.ptmt.measron.functionality.canvas.remote

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.model.project.ProjectModel

/**
 * Both copies of the home workspace project, the cloud's and the device's, to be merged.
 */
data class MergeCloudAndLocalHomeProjectsInput(
    val cloudProject: CloudProjectModel,
    val localProject: ProjectModel
)
