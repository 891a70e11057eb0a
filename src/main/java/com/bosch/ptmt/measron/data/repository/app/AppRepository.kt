package com.bosch.ptmt.measron.data.repository.app

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app configuration last received from the cloud, kept on the device where
 * [AppConfiguration.load] (the feature conditions' source) reads it.
 */
@Singleton
class AppRepository @Inject constructor(@ApplicationContext private val context: Context) {

    /** Ok(null) while none was received; Err when the stored configuration cannot be read. */
    fun loadAppConfiguration(): Result<AppConfiguration?, Exception> {
        return try {
            Ok(AppConfiguration.load(context))
        } catch (e: Exception) {
            Err(e)
        }
    }

    /** Keeps the configuration the cloud sent. */
    fun handleAppConfig(configuration: AppConfiguration) {
        configuration.save(context)
    }
}
