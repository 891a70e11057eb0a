/*
 * Registers DevelopmentMeasurementsViewModel with Hilt's view model lookup. One nested module puts
 * the class into the view model map, and the other adds its class key to the key set; the private
 * constructor keeps the holder from being instantiated.
 */
package com.bosch.ptmt.measron.ui.fragment.development.viewmodels;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class DevelopmentMeasurementsViewModel_HiltModules {
  private DevelopmentMeasurementsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the view model's class key to the instance in the ViewModelComponent, so Hilt finds it
     * by class when that type is requested.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DevelopmentMeasurementsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DevelopmentMeasurementsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DevelopmentMeasurementsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the key's presence in the set is used, and true serves as a marker value.
      return true;
    }
  }
}
