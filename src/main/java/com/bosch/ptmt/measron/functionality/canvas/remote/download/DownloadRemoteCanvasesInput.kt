package com.bosch.ptmt.measron.functionality.canvas.remote.download

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository

/**
 * The cloud canvases of a project to be saved on the device, read through the given repository.
 */
data class DownloadRemoteCanvasesInput(
    val projectId: String,
    val canvasUUIDs: List<String>?,
    val remoteCanvasRepository: ICanvasRepository
)
