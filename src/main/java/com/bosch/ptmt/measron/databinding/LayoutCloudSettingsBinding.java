/*
 * Binds the layout_cloud_settings layout: a heading text, two list entries and a switch entry
 * under a LinearLayout root. inflate always creates the view unattached, adds it to the parent on
 * request, and passes it to bind. bind looks up the four children in order and returns an instance
 * only when all exist; otherwise it throws naming the first missing id.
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

public final class LayoutCloudSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id like the other children; the root itself is kept only in rootView.
   */
  @NonNull
  public final TextView blCloudSetting;

  /**
   * The background and foreground entries share one type, so swapping their ids in the layout
   * would go unnoticed here.
   */
  @NonNull
  public final ListItem listItemBackgroundSync;

  @NonNull
  public final ListItem listItemForegroundSync;

  @NonNull
  public final SwitchListItem switchSyncWifi;

  /**
   * Private; instances come from bind alone.
   */
  private LayoutCloudSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView blCloudSetting, @NonNull ListItem listItemBackgroundSync,
      @NonNull ListItem listItemForegroundSync, @NonNull SwitchListItem switchSyncWifi) {
    this.rootView = rootView;
    this.blCloudSetting = blCloudSetting;
    this.listItemBackgroundSync = listItemBackgroundSync;
    this.listItemForegroundSync = listItemForegroundSync;
    this.switchSyncWifi = switchSyncWifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCloudSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCloudSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach flag is not forwarded, so root is the layout root that bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.layout_cloud_settings, parent, false);
    // parent must be non-null when the flag is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCloudSettingsBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its id.
    int id;
    // The first failing lookup ends the block; for example, a layout missing both sync entries
    // reports only list_item_background_sync.
    missingId: {
      id = R.id.bl_cloud_setting;
      TextView blCloudSetting = ViewBindings.findChildViewById(rootView, id);
      if (blCloudSetting == null) {
        break missingId;
      }

      id = R.id.list_item_background_sync;
      ListItem listItemBackgroundSync = ViewBindings.findChildViewById(rootView, id);
      if (listItemBackgroundSync == null) {
        break missingId;
      }

      id = R.id.list_item_foreground_sync;
      ListItem listItemForegroundSync = ViewBindings.findChildViewById(rootView, id);
      if (listItemForegroundSync == null) {
        break missingId;
      }

      id = R.id.switch_sync_wifi;
      SwitchListItem switchSyncWifi = ViewBindings.findChildViewById(rootView, id);
      if (switchSyncWifi == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new LayoutCloudSettingsBinding((LinearLayout) rootView, blCloudSetting,
          listItemBackgroundSync, listItemForegroundSync, switchSyncWifi);
    }
    // Converts the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
