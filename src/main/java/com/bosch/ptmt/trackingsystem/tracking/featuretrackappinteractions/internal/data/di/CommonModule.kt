/*
 * Registers with Koin one app-wide SharedPreferences instance, opened in private mode under a
 * fixed file name.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.di

import android.content.Context
import android.content.SharedPreferences
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val commonModule = module {

    single {
        provideSharedPrefs(androidContext())
    }

}

internal fun provideSharedPrefs(context: Context) : SharedPreferences {
    // Goes through applicationContext so the singleton holds no shorter-lived context.
    return context.applicationContext.getSharedPreferences("TRACKING_ACTION",Context.MODE_PRIVATE)
}
