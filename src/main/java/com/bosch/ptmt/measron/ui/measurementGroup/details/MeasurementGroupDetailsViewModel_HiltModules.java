/*
 * Registers MeasurementGroupDetailsViewModel with Hilt's view model lookup through two Dagger
 * modules. One binds the class into the view model map of ViewModelComponent, and the other adds
 * its key to the key set in ActivityRetainedComponent.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.details;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MeasurementGroupDetailsViewModel_HiltModules {
  /**
   * The private constructor stops the outer class from being instantiated; it only groups the two
   * modules.
   */
  private MeasurementGroupDetailsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MeasurementGroupDetailsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MeasurementGroupDetailsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true carries no data; it only puts the class key into the key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(MeasurementGroupDetailsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
