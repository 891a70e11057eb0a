/*
 * Wraps KeyModule.provide() as a Dagger Factory of Boolean, and create() hands out one shared
 * factory instance.
 */
package com.bosch.ptmt.measron.ui.fragment.development.viewmodels;

import dagger.internal.Factory;

public final class DevelopmentMeasurementsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Boxes the primitive result of provide() into the Boolean that Factory requires.
    return provide();
  }

  public static DevelopmentMeasurementsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DevelopmentMeasurementsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialized on first access to INSTANCE, so JVM class initialization
   * creates the single factory lazily and only once.
   */
  private static final class InstanceHolder {
    private static final DevelopmentMeasurementsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DevelopmentMeasurementsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
