package com.bosch.ptmt.measron.functionality.canvas.remote.upload

/**
 * One local canvas of a project to be created in the cloud.
 */
data class CreateCanvasContentInput(val projectUUID: String, val canvasUUID: String)
