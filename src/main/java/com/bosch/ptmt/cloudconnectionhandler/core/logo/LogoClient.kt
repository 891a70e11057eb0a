package com.bosch.ptmt.cloudconnectionhandler.core.logo

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The cloud answers with the address (as plain text) where the company logo's picture is put or
 * read.
 */
interface LogoClient {

    @GET("users/{userId}/logo/{fileName}/upload-url")
    suspend fun getLogoUploadUrl(@Path("userId") userId: String?, @Path("fileName") fileName: String?): Response<ResponseBody>

    @GET("users/{userId}/logo/{pictureId}/download-url")
    suspend fun getLogoDownloadUrl(@Path("userId") userId: String?, @Path("pictureId") pictureId: String?): Response<ResponseBody>
}
