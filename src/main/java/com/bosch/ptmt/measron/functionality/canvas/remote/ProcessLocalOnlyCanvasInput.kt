package com.bosch.ptmt.measron.functionality.canvas.remote

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.model.project.ProjectModel

/**
 * A project's two copies, whose canvases only on the device are handled.
 */
data class ProcessLocalOnlyCanvasInput(
    val cloudProject: CloudProjectModel,
    val localProject: ProjectModel
)
