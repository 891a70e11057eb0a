package com.bosch.ptmt.measron.app

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Gives activities a base context in the app's language, which is the device's language (the
 * app stores no language of its own).
 */
class LocaleManager {

    fun setLocale(context: Context): Context {
        val locale = Locale.getDefault()
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        return context.createConfigurationContext(configuration)
    }
}
