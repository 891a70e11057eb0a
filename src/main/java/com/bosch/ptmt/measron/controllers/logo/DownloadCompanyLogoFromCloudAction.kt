/*
 * Downloads a user's company logo into the ExportSettings project folder. The logo repository is
 * queried by picture id, and the response body is read as the download URL. The photo-markup
 * download action then writes the logo to the local file, and the method returns true only when
 * that action returns a success value.
 */
package com.bosch.ptmt.measron.controllers.logo

import com.bosch.ptmt.cloudconnectionhandler.core.logo.LogoRepository
import com.bosch.ptmt.cloudconnectionhandler.utils.FileUtil
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureInput
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.get
import com.github.michaelbull.result.getOrElse
import java.io.File
import javax.inject.Inject

/**
 * Download company logo from Azure blob storage.
 *
 * Return true if and only if logo is downloaded successfully.
 */
class DownloadCompanyLogoFromCloudAction @Inject constructor(
    private val logoRepository: LogoRepository,
    private val downloadPhotoMarkupFromAzureAction: DownloadPhotoMarkupFromAzureAction
) {
    suspend operator fun invoke(userId: String?, pictureId: String?): Boolean {
        // Rejecting null ids and ids that contain a path part keeps the target file directly
        // inside the project folder.
        if (pictureId == null || !isPlainFileName(pictureId)) {
            return false
        }
        val projectPath = FileUtil.getProjectFolder("ExportSettings")
        val localPictureFile = File(projectPath, pictureId)

        // A failed result is logged and returns false, and a response without a body also returns
        // false.
        logoRepository.getLogoFromCloud(userId, pictureId).getOrElse {
            Logger.e("Could not get logo from cloud with exception: ${it.message}")
            return false
        }.let { logoCloudResponse ->
            logoCloudResponse.body()?.string()?.let { cloudUrl ->
                val downloadInput = DownloadPhotoMarkupFromAzureInput(cloudUrl, localPictureFile)
                return downloadPhotoMarkupFromAzureAction(downloadInput).get() != null
            } ?: return false
        }
    }

    private fun isPlainFileName(name: String): Boolean {
        val fileName = File(name).name
        // Example: "dir/logo.png" has the name "logo.png", which differs from the input, so it is
        // rejected, as are "", "." and "..".
        return fileName.isNotEmpty() && fileName == name && fileName != "." && fileName != ".."
    }
}
