/*
 * Wraps the views of the company_logo layout so callers reach them through typed fields instead of
 * repeated lookups. Either inflate method builds the view tree and passes its root to bind. bind
 * looks up every required child by id, stops at the first absent one, and otherwise fills the
 * fields once through the private constructor. A caller keeps the returned object and uses getRoot
 * to place the tree on screen.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschImageView;
import com.bosch.ptmt.measron.R;

/**
 * Instances come only from inflate or bind, so every field holds a view that was found; the fields
 * are final and never reassigned.
 */
@SuppressWarnings("unused")
public final class CompanyLogoBinding implements ViewBinding {
  @androidx.annotation.NonNull()
  private final ConstraintLayout rootView;

  @androidx.annotation.NonNull()
  public final View backgroundView;

  @androidx.annotation.NonNull()
  public final BoschImageView biv;

  @androidx.annotation.NonNull()
  public final BoschImageView bivFaded;

  @androidx.annotation.NonNull()
  public final BoschImageView bivWatchOff;

  @androidx.annotation.NonNull()
  public final RelativeLayout rlProCompanyLogo;

  private CompanyLogoBinding(@androidx.annotation.NonNull() ConstraintLayout rootView,
      @androidx.annotation.NonNull() View backgroundView, @androidx.annotation.NonNull() BoschImageView biv,
      @androidx.annotation.NonNull() BoschImageView bivFaded,
      @androidx.annotation.NonNull() BoschImageView bivWatchOff,
      @androidx.annotation.NonNull() RelativeLayout rlProCompanyLogo) {
    this.rootView = rootView;
    this.backgroundView = backgroundView;
    this.biv = biv;
    this.bivFaded = bivFaded;
    this.bivWatchOff = bivWatchOff;
    this.rlProCompanyLogo = rlProCompanyLogo;
  }

  @Override
  @androidx.annotation.NonNull()
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @androidx.annotation.NonNull()
  public static CompanyLogoBinding inflate(@androidx.annotation.NonNull() LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @androidx.annotation.NonNull()
  public static CompanyLogoBinding inflate(@androidx.annotation.NonNull() LayoutInflater inflater,
      @androidx.annotation.Nullable() ViewGroup parent, boolean attachToParent) {
    // The tree is inflated with attachToRoot false even when a parent is given, so the parent's
    // layout parameters apply to the root without attaching it. Attaching happens on the next line
    // only when asked, and then parent must not be null.
    View root = inflater.inflate(R.layout.company_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @androidx.annotation.NonNull()
  public static CompanyLogoBinding bind(@androidx.annotation.NonNull() View rootView) {
    // Each lookup records its id so that a missing view can be named in the exception.
    int id;
    // A failed lookup leaves the labeled block with id still holding the id it searched for, so
    // the lookup order decides which view the error names. With background_view present and biv
    // absent, the message ends in the resource name of biv, of the form package:id/biv.
    missingId: {
      id = R.id.background_view;
      View backgroundView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundView == null) {
        break missingId;
      }

      id = R.id.biv;
      BoschImageView biv = ViewBindings.findChildViewById(rootView, id);
      if (biv == null) {
        break missingId;
      }

      id = R.id.biv_faded;
      BoschImageView bivFaded = ViewBindings.findChildViewById(rootView, id);
      if (bivFaded == null) {
        break missingId;
      }

      id = R.id.biv_watch_off;
      BoschImageView bivWatchOff = ViewBindings.findChildViewById(rootView, id);
      if (bivWatchOff == null) {
        break missingId;
      }

      id = R.id.rl_pro_company_logo;
      RelativeLayout rlProCompanyLogo = ViewBindings.findChildViewById(rootView, id);
      if (rlProCompanyLogo == null) {
        break missingId;
      }

      // The root must itself be a ConstraintLayout; any other type fails this cast with a
      // ClassCastException.
      return new CompanyLogoBinding((ConstraintLayout) rootView, backgroundView, biv, bivFaded,
          bivWatchOff, rlProCompanyLogo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
