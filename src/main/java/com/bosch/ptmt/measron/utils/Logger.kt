/*
 * Each method forwards to android.util.Log at the level its name gives (d, i, w, e). A null tag
 * falls back to the app's tag, and a null message is logged as an empty string, so callers may
 * pass nulls. @JvmStatic lets Java code call every overload as a static method.
 */
package com.bosch.ptmt.measron.utils

import android.util.Log

/**
 * The app's log: writes to the Android log under the given tag, or under the app's tag.
 */
object Logger {
    private const val TAG = "Measr"

    @JvmStatic
    fun d(message: String?) {
        Log.d(TAG, message.orEmpty())
    }

    @JvmStatic
    fun d(tag: String?, message: String?) {
        // A null tag falls back to TAG: d(null, "x") logs "x" under "Measr".
        Log.d(tag ?: TAG, message.orEmpty())
    }

    @JvmStatic
    fun i(message: String?) {
        Log.i(TAG, message.orEmpty())
    }

    @JvmStatic
    fun i(tag: String?, message: String?) {
        Log.i(tag ?: TAG, message.orEmpty())
    }

    @JvmStatic
    fun w(message: String?) {
        Log.w(TAG, message.orEmpty())
    }

    @JvmStatic
    fun w(tag: String?, message: String?) {
        Log.w(tag ?: TAG, message.orEmpty())
    }

    @JvmStatic
    fun e(message: String?) {
        Log.e(TAG, message.orEmpty())
    }

    @JvmStatic
    fun e(message: String?, throwable: Throwable?) {
        Log.e(TAG, message.orEmpty(), throwable)
    }

    @JvmStatic
    fun e(tag: String?, message: String?) {
        Log.e(tag ?: TAG, message.orEmpty())
    }

    @JvmStatic
    fun e(tag: String?, message: String?, throwable: Throwable?) {
        Log.e(tag ?: TAG, message.orEmpty(), throwable)
    }
}
