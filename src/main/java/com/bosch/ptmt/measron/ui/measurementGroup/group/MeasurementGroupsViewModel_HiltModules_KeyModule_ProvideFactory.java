/*
 * Supplies the key-set entry for MeasurementGroupsViewModel by delegating to KeyModule.provide,
 * which returns true. The factory holds no state, so create returns one shared instance, built
 * lazily when InstanceHolder is first touched.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.group;

import dagger.internal.Factory;

public final class MeasurementGroupsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MeasurementGroupsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MeasurementGroupsViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MeasurementGroupsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MeasurementGroupsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
