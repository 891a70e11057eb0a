package com.bosch.ptmt.measron.functionality.user

import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.functionality.SuspendResultAction
import com.bosch.ptmt.measron.functionality.logo.ProcessCompanyLogoAction
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject
import com.bosch.ptmt.cloudconnectionhandler.core.user.UserRepository as RemoteUserRepository

/** What a sign-in brought: whether the user has accepted the terms and the privacy policy. */
data class LoginResult(val hasAcceptedLegalTerms: Boolean)

/**
 * After a sign-in: fetches the user's configuration from the cloud, brings the company logo in
 * step with it, and keeps it on the device.
 */
class OnLoginSuccessAction @Inject constructor(
    private val remoteUserRepository: RemoteUserRepository,
    private val localUserRepository: UserRepository,
    private val processCompanyLogoAction: ProcessCompanyLogoAction
) : SuspendResultAction<Result<LoginResult, Exception>> {

    override suspend fun invoke(): Result<LoginResult, Exception> =
        when (val result = remoteUserRepository.getUserConfiguration()) {
            is Ok -> result.value?.let { configuration ->
                processCompanyLogoAction(configuration)
                localUserRepository.saveLocalUserConfiguration(configuration)
                val acceptance = configuration.userAccountDataResponse?.userLegalAcceptance
                Ok(LoginResult(acceptance?.termsAccepted == true && acceptance.privacyPolicyAccepted == true))
            } ?: Err(Exception("The cloud returned no user configuration"))
            is Err -> Err(result.error)
        }
}
