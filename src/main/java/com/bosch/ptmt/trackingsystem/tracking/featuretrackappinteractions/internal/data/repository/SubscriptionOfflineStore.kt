/*
 * Keeps at most one SubscriptionOfflineModel, as a JSON string under a single key of a private
 * SharedPreferences file. save overwrites it, load parses it back, and delete removes it.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.repository

import android.content.Context
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.model.SubscriptionOfflineModel
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The one recorded store subscription of the device, kept in the app's private preferences.
 */
@Singleton
class SubscriptionOfflineStore @Inject constructor(@ApplicationContext context: Context) {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
    private val gson = Gson()

    fun save(model: SubscriptionOfflineModel) {
        // apply writes to disk in the background, but a load right after a save already sees the
        // new value in memory.
        preferences.edit().putString(KEY, gson.toJson(model)).apply()
    }

    /**
     * Null when nothing is saved; Gson matches fields by property name, so renaming a model
     * property leaves that field unset in older saved JSON.
     */
    fun load(): SubscriptionOfflineModel? =
        preferences.getString(KEY, null)?.let { gson.fromJson(it, SubscriptionOfflineModel::class.java) }

    fun delete() {
        preferences.edit().remove(KEY).apply()
    }

    private companion object {
        const val PREFERENCES = "subscription_offline"
        const val KEY = "subscription"
    }
}
