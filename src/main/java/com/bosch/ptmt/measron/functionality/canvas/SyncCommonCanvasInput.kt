package com.bosch.ptmt.measron.functionality.canvas

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository

/**
 * A canvas kept both on the device and in the cloud, in the project projectUUID.
 */
data class SyncCommonCanvasInput(
    val canvasUUID: String,
    val projectUUID: String,
    val remoteCanvasRepository: ICanvasRepository
)
