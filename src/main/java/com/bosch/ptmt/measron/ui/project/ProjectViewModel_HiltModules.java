/*
 * Registers ProjectViewModel with Hilt's ViewModel support through two Dagger modules. One marks
 * the class as a known key; the other binds the injected instance into the ViewModel map.
 */
package com.bosch.ptmt.measron.ui.project;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ProjectViewModel_HiltModules {
  private ProjectViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes true under ProjectViewModel's class key to the activity-retained key set.
     */
    @Provides
    @IntoMap
    @LazyClassKey(ProjectViewModel.class)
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

    /**
     * Exposes the injected ProjectViewModel as a ViewModel map entry keyed by its class.
     */
    @Binds
    @IntoMap
    @LazyClassKey(ProjectViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ProjectViewModel vm);
  }
}
