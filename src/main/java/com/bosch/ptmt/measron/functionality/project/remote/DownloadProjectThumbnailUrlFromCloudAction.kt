/*
 * Asks the cloud photo markup repository for a project thumbnail URL and passes the outcome on. A
 * successful lookup becomes a non-null string, and a failure keeps the repository's original
 * exception.
 */
package com.bosch.ptmt.measron.functionality.project.remote

import com.bosch.ptmt.cloudconnectionhandler.core.picture.PhotoMarkupRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result

import javax.inject.Inject

class DownloadProjectThumbnailUrlFromCloudAction @Inject constructor(
    private val remotePhotoMarkupRepository: PhotoMarkupRepository
) : SuspendAction<DownloadProjectThumbnailFromCloudInput, Result<String, Exception>> {

    /**
     * A successful lookup with a null URL becomes Ok with an empty string through orEmpty, so
     * callers must test for an empty string rather than null.
     */
    override suspend fun invoke(input: DownloadProjectThumbnailFromCloudInput): Result<String, Exception> {

        // Call Cloud Connection layer to get the thumbnail url
        return when (val thumbnailUrlOrError =
            remotePhotoMarkupRepository.downloadProjectThumbnail(input.projectId, input.fileName)) {
            is Ok -> Ok(value = thumbnailUrlOrError.value.orEmpty())
            is Err -> Err(error = thumbnailUrlOrError.error)
        }
    }
}
