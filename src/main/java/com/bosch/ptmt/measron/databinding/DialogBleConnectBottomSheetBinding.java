/*
 * Wraps the connected device bottom sheet: a device name, device info and scanner icons, an info
 * banner, an action bar of horizontal items, measure and share buttons, and an included navigation
 * bar. inflate always ends in bind. bind requires every NonNull view and throws with the missing
 * view's resource name when one is absent. Two views are looked up without that check, so their
 * fields may be null. The included navigation bar gets its own binding object.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.HorizontalItemsView;
import com.bosch.ptmt.measron.ui.view.InfoBannerView;
import com.google.android.material.button.MaterialButton;

/**
 * Holds the views of dialog_ble_connect_bottom_sheet, the connected device's page. buttonsLayout
 * and tvMeasureDistanceTabletLand exist only in the tablet-landscape variant of the layout and
 * are null elsewhere.
 */
public final class DialogBleConnectBottomSheetBinding implements ViewBinding {
  /**
   * bind casts the root to FrameLayout, so the layout's root must be one.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View bottomLineView;

  @NonNull
  public final HorizontalItemsView bottomSheetActionBar;

  /**
   * May be null, so callers have to check before touching it.
   */
  @Nullable
  public final LinearLayout buttonsLayout;

  @NonNull
  public final ConstraintLayout constraintLayout;

  /**
   * A nested binding rather than a view. The included layout's children are reached through this
   * object.
   */
  @NonNull
  public final LayoutDialogNavigationBarBinding dialogNavigationBar;

  @NonNull
  public final InfoBannerView infoBannerView;

  @NonNull
  public final ImageView ivDeviceInfo;

  @NonNull
  public final ImageView ivScanner;

  @NonNull
  public final MaterialButton mbShareMeasurement;

  @NonNull
  public final TextView tvBleDeviceName;

  @NonNull
  public final MaterialButton tvMeasureDistance;

  /**
   * May be null like buttonsLayout, and needs the same check before use.
   */
  @Nullable
  public final MaterialButton tvMeasureDistanceTabletLand;

  @NonNull
  public final TextView tvMoreOptions;

  private DialogBleConnectBottomSheetBinding(@NonNull FrameLayout rootView,
      @NonNull View bottomLineView, @NonNull HorizontalItemsView bottomSheetActionBar,
      @Nullable LinearLayout buttonsLayout, @NonNull ConstraintLayout constraintLayout,
      @NonNull LayoutDialogNavigationBarBinding dialogNavigationBar,
      @NonNull InfoBannerView infoBannerView, @NonNull ImageView ivDeviceInfo,
      @NonNull ImageView ivScanner, @NonNull MaterialButton mbShareMeasurement,
      @NonNull TextView tvBleDeviceName, @NonNull MaterialButton tvMeasureDistance,
      @Nullable MaterialButton tvMeasureDistanceTabletLand, @NonNull TextView tvMoreOptions) {
    this.rootView = rootView;
    this.bottomLineView = bottomLineView;
    this.bottomSheetActionBar = bottomSheetActionBar;
    this.buttonsLayout = buttonsLayout;
    this.constraintLayout = constraintLayout;
    this.dialogNavigationBar = dialogNavigationBar;
    this.infoBannerView = infoBannerView;
    this.ivDeviceInfo = ivDeviceInfo;
    this.ivScanner = ivScanner;
    this.mbShareMeasurement = mbShareMeasurement;
    this.tvBleDeviceName = tvBleDeviceName;
    this.tvMeasureDistance = tvMeasureDistance;
    this.tvMeasureDistanceTabletLand = tvMeasureDistanceTabletLand;
    this.tvMoreOptions = tvMoreOptions;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBleConnectBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBleConnectBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching happens by hand when asked, and parent
    // must then be non-null.
    View root = inflater.inflate(R.layout.dialog_ble_connect_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBleConnectBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each required lookup, so breaking out leaves it on the first required view
    // that was not found.
    missingId: {
      id = R.id.bottomLineView;
      View bottomLineView = ViewBindings.findChildViewById(rootView, id);
      if (bottomLineView == null) {
        break missingId;
      }

      id = R.id.bottomSheetActionBar;
      HorizontalItemsView bottomSheetActionBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheetActionBar == null) {
        break missingId;
      }

      // Only in the tablet-landscape variant.
      LinearLayout buttonsLayout = rootView.findViewById(R.id.buttonsLayout);

      // The optional lookup above neither sets id nor breaks. A missing buttonsLayout leaves the
      // binding valid with a null field.
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.dialogNavigationBar;
      // Found as a plain View because its children belong to the included layout and are bound
      // separately just below.
      View dialogNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (dialogNavigationBar == null) {
        break missingId;
      }
      // Any exception thrown by the nested bind passes straight out of this method, not through
      // the missing-id message below.
      LayoutDialogNavigationBarBinding binding_dialogNavigationBar = LayoutDialogNavigationBarBinding.bind(dialogNavigationBar);

      id = R.id.infoBannerView;
      InfoBannerView infoBannerView = ViewBindings.findChildViewById(rootView, id);
      if (infoBannerView == null) {
        break missingId;
      }

      id = R.id.ivDeviceInfo;
      ImageView ivDeviceInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceInfo == null) {
        break missingId;
      }

      id = R.id.ivScanner;
      ImageView ivScanner = ViewBindings.findChildViewById(rootView, id);
      if (ivScanner == null) {
        break missingId;
      }

      // Ids in this layout mix camelCase and snake_case. The R.id name must match the layout
      // exactly, while the field keeps its camelCase name.
      id = R.id.mb_share_measurement;
      MaterialButton mbShareMeasurement = ViewBindings.findChildViewById(rootView, id);
      if (mbShareMeasurement == null) {
        break missingId;
      }

      id = R.id.tvBleDeviceName;
      TextView tvBleDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvBleDeviceName == null) {
        break missingId;
      }

      id = R.id.tvMeasureDistance;
      MaterialButton tvMeasureDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvMeasureDistance == null) {
        break missingId;
      }

      // Only in the tablet-landscape variant.
      MaterialButton tvMeasureDistanceTabletLand = rootView.findViewById(R.id.tvMeasureDistanceTabletLand);

      // Like buttonsLayout, the optional button above is fetched without a check. Only
      // tvMoreOptions can end the sequence here.
      id = R.id.tv_more_options;
      TextView tvMoreOptions = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreOptions == null) {
        break missingId;
      }

      // Every NonNull argument has passed its check by this point. The two optional views go in as
      // they were found, possibly null.
      return new DialogBleConnectBottomSheetBinding((FrameLayout) rootView, bottomLineView,
          bottomSheetActionBar, buttonsLayout, constraintLayout, binding_dialogNavigationBar,
          infoBannerView, ivDeviceInfo, ivScanner, mbShareMeasurement, tvBleDeviceName,
          tvMeasureDistance, tvMeasureDistanceTabletLand, tvMoreOptions);
    }
    // Maps the stored id to its resource name so the exception names the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
