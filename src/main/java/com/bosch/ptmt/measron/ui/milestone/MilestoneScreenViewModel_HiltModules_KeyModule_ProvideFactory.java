/*
 * Wraps KeyModule.provide() as a Dagger Factory<Boolean> so that the key-set entry can be supplied
 * on request. It holds no state, so one shared instance serves every caller; Java creates it in
 * InstanceHolder the first time create() reads INSTANCE.
 */
package com.bosch.ptmt.measron.ui.milestone;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class MilestoneScreenViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    // Autoboxes the primitive returned by provide().
    return provide();
  }

  public static MilestoneScreenViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MilestoneScreenViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final MilestoneScreenViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MilestoneScreenViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
