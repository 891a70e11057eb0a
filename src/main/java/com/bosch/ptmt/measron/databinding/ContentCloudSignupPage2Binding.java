/*
 * Wraps the second signup page, whose root is a LinearLayout, and exposes its consent checkbox,
 * revocation label and row4 view as typed fields. Both inflate overloads end in bind. Bind looks
 * up each view by ID in a fixed order and either builds the instance or throws, naming the first
 * ID it could not find. Callers then read the final public fields and getRoot.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschCheckBox;
import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.registration.views.BulletPointView;

public final class ContentCloudSignupPage2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final BoschCheckBox marketingConsentCheckbox;

  @NonNull
  public final BoschLabel revocation;

  @NonNull
  public final BulletPointView row4;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * present.
   */
  private ContentCloudSignupPage2Binding(@NonNull LinearLayout rootView,
      @NonNull BoschCheckBox marketingConsentCheckbox, @NonNull BoschLabel revocation,
      @NonNull BulletPointView row4) {
    this.rootView = rootView;
    this.marketingConsentCheckbox = marketingConsentCheckbox;
    this.revocation = revocation;
    this.row4 = row4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContentCloudSignupPage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ContentCloudSignupPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false still turns the root's layout attributes into params
    // for that container, while adding the view is left to the addView below. A true flag with a
    // null parent throws NullPointerException there.
    View root = inflater.inflate(R.layout.content_cloud_signup_page_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ContentCloudSignupPage2Binding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.marketing_consent_checkbox;
      BoschCheckBox marketingConsentCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (marketingConsentCheckbox == null) {
        break missingId;
      }

      id = R.id.revocation;
      BoschLabel revocation = ViewBindings.findChildViewById(rootView, id);
      if (revocation == null) {
        break missingId;
      }

      id = R.id.row4;
      BulletPointView row4 = ViewBindings.findChildViewById(rootView, id);
      if (row4 == null) {
        break missingId;
      }

      return new ContentCloudSignupPage2Binding((LinearLayout) rootView, marketingConsentCheckbox,
          revocation, row4);
    }
    // id still holds the value set before the failed lookup. If revocation is absent, the name
    // comes back in package:type/entry form ending in id/revocation.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
