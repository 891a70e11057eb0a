package com.bosch.ptmt.measron.functionality.conflictDialog

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.model.project.ProjectModel

/**
 * A project in conflict: the cloud's copy and the device's copy, which is kept.
 */
data class KeepAppProjectInput(val cloudProject: CloudProjectModel, val localProject: ProjectModel)
