package com.bosch.ptmt.measron.ui.fragment.development.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DevelopmentMeasurementsViewModel_HiltModules {
  private DevelopmentMeasurementsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Adds the view model to a map keyed by its class, so it can be looked up by class. The key is
     * resolved lazily, when read.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DevelopmentMeasurementsViewModel.class)
    public abstract ViewModel binds(DevelopmentMeasurementsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DevelopmentMeasurementsViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
