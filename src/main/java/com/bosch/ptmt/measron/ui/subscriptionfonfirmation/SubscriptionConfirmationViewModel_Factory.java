/*
 * Builds SubscriptionConfirmationViewModel objects on demand from eighteen providers held since
 * construction. Each get() call resolves six values for the constructor and creates the view model
 * through newInstance. It then resolves twelve more values and hands them to
 * BaseViewModel_MembersInjector to fill the base class members. create() and the public
 * constructor only capture the providers, so nothing is resolved until get() runs. newInstance()
 * builds a view model from values already in hand and skips the member step.
 */
package com.bosch.ptmt.measron.ui.subscriptionfonfirmation;

import androidx.lifecycle.SavedStateHandle;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository;
import com.bosch.ptmt.cloudconnectionhandler.core.subscription.repository.SubscriptionRepository;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.data.repository.user.UserRepository;
import com.bosch.ptmt.measron.feature_manager.FeatureManager;
import com.bosch.ptmt.measron.functionality.project.DeleteLocalProjectsUponLogoutAction;
import com.bosch.ptmt.measron.functionality.user.OnLogoutSuccessAction;
import com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector;
import com.bosch.ptmt.measron.utils.TextResolver;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.offline.DeleteLocalSubscriptionOfflineDataAction;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.offline.SaveLocalSubscriptionOfflineDataAction;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds no view model itself, so every get() returns a new object. Whether the injected values are
 * shared between those objects depends on how each provider was bound.
 */
public final class SubscriptionConfirmationViewModel_Factory implements Factory<SubscriptionConfirmationViewModel> {
  /**
   * Supplies the UserRepository passed to the constructor. It is a separate provider from
   * userRepositoryProvider below, which feeds the base class member, so the two can deliver
   * different objects if they are bound differently.
   */
  private final Provider<UserRepository> localUserRepositoryProvider;

  private final Provider<SaveLocalSubscriptionOfflineDataAction> saveLocalSubscriptionOfflineDataActionProvider;

  private final Provider<DeleteLocalSubscriptionOfflineDataAction> deleteLocalSubscriptionOfflineDataActionProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<DeleteLocalProjectsUponLogoutAction> deleteLocalProjectsUponLogoutActionProvider;

  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * This and the remaining providers feed the base class members through
   * BaseViewModel_MembersInjector rather than the constructor.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<CloudDatabase> cloudDatabaseProvider;

  private final Provider<SaveLogToLocalDbAction> saveLogToLocalDbActionProvider;

  private final Provider<GlobalEventTracker> globalEventTrackerProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<TextResolver> textResolverProvider;

  private final Provider<AppSharedPreference> appSharedPreferenceProvider;

  /**
   * Named for products but typed RegularProductRepository; get() passes its value to
   * injectRegularProductRepository.
   */
  private final Provider<RegularProductRepository> productRepositoryProvider;

  private final Provider<EncryptedSharedPreference> encryptedSharedPreferenceProvider;

  private final Provider<OnLogoutSuccessAction> onLogoutSuccessActionProvider;

  /**
   * Stores each provider without calling it, so building the factory resolves nothing. Parameters
   * are positional, and the two UserRepository providers share a type, so swapping them still
   * compiles but routes each value to the other slot.
   */
  public SubscriptionConfirmationViewModel_Factory(
      Provider<UserRepository> localUserRepositoryProvider,
      Provider<SaveLocalSubscriptionOfflineDataAction> saveLocalSubscriptionOfflineDataActionProvider,
      Provider<DeleteLocalSubscriptionOfflineDataAction> deleteLocalSubscriptionOfflineDataActionProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<DeleteLocalProjectsUponLogoutAction> deleteLocalProjectsUponLogoutActionProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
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
    this.localUserRepositoryProvider = localUserRepositoryProvider;
    this.saveLocalSubscriptionOfflineDataActionProvider = saveLocalSubscriptionOfflineDataActionProvider;
    this.deleteLocalSubscriptionOfflineDataActionProvider = deleteLocalSubscriptionOfflineDataActionProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.deleteLocalProjectsUponLogoutActionProvider = deleteLocalProjectsUponLogoutActionProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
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
   * Resolves each of the eighteen providers exactly once per call, in the order written, so a
   * provider that makes a new object each time yields a fresh dependency for every view model.
   */
  @Override
  public SubscriptionConfirmationViewModel get() {
    // Java evaluates these six arguments left to right, so localUserRepositoryProvider is asked
    // first. The constructor finishes before any base member is injected, so it cannot see the
    // twelve values set below.
    SubscriptionConfirmationViewModel instance = newInstance(localUserRepositoryProvider.get(), saveLocalSubscriptionOfflineDataActionProvider.get(), deleteLocalSubscriptionOfflineDataActionProvider.get(), subscriptionRepositoryProvider.get(), deleteLocalProjectsUponLogoutActionProvider.get(), savedStateHandleProvider.get());
    // After this line the instance holds its injected AuthRepository, but the other eleven base
    // members are not yet injected. Anything that runs between these calls would see a partly
    // filled object.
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
    // This list must match SubscriptionConfirmationViewModel_MembersInjector.injectMembers, which
    // sets the same twelve members in the same order. A member added in one place but not the
    // other would not be injected on that path.
    BaseViewModel_MembersInjector.injectOnLogoutSuccessAction(instance, onLogoutSuccessActionProvider.get());
    // The object is fully populated only after all twelve calls above; returning earlier would
    // hand out a view model missing base members.
    return instance;
  }

  /**
   * Static entry that calls the constructor with the same eighteen providers in the same order. It
   * returns a new factory on each call and resolves nothing.
   */
  public static SubscriptionConfirmationViewModel_Factory create(
      Provider<UserRepository> localUserRepositoryProvider,
      Provider<SaveLocalSubscriptionOfflineDataAction> saveLocalSubscriptionOfflineDataActionProvider,
      Provider<DeleteLocalSubscriptionOfflineDataAction> deleteLocalSubscriptionOfflineDataActionProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<DeleteLocalProjectsUponLogoutAction> deleteLocalProjectsUponLogoutActionProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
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
    return new SubscriptionConfirmationViewModel_Factory(localUserRepositoryProvider, saveLocalSubscriptionOfflineDataActionProvider, deleteLocalSubscriptionOfflineDataActionProvider, subscriptionRepositoryProvider, deleteLocalProjectsUponLogoutActionProvider, savedStateHandleProvider, authRepositoryProvider, userRepositoryProvider, featureManagerProvider, cloudDatabaseProvider, saveLogToLocalDbActionProvider, globalEventTrackerProvider, projectRepositoryProvider, textResolverProvider, appSharedPreferenceProvider, productRepositoryProvider, encryptedSharedPreferenceProvider, onLogoutSuccessActionProvider);
  }

  /**
   * Creates the view model from six already-resolved values and does nothing else. A caller using
   * this directly must inject the twelve base members itself, for example through the members
   * injector.
   */
  public static SubscriptionConfirmationViewModel newInstance(
      UserRepository localUserRepository,
      SaveLocalSubscriptionOfflineDataAction saveLocalSubscriptionOfflineDataAction,
      DeleteLocalSubscriptionOfflineDataAction deleteLocalSubscriptionOfflineDataAction,
      SubscriptionRepository subscriptionRepository,
      DeleteLocalProjectsUponLogoutAction deleteLocalProjectsUponLogoutAction,
      SavedStateHandle savedStateHandle) {
    return new SubscriptionConfirmationViewModel(localUserRepository, saveLocalSubscriptionOfflineDataAction, deleteLocalSubscriptionOfflineDataAction, subscriptionRepository, deleteLocalProjectsUponLogoutAction, savedStateHandle);
  }
}
