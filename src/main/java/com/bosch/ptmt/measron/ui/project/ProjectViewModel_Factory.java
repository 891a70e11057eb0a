/*
 * Builds ProjectViewModel instances for Dagger by holding one javax.inject Provider per dependency
 * and resolving them only when get() runs. Of the 38 providers, ten feed the ProjectViewModel
 * constructor through newInstance. The other twenty-eight are pushed into the finished instance
 * through BaseViewModel_MembersInjector calls. The sequence is fixed: construct, then inject
 * members one by one, then return. Because of that, nothing that runs during construction can see
 * the member-injected values. The constructor and create only store providers, so building the
 * factory itself creates no dependency.
 */
package com.bosch.ptmt.measron.ui.project;

import androidx.lifecycle.SavedStateHandle;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository;
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AuthPreferences;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.ProjectDeleteDao;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.data.repository.bluetooth.BluetoothDeviceRepository;
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository;
import com.bosch.ptmt.measron.data.repository.sketch.SketchRepository;
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository;
import com.bosch.ptmt.measron.data.repository.user.UserRepository;
import com.bosch.ptmt.measron.feature_manager.FeatureManager;
import com.bosch.ptmt.measron.functionality.canvas.CopyCanvasAction;
import com.bosch.ptmt.measron.functionality.canvas.local.AddCanvasToProjectAction;
import com.bosch.ptmt.measron.functionality.home.canvas.LoadLocalCanvasEntitiesAction;
import com.bosch.ptmt.measron.functionality.home.canvas.UpdateLocalCanvasNameAction;
import com.bosch.ptmt.measron.functionality.home.project.UpdateLocalProjectNameAction;
import com.bosch.ptmt.measron.functionality.measurementGroups.LoadLocalMeasurementGroupEntitiesAction;
import com.bosch.ptmt.measron.functionality.project.CopyProjectAction;
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedProductsFromPlaystoreAction;
import com.bosch.ptmt.measron.functionality.user.OnLogoutSuccessAction;
import com.bosch.ptmt.measron.mtmeasurement.IMeasurementManager;
import com.bosch.ptmt.measron.screenshot_manager.ScreenshotManager;
import com.bosch.ptmt.measron.sync.worker.syncOperation.SyncUpdateSubscriptionData;
import com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector;
import com.bosch.ptmt.measron.utils.DeviceContextWrapper;
import com.bosch.ptmt.measron.utils.TextResolver;
import com.bosch.ptmt.measron.utils.sync.StatusUtils;
import com.bosch.ptmt.measron.utils.wrapper.BuildConfigWrapper;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.offline.DeleteLocalSubscriptionOfflineDataAction;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.DispatcherProvider;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory so the object graph can ask for a ProjectViewModel through get().
 * The factory keeps no ViewModel of its own and holds no state beyond its final provider fields,
 * so one factory can serve any number of requests.
 */
public final class ProjectViewModel_Factory implements Factory<ProjectViewModel> {
  /**
   * Supplies the cloudconnectionhandler ProjectRepository, which is passed as the first
   * constructor argument. It is a different type from the measron ProjectRepository held in
   * projectRepositoryProvider further down, although both share the simple name.
   */
  private final Provider<ProjectRepository> remoteProjectRepositoryProvider;

  private final Provider<LoadLocalCanvasEntitiesAction> loadLocalCanvasEntitiesActionProvider;

  private final Provider<UpdateLocalProjectNameAction> updateLocalProjectNameActionProvider;

  private final Provider<UpdateLocalCanvasNameAction> updateLocalCanvasNameActionProvider;

  private final Provider<CopyCanvasAction> copyCanvasActionProvider;

  private final Provider<CopyProjectAction> copyProjectActionProvider;

  private final Provider<ProjectDeleteDao> projectDeleteDaoProvider;

  private final Provider<StatusUtils> statusUtilsProvider;

  private final Provider<AddCanvasToProjectAction> addCanvasToProjectActionProvider;

  /**
   * Last of the ten constructor providers. Every provider declared after this one is used only for
   * member injection after the ViewModel has been constructed.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * First member-injection provider. From here down, each field maps to exactly one
   * BaseViewModel_MembersInjector call in get(), in the same order as the fields are declared.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<CloudDatabase> cloudDatabaseProvider;

  private final Provider<SaveLogToLocalDbAction> saveLogToLocalDbActionProvider;

  private final Provider<GlobalEventTracker> globalEventTrackerProvider;

  /**
   * Written fully qualified because the simple name ProjectRepository is already imported for the
   * cloud repository. This one is the measron data-layer repository and is handed to
   * injectProjectRepository, not to the constructor.
   */
  private final Provider<com.bosch.ptmt.measron.data.repository.project.ProjectRepository> projectRepositoryProvider;

  private final Provider<LocalCanvasRepository> localCanvasRepositoryProvider;

  private final Provider<TextResolver> textResolverProvider;

  private final Provider<AppSharedPreference> appSharedPreferenceProvider;

  private final Provider<DeleteLocalSubscriptionOfflineDataAction> deleteLocalSubscriptionOfflineDataActionProvider;

  private final Provider<EncryptedSharedPreference> encryptedSharedPreferenceProvider;

  private final Provider<AuthPreferences> authPrefsProvider;

  private final Provider<RegularProductRepository> regularProductRepositoryProvider;

  private final Provider<OnLogoutSuccessAction> onLogoutSuccessActionProvider;

  private final Provider<FeedProductsFromPlaystoreAction> feedProductsFromPlaystoreActionProvider;

  private final Provider<DeviceContextWrapper> deviceContextWrapperProvider;

  private final Provider<ThumbnailRepository> thumbnailRepositoryProvider;

  private final Provider<SyncUpdateSubscriptionData> syncUpdateSubscriptionDataProvider;

  private final Provider<IBTDeviceManager> btDeviceMgrProvider;

  /**
   * Despite its name, this field is the javax.inject Provider wrapping a DispatcherProvider. get()
   * unwraps it once per ViewModel before passing the result to injectDispatcherProvider.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<BuildConfigWrapper> buildConfigWrapperProvider;

  private final Provider<ScreenshotManager> screenshotManagerProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  private final Provider<IMeasurementManager> measurementManagerProvider;

  private final Provider<BluetoothDeviceRepository> deviceRepositoryProvider;

  private final Provider<SketchRepository> sketchRepositoryProvider;

  /**
   * Last field declared, and its value is also the last one injected in get().
   */
  private final Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider;

  /**
   * Only assigns each argument to its matching field; no provider's get() is called here. As a
   * result, any cost or failure of creating a dependency is deferred until a ViewModel is actually
   * requested.
   */
  public ProjectViewModel_Factory(Provider<ProjectRepository> remoteProjectRepositoryProvider,
      Provider<LoadLocalCanvasEntitiesAction> loadLocalCanvasEntitiesActionProvider,
      Provider<UpdateLocalProjectNameAction> updateLocalProjectNameActionProvider,
      Provider<UpdateLocalCanvasNameAction> updateLocalCanvasNameActionProvider,
      Provider<CopyCanvasAction> copyCanvasActionProvider,
      Provider<CopyProjectAction> copyProjectActionProvider,
      Provider<ProjectDeleteDao> projectDeleteDaoProvider,
      Provider<StatusUtils> statusUtilsProvider,
      Provider<AddCanvasToProjectAction> addCanvasToProjectActionProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CloudDatabase> cloudDatabaseProvider,
      Provider<SaveLogToLocalDbAction> saveLogToLocalDbActionProvider,
      Provider<GlobalEventTracker> globalEventTrackerProvider,
      Provider<com.bosch.ptmt.measron.data.repository.project.ProjectRepository> projectRepositoryProvider,
      Provider<LocalCanvasRepository> localCanvasRepositoryProvider,
      Provider<TextResolver> textResolverProvider,
      Provider<AppSharedPreference> appSharedPreferenceProvider,
      Provider<DeleteLocalSubscriptionOfflineDataAction> deleteLocalSubscriptionOfflineDataActionProvider,
      Provider<EncryptedSharedPreference> encryptedSharedPreferenceProvider,
      Provider<AuthPreferences> authPrefsProvider,
      Provider<RegularProductRepository> regularProductRepositoryProvider,
      Provider<OnLogoutSuccessAction> onLogoutSuccessActionProvider,
      Provider<FeedProductsFromPlaystoreAction> feedProductsFromPlaystoreActionProvider,
      Provider<DeviceContextWrapper> deviceContextWrapperProvider,
      Provider<ThumbnailRepository> thumbnailRepositoryProvider,
      Provider<SyncUpdateSubscriptionData> syncUpdateSubscriptionDataProvider,
      Provider<IBTDeviceManager> btDeviceMgrProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<BuildConfigWrapper> buildConfigWrapperProvider,
      Provider<ScreenshotManager> screenshotManagerProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<IMeasurementManager> measurementManagerProvider,
      Provider<BluetoothDeviceRepository> deviceRepositoryProvider,
      Provider<SketchRepository> sketchRepositoryProvider,
      Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider) {
    // Assignments follow parameter order one-for-one. A null provider would be stored as is and
    // would only fail with a NullPointerException when get() dereferences it.
    this.remoteProjectRepositoryProvider = remoteProjectRepositoryProvider;
    this.loadLocalCanvasEntitiesActionProvider = loadLocalCanvasEntitiesActionProvider;
    this.updateLocalProjectNameActionProvider = updateLocalProjectNameActionProvider;
    this.updateLocalCanvasNameActionProvider = updateLocalCanvasNameActionProvider;
    this.copyCanvasActionProvider = copyCanvasActionProvider;
    this.copyProjectActionProvider = copyProjectActionProvider;
    this.projectDeleteDaoProvider = projectDeleteDaoProvider;
    this.statusUtilsProvider = statusUtilsProvider;
    this.addCanvasToProjectActionProvider = addCanvasToProjectActionProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.authRepositoryProvider = authRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.featureManagerProvider = featureManagerProvider;
    this.cloudDatabaseProvider = cloudDatabaseProvider;
    this.saveLogToLocalDbActionProvider = saveLogToLocalDbActionProvider;
    this.globalEventTrackerProvider = globalEventTrackerProvider;
    this.projectRepositoryProvider = projectRepositoryProvider;
    this.localCanvasRepositoryProvider = localCanvasRepositoryProvider;
    this.textResolverProvider = textResolverProvider;
    this.appSharedPreferenceProvider = appSharedPreferenceProvider;
    this.deleteLocalSubscriptionOfflineDataActionProvider = deleteLocalSubscriptionOfflineDataActionProvider;
    this.encryptedSharedPreferenceProvider = encryptedSharedPreferenceProvider;
    this.authPrefsProvider = authPrefsProvider;
    this.regularProductRepositoryProvider = regularProductRepositoryProvider;
    this.onLogoutSuccessActionProvider = onLogoutSuccessActionProvider;
    this.feedProductsFromPlaystoreActionProvider = feedProductsFromPlaystoreActionProvider;
    this.deviceContextWrapperProvider = deviceContextWrapperProvider;
    this.thumbnailRepositoryProvider = thumbnailRepositoryProvider;
    this.syncUpdateSubscriptionDataProvider = syncUpdateSubscriptionDataProvider;
    this.btDeviceMgrProvider = btDeviceMgrProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.buildConfigWrapperProvider = buildConfigWrapperProvider;
    this.screenshotManagerProvider = screenshotManagerProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
    this.measurementManagerProvider = measurementManagerProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.sketchRepositoryProvider = sketchRepositoryProvider;
    this.loadLocalMeasurementGroupEntitiesActionProvider = loadLocalMeasurementGroupEntitiesActionProvider;
  }

  /**
   * Each call produces a new ProjectViewModel and calls get() exactly once on every one of the 38
   * providers. For example, two requests yield two distinct ViewModels and 76 provider calls in
   * total. Whether those two ViewModels share a dependency object is decided by how that
   * dependency is bound, not by this factory.
   */
  @Override
  public ProjectViewModel get() {
    // Resolves the ten constructor dependencies in parameter order and builds the instance through
    // newInstance. This is the same construction path a caller would get by invoking newInstance
    // directly.
    ProjectViewModel instance = newInstance(remoteProjectRepositoryProvider.get(), loadLocalCanvasEntitiesActionProvider.get(), updateLocalProjectNameActionProvider.get(), updateLocalCanvasNameActionProvider.get(), copyCanvasActionProvider.get(), copyProjectActionProvider.get(), projectDeleteDaoProvider.get(), statusUtilsProvider.get(), addCanvasToProjectActionProvider.get(), savedStateHandleProvider.get());
    // Member injection starts only after the constructor has returned. Until the remaining calls
    // finish, the values set by BaseViewModel_MembersInjector are not yet in place, so
    // ProjectViewModel's constructor must not rely on them.
    BaseViewModel_MembersInjector.injectAuthRepository(instance, authRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectFeatureManager(instance, featureManagerProvider.get());
    BaseViewModel_MembersInjector.injectCloudDatabase(instance, cloudDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectSaveLogToLocalDbAction(instance, saveLogToLocalDbActionProvider.get());
    BaseViewModel_MembersInjector.injectGlobalEventTracker(instance, globalEventTrackerProvider.get());
    // Injects the measron data-layer ProjectRepository, which is distinct from the cloud
    // ProjectRepository passed to the constructor, so the instance receives both types.
    BaseViewModel_MembersInjector.injectProjectRepository(instance, projectRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectLocalCanvasRepository(instance, localCanvasRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectTextResolver(instance, textResolverProvider.get());
    BaseViewModel_MembersInjector.injectAppSharedPreference(instance, appSharedPreferenceProvider.get());
    BaseViewModel_MembersInjector.injectDeleteLocalSubscriptionOfflineDataAction(instance, deleteLocalSubscriptionOfflineDataActionProvider.get());
    BaseViewModel_MembersInjector.injectEncryptedSharedPreference(instance, encryptedSharedPreferenceProvider.get());
    BaseViewModel_MembersInjector.injectAuthPrefs(instance, authPrefsProvider.get());
    BaseViewModel_MembersInjector.injectRegularProductRepository(instance, regularProductRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectOnLogoutSuccessAction(instance, onLogoutSuccessActionProvider.get());
    BaseViewModel_MembersInjector.injectFeedProductsFromPlaystoreAction(instance, feedProductsFromPlaystoreActionProvider.get());
    BaseViewModel_MembersInjector.injectDeviceContextWrapper(instance, deviceContextWrapperProvider.get());
    BaseViewModel_MembersInjector.injectThumbnailRepository(instance, thumbnailRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectSyncUpdateSubscriptionData(instance, syncUpdateSubscriptionDataProvider.get());
    BaseViewModel_MembersInjector.injectBtDeviceMgr(instance, btDeviceMgrProvider.get());
    // Passes the unwrapped DispatcherProvider value, not the javax.inject Provider that holds it.
    BaseViewModel_MembersInjector.injectDispatcherProvider(instance, dispatcherProvider.get());
    BaseViewModel_MembersInjector.injectBuildConfigWrapper(instance, buildConfigWrapperProvider.get());
    BaseViewModel_MembersInjector.injectScreenshotManager(instance, screenshotManagerProvider.get());
    BaseViewModel_MembersInjector.injectMeasurementRepository(instance, measurementRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectMeasurementManager(instance, measurementManagerProvider.get());
    BaseViewModel_MembersInjector.injectDeviceRepository(instance, deviceRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectSketchRepository(instance, sketchRepositoryProvider.get());
    // Final injection. Once it returns, every provider has been consulted exactly once for this
    // instance.
    BaseViewModel_MembersInjector.injectLoadLocalMeasurementGroupEntitiesAction(instance, loadLocalMeasurementGroupEntitiesActionProvider.get());
    // The returned instance has its ten constructor arguments and all twenty-eight injected
    // members set.
    return instance;
  }

  /**
   * Static entry point that builds the factory from the same 38 providers, in the same order as
   * the constructor. Like the constructor, it resolves no provider.
   */
  public static ProjectViewModel_Factory create(
      Provider<ProjectRepository> remoteProjectRepositoryProvider,
      Provider<LoadLocalCanvasEntitiesAction> loadLocalCanvasEntitiesActionProvider,
      Provider<UpdateLocalProjectNameAction> updateLocalProjectNameActionProvider,
      Provider<UpdateLocalCanvasNameAction> updateLocalCanvasNameActionProvider,
      Provider<CopyCanvasAction> copyCanvasActionProvider,
      Provider<CopyProjectAction> copyProjectActionProvider,
      Provider<ProjectDeleteDao> projectDeleteDaoProvider,
      Provider<StatusUtils> statusUtilsProvider,
      Provider<AddCanvasToProjectAction> addCanvasToProjectActionProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CloudDatabase> cloudDatabaseProvider,
      Provider<SaveLogToLocalDbAction> saveLogToLocalDbActionProvider,
      Provider<GlobalEventTracker> globalEventTrackerProvider,
      Provider<com.bosch.ptmt.measron.data.repository.project.ProjectRepository> projectRepositoryProvider,
      Provider<LocalCanvasRepository> localCanvasRepositoryProvider,
      Provider<TextResolver> textResolverProvider,
      Provider<AppSharedPreference> appSharedPreferenceProvider,
      Provider<DeleteLocalSubscriptionOfflineDataAction> deleteLocalSubscriptionOfflineDataActionProvider,
      Provider<EncryptedSharedPreference> encryptedSharedPreferenceProvider,
      Provider<AuthPreferences> authPrefsProvider,
      Provider<RegularProductRepository> regularProductRepositoryProvider,
      Provider<OnLogoutSuccessAction> onLogoutSuccessActionProvider,
      Provider<FeedProductsFromPlaystoreAction> feedProductsFromPlaystoreActionProvider,
      Provider<DeviceContextWrapper> deviceContextWrapperProvider,
      Provider<ThumbnailRepository> thumbnailRepositoryProvider,
      Provider<SyncUpdateSubscriptionData> syncUpdateSubscriptionDataProvider,
      Provider<IBTDeviceManager> btDeviceMgrProvider, Provider<DispatcherProvider> dispatcherProvider,
      Provider<BuildConfigWrapper> buildConfigWrapperProvider,
      Provider<ScreenshotManager> screenshotManagerProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<IMeasurementManager> measurementManagerProvider,
      Provider<BluetoothDeviceRepository> deviceRepositoryProvider,
      Provider<SketchRepository> sketchRepositoryProvider,
      Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider) {
    // Passes every provider straight through in declaration order. All 38 parameter types are
    // distinct, including the two ProjectRepository types, so a swapped argument fails to compile
    // rather than silently wiring the wrong dependency.
    return new ProjectViewModel_Factory(remoteProjectRepositoryProvider, loadLocalCanvasEntitiesActionProvider, updateLocalProjectNameActionProvider, updateLocalCanvasNameActionProvider, copyCanvasActionProvider, copyProjectActionProvider, projectDeleteDaoProvider, statusUtilsProvider, addCanvasToProjectActionProvider, savedStateHandleProvider, authRepositoryProvider, userRepositoryProvider, featureManagerProvider, cloudDatabaseProvider, saveLogToLocalDbActionProvider, globalEventTrackerProvider, projectRepositoryProvider, localCanvasRepositoryProvider, textResolverProvider, appSharedPreferenceProvider, deleteLocalSubscriptionOfflineDataActionProvider, encryptedSharedPreferenceProvider, authPrefsProvider, regularProductRepositoryProvider, onLogoutSuccessActionProvider, feedProductsFromPlaystoreActionProvider, deviceContextWrapperProvider, thumbnailRepositoryProvider, syncUpdateSubscriptionDataProvider, btDeviceMgrProvider, dispatcherProvider, buildConfigWrapperProvider, screenshotManagerProvider, measurementRepositoryProvider, measurementManagerProvider, deviceRepositoryProvider, sketchRepositoryProvider, loadLocalMeasurementGroupEntitiesActionProvider);
  }

  /**
   * Constructs the ViewModel from dependencies that are already resolved and performs no member
   * injection. An instance built by calling this alone therefore lacks every value that get()
   * injects afterwards.
   */
  public static ProjectViewModel newInstance(ProjectRepository remoteProjectRepository,
      LoadLocalCanvasEntitiesAction loadLocalCanvasEntitiesAction,
      UpdateLocalProjectNameAction updateLocalProjectNameAction,
      UpdateLocalCanvasNameAction updateLocalCanvasNameAction, CopyCanvasAction copyCanvasAction,
      CopyProjectAction copyProjectAction, ProjectDeleteDao projectDeleteDao,
      StatusUtils statusUtils, AddCanvasToProjectAction addCanvasToProjectAction,
      SavedStateHandle savedStateHandle) {
    // This is the only place in the factory that calls ProjectViewModel's constructor, and its
    // argument order must match that constructor's signature.
    return new ProjectViewModel(remoteProjectRepository, loadLocalCanvasEntitiesAction, updateLocalProjectNameAction, updateLocalCanvasNameAction, copyCanvasAction, copyProjectAction, projectDeleteDao, statusUtils, addCanvasToProjectAction, savedStateHandle);
  }
}
