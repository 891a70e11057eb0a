/*
 * Stores a sign-up screen's root and nine child views handed in by the caller, with no inflating
 * or lookup of its own. The root is typed only as View, and getRoot returns it unchanged.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** View binding of an older screen's layout: the root and the views the screen binds by id. */
public final class SignUpBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Button btnSignUp;

    @NonNull
    public final ImageView icArrowSignup;

    @NonNull
    public final ImageView imageEditLogo;

    /**
     * Kept apart from rootView. The constructor takes both separately and does not require them to
     * be the same view or different ones.
     */
    @NonNull
    public final View signUpRoot;

    @NonNull
    public final ConstraintLayout layoutUserData;

    @NonNull
    public final TextView textBoschId;

    @NonNull
    public final TextView textUserName;

    @NonNull
    public final TextView txtAppSettings;

    @NonNull
    public final View viewBroder;

    /**
     * Copies each argument to its field with no checks. A wrong view passed in shows up only when
     * some caller uses that field.
     */
    public SignUpBinding(@NonNull View rootView, @NonNull Button btnSignUp, @NonNull ImageView icArrowSignup, @NonNull ImageView imageEditLogo, @NonNull View signUpRoot, @NonNull ConstraintLayout layoutUserData, @NonNull TextView textBoschId, @NonNull TextView textUserName, @NonNull TextView txtAppSettings, @NonNull View viewBroder) {
        this.rootView = rootView;
        this.btnSignUp = btnSignUp;
        this.icArrowSignup = icArrowSignup;
        this.imageEditLogo = imageEditLogo;
        this.signUpRoot = signUpRoot;
        this.layoutUserData = layoutUserData;
        this.textBoschId = textBoschId;
        this.textUserName = textUserName;
        this.txtAppSettings = txtAppSettings;
        this.viewBroder = viewBroder;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }
}
