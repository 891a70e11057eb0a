package com.bosch.ptmt.measron.utils;

import android.content.Context;
import android.content.SharedPreferences;

import android.preference.PreferenceManager;

import com.bosch.ptmt.measron.Measr;

/**
 * The settings of the older screens (language, usage statistics consent, the chosen subscription
 * status), kept in the app's default preferences, which {@link #preferences} also exposes.
 */
public class AppPreferences {

    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_USAGE_STATISTICS_CONSENT = "usage_statistics_consent";
    private static final String KEY_SUBSCRIPTION_STATUS = "subscription_status";
    private static final String DEFAULT_SUBSCRIPTION_STATUS = "Active";

    private static AppPreferences instance;

    public final SharedPreferences preferences;

    private AppPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences(Measr.getContext());
        }
        return instance;
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public void setLanguage(Context context, String language) {
        preferences(context).edit().putString(KEY_LANGUAGE, language).apply();
    }

    /** The chosen language code, or "System" to follow the device. */
    public String getLanguage(Context context) {
        return preferences(context).getString(KEY_LANGUAGE, "System");
    }

    public void setUsageStatisticsConsent(Context context, boolean consent) {
        preferences(context).edit().putBoolean(KEY_USAGE_STATISTICS_CONSENT, consent).apply();
    }

    public void setSubscriptionStatus(Context context, String status) {
        preferences(context).edit().putString(KEY_SUBSCRIPTION_STATUS, status).apply();
    }

    /** "Active", "Expired" or "Cancelled"; "Active" until one is chosen. */
    public String getSubscriptionStatus(Context context) {
        return preferences(context).getString(KEY_SUBSCRIPTION_STATUS, DEFAULT_SUBSCRIPTION_STATUS);
    }
}
