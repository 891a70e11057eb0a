package com.bosch.ptmt.measron.functionality.canvas.remote.upload

/**
 * One canvas of a project whose content (the items it refers to) is sent to the cloud.
 */
data class UploadCanvasContentInput(val projectUUID: String, val canvasUUID: String)
