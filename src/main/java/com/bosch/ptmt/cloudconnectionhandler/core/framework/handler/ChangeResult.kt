package com.bosch.ptmt.cloudconnectionhandler.core.framework.handler

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The outcome of a cloud call that changes something: a 2xx answer is Ok, another status is Err
 * carrying the error body's text ("Unknown error" without one), and a thrown call is
 * Err(Exception(cause)).
 */
internal fun kotlin.Result<Response<ResponseBody>>.toChangeResult(): Result<Response<ResponseBody>, Exception> =
    fold(
        onSuccess = {
            if (it.isSuccessful)
                Ok(value = it)
            else
                Err(Exception(it.errorBody()?.string() ?: "Unknown error"))
        },
        onFailure = { exception -> Err(Exception(exception)) },
    )
