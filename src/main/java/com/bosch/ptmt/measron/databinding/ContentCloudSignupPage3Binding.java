/*
 * Binds the third signup page, a ConstraintLayout holding two user-type views, a title, a text
 * label and a warning notice, to typed fields. Inflate loads the layout and hands it to bind. Bind
 * resolves the five IDs in declaration order and builds the binding only when all are found. The
 * first missing ID stops the search and is reported by its resource name.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.ext.widget.BoschNotificationText;
import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.registration.views.UserTypeView;

public final class ContentCloudSignupPage3Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UserTypeView businessType;

  @NonNull
  public final UserTypeView privateType;

  @NonNull
  public final BoschLabel text;

  @NonNull
  public final BoschLabel title;

  @NonNull
  public final BoschNotificationText warning;

  /**
   * Stores views that have already been checked; there are no null checks here, so this relies on
   * bind having rejected any missing view.
   */
  private ContentCloudSignupPage3Binding(@NonNull ConstraintLayout rootView,
      @NonNull UserTypeView businessType, @NonNull UserTypeView privateType,
      @NonNull BoschLabel text, @NonNull BoschLabel title, @NonNull BoschNotificationText warning) {
    this.rootView = rootView;
    this.businessType = businessType;
    this.privateType = privateType;
    this.text = text;
    this.title = title;
    this.warning = warning;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCloudSignupPage3Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCloudSignupPage3Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.content_cloud_signup_page_3, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; with a null parent this call
      // throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCloudSignupPage3Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.business_type;
      UserTypeView businessType = ViewBindings.findChildViewById(rootView, id);
      if (businessType == null) {
        break missingId;
      }

      id = R.id.private_type;
      UserTypeView privateType = ViewBindings.findChildViewById(rootView, id);
      if (privateType == null) {
        break missingId;
      }

      id = R.id.text;
      BoschLabel text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.title;
      BoschLabel title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.warning;
      BoschNotificationText warning = ViewBindings.findChildViewById(rootView, id);
      if (warning == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. It runs only after all five
      // lookups succeed, so a missing view is reported before any wrong root type, which would
      // throw ClassCastException.
      return new ContentCloudSignupPage3Binding((ConstraintLayout) rootView, businessType,
          privateType, text, title, warning);
    }
    // Because id is reassigned before each lookup, the failing one is the last value set; for
    // example, R.id.title when title is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
