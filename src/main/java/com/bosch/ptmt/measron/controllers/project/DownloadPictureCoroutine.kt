/*
 * Looks up the download URL for a cloud project's thumbnail. When a URL comes back and no file
 * with that name exists yet in the local thumbnail folder, it downloads the image into that file
 * through the photo markup download action. The observer is then told the step finished with the
 * tag "download".
 */
package com.bosch.ptmt.measron.controllers.project

import com.bosch.ptmt.cloudconnectionhandler.core.framework.controller.ICloudActionObserver
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureInput
import com.bosch.ptmt.measron.functionality.project.remote.DownloadProjectThumbnailFromCloudInput
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import kotlinx.coroutines.CoroutineScope
import java.io.File

class DownloadPictureCoroutine(private val cloudProjectMergeAction: CloudProjectMergeAction, private val cloudModel: CloudProjectModel, private val observer: ICloudActionObserver<String>) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The URL lookup is keyed by the project UUID together with the image filename stored on
        // the cloud model.
        val fetchImageUrlResult = cloudProjectMergeAction.downloadProjectThumbnailUrlFromCloudAction.invoke(
            DownloadProjectThumbnailFromCloudInput(
                cloudModel.uuid,
                cloudModel.imageFilename
            )
        )
        when (fetchImageUrlResult) {
            is Ok -> {
                val imageUrl: String? = fetchImageUrlResult.value
                // A successful result that carries a null URL counts as nothing to download, and
                // no error is logged for it.
                if (imageUrl != null) {
                    val localImage = File(cloudProjectMergeAction.thumbnailRepository.getLocalThumbnailFolder(), cloudModel.imageFilename)
                    // An existing local file is kept unchanged, so each filename is downloaded at
                    // most once into the thumbnail folder.
                    if (!localImage.exists()) {
                        cloudProjectMergeAction.downloadPhotoMarkupFromAzureAction.invoke(
                            DownloadPhotoMarkupFromAzureInput(
                                imageUrl,
                                localImage
                            )
                        )
                    }
                }
            }
            is Err -> Logger.e("Failed to download photo markup url")
        }
        // Reached after the success, null-URL and error paths alike, so onComplete fires once for
        // every invocation that does not throw.
        observer.onComplete("download")
    }
}
