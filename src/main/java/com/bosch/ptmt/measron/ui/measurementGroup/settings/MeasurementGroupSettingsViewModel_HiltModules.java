package com.bosch.ptmt.measron.ui.measurementGroup.settings;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds the two modules that register this view model in class-keyed multibinding maps. The class
 * is private and is never instantiated.
 */
public final class MeasurementGroupSettingsViewModel_HiltModules {
  private MeasurementGroupSettingsViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes a true entry under this view model's class, which marks the class as present in
     * the key map.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MeasurementGroupSettingsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the same class key to this view model typed as ViewModel, so a lookup by class yields
     * the instance.
     */
    @Binds
    @IntoMap
    @LazyClassKey(MeasurementGroupSettingsViewModel.class)
    public abstract ViewModel binds(MeasurementGroupSettingsViewModel vm);
  }
}
