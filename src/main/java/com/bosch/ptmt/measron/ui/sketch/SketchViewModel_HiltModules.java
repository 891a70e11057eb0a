/*
 * Registers SketchViewModel with Hilt's view model lookup: BindsModule puts the instance into a
 * class-keyed ViewModel map in ViewModelComponent, and KeyModule adds the same class key to a key
 * set in ActivityRetainedComponent.
 */
package com.bosch.ptmt.measron.ui.sketch;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class SketchViewModel_HiltModules {
  private SketchViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(SketchViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(SketchViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(SketchViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // A key set entry still needs a value; the constant true marks SketchViewModel as present.
      return true;
    }
  }
}
