/*
 * Registers MeasurementGroupSettingsViewModel with Hilt's view model lookup through two Dagger
 * modules. KeyModule, installed in ActivityRetainedComponent, adds a true entry keyed by the class
 * to the HiltViewModelMap key set. BindsModule, installed in ViewModelComponent, binds the
 * concrete class as a ViewModel under the same LazyClassKey. Hilt can build this view model only
 * when both entries are present.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MeasurementGroupSettingsViewModel_HiltModules {
  private MeasurementGroupSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MeasurementGroupSettingsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MeasurementGroupSettingsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MeasurementGroupSettingsViewModel vm);
  }
}
