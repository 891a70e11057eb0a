package com.bosch.ptmt.cloudconnectionhandler.connection;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * The app configuration the cloud hands out (which set of offers the app shows), kept on the
 * device once received.
 */
public class AppConfiguration {

    private static final String PREFERENCES = "app_configuration";
    private static final String KEY = "configuration";

    @SerializedName("configType")
    private String configType;

    public AppConfiguration() {
    }

    public AppConfiguration(String configType) {
        this.configType = configType;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    /**
     * The configuration saved last, or null when none was received yet.
     */
    public static AppConfiguration load(Context context) {
        String json = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, null);
        return json == null ? null : new Gson().fromJson(json, AppConfiguration.class);
    }

    public void save(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        preferences.edit().putString(KEY, new Gson().toJson(this)).apply();
    }
}
