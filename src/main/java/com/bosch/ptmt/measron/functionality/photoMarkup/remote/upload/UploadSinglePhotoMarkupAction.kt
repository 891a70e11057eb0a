/*
 * Uploads one photo-markup file in two steps: the repository is asked for an upload address for
 * the project and the file's name, then that address and the file go to
 * UploadPhotoMarkupToAzureAction, whose result is returned as it is. A failed first step passes
 * its error on unchanged. A success that carries no address becomes an error naming the photo
 * markup id.
 */
package com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload

import com.bosch.ptmt.cloudconnectionhandler.core.picture.PhotoMarkupRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject

/**
 * Asks the cloud for the address of one photo-markup picture of the project and puts the file
 * there; the result is the address.
 */
class UploadSinglePhotoMarkupAction @Inject constructor(
    private val photoMarkupRepository: PhotoMarkupRepository,
    private val uploadPhotoMarkupToAzureAction: UploadPhotoMarkupToAzureAction
) : SuspendAction<UploadSinglePhotoMarkupInput, Result<String, Exception>> {

    /**
     * The elvis branch runs only when the repository succeeds but its value is null. In that case
     * no upload is tried.
     */
    override suspend fun invoke(input: UploadSinglePhotoMarkupInput): Result<String, Exception> =
        when (val urlResult = photoMarkupRepository.uploadPhotoMarkup(input.projectId, input.file.name)) {
            is Ok -> urlResult.value?.let { url ->
                uploadPhotoMarkupToAzureAction(UploadPhotoMarkupToAzureInput(url, input.file))
            } ?: Err(Exception("No upload address for photo markup ${input.photoMarkupId}"))
            is Err -> Err(urlResult.error)
        }
}
