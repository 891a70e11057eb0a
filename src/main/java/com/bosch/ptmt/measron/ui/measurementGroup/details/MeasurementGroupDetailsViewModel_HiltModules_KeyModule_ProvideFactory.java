/*
 * Supplies KeyModule's key-set entry as a Dagger Factory. Every get delegates to
 * KeyModule.provide, so it returns true each time.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.details;

import dagger.internal.Factory;

public final class MeasurementGroupDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive result into a Boolean.
    return provide();
  }

  public static MeasurementGroupDetailsViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    // The holder class is initialized on the first create call, so every caller shares one
    // stateless factory instance.
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MeasurementGroupDetailsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MeasurementGroupDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MeasurementGroupDetailsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
