/*
 * Pairs the project id and file name for a thumbnail download.
 */
package com.bosch.ptmt.measron.functionality.project.remote

data class DownloadProjectThumbnailFromCloudInput(val projectId: String, val fileName: String)
