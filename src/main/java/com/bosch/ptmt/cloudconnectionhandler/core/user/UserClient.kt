/*
 * Declares the Retrofit interface that UserRepository and SubscriptionRepository wrap in Result.
 * Its implementation comes from NetworkModule through retrofit.create, so each path here is
 * resolved against the cloud base URL.
 */
package com.bosch.ptmt.cloudconnectionhandler.core.user

import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.SubscriptionDataRequest
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationRequest
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/**
 * The cloud's endpoints for the signed-in user's configuration and subscription.
 */
interface UserClient {

    /**
     * A non-2xx status makes Retrofit throw HttpException, which UserRepository turns into Err.
     */
    @GET("user/configuration")
    suspend fun getUserConfiguration(): UserConfigurationResponse?

    @PUT("user/configuration")
    suspend fun updateUserConfiguration(@Body request: UserConfigurationRequest): Response<ResponseBody>

    /**
     * Returns the raw Response, so a non-2xx status does not throw; SubscriptionRepository passes
     * it on as Ok.
     */
    @PUT("user/subscription")
    suspend fun sendSubscriptionData(@Body request: SubscriptionDataRequest): Response<ResponseBody>
}
