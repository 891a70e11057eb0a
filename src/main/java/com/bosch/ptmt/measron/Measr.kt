package com.bosch.ptmt.measron

import android.app.Application
import android.content.Context
import com.bosch.ptmt.measron.coordinate.MMCoordinateSystemProvider

/** The application: the app-wide context for the classes that have none of their own. */
open class Measr : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
    }

    companion object {
        private lateinit var instance: Measr

        @JvmStatic
        val context: Context
            get() = instance.applicationContext

        @JvmStatic
        val mmCordinateSystemprovider: MMCoordinateSystemProvider by lazy { MMCoordinateSystemProvider(context) }
    }
}
