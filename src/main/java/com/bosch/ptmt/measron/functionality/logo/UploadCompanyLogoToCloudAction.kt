package com.bosch.ptmt.measron.functionality.logo

import com.bosch.ptmt.cloudconnectionhandler.core.logo.LogoRepository
import com.bosch.ptmt.measron.data.repository.pdf.PDFRepository
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload.UploadPhotoMarkupToAzureAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload.UploadPhotoMarkupToAzureInput
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.get
import javax.inject.Inject

class UploadCompanyLogoToCloudAction @Inject constructor(
    private val logoRepository: LogoRepository,
    private val uploadPhotoMarkupToAzureAction: UploadPhotoMarkupToAzureAction,
    private val pdfRepository: PDFRepository
) {

    /**
     * Uploads the company logo to the cloud
     *
     */
    suspend operator fun invoke(userId: String?, fileName: String?): Boolean {
        // A null user id or file name returns false before any file or network access.
        if (fileName == null || userId == null) return false
        //Upload the file in cloud only when the file exists and has content.
        val file = pdfRepository.getCompanyLogo(fileName)
        // A file counts as having content only with a non-empty name and more than one byte, so a
        // one-byte file also returns false.
        if (!file.exists() || !(file.name.isNotEmpty() && file.length() > 1)) {
            return false//Do nothing if we don't have a file
        }
        //Get the upload link for the logo from the API
        val getLogoFileNameResponse = logoRepository.uploadLogoToCloud(userId, fileName)
        val logoUrl = when (getLogoFileNameResponse) {
            is Ok -> {
                // The response body text is used as the upload link; a missing body returns false.
                getLogoFileNameResponse.value.body()?.string()
                    ?: return false //Unable to upload the logo to cloud

            }
            is Err -> {
                Logger.e("Could not upload company logo to cloud: ${getLogoFileNameResponse.error.message}")
                return false
            }
        }
        val input = UploadPhotoMarkupToAzureInput(logoUrl, file)
        // True only when the upload result is Ok with a non-null value; get() turns Err into null.
        return uploadPhotoMarkupToAzureAction(input).get() != null
    }

}
