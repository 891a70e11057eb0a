/*
 * Holds a settings-style screen's root LinearLayout and nine child views passed in by the caller.
 * There are no inflate or bind factories, so the public constructor is the only way to build it.
 * getRoot hands back the stored root.
 */
package com.bosch.ptmt.measron.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of an older screen's layout: the root and the views the screen binds by id. */
public final class SettingsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icRightDecimelArrow;

    @NonNull
    public final ImageView icRightMeasurement;

    @NonNull
    public final ImageView imageAppSettings;

    @NonNull
    public final ImageView imageExportSettings;

    @NonNull
    public final ConstraintLayout layoutAppSettings;

    @NonNull
    public final ConstraintLayout layoutExportSettings;

    @NonNull
    public final TextView textAppSettings;

    @NonNull
    public final TextView textExportSettings;

    @NonNull
    public final TextView textMeasurementSettings;

    /**
     * Assigns every argument unchanged. Nothing here checks that the views sit under rootView or
     * match their roles, so the caller owns that consistency.
     */
    public SettingsBinding(@NonNull LinearLayout rootView, @NonNull ImageView icRightDecimelArrow, @NonNull ImageView icRightMeasurement, @NonNull ImageView imageAppSettings, @NonNull ImageView imageExportSettings, @NonNull ConstraintLayout layoutAppSettings, @NonNull ConstraintLayout layoutExportSettings, @NonNull TextView textAppSettings, @NonNull TextView textExportSettings, @NonNull TextView textMeasurementSettings) {
        this.rootView = rootView;
        this.icRightDecimelArrow = icRightDecimelArrow;
        this.icRightMeasurement = icRightMeasurement;
        this.imageAppSettings = imageAppSettings;
        this.imageExportSettings = imageExportSettings;
        this.layoutAppSettings = layoutAppSettings;
        this.layoutExportSettings = layoutExportSettings;
        this.textAppSettings = textAppSettings;
        this.textExportSettings = textExportSettings;
        this.textMeasurementSettings = textMeasurementSettings;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
