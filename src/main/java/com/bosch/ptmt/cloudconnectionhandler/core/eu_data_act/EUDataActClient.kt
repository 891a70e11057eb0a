package com.bosch.ptmt.cloudconnectionhandler.core.eu_data_act

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The cloud's endpoint for the data the devices produce, which the EU Data Act lets the user get.
 */
interface EUDataActClient {

    @POST("eu-data-act/measurements")
    fun sendMeasurement(@Body measurement: RequestBody): Call<ResponseBody>
}
