/*
 * Binds the layout_app_setting_more layout: a switch list entry, a LinearLayout container, a
 * heading text and a description label, all under a LinearLayout root. inflate creates the view
 * without attaching it, optionally adds it to the parent, and then calls bind. bind looks up the
 * four children in declaration order. It returns an instance only if each is present; otherwise it
 * throws a NullPointerException naming the first missing id.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.app.lib.widget.BoschLabel;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.SwitchListItem;

public final class LayoutAppSettingMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SwitchListItem layoutUsageStatistics;

  @NonNull
  public final LinearLayout lytDataConsent;

  @NonNull
  public final TextView txtMoreSettings;

  @NonNull
  public final BoschLabel txtUsageStatDesc;

  /**
   * Private; bind is the only path that creates an instance, and it does so only when all lookups
   * succeed.
   */
  private LayoutAppSettingMoreBinding(@NonNull LinearLayout rootView,
      @NonNull SwitchListItem layoutUsageStatistics, @NonNull LinearLayout lytDataConsent,
      @NonNull TextView txtMoreSettings, @NonNull BoschLabel txtUsageStatDesc) {
    this.rootView = rootView;
    this.layoutUsageStatistics = layoutUsageStatistics;
    this.lytDataConsent = lytDataConsent;
    this.txtMoreSettings = txtMoreSettings;
    this.txtUsageStatDesc = txtUsageStatDesc;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppSettingMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppSettingMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here, so the returned root is the layout root, not the
    // parent.
    View root = inflater.inflate(R.layout.layout_app_setting_more, parent, false);
    // Calls addView on parent directly, so a true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppSettingMoreBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // Each id is stored before its lookup, so the break leaves id pointing at the view that was
    // not found.
    missingId: {
      id = R.id.layout_usage_statistics;
      SwitchListItem layoutUsageStatistics = ViewBindings.findChildViewById(rootView, id);
      if (layoutUsageStatistics == null) {
        break missingId;
      }

      id = R.id.lyt_data_consent;
      LinearLayout lytDataConsent = ViewBindings.findChildViewById(rootView, id);
      if (lytDataConsent == null) {
        break missingId;
      }

      id = R.id.txt_moreSettings;
      TextView txtMoreSettings = ViewBindings.findChildViewById(rootView, id);
      if (txtMoreSettings == null) {
        break missingId;
      }

      id = R.id.txt_usage_stat_desc;
      // Declared as the label type; findChildViewById casts generically, so a view of another type
      // under this id fails with ClassCastException here.
      BoschLabel txtUsageStatDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtUsageStatDesc == null) {
        break missingId;
      }

      // Runs only when all four lookups have succeeded; the root must be a LinearLayout.
      return new LayoutAppSettingMoreBinding((LinearLayout) rootView, layoutUsageStatistics,
          lytDataConsent, txtMoreSettings, txtUsageStatDesc);
    }
    // Resolves the failing id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
