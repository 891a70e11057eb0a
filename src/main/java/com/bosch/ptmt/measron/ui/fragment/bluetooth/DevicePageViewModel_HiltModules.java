package com.bosch.ptmt.measron.ui.fragment.bluetooth;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds the two modules that register DevicePageViewModel. The private constructor prevents
 * instantiation.
 */
public final class DevicePageViewModel_HiltModules {
  private DevicePageViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the instance into the ViewModel map under its class key, so it can be built by class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DevicePageViewModel.class)
    public abstract ViewModel binds(DevicePageViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Adds a boolean entry under the same class key. It is always true; the presence of the key is
     * what counts.
     */
    @Provides
    @IntoMap
    @LazyClassKey(DevicePageViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
