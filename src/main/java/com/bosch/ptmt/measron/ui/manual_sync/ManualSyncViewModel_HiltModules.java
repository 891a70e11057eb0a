package com.bosch.ptmt.measron.ui.manual_sync;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holder for the two modules that register ManualSyncViewModel; the private constructor prevents
 * instances.
 */
public final class ManualSyncViewModel_HiltModules {
  private ManualSyncViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds ManualSyncViewModel to the ViewModel map, keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ManualSyncViewModel.class)
    public abstract ViewModel binds(ManualSyncViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Only the key's presence matters; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ManualSyncViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
