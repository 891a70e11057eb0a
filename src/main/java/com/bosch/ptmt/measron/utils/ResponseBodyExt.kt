package com.bosch.ptmt.measron.utils

import okhttp3.ResponseBody
import org.json.JSONObject

/**
 * The message of an error response: its JSON "message" (or "error") field, else the whole body
 * text.
 */
fun ResponseBody.parseErrorBody(): String? {
    val text = runCatching { string() }.getOrNull() ?: return null
    return runCatching {
        val json = JSONObject(text)
        json.optString("message").ifEmpty { json.optString("error") }.ifEmpty { text }
    }.getOrDefault(text)
}
