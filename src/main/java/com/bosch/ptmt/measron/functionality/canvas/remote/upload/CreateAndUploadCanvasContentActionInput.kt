package com.bosch.ptmt.measron.functionality.canvas.remote.upload

/**
 * The local canvases of a project to be created, with their content, in the cloud.
 */
data class CreateAndUploadCanvasContentActionInput(
    val projectUUID: String,
    val canvasUUIDs: List<String>?
)
