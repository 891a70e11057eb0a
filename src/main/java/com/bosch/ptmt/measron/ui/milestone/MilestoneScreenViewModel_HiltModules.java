/*
 * Registers MilestoneScreenViewModel with Hilt's view-model lookup in two parts. KeyModule adds
 * its class key to the key set in the activity-retained component. BindsModule maps that same
 * class key to the instance, typed as ViewModel, in the view-model component.
 */
package com.bosch.ptmt.measron.ui.milestone;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MilestoneScreenViewModel_HiltModules {
  /**
   * Private, so this holder class is never instantiated; it only groups the two nested modules.
   */
  private MilestoneScreenViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MilestoneScreenViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant true is the map value stored under the class key.
      return true;
    }
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MilestoneScreenViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MilestoneScreenViewModel vm);
  }
}
