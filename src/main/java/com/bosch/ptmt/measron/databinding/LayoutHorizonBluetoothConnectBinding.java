/*
 * Holds typed references to the six views of the Bluetooth-connect layout and a bindable
 * HomeUiItem, and provides static factories that inflate or bind that layout through
 * ViewDataBinding. Each inflate and bind overload without a component forwards to the overload
 * that takes one, passing DataBindingUtil's default component. Subclasses must implement setItem.
 * The constructor receives the view references already resolved, so every field is set before any
 * caller can reach the binding.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.home.HomeUiItem;
import com.google.android.material.progressindicator.CircularProgressIndicator;

/**
 * Abstract base that callers use; the concrete instance returned by inflate or bind is the Impl
 * subclass, which maps view ids to the constructor's view arguments.
 */
public abstract class LayoutHorizonBluetoothConnectBinding extends ViewDataBinding {
  @NonNull
  public final CircularProgressIndicator connectProgressIndicator;

  @NonNull
  public final CardView cvBluetoothConnect;

  @NonNull
  public final FrameLayout flBluetoothConnect;

  @NonNull
  public final FrameLayout frameLayoutCircle;

  @NonNull
  public final ImageView ivBleConnect;

  @NonNull
  public final ImageView ivBleStateInfo;

  /**
   * Backing field for the bound item; it is written only by the subclass's setItem and read back
   * by getItem, and stays null until an item is set.
   */
  @Bindable
  protected HomeUiItem mItem;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields to track for change
   * listeners; the view arguments are stored as they are and are never reassigned.
   */
  protected LayoutHorizonBluetoothConnectBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircularProgressIndicator connectProgressIndicator,
      CardView cvBluetoothConnect, FrameLayout flBluetoothConnect, FrameLayout frameLayoutCircle,
      ImageView ivBleConnect, ImageView ivBleStateInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectProgressIndicator = connectProgressIndicator;
    this.cvBluetoothConnect = cvBluetoothConnect;
    this.flBluetoothConnect = flBluetoothConnect;
    this.frameLayoutCircle = frameLayoutCircle;
    this.ivBleConnect = ivBleConnect;
    this.ivBleStateInfo = ivBleStateInfo;
  }

  /**
   * Each subclass decides how storing the item affects pending bindings.
   */
  public abstract void setItem(@Nullable HomeUiItem item);

  @Nullable
  public HomeUiItem getItem() {
    return mItem;
  }

  /**
   * Inflates with the default component; attachToRoot is passed through unchanged to
   * ViewDataBinding.
   */
  @NonNull
  public static LayoutHorizonBluetoothConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutHorizonBluetoothConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.layout_horizon_bluetooth_connect and returns the binding
    // instance created for that layout id.
    return ViewDataBinding.<LayoutHorizonBluetoothConnectBinding>inflateInternal(inflater, R.layout.layout_horizon_bluetooth_connect, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutHorizonBluetoothConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutHorizonBluetoothConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflating with a null parent and attachToRoot false means the root gets no layout params
    // from a parent and is not attached anywhere.
    return ViewDataBinding.<LayoutHorizonBluetoothConnectBinding>inflateInternal(inflater, R.layout.layout_horizon_bluetooth_connect, null, false, component);
  }

  public static LayoutHorizonBluetoothConnectBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutHorizonBluetoothConnectBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static ViewDataBinding.bind resolves the binding for this layout id, and the result is
    // cast to this base type.
    return (LayoutHorizonBluetoothConnectBinding)bind(component, view, R.layout.layout_horizon_bluetooth_connect);
  }
}
