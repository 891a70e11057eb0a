package com.bosch.ptmt.measron.ui.subscriptionfonfirmation;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds the two modules that register the view model under the same class key. It cannot be
 * instantiated.
 */
public final class SubscriptionConfirmationViewModel_HiltModules {
  private SubscriptionConfirmationViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Contributes the view model to a map of ViewModel keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(SubscriptionConfirmationViewModel.class)
    public abstract ViewModel binds(SubscriptionConfirmationViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks the same key as present. The value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SubscriptionConfirmationViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
