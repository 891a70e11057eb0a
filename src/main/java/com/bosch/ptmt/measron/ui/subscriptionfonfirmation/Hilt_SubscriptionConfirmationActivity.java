package com.bosch.ptmt.measron.ui.subscriptionfonfirmation;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import com.bosch.ptmt.measron.ui.base.BaseActivity;
import com.bosch.ptmt.measron.ui.base.BaseUiItem;
import com.bosch.ptmt.measron.ui.base.BaseViewModel;
import com.bosch.ptmt.measron.Measr;

/**
 * Stands in for the base class that Hilt generates for SubscriptionConfirmationActivity: it injects the
 * activity's members from the application's component before onCreate runs and hands out the
 * view models of the component's factory.
 */
public abstract class Hilt_SubscriptionConfirmationActivity<Binding extends ViewDataBinding, VM extends BaseViewModel, IM extends BaseUiItem> extends BaseActivity<Binding, VM, IM> {
  private boolean injected = false;

  protected Hilt_SubscriptionConfirmationActivity() {
    super();
    // Runs at the start of ComponentActivity.onCreate, before the subclass's onCreate body.
    addOnContextAvailableListener(context -> inject());
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      Measr.get().getComponent().injectMembers(this);
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return Measr.get().getViewModelFactory();
  }
}
