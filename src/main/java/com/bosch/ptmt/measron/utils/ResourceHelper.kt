/*
 * Resolves ids through ContextCompat with no context from the caller, so it can be used from code
 * that holds none.
 */
package com.bosch.ptmt.measron.utils

import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import com.bosch.ptmt.measron.Measr

/** The app's colours and drawables, from the application context. */
object ResourceHelper {

    /**
     * Lets Java call it as ResourceHelper.getColor without INSTANCE.
     */
    @JvmStatic
    fun getColor(@ColorRes colorRes: Int): Int = ContextCompat.getColor(Measr.context, colorRes)

    @JvmStatic
    fun getDrawable(@DrawableRes drawableRes: Int): Drawable? = ContextCompat.getDrawable(Measr.context, drawableRes)
}
