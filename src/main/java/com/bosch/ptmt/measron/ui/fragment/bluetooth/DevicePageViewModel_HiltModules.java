/*
 * Registers DevicePageViewModel with Hilt's view model lookup through two map entries under the
 * same lazy class key. One entry binds the view model itself, and the other marks the key as
 * present.
 */
package com.bosch.ptmt.measron.ui.fragment.bluetooth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DevicePageViewModel_HiltModules {
  private DevicePageViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Binds the injected DevicePageViewModel as a ViewModel in the HiltViewModelMap of
     * ViewModelComponent.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DevicePageViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DevicePageViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds the class key to the key set in ActivityRetainedComponent. Only the key matters, so the
     * value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DevicePageViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
