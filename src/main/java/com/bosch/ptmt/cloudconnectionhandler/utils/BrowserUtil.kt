/*
 * Holds a fixed list of browser package names and returns that same list object on every call to
 * getSupportedBrowsers.
 */
package com.bosch.ptmt.cloudconnectionhandler.utils

/**
 * The browsers the sign-in pages are opened in.
 */
object BrowserUtil {

    private val SUPPORTED_BROWSERS = listOf(
        "com.android.chrome",
        "com.chrome.beta",
        "com.chrome.dev",
        "org.mozilla.firefox",
        "com.microsoft.emmx",
        "com.sec.android.app.sbrowser",
        "com.opera.browser",
        "com.brave.browser"
    )

    @JvmStatic
    fun getSupportedBrowsers(): List<String> = SUPPORTED_BROWSERS
}
