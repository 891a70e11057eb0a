/*
 * Holds a LinearLayout root and thirteen views from a support screen: three rows of a constraint
 * layout, a leading image, a label and a trailing arrow, plus a heading text. It has no inflate or
 * bind method. The public constructor only stores what the caller passes, so looking up each view
 * is the caller's job.
 */
package com.bosch.ptmt.measron.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of an older screen's layout: the root and the views the screen binds by id. */
public final class FeedbackBinding implements ViewBinding {
    /**
     * getRoot returns this root as given.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icRightContactUs;

    @NonNull
    public final ImageView icRightFAQ;

    @NonNull
    public final ImageView icRightOnlineTutorial;

    @NonNull
    public final ImageView imageContactUs;

    @NonNull
    public final ImageView imageFaq;

    @NonNull
    public final ImageView imageOnlineTutorial;

    @NonNull
    public final ConstraintLayout layoutContactUs;

    @NonNull
    public final ConstraintLayout layoutFAQ;

    @NonNull
    public final ConstraintLayout layoutOnlineTutorial;

    @NonNull
    public final TextView textContactUs;

    @NonNull
    public final TextView textFAQ;

    @NonNull
    public final TextView textOnlineTutorial;

    /**
     * The heading text, separate from the three row labels.
     */
    @NonNull
    public final TextView txtFeedbackSupport;

    /**
     * Thirteen views after the root, in field order. The three images, three arrows and three
     * layouts share types, so a swapped argument compiles but binds the wrong row.
     */
    public FeedbackBinding(@NonNull LinearLayout rootView, @NonNull ImageView icRightContactUs, @NonNull ImageView icRightFAQ, @NonNull ImageView icRightOnlineTutorial, @NonNull ImageView imageContactUs, @NonNull ImageView imageFaq, @NonNull ImageView imageOnlineTutorial, @NonNull ConstraintLayout layoutContactUs, @NonNull ConstraintLayout layoutFAQ, @NonNull ConstraintLayout layoutOnlineTutorial, @NonNull TextView textContactUs, @NonNull TextView textFAQ, @NonNull TextView textOnlineTutorial, @NonNull TextView txtFeedbackSupport) {
        this.rootView = rootView;
        this.icRightContactUs = icRightContactUs;
        this.icRightFAQ = icRightFAQ;
        this.icRightOnlineTutorial = icRightOnlineTutorial;
        this.imageContactUs = imageContactUs;
        this.imageFaq = imageFaq;
        this.imageOnlineTutorial = imageOnlineTutorial;
        this.layoutContactUs = layoutContactUs;
        this.layoutFAQ = layoutFAQ;
        this.layoutOnlineTutorial = layoutOnlineTutorial;
        this.textContactUs = textContactUs;
        this.textFAQ = textFAQ;
        this.textOnlineTutorial = textOnlineTutorial;
        this.txtFeedbackSupport = txtFeedbackSupport;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
