package com.bosch.ptmt.measron.functionality.canvas.remote

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.model.project.ProjectModel

/**
 * Both copies of a project, the cloud's and the device's, to be merged.
 */
data class MergeCloudAndLocalProjectsInput(
    val cloudProject: CloudProjectModel,
    val localProject: ProjectModel
)
