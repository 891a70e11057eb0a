package com.bosch.ptmt.cloudconnectionhandler.core.picture

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * The cloud answers with the address (as plain text) where a picture of a project (a photo markup
 * or the project's thumbnail) is put or read.
 */
interface PictureClient {

    @GET("projects/{projectId}/pictures/{fileName}/upload-url")
    suspend fun getPictureUploadUrl(@Path("projectId") projectId: String, @Path("fileName") fileName: String): Response<ResponseBody>

    @GET("projects/{projectId}/pictures/{fileName}/download-url")
    suspend fun getPictureDownloadUrl(@Path("projectId") projectId: String, @Path("fileName") fileName: String): Response<ResponseBody>
}
