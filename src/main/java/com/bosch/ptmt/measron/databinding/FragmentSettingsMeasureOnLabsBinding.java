/*
 * Collects the views of the labs settings layout. These are switch rows for cloud sync and
 * panorama, an explore row and a text label for cloud sync, and an appearance group made of a
 * title, a switch row, a description row and a LinearLayout wrapper. The inflate overloads build
 * the tree and pass it to bind. bind looks up all eight views and either builds the holder or
 * throws for the first one missing. The references are final and point into the one tree the
 * holder was built from.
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
import com.bosch.ptmt.measron.ui.view.SwitchListItem;

public final class FragmentSettingsMeasureOnLabsBinding implements ViewBinding {
  /**
   * Root of the tree, exposed only via getRoot with a LinearLayout return type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListItem appearanceDescription;

  @NonNull
  public final SwitchListItem appearanceSwitchLayout;

  @NonNull
  public final TextView appearanceTitle;

  @NonNull
  public final LinearLayout appearanceWrapper;

  @NonNull
  public final SwitchListItem layoutCloudSync;

  @NonNull
  public final ListItem layoutCloudSyncExplore;

  @NonNull
  public final SwitchListItem layoutPanorama;

  @NonNull
  public final TextView txtCloudSync;

  /**
   * Private: instances come only from bind, after every argument has been found non-null.
   */
  private FragmentSettingsMeasureOnLabsBinding(@NonNull LinearLayout rootView,
      @NonNull ListItem appearanceDescription, @NonNull SwitchListItem appearanceSwitchLayout,
      @NonNull TextView appearanceTitle, @NonNull LinearLayout appearanceWrapper,
      @NonNull SwitchListItem layoutCloudSync, @NonNull ListItem layoutCloudSyncExplore,
      @NonNull SwitchListItem layoutPanorama, @NonNull TextView txtCloudSync) {
    this.rootView = rootView;
    this.appearanceDescription = appearanceDescription;
    this.appearanceSwitchLayout = appearanceSwitchLayout;
    this.appearanceTitle = appearanceTitle;
    this.appearanceWrapper = appearanceWrapper;
    this.layoutCloudSync = layoutCloudSync;
    this.layoutCloudSyncExplore = layoutCloudSyncExplore;
    this.layoutPanorama = layoutPanorama;
    this.txtCloudSync = txtCloudSync;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsMeasureOnLabsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsMeasureOnLabsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root and not the parent. The
    // parent only lends layout params.
    View root = inflater.inflate(R.layout.fragment_settings_measure_on_labs, parent, false);
    if (attachToParent) {
      // A true attachToParent requires a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsMeasureOnLabsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the same order as the fields are declared. The first null breaks out of the
    // block with id still set to that view's id.
    missingId: {
      id = R.id.appearanceDescription;
      ListItem appearanceDescription = ViewBindings.findChildViewById(rootView, id);
      if (appearanceDescription == null) {
        break missingId;
      }

      id = R.id.appearanceSwitchLayout;
      SwitchListItem appearanceSwitchLayout = ViewBindings.findChildViewById(rootView, id);
      if (appearanceSwitchLayout == null) {
        break missingId;
      }

      id = R.id.appearanceTitle;
      TextView appearanceTitle = ViewBindings.findChildViewById(rootView, id);
      if (appearanceTitle == null) {
        break missingId;
      }

      id = R.id.appearanceWrapper;
      LinearLayout appearanceWrapper = ViewBindings.findChildViewById(rootView, id);
      if (appearanceWrapper == null) {
        break missingId;
      }

      id = R.id.layout_cloud_sync;
      SwitchListItem layoutCloudSync = ViewBindings.findChildViewById(rootView, id);
      if (layoutCloudSync == null) {
        break missingId;
      }

      id = R.id.layout_cloud_sync_explore;
      ListItem layoutCloudSyncExplore = ViewBindings.findChildViewById(rootView, id);
      if (layoutCloudSyncExplore == null) {
        break missingId;
      }

      // Example: if layoutPanorama is missing, id is R.id.layoutPanorama when the block exits.
      // txt_cloud_sync is not checked, and the exception carries the resource name for
      // layoutPanorama.
      id = R.id.layoutPanorama;
      SwitchListItem layoutPanorama = ViewBindings.findChildViewById(rootView, id);
      if (layoutPanorama == null) {
        break missingId;
      }

      id = R.id.txt_cloud_sync;
      TextView txtCloudSync = ViewBindings.findChildViewById(rootView, id);
      if (txtCloudSync == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentSettingsMeasureOnLabsBinding((LinearLayout) rootView, appearanceDescription,
          appearanceSwitchLayout, appearanceTitle, appearanceWrapper, layoutCloudSync,
          layoutCloudSyncExplore, layoutPanorama, txtCloudSync);
    }
    // Converts the failing id to its resource name for the message. The error is an unchecked
    // NullPointerException, so callers are not forced to handle it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
