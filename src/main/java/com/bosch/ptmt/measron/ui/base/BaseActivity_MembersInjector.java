/*
 * Puts a NetworkMonitor into a BaseActivity's networkMonitor field through Dagger's
 * MembersInjector. The provider is stored at construction and asked for a value only when
 * injectMembers runs. The static injectNetworkMonitor does the actual field write and can also be
 * called with a ready value.
 */
package com.bosch.ptmt.measron.ui.base;

import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.utils.NetworkMonitor;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector<Binding extends ViewDataBinding, VM extends BaseViewModel, IM extends BaseUiItem> implements MembersInjector<BaseActivity<Binding, VM, IM>> {
  private final Provider<NetworkMonitor> networkMonitorProvider;

  public BaseActivity_MembersInjector(Provider<NetworkMonitor> networkMonitorProvider) {
    this.networkMonitorProvider = networkMonitorProvider;
  }

  public static <Binding extends ViewDataBinding, VM extends BaseViewModel, IM extends BaseUiItem> MembersInjector<BaseActivity<Binding, VM, IM>> create(
      Provider<NetworkMonitor> networkMonitorProvider) {
    return new BaseActivity_MembersInjector<Binding, VM, IM>(networkMonitorProvider);
  }

  @Override
  public void injectMembers(BaseActivity<Binding, VM, IM> instance) {
    // Calls get() once per injection, so each activity receives whatever instance the provider
    // returns at that moment.
    injectNetworkMonitor(instance, networkMonitorProvider.get());
  }

  public static <Binding extends ViewDataBinding, VM extends BaseViewModel, IM extends BaseUiItem> void injectNetworkMonitor(
      BaseActivity<Binding, VM, IM> instance, NetworkMonitor networkMonitor) {
    instance.networkMonitor = networkMonitor;
  }
}
