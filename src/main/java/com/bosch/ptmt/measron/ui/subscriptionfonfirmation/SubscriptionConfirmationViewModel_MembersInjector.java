/*
 * Fills the base class members of an already created SubscriptionConfirmationViewModel from twelve
 * providers captured at construction. create() and the constructor only store the providers.
 * injectMembers() resolves each provider once and passes the value to the matching
 * BaseViewModel_MembersInjector method, in a fixed order. It never constructs the view model, so
 * the six constructor inputs used by SubscriptionConfirmationViewModel_Factory play no part here.
 * Callers must pass an instance that already exists.
 */
package com.bosch.ptmt.measron.ui.subscriptionfonfirmation;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.data.repository.user.UserRepository;
import com.bosch.ptmt.measron.feature_manager.FeatureManager;
import com.bosch.ptmt.measron.functionality.user.OnLogoutSuccessAction;
import com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector;
import com.bosch.ptmt.measron.utils.TextResolver;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * create() exposes this class through the MembersInjector interface, so callers depend only on
 * injectMembers and not on this concrete class.
 */
public final class SubscriptionConfirmationViewModel_MembersInjector implements MembersInjector<SubscriptionConfirmationViewModel> {
  /**
   * The twelve providers below match, type for type and in order, the member providers held by
   * SubscriptionConfirmationViewModel_Factory. Keeping them aligned keeps both injection paths
   * equal.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  /**
   * Supplies the base class UserRepository member; the constructor's UserRepository is not
   * provided here.
   */
  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<CloudDatabase> cloudDatabaseProvider;

  private final Provider<SaveLogToLocalDbAction> saveLogToLocalDbActionProvider;

  private final Provider<GlobalEventTracker> globalEventTrackerProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<TextResolver> textResolverProvider;

  private final Provider<AppSharedPreference> appSharedPreferenceProvider;

  /**
   * Typed RegularProductRepository despite its name; its value goes to
   * injectRegularProductRepository.
   */
  private final Provider<RegularProductRepository> productRepositoryProvider;

  private final Provider<EncryptedSharedPreference> encryptedSharedPreferenceProvider;

  private final Provider<OnLogoutSuccessAction> onLogoutSuccessActionProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until injectMembers
   * runs. The twelve types are all distinct, so swapping two arguments in a call fails to compile
   * rather than misrouting a value.
   */
  public SubscriptionConfirmationViewModel_MembersInjector(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CloudDatabase> cloudDatabaseProvider,
      Provider<SaveLogToLocalDbAction> saveLogToLocalDbActionProvider,
      Provider<GlobalEventTracker> globalEventTrackerProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<TextResolver> textResolverProvider,
      Provider<AppSharedPreference> appSharedPreferenceProvider,
      Provider<RegularProductRepository> productRepositoryProvider,
      Provider<EncryptedSharedPreference> encryptedSharedPreferenceProvider,
      Provider<OnLogoutSuccessAction> onLogoutSuccessActionProvider) {
    this.authRepositoryProvider = authRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.cloudDatabaseProvider = cloudDatabaseProvider;
    this.saveLogToLocalDbActionProvider = saveLogToLocalDbActionProvider;
    this.globalEventTrackerProvider = globalEventTrackerProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.textResolverProvider = textResolverProvider;
    this.appSharedPreferenceProvider = appSharedPreferenceProvider;
    this.productRepositoryProvider = productRepositoryProvider;
    this.encryptedSharedPreferenceProvider = encryptedSharedPreferenceProvider;
    this.onLogoutSuccessActionProvider = onLogoutSuccessActionProvider;
  }

  /**
   * Returns a new injector on every call, wrapping the constructor with the same twelve providers
   * in the same order.
   */
  public static MembersInjector<SubscriptionConfirmationViewModel> create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CloudDatabase> cloudDatabaseProvider,
      Provider<SaveLogToLocalDbAction> saveLogToLocalDbActionProvider,
      Provider<GlobalEventTracker> globalEventTrackerProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
      Provider<TextResolver> textResolverProvider,
      Provider<AppSharedPreference> appSharedPreferenceProvider,
      Provider<RegularProductRepository> productRepositoryProvider,
      Provider<EncryptedSharedPreference> encryptedSharedPreferenceProvider,
      Provider<OnLogoutSuccessAction> onLogoutSuccessActionProvider) {
    return new SubscriptionConfirmationViewModel_MembersInjector(authRepositoryProvider, userRepositoryProvider, featureManagerProvider, cloudDatabaseProvider, saveLogToLocalDbActionProvider, globalEventTrackerProvider, projectRepositoryProvider, textResolverProvider, appSharedPreferenceProvider, productRepositoryProvider, encryptedSharedPreferenceProvider, onLogoutSuccessActionProvider);
  }

  /**
   * Calls get() on each provider once per invocation, so injecting two view models asks every
   * provider twice. Whether those view models then share objects depends on how each provider was
   * bound.
   */
  @Override
  public void injectMembers(SubscriptionConfirmationViewModel instance) {
    // The order matches the factory's get(), with authentication first and the logout action last.
    // A provider that throws stops the sequence, and the later members are left not injected.
    BaseViewModel_MembersInjector.injectAuthRepository(instance, authRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectFeatureManager(instance, featureManagerProvider.get());
    BaseViewModel_MembersInjector.injectCloudDatabase(instance, cloudDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectSaveLogToLocalDbAction(instance, saveLogToLocalDbActionProvider.get());
    BaseViewModel_MembersInjector.injectGlobalEventTracker(instance, globalEventTrackerProvider.get());
    BaseViewModel_MembersInjector.injectProjectRepository(instance, projectRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectTextResolver(instance, textResolverProvider.get());
    BaseViewModel_MembersInjector.injectAppSharedPreference(instance, appSharedPreferenceProvider.get());
    BaseViewModel_MembersInjector.injectRegularProductRepository(instance, productRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectEncryptedSharedPreference(instance, encryptedSharedPreferenceProvider.get());
    // Last step. The instance is changed in place and nothing is returned, so the caller keeps
    // using the object it passed in.
    BaseViewModel_MembersInjector.injectOnLogoutSuccessAction(instance, onLogoutSuccessActionProvider.get());
  }
}
