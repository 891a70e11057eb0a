/*
 * Binds the area unit settings screen: a recycler list, the app's navigation bar widget and a
 * description text inside a relative layout root. Callers inflate through either overload or bind
 * an existing root. bind looks up the three children in order and builds the binding only if each
 * one is found.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;

public final class FragmentAreaUnitSettingsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView exportAreaUnitList;

  @NonNull
  public final MeonNavigationBar meonNavigationBar;

  @NonNull
  public final TextView textDescription;

  /**
   * Reached only from bind, so all three references are non-null and were found beneath rootView.
   */
  private FragmentAreaUnitSettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView exportAreaUnitList, @NonNull MeonNavigationBar meonNavigationBar,
      @NonNull TextView textDescription) {
    this.rootView = rootView;
    this.exportAreaUnitList = exportAreaUnitList;
    this.meonNavigationBar = meonNavigationBar;
    this.textDescription = textDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAreaUnitSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAreaUnitSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent only informs layout parameters; addView runs only when attachToParent is true,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_area_unit_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAreaUnitSettingsBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block on a missing view; the error below reports its ID.
    int id;
    // With the list present but meon_navigation_bar absent, the block exits at the second check
    // and the message names meon_navigation_bar, whatever the state of text_description.
    missingId: {
      id = R.id.export_area_unit_list;
      RecyclerView exportAreaUnitList = ViewBindings.findChildViewById(rootView, id);
      if (exportAreaUnitList == null) {
        break missingId;
      }

      id = R.id.meon_navigation_bar;
      MeonNavigationBar meonNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (meonNavigationBar == null) {
        break missingId;
      }

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      // Casting fails with a ClassCastException if the root is not a RelativeLayout.
      return new FragmentAreaUnitSettingsBinding((RelativeLayout) rootView, exportAreaUnitList,
          meonNavigationBar, textDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
