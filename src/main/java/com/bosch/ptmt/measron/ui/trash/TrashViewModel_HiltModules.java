/*
 * Registers TrashViewModel with Hilt's view-model lookup through two Dagger modules. BindsModule,
 * installed in ViewModelComponent, adds TrashViewModel to the ViewModel map under a lazy class
 * key. KeyModule, installed in ActivityRetainedComponent, contributes the same key to the key set.
 * Both module classes have private constructors and are never instantiated directly.
 */
package com.bosch.ptmt.measron.ui.trash;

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

public final class TrashViewModel_HiltModules {
  private TrashViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(TrashViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(TrashViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(TrashViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The map entry is keyed by TrashViewModel, and this boolean is the value stored for that
      // key.
      return true;
    }
  }
}
