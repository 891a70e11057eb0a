package com.bosch.ptmt.measron.controllers.logo

import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.CompanyLogo
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfiguration
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.toUserConfigurationRequest
import com.bosch.ptmt.cloudconnectionhandler.core.user.UserRepository as RemoteUserRepository
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.language.LocaleManager
import com.bosch.ptmt.measron.utils.ensureLanguageFormat
import com.github.michaelbull.result.get
import javax.inject.Inject

/**
 * Keeps the company logo in step between the local and cloud user configurations. When both exist,
 * the one with the later modifiedDate wins.
 */
class ProcessCompanyLogoAction @Inject constructor(
    private val localUserRepository: UserRepository,
    private val downloadCompanyLogoFromCloudAction: DownloadCompanyLogoFromCloudAction,
    private val remoteUserRepository: RemoteUserRepository,
    private val uploadCompanyLogoToCloudAction: UploadCompanyLogoToCloudAction
) {

    suspend operator fun invoke(cloudUserConfig: UserConfiguration) {
        // An error reading the local configuration yields null and is handled as having no local
        // logo.
        val localUserConfig = localUserRepository.getLocalUserConfiguration().get()

        val localCompanyLogo = localUserConfig?.userMeasData?.companyLogo
        val cloudCompanyLogo = cloudUserConfig.userMeasData?.companyLogo

        // When both logos exist but either date is null or the dates are the same, nothing is
        // synced.
        if (cloudCompanyLogo != null && localCompanyLogo != null) {
            val localCompanyLogoModifiedDate = localCompanyLogo.modifiedDate
            val cloudCompanyLogoModifiedDate = cloudCompanyLogo.modifiedDate

            if (localCompanyLogoModifiedDate != null && cloudCompanyLogoModifiedDate != null &&
                !DateUtils.isSame(cloudCompanyLogoModifiedDate, localCompanyLogoModifiedDate)
            ) {
                if (DateUtils.after(cloudCompanyLogoModifiedDate, localCompanyLogoModifiedDate)) {
                    // If cloud company logo is newer than local one, then download cloud one to local
                    saveCompanyLogoLocally(cloudUserConfig, localCompanyLogo)
                } else {
                    // If local company logo is newer, then update local company logo on cloud
                    updateCompanyLogo(cloudUserConfig, localCompanyLogo)
                }
            }
        } else {
            // When both logos are null, no branch matches and nothing happens.
            when {
                // If cloud company logo is NULL, but local ones is not
                cloudCompanyLogo == null && localCompanyLogo != null ->
                    updateCompanyLogo(cloudUserConfig, localCompanyLogo)

                // If local company logo is NULL, but cloud ones is not
                cloudCompanyLogo != null && localCompanyLogo == null -> {
                    saveCompanyLogoLocally(cloudUserConfig, null)
                }
            }
        }
    }

    private suspend fun saveCompanyLogoLocally(
        cloudUserConfig: UserConfiguration,
        localCompanyLogo: CompanyLogo?
    ) {
        // The file name comes from the cloud configuration, and the download is stored under that
        // name locally.
        val saved = downloadCompanyLogoFromCloudAction(
            cloudUserConfig.userAccountDataResponse?.userProfile?.userID,
            cloudUserConfig.userMeasData?.companyLogo?.imageFilename
        )
        // On a failed download the passed-in cloud configuration is changed in place. It may be
        // set to null when there was no local logo.
        if (!saved) {
            // If the company logo downloading is error, put the local company logo into the cloud configuration instead
            cloudUserConfig.userMeasData?.companyLogo = localCompanyLogo
        }
    }

    private suspend fun updateCompanyLogo(
        cloudUserConfig: UserConfiguration,
        localCompanyLogo: CompanyLogo?
    ) {
        // The local logo is written into the cloud configuration first, so the upload below takes
        // its file name from the local logo. If the upload fails, this in-memory change remains
        // but is never pushed.
        cloudUserConfig.userMeasData?.companyLogo = localCompanyLogo

        // Normalize the preferable language, falling back to the current locale code
        cloudUserConfig.userAccountDataResponse?.userProfile?.apply {
            // A missing preferableLanguage falls back to the current locale code before the
            // configuration is sent.
            this.preferableLanguage =
                this.preferableLanguage?.ensureLanguageFormat() ?: LocaleManager.getLocalCode(Measr.getContext())
        }

        val uploaded = uploadCompanyLogoToCloudAction(
            cloudUserConfig.userAccountDataResponse?.userProfile?.userID,
            cloudUserConfig.userMeasData?.companyLogo?.imageFilename
        )
        if (!uploaded) return

        // Only reached after the logo file upload succeeded, so a failed upload never pushes the
        // configuration.
        remoteUserRepository.updateUserConfiguration(cloudUserConfig.toUserConfigurationRequest())
    }
}
