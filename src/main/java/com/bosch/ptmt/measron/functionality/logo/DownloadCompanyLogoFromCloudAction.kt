/*
 * Downloads a company logo image into the local PDF asset location. It first asks the logo
 * repository for a shared key for the picture, then gives that key and the target file to the
 * photo markup download action. Every failure path returns false instead of throwing, so callers
 * only branch on the Boolean.
 */
package com.bosch.ptmt.measron.functionality.logo

import com.bosch.ptmt.cloudconnectionhandler.core.logo.LogoRepository
import com.bosch.ptmt.measron.data.repository.pdf.PDFRepository
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureAction
import com.bosch.ptmt.measron.functionality.photoMarkup.remote.download.DownloadPhotoMarkupFromAzureInput
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok

import javax.inject.Inject

class DownloadCompanyLogoFromCloudAction @Inject constructor(
    private val logoRepository: LogoRepository,
    private val downloadPhotoMarkupFromAzureAction: DownloadPhotoMarkupFromAzureAction,
    private val pdfRepository: PDFRepository
) {
    suspend operator fun invoke(userId:String?,pictureId: String?): Boolean{
        // Without a picture id the method returns false before any repository is called.
        pictureId?:return false
        val destinationFile= pdfRepository.getCompanyLogo(pictureId)
        // A successful response with a null body also returns false; otherwise the body text
        // becomes the shared key.
        val sharedKey = when (val getLogoFromCloudResult= logoRepository.getLogoFromCloud(userId,pictureId)){
            is Ok -> getLogoFromCloudResult.value.body()?:return false
            is Err -> {
                // The cloud error is only logged; the caller just sees false.
                Logger.e("Could not get logo from cloud with exception: ${(getLogoFromCloudResult.error as Exception).message}")
                return false
            }
        }.string()
        val downloadPhotoInput = DownloadPhotoMarkupFromAzureInput(
            sharedKey,
            destinationFile
        )
        // Only the type of the download result is used; its error value is dropped.
        return when (downloadPhotoMarkupFromAzureAction(downloadPhotoInput)) {
            is Ok -> true
            is Err -> false
        }
    }
}
