package com.bosch.ptmt.measron.ui.trash;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holder for the two modules below; it cannot be instantiated.
 */
public final class TrashViewModel_HiltModules {
  private TrashViewModel_HiltModules() {
  }

  @Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds TrashViewModel to the ViewModel map under its class key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(TrashViewModel.class)
    public abstract ViewModel binds(TrashViewModel vm);
  }

  @Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Registers the same key; the value is always true.
     */
    @Provides
    @IntoMap
    @LazyClassKey(TrashViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
