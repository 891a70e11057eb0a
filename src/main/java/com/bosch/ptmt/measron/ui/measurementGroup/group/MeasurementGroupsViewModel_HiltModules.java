/*
 * Registers MeasurementGroupsViewModel with Hilt's view model lookup through two Dagger modules
 * keyed by the same class. KeyModule, installed in the activity-retained component, adds the class
 * to the key set that marks it as Hilt-injected. BindsModule, installed in the view model
 * component, maps that same key to the instance the graph builds, so both keys must match.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.group;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MeasurementGroupsViewModel_HiltModules {
  private MeasurementGroupsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MeasurementGroupsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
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
    @LazyClassKey(MeasurementGroupsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MeasurementGroupsViewModel vm);
  }
}
