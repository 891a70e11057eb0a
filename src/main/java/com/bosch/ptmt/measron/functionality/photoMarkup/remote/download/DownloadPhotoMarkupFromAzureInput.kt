package com.bosch.ptmt.measron.functionality.photoMarkup.remote.download

import java.io.File

/**
 * A picture's address in the cloud storage and the local file it is saved to.
 */
data class DownloadPhotoMarkupFromAzureInput(val url: String, val destinationFile: File)
