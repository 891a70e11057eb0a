package com.bosch.ptmt.measron.ui.sketch;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SketchViewModel_HiltModules {
  private SketchViewModel_HiltModules() {
  }

  /**
   * Puts SketchViewModel into the ViewModel map under its class key.
   */
  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SketchViewModel.class)
    public abstract ViewModel binds(SketchViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Marks SketchViewModel's class key as having a binding.
     */
    @Provides
    @IntoMap
    @LazyClassKey(SketchViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
