package com.bosch.ptmt.cloudconnectionhandler.connection

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.utils.EnvironmentType

/**
 * The addresses of the cloud service and of its OAuth sign-in server. They are settings: kept in
 * the app's preferences, else taken from the system properties `cloud.baseUrl` and
 * `cloud.authUrl`. With neither, the cloud is not reachable and requests fail.
 */
object CloudEnvironment {

    private const val PREFERENCES = "cloud_environment"
    private const val KEY_BASE_URL = "cloud_base_url"
    private const val KEY_AUTH_URL = "cloud_auth_url"
    private const val KEY_ENVIRONMENT = "cloud_environment_type"

    /**
     * Retrofit needs a syntactically valid address; nothing listens on port 9 (discard) here.
     */
    private const val UNSET_URL = "http://localhost:9/"

    @JvmStatic
    fun getBaseUrl(context: Context): String =
        read(context, KEY_BASE_URL, "cloud.baseUrl")

    @JvmStatic
    fun setBaseUrl(context: Context, url: String) = write(context, KEY_BASE_URL, url)

    /**
     * The OAuth server's root; its endpoints are authorize, token and logout below it.
     */
    @JvmStatic
    fun getAuthUrl(context: Context): String =
        read(context, KEY_AUTH_URL, "cloud.authUrl")

    @JvmStatic
    fun setAuthUrl(context: Context, url: String) = write(context, KEY_AUTH_URL, url)

    /**
     * The environment chosen on this device, else the system property `cloud.environment`; null
     * when neither names one.
     */
    @JvmStatic
    fun getEnvironmentType(context: Context): EnvironmentType? =
        EnvironmentType.fromName(
            context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY_ENVIRONMENT, null)
                ?: System.getProperty("cloud.environment")
        )

    @JvmStatic
    fun setEnvironmentType(context: Context, type: EnvironmentType) = write(context, KEY_ENVIRONMENT, type.name)

    private fun read(context: Context, key: String, property: String): String {
        val url = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(key, null)
            ?: System.getProperty(property)
            ?: UNSET_URL
        return if (url.endsWith("/")) url else "$url/"
    }

    private fun write(context: Context, key: String, url: String) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, url).apply()
    }
}
