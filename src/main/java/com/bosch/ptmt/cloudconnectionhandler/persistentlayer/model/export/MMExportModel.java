/*
 * Gson-serialized export settings: three unit strings, decimal places and rounding as Long, and
 * seven Boolean flags. All fields are boxed, so any key missing from the JSON leaves null, and
 * every getter may return null.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.export;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MMExportModel {
    @Expose
    private String areaUnit;

    @Expose
    private Long decimelPlaces;

    @Expose
    private Boolean isClientDetailsIncluded;

    @Expose
    private Boolean isCompanyLogoIncluded;

    @Expose
    private Boolean isNotesIncluded;

    @Expose
    private Boolean isPhotosIncluded;

    @Expose
    private Boolean isProjectDetailsIncluded;

    @Expose
    private Boolean isWallViewsIncluded;

    @Expose
    private String measurementUnit;

    @SerializedName("OnlySelfMeasured")
    private Boolean onlySelfMeasured;

    @Expose
    private Long rounding;

    @Expose
    private String volumeUnit;

    public String getAreaUnit() {
        return this.areaUnit;
    }

    /**
     * Unboxing a null result into long throws NullPointerException, for example long places =
     * getDecimelPlaces() when the key was absent.
     */
    public Long getDecimelPlaces() {
        return this.decimelPlaces;
    }

    /**
     * Unboxing a null result into a primitive boolean, as in if (getIsNotesIncluded()), throws
     * NullPointerException, while Boolean.TRUE.equals(...) treats null as false.
     */
    public Boolean getIsClientDetailsIncluded() {
        return this.isClientDetailsIncluded;
    }

    public Boolean getIsCompanyLogoIncluded() {
        return this.isCompanyLogoIncluded;
    }

    public Boolean getIsNotesIncluded() {
        return this.isNotesIncluded;
    }

    public Boolean getIsPhotosIncluded() {
        return this.isPhotosIncluded;
    }

    public Boolean getIsProjectDetailsIncluded() {
        return this.isProjectDetailsIncluded;
    }

    public Boolean getIsWallViewsIncluded() {
        return this.isWallViewsIncluded;
    }

    public String getMeasurementUnit() {
        return this.measurementUnit;
    }

    public Boolean getOnlySelfMeasured() {
        return this.onlySelfMeasured;
    }

    public Long getRounding() {
        return this.rounding;
    }

    public String getVolumeUnit() {
        return this.volumeUnit;
    }

    public void setAreaUnit(String areaUnit) {
        this.areaUnit = areaUnit;
    }

    public void setDecimelPlaces(Long decimelPlaces) {
        this.decimelPlaces = decimelPlaces;
    }

    public void setIsClientDetailsIncluded(Boolean isClientDetailsIncluded) {
        this.isClientDetailsIncluded = isClientDetailsIncluded;
    }

    public void setIsCompanyLogoIncluded(Boolean isCompanyLogoIncluded) {
        this.isCompanyLogoIncluded = isCompanyLogoIncluded;
    }

    public void setIsNotesIncluded(Boolean isNotesIncluded) {
        this.isNotesIncluded = isNotesIncluded;
    }

    public void setIsPhotosIncluded(Boolean isPhotosIncluded) {
        this.isPhotosIncluded = isPhotosIncluded;
    }

    public void setIsProjectDetailsIncluded(Boolean isProjectDetailsIncluded) {
        this.isProjectDetailsIncluded = isProjectDetailsIncluded;
    }

    public void setIsWallViewsIncluded(Boolean isWallViewsIncluded) {
        this.isWallViewsIncluded = isWallViewsIncluded;
    }

    public void setMeasurementUnit(String measurementUnit) {
        this.measurementUnit = measurementUnit;
    }

    public void setOnlySelfMeasured(Boolean onlySelfMeasured) {
        this.onlySelfMeasured = onlySelfMeasured;
    }

    public void setRounding(Long rounding) {
        this.rounding = rounding;
    }

    public void setVolumeUnit(String volumeUnit) {
        this.volumeUnit = volumeUnit;
    }
}
