package com.bosch.ptmt.measron.functionality.canvas.remote.upload

/**
 * Canvases of a project, already in the cloud, whose local state is sent again.
 */
data class UploadLocalCanvasesInput(val projectUUID: String, val canvasUUIDs: List<String>)
