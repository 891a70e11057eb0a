/*
 * Registers MinimumSupportedOSInfoViewModel with Hilt's view-model lookup through two modules. The
 * view-model component gets a map entry binding the class key to the instance. The
 * activity-retained component gets a key-set entry marking that class as available. Both use the
 * same lazy class key, so they must name the same class.
 */
package com.bosch.ptmt.measron.ui.minimumSupportedOsScreen;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MinimumSupportedOSInfoViewModel_HiltModules {
  private MinimumSupportedOSInfoViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MinimumSupportedOSInfoViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MinimumSupportedOSInfoViewModel viewModel);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MinimumSupportedOSInfoViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value is constant; the entry carries meaning only through its key.
      return true;
    }
  }
}
