/*
 * Serves KeyModule.provide(), which returns true, as a Factory<Boolean>, and create() hands out
 * one shared instance of this factory.
 */
package com.bosch.ptmt.measron.ui.minimumSupportedOsScreen;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class MinimumSupportedOSInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MinimumSupportedOSInfoViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MinimumSupportedOSInfoViewModel_HiltModules.KeyModule.provide();
  }

  // The holder class delays creating the shared instance until create() first touches it, and JVM
  // class initialization ensures that creation happens once.
  private static final class InstanceHolder {
    private static final MinimumSupportedOSInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MinimumSupportedOSInfoViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
