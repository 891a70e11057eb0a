package com.bosch.ptmt.measron.functionality.canvas.remote

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.model.project.ProjectModel

/**
 * A canvas of the cloud project that the device's copy of the project does not hold.
 */
data class ProcessMissingCanvasInput(
    val remoteCanvas: CloudCanvasModel,
    val cloudProject: CloudProjectModel,
    val localProject: ProjectModel
)
