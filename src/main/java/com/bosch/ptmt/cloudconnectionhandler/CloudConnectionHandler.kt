package com.bosch.ptmt.cloudconnectionhandler

import android.content.Context

/**
 * Holds the application context for the cloud library's parts that are not injected.
 */
object CloudConnectionHandler {

    lateinit var applicationContext: Context
        private set

    @JvmStatic
    fun init(context: Context) {
        applicationContext = context.applicationContext
    }
}
