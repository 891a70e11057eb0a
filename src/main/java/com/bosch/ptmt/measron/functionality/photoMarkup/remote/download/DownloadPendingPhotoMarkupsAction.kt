/*
 * Each pending picture needs two requests. The photo-markup repository is asked for a download
 * address by project and file name, and the download action then writes to a file of that name in
 * the thumbnail folder. A successful download removes the picture's row through the DAO. The loop
 * does not stop early; it keeps only the first error.
 */
package com.bosch.ptmt.measron.functionality.photoMarkup.remote.download

import com.bosch.ptmt.cloudconnectionhandler.core.picture.PhotoMarkupRepository
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.PictureDao
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.PictureData
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import java.io.File
import javax.inject.Inject

/**
 * Brings down the photo-markup pictures waiting for download into the local picture folder. A
 * picture that came down leaves the waiting list; the others stay for the next run. The result is
 * the first failure, if any.
 */
class DownloadPendingPhotoMarkupsAction @Inject constructor(
    private val photoMarkupRepository: PhotoMarkupRepository,
    private val downloadPhotoMarkupFromAzureAction: DownloadPhotoMarkupFromAzureAction,
    private val thumbnailRepository: ThumbnailRepository,
    private val pictureDao: PictureDao
) : SuspendAction<List<PictureData>, Result<Unit, Exception>> {

    override suspend fun invoke(input: List<PictureData>): Result<Unit, Exception> {
        var failure: Exception? = null
        // Without the folder nothing is tried and no row is removed.
        val folder = thumbnailRepository.getLocalThumbnailFolder() ?: return Err(Exception("No picture folder"))
        // Entries with an empty file name are neither downloaded nor removed.
        input.filter { it.fileName.isNotEmpty() }.forEach { picture ->
            val result = when (val urlResult = photoMarkupRepository.downloadPhotoMarkup(picture.projectID, picture.fileName)) {
                is Ok -> urlResult.value?.let { url ->
                    downloadPhotoMarkupFromAzureAction(DownloadPhotoMarkupFromAzureInput(url, File(folder, picture.fileName)))
                } ?: Err(Exception("No download address for ${picture.fileName}"))
                is Err -> Err(urlResult.error)
            }
            // A null address inside an Ok answer counts as a failure just like an Err, so that
            // picture stays pending.
            when (result) {
                is Ok -> pictureDao.deleteByPictureId(picture.pictureID)
                is Err -> if (failure == null) failure = result.error
            }
        }
        // For three pictures where the second and third fail, the second's error is returned and
        // only the first row is deleted.
        return failure?.let { Err(it) } ?: Ok(Unit)
    }
}
