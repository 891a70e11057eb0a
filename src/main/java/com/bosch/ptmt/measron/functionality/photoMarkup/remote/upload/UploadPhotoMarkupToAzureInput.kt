package com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload

import java.io.File

/**
 * The address in the cloud storage a picture is put to and the local file holding it.
 */
data class UploadPhotoMarkupToAzureInput(val url: String, val file: File)
