/*
 * Registers ManualSyncViewModel with Hilt's view model lookup through two nested Dagger modules
 * that must use the same class key.
 */
package com.bosch.ptmt.measron.ui.manual_sync;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ManualSyncViewModel_HiltModules {
  private ManualSyncViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds ManualSyncViewModel to the ViewModelComponent's map of ViewModel bindings, keyed lazily
     * by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ManualSyncViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ManualSyncViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Puts true under the same class key into the ActivityRetainedComponent's key set, marking the
     * class as a Hilt view model.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ManualSyncViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
