package com.bosch.ptmt.cloudconnectionhandler.utils

/**
 * Facts about the build's network setup.
 */
object NetworkUtils {

    /**
     * The build's environment: the system property `cloud.environment`; a build without it is a
     * production build.
     */
    @JvmStatic
    fun isProduction(): Boolean =
        (EnvironmentType.fromName(System.getProperty("cloud.environment")) ?: EnvironmentType.PROD) ==
            EnvironmentType.PROD
}
