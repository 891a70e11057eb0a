/*
 * Uploads the local photo markup pictures recorded in the cloud picture table, then removes their
 * table rows. invoke resolves each record's file name against the thumbnail repository's local
 * folder and passes the file to uploadPictureToCloud. That method blocks the calling thread while
 * the upload action runs on the IO dispatcher. A row is deleted once its upload returns a non-null
 * value, or at once when its file is missing.
 */
package com.bosch.ptmt.measron.controllers.markup

import com.bosch.ptmt.cloudconnectionhandler.core.framework.controller.ICloudActionObserver
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.PictureData
import com.bosch.ptmt.cloudconnectionhandler.utils.CloudLogger
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload.UploadSinglePhotoMarkupAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload.UploadSinglePhotoMarkupInput
import com.github.michaelbull.result.get
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

@Singleton
class UploadPendingPicturesToCloud @Inject constructor(
    private val cloudDatabase: CloudDatabase,
    private val thumbnailRepository: ThumbnailRepository,
    internal val uploadSinglePhotoMarkupAction: UploadSinglePhotoMarkupAction
    ) {

  /**
   * The observer is notified only when the list is null or empty; records are skipped without
   * change when the local folder is null or the file name is empty.
   */
  fun invoke(
      referencedPhotoMarkups: List<PictureData>?,
      observer: ICloudActionObserver<String>
  ) {
    if (!referencedPhotoMarkups.isNullOrEmpty()) {
      referencedPhotoMarkups.forEach { photoMarkupData ->
        thumbnailRepository.localThumbnailFolder?.let { folder ->
          if (photoMarkupData.fileName.isNullOrEmpty().not()) {
            uploadPictureToCloud(
                File(folder, photoMarkupData.fileName), photoMarkupData)
          }
        }
      }
    } else {
      observer.onComplete(COMPLETE_MSG_UPLOAD)
    }
  }

  private fun uploadPictureToCloud(
      file: File,
      photoMarkupData: PictureData
  ) {
    // A missing file cannot be uploaded, so its row is deleted directly; unlike in
    // removePictureFromDB, an exception from this delete is not caught.
    if (file.exists() && file.name.isNotEmpty()) {
      runBlocking {
        withContext(Dispatchers.IO) {
          val uploadSinglePhotoMarkupInput = UploadSinglePhotoMarkupInput(
              projectId = photoMarkupData.projectID,
              canvasId = photoMarkupData.canvasID,
              photoMarkupId = photoMarkupData.photoMarkupID,
              file = file,
          )
          // get() yields null for an Err, so a failed upload leaves the picture row in place.
          uploadSinglePhotoMarkupAction(uploadSinglePhotoMarkupInput).get()?.let {
            removePictureFromDB(photoMarkupData.pictureID)
          }
        }
      }
    } else {
      cloudDatabase.pictureDao().deleteByPictureId(photoMarkupData.pictureID)
    }
  }

  private fun removePictureFromDB(pictureId: String) {
    try {
      cloudDatabase.pictureDao().deleteByPictureId(pictureId)
    } catch (e: java.lang.Exception) {
      CloudLogger.e(e.message)
    }
  }

  companion object {
    private const val COMPLETE_MSG_UPLOAD = "Photomarkup upload completed"
  }
}
