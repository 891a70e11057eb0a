/*
 * Sends the whole file in a single PUT through the injected OkHttp client, on the IO dispatcher
 * because execute() blocks. The blob-type header tells Azure Blob Storage to store the body as a
 * block blob, which a direct put requires. Any thrown exception, such as a network error or an
 * unreadable file, comes back as Err.
 */
package com.bosch.ptmt.measron.functionality.photoMarkup.remote.upload

import com.bosch.ptmt.measron.functionality.SuspendAction
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import java.io.IOException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody

/**
 * Puts a local picture to its address in the cloud storage; the result is the address.
 */
class UploadPhotoMarkupToAzureAction @Inject constructor(
    private val okHttpClient: OkHttpClient
) : SuspendAction<UploadPhotoMarkupToAzureInput, Result<String, Exception>> {

    companion object {
        private const val BLOB_TYPE_HEADER = "x-ms-blob-type"
        private const val BLOCK_BLOB = "BlockBlob"
    }

    override suspend fun invoke(input: UploadPhotoMarkupToAzureInput): Result<String, Exception> =
        withContext(Dispatchers.IO) {
            try {
                // The body reads from the file only when the request is sent, so a missing file
                // fails during execute, not here.
                val request = Request.Builder()
                    .url(input.url)
                    .header(BLOB_TYPE_HEADER, BLOCK_BLOB)
                    .put(input.file.asRequestBody("application/octet-stream".toMediaType()))
                    .build()
                // Only the status decides the result; the response body is not read, and use
                // closes the response.
                okHttpClient.newCall(request).execute().use { response ->
                    if (response.isSuccessful) Ok(input.url)
                    else Err(IOException("Upload of ${input.file.name} failed: ${response.code}"))
                }
            } catch (e: Exception) {
                Err(e)
            }
        }
}
