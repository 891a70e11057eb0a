/*
 * Supplies the constant true from KeyModule.provide() as a Factory, sharing one factory object
 * across all callers of create().
 */
package com.bosch.ptmt.measron.ui.subscriptionfonfirmation;

import dagger.internal.Factory;

public final class SubscriptionConfirmationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SubscriptionConfirmationViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SubscriptionConfirmationViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The JVM initializes this holder class once, when create() first reads INSTANCE.
   */
  private static final class InstanceHolder {
    private static final SubscriptionConfirmationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SubscriptionConfirmationViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
