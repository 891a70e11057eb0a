/*
 * Wraps a Bundle: getters read keys with defaults (false for flags, null for strings) and setters
 * write them. The bundle is copied when the object is made and again in getBundle, so changes made
 * by the caller do not leak across in either direction. The model type normalizes the purpose
 * extra, and the UUID is read from the key that belongs to that type.
 */
package com.bosch.ptmt.measron.pdf;

import android.os.Bundle;
import android.text.TextUtils;

import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;

/**
 * What a PDF export is made of: the shared item (a project, a canvas, a sketch or a photo markup,
 * given by the intent extras of the share targets) and the parts the settings screen included.
 * It travels between the export screens as a bundle.
 */
public class PdfExportParams {
    public static final String KEY_PROJECT_UUID = "project_uuid";
    public static final String KEY_CANVAS_UUID = "canvas_uuid";
    public static final String KEY_ENTITY_UUID = "entity_uuid";
    public static final String KEY_ENTITY_NAME = "entity_name";
    public static final String KEY_PURPOSE = "purpose";
    private static final String KEY_COVER = "include_cover";
    private static final String KEY_CLIENT_DETAILS = "include_client_details";
    private static final String KEY_WALL_DETAILS = "include_wall_details";
    private static final String KEY_NOTES = "include_notes";
    private static final String KEY_PHOTOS = "include_photos";
    private static final String KEY_MEASUREMENT_LIST = "include_measurement_list";
    private static final String KEY_USE_COMPANY_LOGO = "use_company_logo";
    private static final String KEY_COMPANY_LOGO = "company_logo";

    private final Bundle bundle;

    public PdfExportParams(Bundle arguments) {
        // With null arguments it starts empty, so every flag reads false and every string reads
        // null.
        this.bundle = arguments == null ? new Bundle() : new Bundle(arguments);
    }

    public Bundle getBundle() {
        // Returns a copy, so setters called later do not reach a bundle already handed out; call
        // it after the last setter.
        return new Bundle(bundle);
    }

    /** "project", "canvas", "sketch" or "photoMarkup". */
    public String getExportModelType() {
        String purpose = bundle.getString(KEY_PURPOSE, "");
        // Only "photo_markup" is renamed; other purposes pass through unchanged, and a missing
        // purpose gives "".
        return "photo_markup".equals(purpose) ? "photoMarkup" : purpose;
    }

    /** The uuid of the shared item. */
    public String getExportModelUUID() {
        // Projects and canvases have their own keys; sketch, photoMarkup and any other or empty
        // type read the entity uuid.
        switch (getExportModelType()) {
            case "project":
                return getProjectUUID();
            case "canvas":
                return getCanvasUUID();
            default:
                return bundle.getString(KEY_ENTITY_UUID);
        }
    }

    public String getExportModelName() {
        return bundle.getString(KEY_ENTITY_NAME);
    }

    public String getProjectUUID() {
        return bundle.getString(KEY_PROJECT_UUID);
    }

    public String getCanvasUUID() {
        return bundle.getString(KEY_CANVAS_UUID);
    }

    /** Whether the item belongs to a project that is on the device. */
    public boolean hasProject(ProjectRepository projectRepository) {
        String uuid = getProjectUUID();
        // A null or empty uuid returns false without querying the repository; otherwise the first
        // component of the repository's result must be non-null.
        return !TextUtils.isEmpty(uuid) && projectRepository.getLocalProject(uuid).component1() != null;
    }

    public boolean isCoverIncluded() {
        // Every section flag defaults to false, so a part is left out of the export unless a
        // setter turned it on.
        return bundle.getBoolean(KEY_COVER, false);
    }

    public void setCoverIncluded(boolean included) {
        bundle.putBoolean(KEY_COVER, included);
    }

    public boolean isIncludeClientDetails() {
        return bundle.getBoolean(KEY_CLIENT_DETAILS, false);
    }

    public void setIncludeClientDetails(boolean included) {
        bundle.putBoolean(KEY_CLIENT_DETAILS, included);
    }

    public boolean areWallDetailsIncluded() {
        return bundle.getBoolean(KEY_WALL_DETAILS, false);
    }

    public void setWallDetailsIncluded(boolean included) {
        bundle.putBoolean(KEY_WALL_DETAILS, included);
    }

    public boolean areNotesIncluded() {
        return bundle.getBoolean(KEY_NOTES, false);
    }

    public void setNotesIncluded(boolean included) {
        bundle.putBoolean(KEY_NOTES, included);
    }

    public boolean arePhotosIncluded() {
        return bundle.getBoolean(KEY_PHOTOS, false);
    }

    public void setPhotosIncluded(boolean included) {
        bundle.putBoolean(KEY_PHOTOS, included);
    }

    public boolean isMeasurementListIncluded() {
        return bundle.getBoolean(KEY_MEASUREMENT_LIST, false);
    }

    public void setMeasurementListIncluded(boolean included) {
        bundle.putBoolean(KEY_MEASUREMENT_LIST, included);
    }

    public boolean isUseCompanyLogo() {
        return bundle.getBoolean(KEY_USE_COMPANY_LOGO, false);
    }

    public void setUseCompanyLogo(boolean use) {
        bundle.putBoolean(KEY_USE_COMPANY_LOGO, use);
    }

    /** The path of the company logo file, or null. */
    public String getCompanyLogo() {
        return bundle.getString(KEY_COMPANY_LOGO);
    }

    public void setCompanyLogo(String path) {
        bundle.putString(KEY_COMPANY_LOGO, path);
    }
}
