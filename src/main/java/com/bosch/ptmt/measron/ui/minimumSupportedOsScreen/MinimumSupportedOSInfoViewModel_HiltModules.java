package com.bosch.ptmt.measron.ui.minimumSupportedOsScreen;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * This class only groups the two modules, and its private constructor blocks instantiation.
 */
public final class MinimumSupportedOSInfoViewModel_HiltModules {
  private MinimumSupportedOSInfoViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This binding contributes the view model to a map keyed by its class, so it can be looked up
     * by type.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MinimumSupportedOSInfoViewModel.class)
    public abstract ViewModel binds(MinimumSupportedOSInfoViewModel viewModel);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * This entry's presence in the map marks the class as injectable. The value is always true and
     * carries no other information.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MinimumSupportedOSInfoViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
