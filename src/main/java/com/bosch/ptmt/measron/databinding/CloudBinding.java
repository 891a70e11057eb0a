/*
 * Holds a root view and fifteen child views: two arrow icons, two constraint layouts and a linear
 * layout, a progress bar, five text views and three plain views. Unlike the inflatable bindings,
 * it has no inflate or bind method. Its public constructor takes every view, so the caller must
 * find each one itself and pass them in the declared order. The constructor only stores its
 * arguments.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of an older screen's layout: the root and the views the screen binds by id. */
public final class CloudBinding implements ViewBinding {
    /**
     * getRoot returns this view. It is kept apart from cloudRoot, and the constructor does not
     * require the two to be the same object.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView icRightCloudSubscription;

    @NonNull
    public final ImageView icRightSubscriptionDetails;

    @NonNull
    public final View cloudRoot;

    @NonNull
    public final ConstraintLayout layoutManageCloudSubscription;

    @NonNull
    public final ConstraintLayout layoutManageSubscriptionDetails;

    @NonNull
    public final LinearLayout layoutMemoryUsage;

    /**
     * A ProgressBar placed beside textProgress and viewProgress, which are stored as separate
     * views. Updating one does not touch the others.
     */
    @NonNull
    public final ProgressBar memoryUsageStatus;

    @NonNull
    public final TextView textManageCloudDetials;

    @NonNull
    public final TextView textManageCloudSubscription;

    @NonNull
    public final TextView textProgress;

    @NonNull
    public final TextView textSubscription;

    @NonNull
    public final TextView textSubscriptionDetails;

    @NonNull
    public final View viewProgress;

    @NonNull
    public final View viewSeparatorManageSubscription;

    @NonNull
    public final View viewSeparatorSubscriptionDetails;

    /**
     * Parameters follow field order. Swapping two of the same type, such as the two ImageViews or
     * the text views, still compiles but wires the wrong views to those fields.
     */
    public CloudBinding(@NonNull View rootView, @NonNull ImageView icRightCloudSubscription, @NonNull ImageView icRightSubscriptionDetails, @NonNull View cloudRoot, @NonNull ConstraintLayout layoutManageCloudSubscription, @NonNull ConstraintLayout layoutManageSubscriptionDetails, @NonNull LinearLayout layoutMemoryUsage, @NonNull ProgressBar memoryUsageStatus, @NonNull TextView textManageCloudDetials, @NonNull TextView textManageCloudSubscription, @NonNull TextView textProgress, @NonNull TextView textSubscription, @NonNull TextView textSubscriptionDetails, @NonNull View viewProgress, @NonNull View viewSeparatorManageSubscription, @NonNull View viewSeparatorSubscriptionDetails) {
        this.rootView = rootView;
        this.icRightCloudSubscription = icRightCloudSubscription;
        this.icRightSubscriptionDetails = icRightSubscriptionDetails;
        this.cloudRoot = cloudRoot;
        this.layoutManageCloudSubscription = layoutManageCloudSubscription;
        this.layoutManageSubscriptionDetails = layoutManageSubscriptionDetails;
        this.layoutMemoryUsage = layoutMemoryUsage;
        this.memoryUsageStatus = memoryUsageStatus;
        this.textManageCloudDetials = textManageCloudDetials;
        this.textManageCloudSubscription = textManageCloudSubscription;
        this.textProgress = textProgress;
        this.textSubscription = textSubscription;
        this.textSubscriptionDetails = textSubscriptionDetails;
        this.viewProgress = viewProgress;
        this.viewSeparatorManageSubscription = viewSeparatorManageSubscription;
        this.viewSeparatorSubscriptionDetails = viewSeparatorSubscriptionDetails;
    }

    /**
     * Declared to return View, because the constructor accepts any View as the root.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
