/*
 * Exposes the key-set flag of KeyModule as a Factory by delegating to KeyModule.provide(), so
 * every get() returns a boxed true.
 */
package com.bosch.ptmt.measron.ui.fragment.bluetooth;

import dagger.internal.Factory;

public final class DevicePageViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static DevicePageViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return DevicePageViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class defers creation of the shared instance until create() first touches it.
   */
  private static final class InstanceHolder {
    private static final DevicePageViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DevicePageViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
