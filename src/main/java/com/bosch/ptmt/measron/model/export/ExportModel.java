/*
 * Stores the user's last export choices as one Gson JSON string under a single key in a private
 * preference file, and load reads them back. The section flags start as included. Units, decimal
 * places and rounding stay null until set, and their getters then read the app's local settings at
 * the time of the call, so unset values follow later changes to those settings. Changes reach
 * storage only through save.
 */
package com.bosch.ptmt.measron.model.export;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.google.gson.Gson;

/**
 * The export settings the user last chose (what goes into a PDF and the units it is written in),
 * kept in the app's preferences. Unset units, decimal places and rounding follow the app's
 * measurement settings.
 */
public class ExportModel {
    /**
     * Renaming the file or the key orphans what is already stored, and load then returns defaults.
     */
    private static final String PREFERENCES = "export_settings";
    private static final String KEY = "export_model";

    /**
     * Gson builds the object through the implicit no-arg constructor, so a flag missing from the
     * stored JSON keeps its default here.
     */
    private boolean coverIncluded = true;
    private boolean projectDetailsIncluded = true;
    private boolean wallViewsIncluded = true;
    private boolean photosIncluded = true;
    private boolean notesIncluded = true;
    private boolean measurementListIncluded = true;
    private boolean companyLogoIncluded = true;
    private boolean onlySelfMeasured = false;
    /**
     * Null means the user has chosen nothing, and the getters then return the app setting instead.
     */
    private BaseUnit measurementUnit;
    private BaseUnit areaUnit;
    private BaseUnit volumeUnit;
    /**
     * These are boxed Integer so that null can mark them as unset.
     */
    private Integer decimalPlaces;
    private Integer rounding;

    /**
     * Returns a fresh default model when nothing is stored or the stored JSON parses to null.
     * Malformed JSON makes Gson throw instead.
     */
    public static ExportModel load() {
        String json = preferences().getString(KEY, null);
        ExportModel model = json == null ? null : new Gson().fromJson(json, ExportModel.class);
        return model == null ? new ExportModel() : model;
    }

    /**
     * By default Gson leaves out null fields, so unset units and numbers are still unset after
     * load. The write itself happens asynchronously through apply.
     */
    public void save() {
        preferences().edit().putString(KEY, new Gson().toJson(this)).apply();
    }

    /**
     * The preferences are looked up again on every load and save, through the app-wide context.
     */
    private static SharedPreferences preferences() {
        return Measr.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isCoverIncluded() {
        return coverIncluded;
    }

    public void setCoverIncluded(boolean coverIncluded) {
        this.coverIncluded = coverIncluded;
    }

    public boolean isProjectDetailsIncluded() {
        return projectDetailsIncluded;
    }

    public void setProjectDetailsIncluded(boolean projectDetailsIncluded) {
        this.projectDetailsIncluded = projectDetailsIncluded;
    }

    public boolean isWallViewsIncluded() {
        return wallViewsIncluded;
    }

    public void setWallViewsIncluded(boolean wallViewsIncluded) {
        this.wallViewsIncluded = wallViewsIncluded;
    }

    public boolean isPhotosIncluded() {
        return photosIncluded;
    }

    public void setPhotosIncluded(boolean photosIncluded) {
        this.photosIncluded = photosIncluded;
    }

    public boolean isNotesIncluded() {
        return notesIncluded;
    }

    public void setNotesIncluded(boolean notesIncluded) {
        this.notesIncluded = notesIncluded;
    }

    public boolean isMeasurementListIncluded() {
        return measurementListIncluded;
    }

    public void setMeasurementListIncluded(boolean measurementListIncluded) {
        this.measurementListIncluded = measurementListIncluded;
    }

    public boolean isCompanyLogoIncluded() {
        return companyLogoIncluded;
    }

    public void setCompanyLogoIncluded(boolean companyLogoIncluded) {
        this.companyLogoIncluded = companyLogoIncluded;
    }

    public boolean isOnlySelfMeasured() {
        return onlySelfMeasured;
    }

    /**
     * Area and volume fall back to this same base unit, not to a separate area or volume setting.
     */
    public BaseUnit getMeasurementUnit() {
        return measurementUnit != null ? measurementUnit : LocalSettings.getInstance().getBaseUnit();
    }

    public void setMeasurementUnit(BaseUnit measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public BaseUnit getAreaUnit() {
        return areaUnit != null ? areaUnit : LocalSettings.getInstance().getBaseUnit();
    }

    public void setAreaUnit(BaseUnit areaUnit) {
        this.areaUnit = areaUnit;
    }

    public BaseUnit getVolumeUnit() {
        return volumeUnit != null ? volumeUnit : LocalSettings.getInstance().getBaseUnit();
    }

    public void setVolumeUnit(BaseUnit volumeUnit) {
        this.volumeUnit = volumeUnit;
    }

    public int getDecimalPlaces() {
        return decimalPlaces != null ? decimalPlaces : LocalSettings.getInstance().getDecimalPlaces();
    }

    /**
     * The setters take a plain int, so once a value is set, this class offers no way to clear it
     * back to null.
     */
    public void setDecimalPlaces(int decimalPlaces) {
        this.decimalPlaces = decimalPlaces;
    }

    /**
     * Falls back to the settings' denominator, so a stored rounding is read in the same form as
     * that value.
     */
    public int getRounding() {
        return rounding != null ? rounding : LocalSettings.getInstance().getDenominator();
    }

    public void setRounding(int rounding) {
        this.rounding = rounding;
    }
}
