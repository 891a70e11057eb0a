/*
 * Supplies a boolean through Dagger's Factory interface. Both get() and the static provide()
 * delegate to SketchViewModel_HiltModules.KeyModule.provide(), with get() boxing the primitive,
 * and create() hands out one shared instance.
 */
package com.bosch.ptmt.measron.ui.sketch;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class SketchViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static SketchViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return SketchViewModel_HiltModules.KeyModule.provide();
  }

  // Holder class delays building the shared instance until create() first reads INSTANCE, and JVM
  // class initialization makes that happen only once.
  private static final class InstanceHolder {
    private static final SketchViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SketchViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
