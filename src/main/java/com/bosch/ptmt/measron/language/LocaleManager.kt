package com.bosch.ptmt.measron.language

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.view.View
import java.util.Locale

/**
 * The app's language: the device's language (the app stores no language of its own).
 * Activities wrap their base context with [setLocale].
 */
class LocaleManager {

    fun setLocale(context: Context): Context {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale.getDefault())
        return context.createConfigurationContext(configuration)
    }

    companion object {
        /** The language of [context] as a language tag, e.g. "en-US". */
        @JvmStatic
        fun getLocalCode(context: Context): String =
            context.resources.configuration.locales[0].toLanguageTag()

        /** Whether [context]'s language is written right to left. */
        @JvmStatic
        fun doesRightToLeftLanguageSelected(context: Context): Boolean =
            TextUtils.getLayoutDirectionFromLocale(context.resources.configuration.locales[0]) ==
                View.LAYOUT_DIRECTION_RTL
    }
}
