/*
 * Registers SubscriptionConfirmationViewModel with Hilt's view model lookup through two modules.
 * BindsModule adds the instance binding to a class-keyed map in the view-model component.
 * KeyModule adds a matching key, with value true, to the key set in the activity-retained
 * component.
 */
package com.bosch.ptmt.measron.ui.subscriptionfonfirmation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SubscriptionConfirmationViewModel_HiltModules {
  /**
   * Private constructor keeps this holder from being instantiated; only its nested modules are
   * used.
   */
  private SubscriptionConfirmationViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SubscriptionConfirmationViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SubscriptionConfirmationViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SubscriptionConfirmationViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
