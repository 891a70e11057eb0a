package com.bosch.app.lib.ext.widget

import android.content.Context
import androidx.annotation.StringRes

/**
 * Returns the string for the given resource ID or null if the ID is 0.
 *
 * @param resId The string resource ID
 * @return The string associated with the resource ID or null if the ID is 0
 */
internal fun Context.getStringOrNull(@StringRes resId: Int): String? {
    // 0 is never a valid resource ID, so it marks "no string" instead of letting getString throw.
    return if (resId != 0) {
        getString(resId)
    } else {
        null
    }
}
