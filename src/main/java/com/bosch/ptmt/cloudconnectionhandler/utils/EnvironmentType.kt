package com.bosch.ptmt.cloudconnectionhandler.utils

/**
 * The cloud environment the app talks to.
 */
enum class EnvironmentType {
    DEV,
    QA,
    PROD;

    companion object {
        /**
         * The environment of that name (any case), or null for none or an unknown name.
         */
        @JvmStatic
        fun fromName(name: String?): EnvironmentType? =
            values().firstOrNull { it.name.equals(name?.trim(), ignoreCase = true) }
    }
}
