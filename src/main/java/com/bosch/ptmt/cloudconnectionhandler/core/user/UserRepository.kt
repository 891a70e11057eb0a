package com.bosch.ptmt.cloudconnectionhandler.core.user

import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationRequest
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse
import com.bosch.ptmt.cloudconnectionhandler.core.framework.handler.toChangeResult
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The user configuration kept in the cloud. Failures come back as Err rather than being thrown.
 */
class UserRepository @Inject constructor(
    private val userClient: UserClient,
) {

    suspend fun getUserConfiguration(): Result<UserConfigurationResponse?, Exception> =
        runCatching { userClient.getUserConfiguration() }
            .fold(
                onSuccess = { Ok(value = it) },
                onFailure = { exception -> Err(Exception(exception)) },
            )

    /**
     * A non-2xx status also becomes Err, carrying the error body's text.
     */
    suspend fun updateUserConfiguration(request: UserConfigurationRequest): Result<Response<ResponseBody>, Exception> =
        runCatching { userClient.updateUserConfiguration(request) }.toChangeResult()
}
