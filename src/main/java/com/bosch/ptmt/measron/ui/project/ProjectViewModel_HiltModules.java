package com.bosch.ptmt.measron.ui.project;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Holds the two modules that register ProjectViewModel under its class key.
 */
public final class ProjectViewModel_HiltModules {
  private ProjectViewModel_HiltModules() {
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The boolean is only a presence marker. The class key is what matters.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProjectViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  public abstract static class BindsModule {

    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ProjectViewModel.class)
    public abstract ViewModel binds(ProjectViewModel vm);
  }
}
