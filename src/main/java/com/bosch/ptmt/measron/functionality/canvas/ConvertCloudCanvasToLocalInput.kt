package com.bosch.ptmt.measron.functionality.canvas

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasRecursiveModel

/**
 * A canvas read from the cloud, to be kept on the device under localCanvasUUID in the project
 * localProjectUUID.
 */
data class ConvertCloudCanvasToLocalInput(
    val remoteCanvas: CloudCanvasRecursiveModel,
    val localProjectUUID: String,
    val localCanvasUUID: String,
    val isHomeWorkspace: Boolean = false
)
