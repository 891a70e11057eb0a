/*
 * Bundles the views of the legal screen: a LinearLayout root with EULA, imprint, OSS info, privacy
 * statement and third party software info rows. Each row has a ConstraintLayout container, a
 * TextView label and an ImageView, and the root also holds a title TextView and one separator.
 * This class has no inflate or bind method; its public constructor takes every view, so the caller
 * must find each one itself and supply it non-null. getRoot returns the LinearLayout passed first.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of an older screen's layout: the root and the views the screen binds by id. */
public final class LegalBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icRightEULA;

    @NonNull
    public final ImageView icRightImprint;

    @NonNull
    public final ImageView icRightOssInfo;

    @NonNull
    public final ImageView icRightPrivacyStatement;

    @NonNull
    public final ImageView icRightThirdPartySoftwareInfo;

    @NonNull
    public final ConstraintLayout layoutEULA;

    @NonNull
    public final ConstraintLayout layoutImprint;

    @NonNull
    public final ConstraintLayout layoutOssInfo;

    @NonNull
    public final ConstraintLayout layoutPrivacyStatement;

    @NonNull
    public final ConstraintLayout layoutThirdPartySoftwareInfo;

    @NonNull
    public final TextView textEULA;

    @NonNull
    public final TextView textImprint;

    @NonNull
    public final TextView textOssInfo;

    @NonNull
    public final TextView textPrivacyStatement;

    @NonNull
    public final TextView textThirdPartySoftwareInfo;

    /**
     * Title text, kept apart from the five row labels.
     */
    @NonNull
    public final TextView txtLegal;

    /**
     * Plain View tied by name to the imprint row; it is the only separator this binding exposes.
     */
    @NonNull
    public final View viewImprintSeparator;

    public LegalBinding(@NonNull LinearLayout rootView, @NonNull ImageView icRightEULA, @NonNull ImageView icRightImprint, @NonNull ImageView icRightOssInfo, @NonNull ImageView icRightPrivacyStatement, @NonNull ImageView icRightThirdPartySoftwareInfo, @NonNull ConstraintLayout layoutEULA, @NonNull ConstraintLayout layoutImprint, @NonNull ConstraintLayout layoutOssInfo, @NonNull ConstraintLayout layoutPrivacyStatement, @NonNull ConstraintLayout layoutThirdPartySoftwareInfo, @NonNull TextView textEULA, @NonNull TextView textImprint, @NonNull TextView textOssInfo, @NonNull TextView textPrivacyStatement, @NonNull TextView textThirdPartySoftwareInfo, @NonNull TextView txtLegal, @NonNull View viewImprintSeparator) {
        this.rootView = rootView;
        this.icRightEULA = icRightEULA;
        this.icRightImprint = icRightImprint;
        this.icRightOssInfo = icRightOssInfo;
        this.icRightPrivacyStatement = icRightPrivacyStatement;
        this.icRightThirdPartySoftwareInfo = icRightThirdPartySoftwareInfo;
        this.layoutEULA = layoutEULA;
        this.layoutImprint = layoutImprint;
        this.layoutOssInfo = layoutOssInfo;
        this.layoutPrivacyStatement = layoutPrivacyStatement;
        this.layoutThirdPartySoftwareInfo = layoutThirdPartySoftwareInfo;
        this.textEULA = textEULA;
        this.textImprint = textImprint;
        this.textOssInfo = textOssInfo;
        this.textPrivacyStatement = textPrivacyStatement;
        this.textThirdPartySoftwareInfo = textThirdPartySoftwareInfo;
        this.txtLegal = txtLegal;
        this.viewImprintSeparator = viewImprintSeparator;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the same LinearLayout given to the constructor.
        return rootView;
    }
}
