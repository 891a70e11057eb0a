package com.bosch.ptmt.measron.data.repository.user

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The signed-in user's configuration as last received from the cloud, kept on the device as one
 * JSON file (`User/userConfiguration.json` in the app's files).
 */
@Singleton
class UserRepository @Inject constructor(@ApplicationContext private val context: Context) {

    private val gson = Gson()

    private val configurationFile: File
        get() = File(File(context.filesDir, USER_FOLDER).apply { mkdirs() }, CONFIGURATION_FILE)

    /** Ok(null) while none is stored; Err when the stored file cannot be read. */
    fun getLocalUserConfiguration(): Result<UserConfigurationResponse?, Exception> {
        val file = configurationFile
        if (!file.exists()) return Ok(null)
        return try {
            Ok(gson.fromJson(file.readText(), UserConfigurationResponse::class.java))
        } catch (e: Exception) {
            Err(e)
        }
    }

    fun saveLocalUserConfiguration(configuration: UserConfigurationResponse) {
        configurationFile.writeText(gson.toJson(configuration))
        // The cloud's plan is the subscription type that the licence gates read.
        AppSharedPreference(context).subscriptionType = configuration.userSubscriptionData?.subscription?.type.orEmpty()
    }

    fun deleteLocalUserConfiguration() {
        configurationFile.delete()
        AppSharedPreference(context).subscriptionType = ""
    }

    companion object {
        const val USER_FOLDER = "User"
        const val CONFIGURATION_FILE = "userConfiguration.json"
    }
}
