/*
 * Holds the root and the views of a user-account screen, including five fields typed as other
 * bindings (cloud, feedback, legal, settings, signUp). There is no inflate or bind here, only a
 * public constructor, so the caller looks up every view itself and passes it in. getRoot then
 * returns the stored root.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of an older screen's layout: the root and the views the screen binds by id. */
public final class UserAccountBinding implements ViewBinding {
    /**
     * This is what getRoot returns; it is stored separately from rootLayout, and nothing here
     * checks how the two relate.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView brandImage;

    @NonNull
    public final CloudBinding cloud;

    @NonNull
    public final FeedbackBinding feedback;

    @NonNull
    public final LegalBinding legal;

    @NonNull
    public final SettingsBinding settings;

    @NonNull
    public final SignUpBinding signUp;

    @NonNull
    public final View rootLayout;

    @NonNull
    public final TextView textUseraccountDone;

    @NonNull
    public final TextView titleUserAccount;

    @NonNull
    public final Toolbar toolbar;

    public UserAccountBinding(@NonNull View rootView, @NonNull ImageView brandImage, @NonNull CloudBinding cloud, @NonNull FeedbackBinding feedback, @NonNull LegalBinding legal, @NonNull SettingsBinding settings, @NonNull SignUpBinding signUp, @NonNull View rootLayout, @NonNull TextView textUseraccountDone, @NonNull TextView titleUserAccount, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.brandImage = brandImage;
        this.cloud = cloud;
        this.feedback = feedback;
        this.legal = legal;
        this.settings = settings;
        this.signUp = signUp;
        this.rootLayout = rootLayout;
        this.textUseraccountDone = textUseraccountDone;
        this.titleUserAccount = titleUserAccount;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
