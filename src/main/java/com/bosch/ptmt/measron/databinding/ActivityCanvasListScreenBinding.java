/*
 * Gives typed access to activity_canvas_list_screen and exposes four of its parts, one of which is
 * a nested binding for the Bluetooth icon layout rather than a plain view. Unlike the other
 * bindings here, it offers just one inflate and one bind, both using DataBindingUtil's default
 * component directly. The constructor stores all four references once, and they never change
 * afterwards.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.view.InfoBannerView;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;

/**
 * Binding for activity_canvas_list_screen: the navigation bar, the Bluetooth icon, the home banner
 * and the screen's coordinator.
 */
public abstract class ActivityCanvasListScreenBinding extends ViewDataBinding {
  /**
   * This is a child binding, so its own fields reach the views inside the included Bluetooth
   * layout.
   */
  @NonNull
  public final LayoutHorizonBluetoothConnectBinding bleIconLyt;

  @NonNull
  public final CoordinatorLayout canvasCoordinatorLayout;

  @NonNull
  public final InfoBannerView homeBannerView;

  @NonNull
  public final MeonNavigationBar meonNavigationBar;

  /**
   * The local field count passes to ViewDataBinding as is, while the four parts arrive already
   * resolved from the inflated tree.
   */
  protected ActivityCanvasListScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutHorizonBluetoothConnectBinding bleIconLyt, CoordinatorLayout canvasCoordinatorLayout,
      InfoBannerView homeBannerView, MeonNavigationBar meonNavigationBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bleIconLyt = bleIconLyt;
    this.canvasCoordinatorLayout = canvasCoordinatorLayout;
    this.homeBannerView = homeBannerView;
    this.meonNavigationBar = meonNavigationBar;
  }

  @NonNull
  public static ActivityCanvasListScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is used here, so no caller can supply its own component.
    return ViewDataBinding.<ActivityCanvasListScreenBinding>inflateInternal(inflater, R.layout.activity_canvas_list_screen, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityCanvasListScreenBinding bind(@NonNull View view) {
    // The lookup is keyed by activity_canvas_list_screen, so the view passed in should be that
    // layout's root.
    return (ActivityCanvasListScreenBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_canvas_list_screen);
  }
}
