/*
 * Uploads a company logo stored in the ExportSettings project folder. After checking both ids, the
 * file name and that the file exists, it asks the logo repository for an upload URL, which it
 * reads from the response body. It then passes the local file to the photo-markup upload action.
 * True comes back only when that action returns a success value, and every other path ends in
 * false.
 */
package com.bosch.ptmt.measron.controllers.logo

import com.bosch.ptmt.cloudconnectionhandler.core.logo.LogoRepository
import com.bosch.ptmt.cloudconnectionhandler.utils.FileUtil
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload.UploadPhotoMarkupToAzureAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload.UploadPhotoMarkupToAzureInput
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.get
import com.github.michaelbull.result.getOrElse
import java.io.File
import javax.inject.Inject

class UploadCompanyLogoToCloudAction @Inject constructor(
    private val logoRepository: LogoRepository,
    private val uploadPhotoMarkupToAzureAction: UploadPhotoMarkupToAzureAction
) {
    suspend operator fun invoke(userId: String?, fileName: String?): Boolean {
        // return true if non null is returned
        if (fileName == null || userId == null || !isPlainFileName(fileName)) {
            return false
        }
        val projectPath = FileUtil.getProjectFolder("ExportSettings")
        val localLogoFile = File(projectPath, fileName)
        if (!localLogoFile.exists()) {
            return false
        }
        // The name is never empty once the file-name check has passed, so the size test below
        // decides.
        val filePath = localLogoFile.name
        val fileSize = localLogoFile.length()

        // A file of zero or one byte is treated as having no logo to upload.
        if (filePath.isNotEmpty() && fileSize > 1) {
            val logoCloudResponse = logoRepository.uploadLogoToCloud(userId, fileName).getOrElse {
                Logger.e("Could not upload company logo to cloud: ${it.message}")
                return false
            }
            // With no response body, control falls through to the closing false.
            logoCloudResponse.body()?.string()?.let { cloudUrl ->
                val downloadInput =
                    UploadPhotoMarkupToAzureInput(
                        url = cloudUrl,
                        file = localLogoFile
                    )
                return uploadPhotoMarkupToAzureAction(downloadInput).get() != null
            }
        }
        return false
    }

    private fun isPlainFileName(name: String): Boolean {
        val fileName = File(name).name
        return fileName.isNotEmpty() && fileName == name && fileName != "." && fileName != ".."
    }
}
