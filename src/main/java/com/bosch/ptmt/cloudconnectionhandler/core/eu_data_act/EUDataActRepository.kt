package com.bosch.ptmt.cloudconnectionhandler.core.eu_data_act

import java.io.IOException
import javax.inject.Inject
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Sends a measurement taken with a device, as its JSON, to the cloud. Runs on the caller's thread;
 * a refused request or a failed call is a failure.
 */
class EUDataActRepository @Inject constructor(
    private val euDataActClient: EUDataActClient
) {

    fun sendJson(json: String): Result<Unit> = runCatching {
        val response = euDataActClient.sendMeasurement(json.toRequestBody("application/json".toMediaType())).execute()
        response.body()?.close()
        if (!response.isSuccessful) throw IOException("Measurement refused: ${response.code()}")
    }
}
