package com.bosch.ptmt.cloudconnectionhandler.core.picture

import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import java.io.File
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Pictures of projects in the cloud. The cloud hands out an address per picture; the picture's
 * bytes are then put to or read from that address.
 */
class PhotoMarkupRepository @Inject constructor(
    private val pictureClient: PictureClient,
) {

    /**
     * The address to put the project's thumbnail to.
     */
    suspend fun uploadProjectThumbnail(file: File, projectId: String, fileName: String): Result<String?, Exception> =
        runCatching { pictureClient.getPictureUploadUrl(projectId, fileName) }.toUrlResult()

    /**
     * The address to read the project's thumbnail from.
     */
    suspend fun downloadProjectThumbnail(projectId: String, fileName: String): Result<String?, Exception> =
        runCatching { pictureClient.getPictureDownloadUrl(projectId, fileName) }.toUrlResult()

    suspend fun uploadPhotoMarkup(projectId: String, fileName: String): Result<String?, Exception> =
        runCatching { pictureClient.getPictureUploadUrl(projectId, fileName) }.toUrlResult()

    suspend fun downloadPhotoMarkup(projectId: String, fileName: String): Result<String?, Exception> =
        runCatching { pictureClient.getPictureDownloadUrl(projectId, fileName) }.toUrlResult()

    private fun kotlin.Result<Response<ResponseBody>>.toUrlResult(): Result<String?, Exception> =
        fold(
            onSuccess = {
                if (it.isSuccessful)
                    Ok(value = it.body()?.string())
                else
                    Err(Exception(it.errorBody()?.string() ?: "Unknown error"))
            },
            onFailure = { exception -> Err(Exception(exception)) },
        )
}
