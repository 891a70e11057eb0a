package com.bosch.ptmt.measron.functionality.canvas.remote.download

/**
 * One cloud canvas of a project to be saved on the device; isSyncAvailable marks a canvas of the
 * home workspace project.
 */
data class DownloadRemoteCanvasInput(
    val projectUUID: String,
    val canvasUUID: String,
    val isSyncAvailable: Boolean
)
