/*
 * Supplies dependencies to an already constructed CADOptionsViewModel through Dagger's
 * MembersInjector contract. Twenty-eight javax.inject Providers are captured once, through the
 * constructor or the static create factory, and kept unchanged in final fields. Each call to
 * injectMembers asks every provider for a value at that moment and passes it, together with the
 * target instance, to a static method of BaseViewModel_MembersInjector. No call goes to a method
 * specific to CADOptionsViewModel. Apart from the providers themselves, nothing is kept between
 * injections, so one injector can serve any number of view model instances.
 */
package com.bosch.ptmt.measron.ui.activity.sketch;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AuthPreferences;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.data.repository.bluetooth.BluetoothDeviceRepository;
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.data.repository.sketch.SketchRepository;
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository;
import com.bosch.ptmt.measron.data.repository.user.UserRepository;
import com.bosch.ptmt.measron.feature_manager.FeatureManager;
import com.bosch.ptmt.measron.functionality.measurementGroups.LoadLocalMeasurementGroupEntitiesAction;
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedProductsFromPlaystoreAction;
import com.bosch.ptmt.measron.functionality.user.OnLogoutSuccessAction;
import com.bosch.ptmt.measron.mtmeasurement.IMeasurementManager;
import com.bosch.ptmt.measron.screenshot_manager.ScreenshotManager;
import com.bosch.ptmt.measron.sync.worker.syncOperation.SyncUpdateSubscriptionData;
import com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector;
import com.bosch.ptmt.measron.utils.DeviceContextWrapper;
import com.bosch.ptmt.measron.utils.TextResolver;
import com.bosch.ptmt.measron.utils.wrapper.BuildConfigWrapper;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.offline.DeleteLocalSubscriptionOfflineDataAction;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.DispatcherProvider;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Turns off unchecked and raw-type warnings for the whole class, so warnings from these generic
 * Provider fields and calls are not reported.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CADOptionsViewModel_MembersInjector implements MembersInjector<CADOptionsViewModel> {
  // Each field stores a Provider rather than a resolved value. The dependency is therefore looked
  // up only when injectMembers runs, and each injection asks again. Whether that yields a new or a
  // shared object depends on how the provider was bound.
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<CloudDatabase> cloudDatabaseProvider;

  private final Provider<SaveLogToLocalDbAction> saveLogToLocalDbActionProvider;

  private final Provider<GlobalEventTracker> globalEventTrackerProvider;

  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<LocalCanvasRepository> localCanvasRepositoryProvider;

  private final Provider<TextResolver> textResolverProvider;

  private final Provider<AppSharedPreference> appSharedPreferenceProvider;

  // Like every provider field here, this is final and assigned only in the constructor. The set of
  // dependencies is fixed for the life of the injector.
  private final Provider<DeleteLocalSubscriptionOfflineDataAction> deleteLocalSubscriptionOfflineDataActionProvider;

  private final Provider<EncryptedSharedPreference> encryptedSharedPreferenceProvider;

  private final Provider<AuthPreferences> authPrefsProvider;

  private final Provider<RegularProductRepository> regularProductRepositoryProvider;

  private final Provider<OnLogoutSuccessAction> onLogoutSuccessActionProvider;

  private final Provider<FeedProductsFromPlaystoreAction> feedProductsFromPlaystoreActionProvider;

  private final Provider<DeviceContextWrapper> deviceContextWrapperProvider;

  private final Provider<ThumbnailRepository> thumbnailRepositoryProvider;

  private final Provider<SyncUpdateSubscriptionData> syncUpdateSubscriptionDataProvider;

  // Named btDeviceMgrProvider but typed for IBTDeviceManager; its value goes to injectBtDeviceMgr
  // in injectMembers.
  private final Provider<IBTDeviceManager> btDeviceMgrProvider;

  // The field holds a Provider whose product is itself a DispatcherProvider. So
  // dispatcherProvider.get() returns that DispatcherProvider object, which is then passed on to
  // injectDispatcherProvider.
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<BuildConfigWrapper> buildConfigWrapperProvider;

  private final Provider<ScreenshotManager> screenshotManagerProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  private final Provider<IMeasurementManager> measurementManagerProvider;

  // Typed for BluetoothDeviceRepository despite the shorter name deviceRepositoryProvider; its
  // value goes to injectDeviceRepository.
  private final Provider<BluetoothDeviceRepository> deviceRepositoryProvider;

  private final Provider<SketchRepository> sketchRepositoryProvider;

  private final Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider;

  // Parameter order must match create and the assignments below. Each position has a distinct
  // Provider type, so swapping two arguments fails to compile rather than wiring the wrong
  // dependency.
  public CADOptionsViewModel_MembersInjector(Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CloudDatabase> cloudDatabaseProvider,
      Provider<SaveLogToLocalDbAction> saveLogToLocalDbActionProvider,
      Provider<GlobalEventTracker> globalEventTrackerProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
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
    // No argument is checked for null here. A null provider is stored as given and only fails with
    // a NullPointerException when injectMembers calls get() on it.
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

  // Static factory that only forwards its twenty-eight providers, in the same order, to the
  // constructor and returns the result as the MembersInjector interface type. Callers depend on
  // that interface rather than on this concrete class.
  public static MembersInjector<CADOptionsViewModel> create(
      Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CloudDatabase> cloudDatabaseProvider,
      Provider<SaveLogToLocalDbAction> saveLogToLocalDbActionProvider,
      Provider<GlobalEventTracker> globalEventTrackerProvider,
      Provider<ProjectRepository> projectRepositoryProvider,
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
    // Builds a new injector on every call; nothing is cached here, so two create calls give two
    // independent injectors over the same providers.
    return new CADOptionsViewModel_MembersInjector(authRepositoryProvider, userRepositoryProvider, featureManagerProvider, cloudDatabaseProvider, saveLogToLocalDbActionProvider, globalEventTrackerProvider, projectRepositoryProvider, localCanvasRepositoryProvider, textResolverProvider, appSharedPreferenceProvider, deleteLocalSubscriptionOfflineDataActionProvider, encryptedSharedPreferenceProvider, authPrefsProvider, regularProductRepositoryProvider, onLogoutSuccessActionProvider, feedProductsFromPlaystoreActionProvider, deviceContextWrapperProvider, thumbnailRepositoryProvider, syncUpdateSubscriptionDataProvider, btDeviceMgrProvider, dispatcherProvider, buildConfigWrapperProvider, screenshotManagerProvider, measurementRepositoryProvider, measurementManagerProvider, deviceRepositoryProvider, sketchRepositoryProvider, loadLocalMeasurementGroupEntitiesActionProvider);
  }

  // Runs once per view model to be filled. The fields are set in a fixed order, the declaration
  // order of the providers. If any get() or inject call throws, the fields before it have already
  // been set and the ones after it stay unset, leaving the instance partly injected.
  @Override
  public void injectMembers(CADOptionsViewModel instance) {
    // Every step has the same shape: fetch a fresh value from one provider, then hand it with the
    // target to the matching static setter on BaseViewModel_MembersInjector. For example, this
    // line resolves AuthRepository and passes it to injectAuthRepository.
    BaseViewModel_MembersInjector.injectAuthRepository(instance, authRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectFeatureManager(instance, featureManagerProvider.get());
    BaseViewModel_MembersInjector.injectCloudDatabase(instance, cloudDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectSaveLogToLocalDbAction(instance, saveLogToLocalDbActionProvider.get());
    BaseViewModel_MembersInjector.injectGlobalEventTracker(instance, globalEventTrackerProvider.get());
    BaseViewModel_MembersInjector.injectProjectRepository(instance, projectRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectLocalCanvasRepository(instance, localCanvasRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectTextResolver(instance, textResolverProvider.get());
    BaseViewModel_MembersInjector.injectAppSharedPreference(instance, appSharedPreferenceProvider.get());
    // Each value is fetched just before it is handed over, so providers run in the same top-down
    // order as these calls.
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
    // The argument is the DispatcherProvider object returned by the provider field of the same
    // name, not a dispatcher taken from it.
    BaseViewModel_MembersInjector.injectDispatcherProvider(instance, dispatcherProvider.get());
    BaseViewModel_MembersInjector.injectBuildConfigWrapper(instance, buildConfigWrapperProvider.get());
    BaseViewModel_MembersInjector.injectScreenshotManager(instance, screenshotManagerProvider.get());
    BaseViewModel_MembersInjector.injectMeasurementRepository(instance, measurementRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectMeasurementManager(instance, measurementManagerProvider.get());
    BaseViewModel_MembersInjector.injectDeviceRepository(instance, deviceRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectSketchRepository(instance, sketchRepositoryProvider.get());
    // Last of the twenty-eight calls. After it returns, every field listed above has been supplied
    // to the instance once for this injection.
    BaseViewModel_MembersInjector.injectLoadLocalMeasurementGroupEntitiesAction(instance, loadLocalMeasurementGroupEntitiesActionProvider.get());
  }
}
