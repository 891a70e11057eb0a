package com.bosch.ptmt.cloudconnectionhandler.core.logo

import com.bosch.ptmt.cloudconnectionhandler.core.framework.handler.toChangeResult
import com.github.michaelbull.result.Result
import javax.inject.Inject
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * The company logo in the cloud. Both calls give the response whose body is the picture's address;
 * a non-2xx status or a failed call is Err.
 */
class LogoRepository @Inject constructor(
    private val logoClient: LogoClient,
) {

    suspend fun uploadLogoToCloud(userId: String?, fileName: String?): Result<Response<ResponseBody>, Exception> =
        runCatching { logoClient.getLogoUploadUrl(userId, fileName) }.toChangeResult()

    suspend fun getLogoFromCloud(userId: String?, pictureId: String?): Result<Response<ResponseBody>, Exception> =
        runCatching { logoClient.getLogoDownloadUrl(userId, pictureId) }.toChangeResult()

}
