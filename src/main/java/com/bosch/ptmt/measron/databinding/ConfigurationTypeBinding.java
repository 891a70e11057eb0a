/*
 * Holds a RelativeLayout root and twenty-one views from a type picker screen: a brand image, a
 * back icon, a toolbar, an auto toggle image, and numbered rows of layout, text and selected-mark
 * views. It has no inflate or bind method. The public constructor only stores the views the caller
 * passes, so finding each view by id is the caller's job.
 */
package com.bosch.ptmt.measron.databinding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of an older screen's layout: the root and the views the screen binds by id. */
public final class ConfigurationTypeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView brandImage;

    @NonNull
    public final ImageView icBack;

    /**
     * Selected-mark images exist for types 0 to 4 only. Type 5 has a layout and a text view here
     * but no selected-mark image.
     */
    @NonNull
    public final ImageView imageType0Selected;

    @NonNull
    public final ImageView imageType1Selected;

    @NonNull
    public final ImageView imageType2Selected;

    @NonNull
    public final ImageView imageType3Selected;

    @NonNull
    public final ImageView imageType4Selected;

    @NonNull
    public final ConstraintLayout layoutType0;

    @NonNull
    public final ConstraintLayout layoutType1;

    @NonNull
    public final ConstraintLayout layoutType2;

    @NonNull
    public final ConstraintLayout layoutType3;

    @NonNull
    public final ConstraintLayout layoutType4;

    @NonNull
    public final ConstraintLayout layoutType5;

    @NonNull
    public final TextView textType0;

    @NonNull
    public final TextView textType1;

    @NonNull
    public final TextView textType2;

    @NonNull
    public final TextView textType3;

    @NonNull
    public final TextView textType4;

    @NonNull
    public final TextView textType5;

    /**
     * An ImageView rather than a switch widget, so any on or off look must be set on the image by
     * the caller.
     */
    @NonNull
    public final ImageView toggleAuto;

    /**
     * The AppCompat Toolbar, not the platform one, so the screen has to pass that class.
     */
    @NonNull
    public final Toolbar toolbar;

    /**
     * Twenty-one views follow the root, in field order. Because most neighbours share a type, a
     * shifted argument still compiles but binds the wrong numbered row.
     */
    public ConfigurationTypeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView brandImage, @NonNull ImageView icBack, @NonNull ImageView imageType0Selected, @NonNull ImageView imageType1Selected, @NonNull ImageView imageType2Selected, @NonNull ImageView imageType3Selected, @NonNull ImageView imageType4Selected, @NonNull ConstraintLayout layoutType0, @NonNull ConstraintLayout layoutType1, @NonNull ConstraintLayout layoutType2, @NonNull ConstraintLayout layoutType3, @NonNull ConstraintLayout layoutType4, @NonNull ConstraintLayout layoutType5, @NonNull TextView textType0, @NonNull TextView textType1, @NonNull TextView textType2, @NonNull TextView textType3, @NonNull TextView textType4, @NonNull TextView textType5, @NonNull ImageView toggleAuto, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.brandImage = brandImage;
        this.icBack = icBack;
        this.imageType0Selected = imageType0Selected;
        this.imageType1Selected = imageType1Selected;
        this.imageType2Selected = imageType2Selected;
        this.imageType3Selected = imageType3Selected;
        this.imageType4Selected = imageType4Selected;
        this.layoutType0 = layoutType0;
        this.layoutType1 = layoutType1;
        this.layoutType2 = layoutType2;
        this.layoutType3 = layoutType3;
        this.layoutType4 = layoutType4;
        this.layoutType5 = layoutType5;
        this.textType0 = textType0;
        this.textType1 = textType1;
        this.textType2 = textType2;
        this.textType3 = textType3;
        this.textType4 = textType4;
        this.textType5 = textType5;
        this.toggleAuto = toggleAuto;
        this.toolbar = toolbar;
    }

    /**
     * Returns the RelativeLayout root as given to the constructor.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
