package com.bosch.ptmt.measron.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.utils.AppPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * The app-wide sync bookkeeping (last sync dates, the project in conflict, projects held between
 * sync steps) and a few one-time flags, reachable without injection.
 */
public class MMPreference {

    private static final String PREFERENCE_NAME = "mm_preference";

    private static final String KEY_CLOUD_LAST_SYNC_DATE = "cloud_last_sync_date";
    private static final String KEY_CLOUD_SYNC_COMPLETED = "cloud_sync_completed";
    private static final String KEY_CONFLICT_ITEM_ID = "conflict_item_id";
    private static final String KEY_INTERMEDIATE_PROJECTS = "intermediate_projects";
    private static final String KEY_BRACKET_SHOWN = "bracket_shown_flag";
    private static final String KEY_AUTO_CONFIG = "auto_config";

    private static MMPreference instance;

    private final SharedPreferences preferences;

    private MMPreference(Context context) {
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized MMPreference getInstance() {
        if (instance == null) {
            instance = new MMPreference(Measr.getContext());
        }
        return instance;
    }

    /** When the last cloud sync started; {@link DateUtils#getResetDate()} when it never ran. */
    public String getCloudlastSyncDate() {
        return preferences.getString(KEY_CLOUD_LAST_SYNC_DATE, DateUtils.getResetDate());
    }

    public void setCloudlastSyncDate(String date) {
        preferences.edit().putString(KEY_CLOUD_LAST_SYNC_DATE, date).apply();
    }

    /** When the last cloud sync completed; {@link DateUtils#getResetDate()} when it never did. */
    public String getCloudSyncCompleted() {
        return preferences.getString(KEY_CLOUD_SYNC_COMPLETED, DateUtils.getResetDate());
    }

    public void setCloudSyncCompleted(String date) {
        preferences.edit().putString(KEY_CLOUD_SYNC_COMPLETED, date).apply();
    }

    public String getConflictItemId() {
        return preferences.getString(KEY_CONFLICT_ITEM_ID, "");
    }

    public void setConflictItemId(String uuid) {
        preferences.edit().putString(KEY_CONFLICT_ITEM_ID, uuid).apply();
    }

    /** Forgets a project held between sync steps. */
    public void clearIntermediateProjectById(String uuid) {
        Set<String> ids = new HashSet<>(preferences.getStringSet(KEY_INTERMEDIATE_PROJECTS, new HashSet<>()));
        if (ids.remove(uuid)) {
            preferences.edit().putStringSet(KEY_INTERMEDIATE_PROJECTS, ids).apply();
        }
    }

    public boolean getBracketShownFlag() {
        return preferences.getBoolean(KEY_BRACKET_SHOWN, false);
    }

    public void setBracketShownFlag(boolean shown) {
        preferences.edit().putBoolean(KEY_BRACKET_SHOWN, shown).apply();
    }

    /** Whether the device configuration is chosen automatically (the configuration screen's switch). */
    public boolean getAutoConfig() {
        return AppPreferences.getInstance().preferences.getBoolean(KEY_AUTO_CONFIG, true);
    }
}
