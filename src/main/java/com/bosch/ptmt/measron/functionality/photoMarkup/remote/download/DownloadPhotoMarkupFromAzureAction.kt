/*
 * Performs a plain GET through the injected OkHttp client on the IO dispatcher, since execute()
 * blocks the calling thread. The response body is streamed straight into the destination file.
 */
package com.bosch.ptmt.measron.functionality.photoMarkup.remote.download

import com.bosch.ptmt.measron.functionality.SuspendAction
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import java.io.File
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Reads a picture from its address in the cloud storage into the local file; the result is that
 * file.
 */
class DownloadPhotoMarkupFromAzureAction @Inject constructor(
    private val okHttpClient: OkHttpClient
) : SuspendAction<DownloadPhotoMarkupFromAzureInput, Result<File, Exception>> {

    override suspend fun invoke(input: DownloadPhotoMarkupFromAzureInput): Result<File, Exception> =
        withContext(Dispatchers.IO) {
            // Any exception comes back as Err instead of being thrown, including a malformed URL
            // rejected by the builder or a failed file write.
            try {
                val request = Request.Builder().url(input.url).get().build()
                // use closes the response on every path, including the error branch.
                okHttpClient.newCall(request).execute().use { response ->
                    val body = response.body
                    if (!response.isSuccessful || body == null) {
                        Err(IOException("Download of ${input.destinationFile.name} failed: ${response.code}"))
                    } else {
                        // Missing parent folders are created first. A false result is ignored, and
                        // a write into a missing folder then lands in the catch.
                        input.destinationFile.parentFile?.mkdirs()
                        // copyTo moves the stream through a buffer rather than loading the whole
                        // picture into memory.
                        input.destinationFile.outputStream().use { out -> body.byteStream().copyTo(out) }
                        Ok(input.destinationFile)
                    }
                }
            } catch (e: Exception) {
                Err(e)
            }
        }
}
