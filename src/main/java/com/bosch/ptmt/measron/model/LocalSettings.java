/*
 * Wraps one private SharedPreferences file behind a lazily built singleton: each getter reads its
 * key with a default, so an unset key gives that default, and the setters write with apply.
 */
package com.bosch.ptmt.measron.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.measurement.BaseUnit;

/**
 * The settings kept on this device: the measurement display settings and the switches of the
 * development screens (all off unless turned on there).
 */
public class LocalSettings implements Settings {

    /**
     * Also the fallback when the stored unit name matches no BaseUnit.
     */
    public static final BaseUnit DEFAULT_BASE_UNIT = BaseUnit.m;

    /**
     * The file and key names are what is stored on the device; renaming one makes existing values
     * unreadable and the getters return their defaults.
     */
    private static final String PREFERENCE_NAME = "local_settings";
    private static final String KEY_BASE_UNIT = "base_unit";
    private static final String KEY_DECIMAL_PLACES = "decimal_places";
    private static final String KEY_DENOMINATOR = "denominator";
    private static final String KEY_ANGLE_CHECKED = "angle_checked";
    private static final String KEY_INLINE_LENGTHS = "inline_lengths_enabled";
    private static final String KEY_ARBITRARY_MEASUREMENT = "arbitrary_measurement_enabled";
    private static final String KEY_FORCE_PROMOTION_BANNER = "force_promotion_banner";
    private static final String KEY_OFFICE_ON_PROMOTION_BANNER = "office_on_promotion_banner";
    private static final String KEY_IN_BRACKET_CALCULATION = "in_bracket_calculation_enabled";
    private static final String KEY_MEASUREMENT_CHECKMARKS = "measurement_checkmarks_enabled";
    private static final String KEY_SCREENSHOT = "screenshot_enabled";
    private static final String KEY_DEBUG_WALL_OBJECT_PLACEMENT = "show_debug_wall_object_placement";
    private static final String KEY_SYNC_FAILURE_SIMULATION = "sync_failure_simulation_enabled";

    private static LocalSettings instance;

    private final SharedPreferences preferences;

    /**
     * The application context is used, so the singleton never holds a screen's context.
     */
    private LocalSettings(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads calling it first at the same time cannot build two
     * instances; Measr.getContext() must already return a context at that first call.
     */
    public static synchronized LocalSettings getInstance() {
        if (instance == null) {
            instance = new LocalSettings(Measr.getContext());
        }
        return instance;
    }

    @Override
    public BaseUnit getBaseUnit() {
        // The unit is stored by enum name, so renaming a constant changes what it is saved as.
        String name = preferences.getString(KEY_BASE_UNIT, DEFAULT_BASE_UNIT.name());
        // Searching instead of calling BaseUnit.valueOf means an unknown name falls back to meters
        // rather than throwing; a stored "km", for example, gives m.
        for (BaseUnit unit : BaseUnit.values()) {
            if (unit.name().equals(name)) {
                return unit;
            }
        }
        return DEFAULT_BASE_UNIT;
    }

    @Override
    public void setBaseUnit(BaseUnit baseUnit) {
        // apply updates the in-memory values at once, so a later get sees the new unit, and writes
        // to disk in the background without reporting failure.
        preferences.edit().putString(KEY_BASE_UNIT, baseUnit.name()).apply();
    }

    @Override
    public int getDecimalPlaces() {
        // Defaults to 2 decimal places; no range is checked on read or write.
        return preferences.getInt(KEY_DECIMAL_PLACES, 2);
    }

    @Override
    public void setDecimalPlaces(int decimalPlaces) {
        preferences.edit().putInt(KEY_DECIMAL_PLACES, decimalPlaces).apply();
    }

    @Override
    public int getDenominator() {
        // Defaults to 16; any int, including 0, is stored as given.
        return preferences.getInt(KEY_DENOMINATOR, 16);
    }

    @Override
    public void setDenominator(int denominator) {
        preferences.edit().putInt(KEY_DENOMINATOR, denominator).apply();
    }

    @Override
    public boolean isAngleChecked() {
        // Unlike every other boolean here, this one defaults to true.
        return preferences.getBoolean(KEY_ANGLE_CHECKED, true);
    }

    @Override
    public void setAngleChecked(boolean checked) {
        preferences.edit().putBoolean(KEY_ANGLE_CHECKED, checked).apply();
    }

    @Override
    public boolean isInlineLengthsEnabled() {
        return preferences.getBoolean(KEY_INLINE_LENGTHS, false);
    }

    /**
     * The development switches have only getters here and default to off.
     */
    public boolean isArbitraryMeasurementEnabled() {
        return preferences.getBoolean(KEY_ARBITRARY_MEASUREMENT, false);
    }

    public boolean isForcePromotionBanner() {
        return preferences.getBoolean(KEY_FORCE_PROMOTION_BANNER, false);
    }

    public boolean isOfficeOnPromotionBanner() {
        return preferences.getBoolean(KEY_OFFICE_ON_PROMOTION_BANNER, false);
    }

    public boolean isInBracketCalculationEnabled() {
        return preferences.getBoolean(KEY_IN_BRACKET_CALCULATION, false);
    }

    public boolean isMeasurementCheckmarksEnabled() {
        return preferences.getBoolean(KEY_MEASUREMENT_CHECKMARKS, false);
    }

    public boolean isScreenshotEnabled() {
        return preferences.getBoolean(KEY_SCREENSHOT, false);
    }

    public boolean isShowDebugWallObjectPlacement() {
        return preferences.getBoolean(KEY_DEBUG_WALL_OBJECT_PLACEMENT, false);
    }

    public boolean isSyncFailureSimulationEnabled() {
        return preferences.getBoolean(KEY_SYNC_FAILURE_SIMULATION, false);
    }
}
