/*
 * Registers EUDataActViewModel with Hilt's view model lookup through two nested modules. One
 * module adds the class to the set of known keys, and the other maps that class key to the
 * instance bound as a ViewModel.
 */
package com.bosch.ptmt.measron.ui.fragment.settings.euDataAct;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class EUDataActViewModel_HiltModules {
  private EUDataActViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(EUDataActViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The value carries no meaning beyond its presence; the map key is what marks the class as
      // available.
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(EUDataActViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(EUDataActViewModel vm);
  }
}
