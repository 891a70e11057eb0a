/*
 * Dagger factory for KeyModule.provide(); get() and the static provide() both return that method's
 * constant true.
 */
package com.bosch.ptmt.measron.ui.manual_sync;

import dagger.internal.Factory;

public final class ManualSyncViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static ManualSyncViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return ManualSyncViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder delays creating the single shared factory until create() first touches it; JVM
   * class initialization runs this exactly once.
   */
  private static final class InstanceHolder {
    private static final ManualSyncViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManualSyncViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
