package com.bosch.ptmt.cloudconnectionhandler.connection

import retrofit2.Call
import retrofit2.http.GET

/**
 * The cloud's app configuration endpoint.
 */
interface AppConfigurationClient {

    @GET("app/configuration")
    fun getAppConfig(): Call<AppConfiguration>
}
