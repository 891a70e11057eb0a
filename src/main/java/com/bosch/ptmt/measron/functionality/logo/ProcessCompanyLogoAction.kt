/*
 * Reconciles the company logo between the locally stored user configuration and the one just
 * fetched from the cloud. The invoke method compares the two logo records and their modified
 * dates. It then either downloads the cloud image through DownloadCompanyLogoFromCloudAction, or
 * uploads the local image and pushes the configuration to the remote user repository. Both helpers
 * write into the cloud configuration object passed in, so the caller's object ends up holding the
 * logo record that was kept.
 */
package com.bosch.ptmt.measron.functionality.logo

import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.CompanyLogo
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.toUserConfigurationRequest
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.language.LocaleManager
import com.bosch.ptmt.measron.utils.ensureLanguageFormat
import com.github.michaelbull.result.get

import javax.inject.Inject

class ProcessCompanyLogoAction @Inject constructor(
    private val localUserRepository: UserRepository,
    private val downloadCompanyLogoFromCloudAction: DownloadCompanyLogoFromCloudAction,
    private val remoteUserRepository: com.bosch.ptmt.cloudconnectionhandler.core.user.UserRepository,
    private val uploadCompanyLogoToCloudAction: UploadCompanyLogoToCloudAction,
) {


    /**
     * Both logos present with different non-null dates are decided by date, only a local logo is
     * uploaded, and only a cloud logo is downloaded; both absent, a null date or equal dates
     * change nothing.
     */
    suspend operator fun invoke(cloudUserConfig: UserConfigurationResponse){
        // get() gives null on an Err, so a failed local read is treated like having no local logo.
        val localUserConfig = localUserRepository.getLocalUserConfiguration().get()
        val localCompanyLogo = localUserConfig?.userMeasData?.companyLogo
        val cloudCompanyLogo = cloudUserConfig.userMeasData?.companyLogo
        if (cloudCompanyLogo != null && localCompanyLogo != null) {
            val localModifiedDate = localCompanyLogo.modifiedDate
            val cloudModifiedDate = cloudCompanyLogo.modifiedDate
            if (localModifiedDate != null && cloudModifiedDate != null && !DateUtils.isSame(
                    cloudModifiedDate, localModifiedDate
                )
            ) {
                // The newer logo wins: download it if the cloud one is newer, otherwise upload the local one
                if (DateUtils.after(cloudModifiedDate, localModifiedDate)) {
                    saveCompanyLogoLocally(cloudUserConfig, localCompanyLogo)
                } else {
                    updateCompanyLogo(cloudUserConfig, localCompanyLogo)
                }
            }
        } else if (cloudCompanyLogo == null && localCompanyLogo != null) {
            updateCompanyLogo(cloudUserConfig, localCompanyLogo)
        } else if (cloudCompanyLogo != null && localCompanyLogo == null) {
            saveCompanyLogoLocally(cloudUserConfig, null)
        }
    }

    /**
     * Downloads the image named by the cloud logo record. If that fails, the local record, which
     * may be null, is put back into the cloud configuration, so it no longer points at a logo that
     * was not fetched.
     */
    private suspend fun saveCompanyLogoLocally(
        cloudUserConfig: UserConfigurationResponse, localCompanyLogo: CompanyLogo?
    ){
        val userId = cloudUserConfig.userAccountDataResponse?.userProfile?.userID
        val pictureId = cloudUserConfig.userMeasData?.companyLogo?.imageFilename
        val success = downloadCompanyLogoFromCloudAction(userId = userId,pictureId = pictureId)
        if (!success) {
            cloudUserConfig.userMeasData?.companyLogo = localCompanyLogo
        }
    }

    /**
     * Replaces the cloud logo record with the local one. It then uploads the image that record
     * names and, only when the upload succeeds, sends the whole configuration back to the cloud.
     */
    private suspend fun updateCompanyLogo(
        cloudUserConfig: UserConfigurationResponse, localCompanyLogo: CompanyLogo?
    ){
        cloudUserConfig.userMeasData?.companyLogo = localCompanyLogo
        // The preferred language is normalised before sending; when it is null, the locale code
        // from LocaleManager for the app context is used.
        cloudUserConfig.userAccountDataResponse?.userProfile?.let {
            it.preferableLanguage = it.preferableLanguage?.ensureLanguageFormat()
                ?: LocaleManager.getLocalCode(Measr.getContext())
        }
        val userId = cloudUserConfig.userAccountDataResponse?.userProfile?.userID
        val imageFilename = cloudUserConfig.userMeasData?.companyLogo?.imageFilename
        val isUploadSuccessful = uploadCompanyLogoToCloudAction(userId, imageFilename)
        // On a failed upload nothing is sent, but the in-memory configuration keeps the replaced
        // logo and language; the result of updateUserConfiguration is not checked.
        if (isUploadSuccessful) {
            val userConfigurationRequest = cloudUserConfig.toUserConfigurationRequest()
            remoteUserRepository.updateUserConfiguration(userConfigurationRequest)
        }
    }
}
