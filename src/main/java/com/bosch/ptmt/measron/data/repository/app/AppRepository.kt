package com.bosch.ptmt.measron.data.repository.app

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The app configuration last received from the cloud, kept on the device as one JSON file
 * (`AppConfiguration/appConfiguration.json` in the app's files).
 */
@Singleton
class AppRepository @Inject constructor(@ApplicationContext private val context: Context) {

    private val gson = Gson()

    private val configurationFile: File
        get() = File(File(context.filesDir, CONFIGURATION_FOLDER).apply { mkdirs() }, CONFIGURATION_FILE)

    /** Ok(null) while none was received; Err when the stored file cannot be read. */
    fun loadAppConfiguration(): Result<AppConfiguration?, Exception> {
        val file = configurationFile
        if (!file.exists()) return Ok(null)
        return try {
            Ok(gson.fromJson(file.readText(), AppConfiguration::class.java))
        } catch (e: Exception) {
            Err(e)
        }
    }

    /** Keeps the configuration the cloud sent. */
    fun handleAppConfig(configuration: AppConfiguration) {
        configurationFile.writeText(gson.toJson(configuration))
    }

    companion object {
        const val CONFIGURATION_FOLDER = "AppConfiguration"
        const val CONFIGURATION_FILE = "appConfiguration.json"
    }
}
