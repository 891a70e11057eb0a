package com.bosch.ptmt.measron.ui.fragment.settings.euDataAct;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.ui.base.BaseFragment;
import com.bosch.ptmt.measron.ui.base.BaseUiItem;
import com.bosch.ptmt.measron.ui.base.BaseViewModel;

/**
 * Stands in for the base class that Hilt generates for EUDataActFragment: it injects the
 * fragment's members from the application's component when it is attached and hands out the
 * view models of the component's factory.
 */
public abstract class Hilt_EUDataActFragment<Binding extends ViewDataBinding, VM extends BaseViewModel, IM extends BaseUiItem> extends BaseFragment<Binding, VM, IM> {
  private boolean injected = false;

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    inject();
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      Measr.get().getComponent().injectMembers(this);
    }
  }

  @NonNull
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Measr.get().getViewModelFactory();
  }
}
