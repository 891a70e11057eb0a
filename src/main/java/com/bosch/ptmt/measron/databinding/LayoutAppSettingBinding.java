/*
 * Binds the layout_app_setting layout, which holds a language list entry and a heading text under
 * a LinearLayout root. Both inflate overloads lead to bind, which checks the two children in
 * order. bind returns an instance only when both are found, and otherwise throws with the missing
 * id's name.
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

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.ListItem;

public final class LayoutAppSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListItem layoutLanguage;

  @NonNull
  public final TextView txtAppSettings;

  /**
   * Private; only bind calls it, and only with every view found.
   */
  private LayoutAppSettingBinding(@NonNull LinearLayout rootView, @NonNull ListItem layoutLanguage,
      @NonNull TextView txtAppSettings) {
    this.rootView = rootView;
    this.layoutLanguage = layoutLanguage;
    this.txtAppSettings = txtAppSettings;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAppSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result; the root's layout_ attributes are ignored without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAppSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that root is the LinearLayout itself; attaching is done
    // separately when requested.
    View root = inflater.inflate(R.layout.layout_app_setting, parent, false);
    // Requires a non-null parent when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAppSettingBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // If layout_language is missing, the loop stops there and txt_appSettings is never checked, so
    // the message names only the first gap.
    missingId: {
      id = R.id.layout_language;
      ListItem layoutLanguage = ViewBindings.findChildViewById(rootView, id);
      if (layoutLanguage == null) {
        break missingId;
      }

      id = R.id.txt_appSettings;
      TextView txtAppSettings = ViewBindings.findChildViewById(rootView, id);
      if (txtAppSettings == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new LayoutAppSettingBinding((LinearLayout) rootView, layoutLanguage, txtAppSettings);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses getResourceName, for example ending in id/layout_language.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
