/*
 * Holds the onboarding layout's root and six child views, built either directly through the public
 * constructor or by inflate and bind. bind looks each id up under the root in a fixed order and
 * builds the holder only when all six are found. Otherwise it throws a NullPointerException naming
 * the first missing id. inflate always inflates detached and attaches to a parent only on request.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.bosch.ptmt.measron.R;
import com.tbuonomo.viewpagerdotsindicator.WormDotsIndicator;

/**
 * Holds the views of activity_onboarding. The onboarding screen binds the views itself and builds
 * this holder through the public constructor; inflate and bind do the same lookups.
 */
public final class OnBoardingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnSignUpWithBoschId;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final ImageView ivBackgroundOnboarding;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ViewPager2 vpOnboarding;

  @NonNull
  public final WormDotsIndicator wdiDots;

  /**
   * Stores the given views as they are, with no null or type checks. A caller using this
   * constructor directly must supply the right views itself.
   */
  public OnBoardingBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSignUpWithBoschId,
      @NonNull Button btnSkip, @NonNull ImageView ivBackgroundOnboarding, @NonNull ImageView ivIcon,
      @NonNull ViewPager2 vpOnboarding, @NonNull WormDotsIndicator wdiDots) {
    this.rootView = rootView;
    this.btnSignUpWithBoschId = btnSignUpWithBoschId;
    this.btnSkip = btnSkip;
    this.ivBackgroundOnboarding = ivBackgroundOnboarding;
    this.ivIcon = ivIcon;
    this.vpOnboarding = vpOnboarding;
    this.wdiDots = wdiDots;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OnBoardingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OnBoardingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached but with the parent's layout params. When attachToParent is true, a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OnBoardingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      // id is reassigned before each lookup, so after a break it still holds the id that failed.
      // For example, if btn_skip is absent the search stops there and the later four views are
      // never looked up.
      id = R.id.btn_sign_up_with_bosch_id;
      Button btnSignUpWithBoschId = ViewBindings.findChildViewById(rootView, id);
      if (btnSignUpWithBoschId == null) {
        break missingId;
      }
      id = R.id.btn_skip;
      Button btnSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnSkip == null) {
        break missingId;
      }
      id = R.id.iv_background_onboarding;
      ImageView ivBackgroundOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (ivBackgroundOnboarding == null) {
        break missingId;
      }
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }
      id = R.id.vp_onboarding;
      ViewPager2 vpOnboarding = ViewBindings.findChildViewById(rootView, id);
      if (vpOnboarding == null) {
        break missingId;
      }
      id = R.id.wdi_dots;
      WormDotsIndicator wdiDots = ViewBindings.findChildViewById(rootView, id);
      if (wdiDots == null) {
        break missingId;
      }
      // Reached only when all six lookups succeeded. The root cast throws ClassCastException if
      // the layout root is not a ConstraintLayout.
      return new OnBoardingBinding((ConstraintLayout) rootView, btnSignUpWithBoschId, btnSkip,
          ivBackgroundOnboarding, ivIcon, vpOnboarding, wdiDots);
    }
    // Runs only after a break out of the labelled block. getResourceName turns the failing numeric
    // id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
