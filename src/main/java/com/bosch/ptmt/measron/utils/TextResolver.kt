/*
 * Looks up string resources through the application context, so singleton callers hold no screen;
 * the second overload spreads its format arguments into the context's formatted lookup.
 */
package com.bosch.ptmt.measron.utils

import android.content.Context
import androidx.annotation.StringRes
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Resolves string resources outside of screens (view models, actions).
 */
@Singleton
class TextResolver @Inject constructor(@ApplicationContext private val context: Context) {

    fun getString(@StringRes id: Int): String = context.getString(id)

    fun getString(@StringRes id: Int, vararg formatArgs: Any?): String = context.getString(id, *formatArgs)
}
