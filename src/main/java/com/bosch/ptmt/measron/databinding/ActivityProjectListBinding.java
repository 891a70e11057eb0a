/*
 * Holds the four views of the project list layout: the included Bluetooth icon layout, the
 * included clp layout, the info banner and the coordinator layout. A binding is made in one of two
 * ways. inflate inflates the layout through inflateInternal, and bind attaches to a view that
 * already exists. Both pass R.layout.activity_project_list and the default binding component to
 * the ViewDataBinding helpers.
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

/**
 * Binding for activity_project_list: the Bluetooth icon, the project's canvas list, the banner and
 * the screen's coordinator.
 */
public abstract class ActivityProjectListBinding extends ViewDataBinding {
  @NonNull
  public final LayoutHorizonBluetoothConnectBinding bleIconLyt;

  @NonNull
  public final ContentProjectListScreenBinding clp;

  @NonNull
  public final InfoBannerView homeBannerView;

  @NonNull
  public final CoordinatorLayout projectCoordinatorLayout;

  protected ActivityProjectListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LayoutHorizonBluetoothConnectBinding bleIconLyt, ContentProjectListScreenBinding clp,
      InfoBannerView homeBannerView, CoordinatorLayout projectCoordinatorLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bleIconLyt = bleIconLyt;
    this.clp = clp;
    this.homeBannerView = homeBannerView;
    this.projectCoordinatorLayout = projectCoordinatorLayout;
  }

  @NonNull
  public static ActivityProjectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the other layouts here, there is no overload that takes a component; the default
    // component is always used, and the parent must be non-null when attachToRoot is true.
    return ViewDataBinding.<ActivityProjectListBinding>inflateInternal(inflater, R.layout.activity_project_list, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityProjectListBinding bind(@NonNull View view) {
    // The cast assumes the view was inflated from activity_project_list, whose id selects this
    // binding type.
    return (ActivityProjectListBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.activity_project_list);
  }
}
