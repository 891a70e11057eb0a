package com.bosch.ptmt.cloudconnectionhandler.core.subscription.repository

import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.SubscriptionDataRequest
import com.bosch.ptmt.cloudconnectionhandler.core.user.UserClient
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Reports store purchases to the cloud. Any HTTP answer is Ok (callers read isSuccessful); only a
 * failed call is Err.
 */
class SubscriptionRepository @Inject constructor(
    private val userClient: UserClient,
) {

    suspend fun sendSubscriptionDataToCloud(request: SubscriptionDataRequest): Result<Response<ResponseBody>, Exception> =
        runCatching { userClient.sendSubscriptionData(request) }
            .fold(
                onSuccess = { Ok(value = it) },
                onFailure = { exception -> Err(Exception(exception)) },
            )
}
