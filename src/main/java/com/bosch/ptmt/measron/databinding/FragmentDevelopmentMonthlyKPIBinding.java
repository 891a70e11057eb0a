/*
 * Declares a binding for a layout that has no exposed views, so callers get only its root from
 * ViewDataBinding. Every inflate and bind overload routes through ViewDataBinding with this
 * layout's id. The overloads without a component pass DataBindingUtil.getDefaultComponent to the
 * deprecated ones.
 */
package com.bosch.ptmt.measron.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.R;

/**
 * Binding for fragment_development_monthly_k_p_i. The code binds no view of it yet, so it exposes only its root.
 */
public abstract class FragmentDevelopmentMonthlyKPIBinding extends ViewDataBinding {
  /**
   * The local field count comes from the subclass and is passed through unchanged.
   */
  protected FragmentDevelopmentMonthlyKPIBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentDevelopmentMonthlyKPIBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Keeps LayoutInflater's meaning of root and attachToRoot and uses the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDevelopmentMonthlyKPIBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentDevelopmentMonthlyKPIBinding>inflateInternal(inflater, R.layout.fragment_development_monthly_k_p_i, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDevelopmentMonthlyKPIBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDevelopmentMonthlyKPIBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no root and no attach, the returned binding's root still has to be added to a
    // hierarchy.
    return ViewDataBinding.<FragmentDevelopmentMonthlyKPIBinding>inflateInternal(inflater, R.layout.fragment_development_monthly_k_p_i, null, false, component);
  }

  @NonNull
  public static FragmentDevelopmentMonthlyKPIBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentDevelopmentMonthlyKPIBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the result of the shared lookup for this layout id to this type.
    return (FragmentDevelopmentMonthlyKPIBinding)bind(component, view, R.layout.fragment_development_monthly_k_p_i);
  }
}
