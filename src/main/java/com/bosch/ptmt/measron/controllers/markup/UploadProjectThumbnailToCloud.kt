/*
 * Uploads a project's thumbnail image to cloud storage in two steps: the photo markup repository
 * opens an upload transaction that returns a target URL, then the upload action sends the file to
 * that URL. The call blocks the caller while both steps run on the IO dispatcher, and each outcome
 * becomes a Result of Unit or Exception. Files of one byte or less are not uploaded; instead they
 * are cleared from the local project record and deleted from disk.
 */
package com.bosch.ptmt.measron.controllers.markup

import com.bosch.ptmt.cloudconnectionhandler.core.framework.handler.ResultMessage
import com.bosch.ptmt.cloudconnectionhandler.core.picture.PhotoMarkupRepository
import com.bosch.ptmt.cloudconnectionhandler.utils.humanReadableByteCountSI
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload.UploadPhotoMarkupToAzureAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload.UploadPhotoMarkupToAzureInput
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@Singleton
class UploadProjectThumbnailToCloud @Inject constructor(
    internal val pictureRepository: PhotoMarkupRepository,
    internal val uploadPhotoMarkupToAzureAction: UploadPhotoMarkupToAzureAction,
    private val localProjectRepository: ProjectRepository
) {

  /**
   * Only files longer than one byte are uploaded; File.length() returns 0 for a missing file, so a
   * missing file also takes the else branch.
   */
  fun uploadProjectThumbnail(
      projectId: String,
      file: File
  ): Result<Unit, Exception> = if (file.length() > 1) {
    Logger.d("Project thumbnail with name: ${file.name} is: ${file.length().humanReadableByteCountSI()}")

    runBlocking {
      withContext(Dispatchers.IO) {
        when(val uploadTransactionResult = pictureRepository.uploadProjectThumbnail(file, projectId, file.name)) {
          is Ok -> { // Upload transaction for project thumbnail to Azure is ok
            // A null URL inside an Ok transaction is treated as a failure rather than skipped.
            uploadTransactionResult.value?.let { url ->
              val uploadPhotoMarkupToAzureInput = UploadPhotoMarkupToAzureInput(
                  url = url,
                  file = file
              )
              when (val uploadResult = uploadPhotoMarkupToAzureAction(uploadPhotoMarkupToAzureInput)) {
                is Ok -> Ok(Unit)
                is Err -> Err(Exception("Project thumbnail file with name: ${file.name} was not uploaded to provided url: ${uploadResult.error}"))
              }
            } ?: Err(Exception("Provided url for project thumbnail file with name: ${file.name} is null"))
          }
          is Err -> { // Upload transaction for project thumbnail to Azure is failed
            val exception = uploadTransactionResult.error
            // Transaction failures are reported to analytics before they are wrapped, while
            // failures of the second upload step are only wrapped.
            TealiumHelper.trackError(
                "CLOUD_SYNC",
                "CLOUD_PHOTO_MARKUP",
                "CLOUD_PHOTO_MARKUP_UPLOAD",
                exception.localizedMessage
            )
            Err(Exception("Project thumbnail upload to cloud was not successful with exception: ${exception.localizedMessage}"))
          }
        }
      }
    }
  } else {
    // Clearing imageFilename before saving unlinks the thumbnail from the project; the file is
    // deleted only if the project is found, and the result is Err in both cases.
    localProjectRepository.getLocalProject(projectId).get()?.let { projectModel ->
      projectModel.imageFilename = ""
      localProjectRepository.updateLocalProject(
          projectModel,
          false,
          this@UploadProjectThumbnailToCloud::class.simpleName.toString()
      )
      file.delete()
    }

    Err(Exception("Upload to Azure is not permitted for project thumbnail with name: ${file.name}"))
  }

  /**
   * Builds a failed ResultMessage tagged with this class's full name and the given text.
   */
  private fun unsuccessfulResultMessage(message: String) = ResultMessage<Boolean>(UploadProjectThumbnailToCloud::class.java.name).also {
    it.isSuccessful = false
    it.message = message
  }

}
