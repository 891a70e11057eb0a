package com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload

import java.io.File

/**
 * One photo-markup picture of a canvas waiting to go up to the cloud, and the local file holding it.
 */
data class UploadSinglePhotoMarkupInput(
    val projectId: String,
    val canvasId: String,
    val photoMarkupId: String,
    val file: File
)
