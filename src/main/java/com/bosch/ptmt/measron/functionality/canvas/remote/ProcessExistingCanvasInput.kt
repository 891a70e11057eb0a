/*
 * Input for processing a canvas that exists both in the cloud and locally, bundling the remote
 * canvas, local canvas and cloud project.
 */
package com.bosch.ptmt.measron.functionality.canvas.remote

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.model.canvas.CanvasModel

data class ProcessExistingCanvasInput(
    val remoteCanvas: CloudCanvasModel,
    val localCanvas: CanvasModel,
    val cloudProject: CloudProjectModel
)
