/*
 * Wraps one private SharedPreferences file as typed getters and setters, each bound to one fixed
 * key constant. The private helpers pass each read straight through, returning a per-setting
 * default when the key was never written. Every write goes through apply. As a Hilt singleton
 * built on the application context, all injected users share one instance and see each other's
 * writes at once.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference;

import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * The app's plain settings (sort orders, counters, dialog flags, measurement grouping, the stored
 * subscription type of the signed-in user), kept in one private preferences file.
 */
@Singleton
public class AppSharedPreference {

    /**
     * Changing this file name or any key text below orphans the values already stored on devices,
     * which then read back as their defaults.
     */
    private static final String PREFERENCE_NAME = "app_shared_preference";

    private static final String KEY_SORT = "sort";
    private static final String KEY_PROJECT_LIST_SORT = "project_list_sort";
    /**
     * The encrypted preferences use the same key text, but they live in a different file, so
     * neither overwrites the other.
     */
    private static final String KEY_SUBSCRIPTION_TYPE = "subscription_type";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_DO_NOT_SHOW_SHARE_DIALOG = "do_not_show_share_dialog_tapped";
    private static final String KEY_PLAN_SWITCH_STATUS = "plan_switch_status";
    private static final String KEY_CANVAS_COUNT = "canvas_count";
    private static final String KEY_PROJECT_COUNT = "project_count";
    private static final String KEY_GROUP_BY = "measurement_group_by_info";
    private static final String KEY_GROUP_MINUTES = "measurement_group_resumption_minutes";
    private static final String KEY_GROUP_DAYS = "measurement_group_resumption_days";
    private static final String KEY_APP_VERSION_CODE = "app_version_code";
    private static final String KEY_NEW_SYNC_STATUSES = "new_sync_statuses";
    private static final String KEY_USER_LEGAL_CONSENT = "user_legal_consent";
    private static final String KEY_FEATURE_ON_BOARDING = "feature_on_boarding";
    private static final String KEY_ANDROID12_UPDATE_SCREEN = "android12_update_screen_launch_info";
    private static final String KEY_PREVIOUS_SCREEN_SHOWN_TIME = "previous_screen_shown_time";
    private static final String KEY_ANNUAL_SUBSCRIPTION_AVAILABLE = "annual_subscription_available";
    private static final String KEY_SHOW_TRIAL_POPUP = "show_trial_popup";
    private static final String KEY_SHOW_TRIAL_EXPIRATION_DIALOG = "show_trial_expiration_dialog";
    private static final String KEY_SHOW_PRO_TO_FREE_PLAN_SWITCH = "show_pro_to_free_plan_switch";
    private static final String KEY_ARE_EMAILS_DIFFERENT = "are_emails_different";
    private static final String KEY_TRADE_SELECTED_ID = "trade_selected_id";
    private static final String KEY_USER_SELECTED_COUNTRY = "user_selected_country";
    private static final String KEY_START_SYNC_DATE = "start_sync_date";
    private static final String KEY_NETWORK_STATUS = "network_status";
    private static final String KEY_PROJECT_DETAILS_IMAGE_TAKEN = "project_details_image_taken";
    private static final String KEY_SHOULD_SHOW_TRASH_PRO_DIALOG = "should_show_trash_pro_dialog";
    private static final String KEY_SHOW_NEW_FEATURE_SCREEN = "show_new_feature_screen";

    /** The sort orders of the home and project lists; the stored text is {@link #getValue()}. */
    public enum SortingType {
        /**
         * The stored value is this lowercase text, not the enum name. Renaming a constant keeps
         * saved sorts readable, but changing its text does not.
         */
        NAME_ASCENDING("name_ascending"),
        NAME_DESCENDING("name_descending"),
        DATE_ASCENDING("date_ascending"),
        DATE_DESCENDING("date_descending");

        private final String value;

        SortingType(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    private final SharedPreferences preferences;

    @Inject
    public AppSharedPreference(@ApplicationContext Context context) {
        // Takes the application context so the singleton keeps no reference to whatever context
        // was injected. MODE_PRIVATE limits the file to this app.
        preferences = context.getApplicationContext()
                .getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the default only when the key is absent; a stored empty string comes back as empty.
     * A key that holds another type makes SharedPreferences throw ClassCastException.
     */
    private String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    private void putString(String key, String value) {
        // apply updates the in-memory map at once and writes to disk in the background, so later
        // reads in this process already see the new value.
        preferences.edit().putString(key, value).apply();
    }

    private boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    private void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    private int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    private void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Defaults to newest first when nothing was stored. setSort stores any text unchecked, so this
     * returns a SortingType value only if one was stored.
     */
    public String getSort() {
        return getString(KEY_SORT, SortingType.DATE_DESCENDING.getValue());
    }

    public void setSort(String sort) {
        putString(KEY_SORT, sort);
    }

    /**
     * Unlike getSort, defaults to an empty string, so an absent key and a stored empty string read
     * the same.
     */
    public String getProjectListSort() {
        return getString(KEY_PROJECT_LIST_SORT, "");
    }

    public void setProjectListSort(String sort) {
        putString(KEY_PROJECT_LIST_SORT, sort);
    }

    /** The name of the user's {@code SubscriptionType}; empty when none is known. */
    public String getSubscriptionType() {
        return getString(KEY_SUBSCRIPTION_TYPE, "");
    }

    public void setSubscriptionType(String subscriptionType) {
        putString(KEY_SUBSCRIPTION_TYPE, subscriptionType);
    }

    public String getToken() {
        return getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    public boolean isDoNotShowShareDialogTapped() {
        return getBoolean(KEY_DO_NOT_SHOW_SHARE_DIALOG, false);
    }

    public void setDoNotShowShareDialogTapped(boolean tapped) {
        putBoolean(KEY_DO_NOT_SHOW_SHARE_DIALOG, tapped);
    }

    public boolean getPlanSwitchStatus() {
        return getBoolean(KEY_PLAN_SWITCH_STATUS, false);
    }

    public void setPlanSwitchStatus(boolean status) {
        putBoolean(KEY_PLAN_SWITCH_STATUS, status);
    }

    /**
     * Starts at 0 and changes only through setCanvasCount; nothing here increments it. The same
     * holds for the project count.
     */
    public int getCanvasCount() {
        return getInt(KEY_CANVAS_COUNT, 0);
    }

    public void setCanvasCount(int count) {
        putInt(KEY_CANVAS_COUNT, count);
    }

    public int getProjectCount() {
        return getInt(KEY_PROJECT_COUNT, 0);
    }

    public void setProjectCount(int count) {
        putInt(KEY_PROJECT_COUNT, count);
    }

    /** The index of the {@code MeasurementGroupType} new measurements are grouped by. */
    public int getMeasurementGroupByInfo() {
        return getInt(KEY_GROUP_BY, 0);
    }

    public void setMeasurementGroupByInfo(int groupBy) {
        putInt(KEY_GROUP_BY, groupBy);
    }

    public int getMeasurementGroupResumptionTimeInMinutes() {
        // Defaults to 30 minutes when never set; the days setting below defaults to 1.
        return getInt(KEY_GROUP_MINUTES, 30);
    }

    public void setMeasurementGroupResumptionTimeInMinutes(int minutes) {
        putInt(KEY_GROUP_MINUTES, minutes);
    }

    public int getMeasurementGroupResumptionTimeInDays() {
        return getInt(KEY_GROUP_DAYS, 1);
    }

    public void setMeasurementGroupResumptionTimeInDays(int days) {
        putInt(KEY_GROUP_DAYS, days);
    }

    /** The version code the app ran as before; 0 on a fresh install. */
    public int getAppVersionCode() {
        return getInt(KEY_APP_VERSION_CODE, 0);
    }

    public void setAppVersionCode(int versionCode) {
        putInt(KEY_APP_VERSION_CODE, versionCode);
    }

    public boolean isNewSyncStatuses() {
        return getBoolean(KEY_NEW_SYNC_STATUSES, false);
    }

    public void setNewSyncStatuses(boolean newSyncStatuses) {
        putBoolean(KEY_NEW_SYNC_STATUSES, newSyncStatuses);
    }

    public boolean getUserLegalConsent() {
        return getBoolean(KEY_USER_LEGAL_CONSENT, false);
    }

    public void setUserLegalConsent(boolean consent) {
        putBoolean(KEY_USER_LEGAL_CONSENT, consent);
    }

    public boolean getFeatureOnBoarding() {
        return getBoolean(KEY_FEATURE_ON_BOARDING, false);
    }

    public void setFeatureOnBoarding(boolean show) {
        putBoolean(KEY_FEATURE_ON_BOARDING, show);
    }

    public boolean getAndroid12UpdateScreenLaunchInfo() {
        return getBoolean(KEY_ANDROID12_UPDATE_SCREEN, false);
    }

    public void setAndroid12UpdateScreenLaunchInfo(boolean launched) {
        putBoolean(KEY_ANDROID12_UPDATE_SCREEN, launched);
    }

    public long getPreviousScreenShownTime() {
        // There is no long helper, so this reads the preferences directly. 0 means no time was
        // ever recorded.
        return preferences.getLong(KEY_PREVIOUS_SCREEN_SHOWN_TIME, 0L);
    }

    public void setPreviousScreenShownTime(long time) {
        // Writes through apply, the same as the typed helpers.
        preferences.edit().putLong(KEY_PREVIOUS_SCREEN_SHOWN_TIME, time).apply();
    }

    public boolean getAnnualSubscriptionAvailable() {
        return getBoolean(KEY_ANNUAL_SUBSCRIPTION_AVAILABLE, false);
    }

    public void setAnnualSubscriptionAvailable(boolean available) {
        putBoolean(KEY_ANNUAL_SUBSCRIPTION_AVAILABLE, available);
    }

    public boolean getShowTrialPopUp() {
        // Defaults to true, so the trial popup stays enabled until false is stored. Most other
        // flags here default to false.
        return getBoolean(KEY_SHOW_TRIAL_POPUP, true);
    }

    public void setShowTrialPopUp(boolean show) {
        putBoolean(KEY_SHOW_TRIAL_POPUP, show);
    }

    public boolean getShowTrialExpirationDialog() {
        return getBoolean(KEY_SHOW_TRIAL_EXPIRATION_DIALOG, false);
    }

    public void setShowTrialExpirationDialog(boolean show) {
        putBoolean(KEY_SHOW_TRIAL_EXPIRATION_DIALOG, show);
    }

    public boolean getShowProToFreePlanSwitch() {
        return getBoolean(KEY_SHOW_PRO_TO_FREE_PLAN_SWITCH, false);
    }

    public void setShowProToFreePlanSwitch(boolean show) {
        putBoolean(KEY_SHOW_PRO_TO_FREE_PLAN_SWITCH, show);
    }

    public boolean getAreEmailsDifferent() {
        return getBoolean(KEY_ARE_EMAILS_DIFFERENT, false);
    }

    public void setAreEmailsDifferent(boolean different) {
        putBoolean(KEY_ARE_EMAILS_DIFFERENT, different);
    }

    public String getTradeSelectedId() {
        return getString(KEY_TRADE_SELECTED_ID, "");
    }

    public void setTradeSelectedId(String tradeId) {
        putString(KEY_TRADE_SELECTED_ID, tradeId);
    }

    public String getUserSelectedCountry() {
        return getString(KEY_USER_SELECTED_COUNTRY, "");
    }

    public void setUserSelectedCountry(String country) {
        putString(KEY_USER_SELECTED_COUNTRY, country);
    }

    /** When the running cloud sync started, as an offset date-time text; empty before any sync. */
    public String getStartSyncDate() {
        return getString(KEY_START_SYNC_DATE, "");
    }

    public void setStartSyncDate(String date) {
        putString(KEY_START_SYNC_DATE, date);
    }

    public boolean getNetworkStatus() {
        // Reads false until a status is first stored, so a fresh install reports no connection
        // until one is recorded.
        return getBoolean(KEY_NETWORK_STATUS, false);
    }

    public void setNetworkStatus(boolean connected) {
        putBoolean(KEY_NETWORK_STATUS, connected);
    }

    public boolean getProjectDetailsImageTaken() {
        return getBoolean(KEY_PROJECT_DETAILS_IMAGE_TAKEN, false);
    }

    public void setProjectDetailsImageTaken(boolean taken) {
        putBoolean(KEY_PROJECT_DETAILS_IMAGE_TAKEN, taken);
    }

    /** Whether the trash screen may offer its PRO sheet; false once the user opted out. */
    public boolean getShouldShowTrashProDialog() {
        // Defaults to true on a fresh file, like the trial popup and new-feature flags.
        return getBoolean(KEY_SHOULD_SHOW_TRASH_PRO_DIALOG, true);
    }

    public void setShouldShowTrashProDialog(boolean show) {
        putBoolean(KEY_SHOULD_SHOW_TRASH_PRO_DIALOG, show);
    }

    /** Whether the canvas list still shows the notice of the version's new features. */
    public boolean getShowNewFeatureScreen() {
        return getBoolean(KEY_SHOW_NEW_FEATURE_SCREEN, true);
    }

    public void setShowNewFeatureScreen(boolean show) {
        putBoolean(KEY_SHOW_NEW_FEATURE_SCREEN, show);
    }
}
