/*
 * Supplies the Boolean key-set entry from KeyModule.provide() as a Dagger Factory. create() always
 * returns one shared instance, which the holder class initialises on first access, and get() keeps
 * returning true from the module method without storing any state.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.settings;

import dagger.internal.Factory;

public final class MeasurementGroupSettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MeasurementGroupSettingsViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MeasurementGroupSettingsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MeasurementGroupSettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MeasurementGroupSettingsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
