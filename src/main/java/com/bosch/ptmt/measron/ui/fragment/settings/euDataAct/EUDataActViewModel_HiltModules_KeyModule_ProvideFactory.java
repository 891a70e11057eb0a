/*
 * Supplies the constant true from KeyModule.provide() as a Dagger Factory, sharing one instance
 * through a holder class.
 */
package com.bosch.ptmt.measron.ui.fragment.settings.euDataAct;

import dagger.internal.Factory;

public final class EUDataActViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static EUDataActViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return EUDataActViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder class is initialised on the first create() call, and JVM class initialisation makes
   * that single instance thread-safe without locking.
   */
  private static final class InstanceHolder {
    private static final EUDataActViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EUDataActViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
