/*
 * Fills the dependency fields of a LogoSelectionViewModel after it has been built, through
 * Dagger's MembersInjector interface. The constructor and the static create factory store 28
 * Provider objects, one per dependency, without asking any of them for a value. Values are fetched
 * only inside injectMembers, which calls get() on each stored provider in declaration order. Each
 * result is then handed to a matching static setter on the base view model's injector. Every value
 * injected here therefore lands on members reached through that base-class injector, and none of
 * them is specific to the logo screen.
 */
package com.bosch.ptmt.measron.ui.logo;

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
 * Silences unchecked and raw-type warnings across the whole class, so any such warning from the
 * generic Provider handling stays hidden; removing the annotation changes only build diagnostics,
 * not behavior.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LogoSelectionViewModel_MembersInjector implements MembersInjector<LogoSelectionViewModel> {
  // Each field below is final and assigned once in the constructor; the 28 fields pair one-to-one
  // with the 28 setter calls in injectMembers, so adding a dependency means adding a field, a
  // constructor parameter, a create parameter, an assignment and a setter call together.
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

  private final Provider<DeleteLocalSubscriptionOfflineDataAction> deleteLocalSubscriptionOfflineDataActionProvider;

  private final Provider<EncryptedSharedPreference> encryptedSharedPreferenceProvider;

  // Fills the base member set by injectAuthPrefs; the shorter name is kept consistent with that
  // setter rather than with the AuthPreferences type name.
  private final Provider<AuthPreferences> authPrefsProvider;

  private final Provider<RegularProductRepository> regularProductRepositoryProvider;

  private final Provider<OnLogoutSuccessAction> onLogoutSuccessActionProvider;

  private final Provider<FeedProductsFromPlaystoreAction> feedProductsFromPlaystoreActionProvider;

  private final Provider<DeviceContextWrapper> deviceContextWrapperProvider;

  private final Provider<ThumbnailRepository> thumbnailRepositoryProvider;

  private final Provider<SyncUpdateSubscriptionData> syncUpdateSubscriptionDataProvider;

  // Typed by the IBTDeviceManager interface, so whichever implementation the binding supplies is
  // what injectBtDeviceMgr receives.
  private final Provider<IBTDeviceManager> btDeviceMgrProvider;

  // Unlike its neighbours, this field name matches the type it supplies: calling get() yields a
  // DispatcherProvider object, not a dispatcher, and that object is what the base view model
  // stores.
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<BuildConfigWrapper> buildConfigWrapperProvider;

  private final Provider<ScreenshotManager> screenshotManagerProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  private final Provider<IMeasurementManager> measurementManagerProvider;

  // Supplies a BluetoothDeviceRepository, yet the setter it feeds is injectDeviceRepository; keep
  // the pairing intact when renaming either side.
  private final Provider<BluetoothDeviceRepository> deviceRepositoryProvider;

  private final Provider<SketchRepository> sketchRepositoryProvider;

  private final Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider;

  // Only stores the providers; no get() runs here, so building this injector never creates any
  // dependency. No argument is checked, so a null provider goes unnoticed until injectMembers
  // calls get() on it and a NullPointerException is thrown.
  public LogoSelectionViewModel_MembersInjector(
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
      Provider<IBTDeviceManager> btDeviceMgrProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<BuildConfigWrapper> buildConfigWrapperProvider,
      Provider<ScreenshotManager> screenshotManagerProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<IMeasurementManager> measurementManagerProvider,
      Provider<BluetoothDeviceRepository> deviceRepositoryProvider,
      Provider<SketchRepository> sketchRepositoryProvider,
      Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider) {
    // Every Provider parameter has a distinct type argument, so passing arguments in the wrong
    // order fails to compile instead of silently wiring one dependency into another's slot.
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
    // Long parameter and field names are matched exactly; since each type differs, a typo in a
    // name here would produce a compile error rather than a wrong assignment.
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

  // Static factory with the same 28 parameters as the constructor; it returns the MembersInjector
  // interface type, so callers depend only on injectMembers and not on this concrete class.
  public static MembersInjector<LogoSelectionViewModel> create(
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
      Provider<IBTDeviceManager> btDeviceMgrProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<BuildConfigWrapper> buildConfigWrapperProvider,
      Provider<ScreenshotManager> screenshotManagerProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<IMeasurementManager> measurementManagerProvider,
      Provider<BluetoothDeviceRepository> deviceRepositoryProvider,
      Provider<SketchRepository> sketchRepositoryProvider,
      Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider) {
    // Forwards every argument unchanged and in the same order; it creates a new injector on each
    // call and caches nothing.
    return new LogoSelectionViewModel_MembersInjector(authRepositoryProvider, userRepositoryProvider, featureManagerProvider, cloudDatabaseProvider, saveLogToLocalDbActionProvider, globalEventTrackerProvider, projectRepositoryProvider, localCanvasRepositoryProvider, textResolverProvider, appSharedPreferenceProvider, deleteLocalSubscriptionOfflineDataActionProvider, encryptedSharedPreferenceProvider, authPrefsProvider, regularProductRepositoryProvider, onLogoutSuccessActionProvider, feedProductsFromPlaystoreActionProvider, deviceContextWrapperProvider, thumbnailRepositoryProvider, syncUpdateSubscriptionDataProvider, btDeviceMgrProvider, dispatcherProvider, buildConfigWrapperProvider, screenshotManagerProvider, measurementRepositoryProvider, measurementManagerProvider, deviceRepositoryProvider, sketchRepositoryProvider, loadLocalMeasurementGroupEntitiesActionProvider);
  }

  // Fulfils the MembersInjector contract: the caller passes an instance that already exists, and
  // this method only sets members on it and returns nothing.
  @Override
  public void injectMembers(LogoSelectionViewModel instance) {
    // Steps run top to bottom and each get() happens immediately before its setter call. If a
    // provider throws, the setters already called have taken effect and the rest are skipped.
    // Example: an exception from cloudDatabaseProvider.get() on the fourth step leaves auth
    // repository, user repository and feature manager set, with the remaining 24 members
    // untouched.
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectAuthRepository(instance, authRepositoryProvider.get());
    // Whether two view models share one UserRepository, or each gets a fresh one, depends entirely
    // on how the provider's binding is scoped; this method simply uses whatever get() returns.
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectFeatureManager(instance, featureManagerProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectCloudDatabase(instance, cloudDatabaseProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectSaveLogToLocalDbAction(instance, saveLogToLocalDbActionProvider.get());
    // The global event tracker is set before the project and canvas repositories; nothing in this
    // method depends on that order, because each setter receives only its own value.
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectGlobalEventTracker(instance, globalEventTrackerProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectProjectRepository(instance, projectRepositoryProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectLocalCanvasRepository(instance, localCanvasRepositoryProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectTextResolver(instance, textResolverProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectAppSharedPreference(instance, appSharedPreferenceProvider.get());
    // The subscription cleanup action is injected as an object only; nothing here runs it, so no
    // local data is touched during injection.
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectDeleteLocalSubscriptionOfflineDataAction(instance, deleteLocalSubscriptionOfflineDataActionProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectEncryptedSharedPreference(instance, encryptedSharedPreferenceProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectAuthPrefs(instance, authPrefsProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectRegularProductRepository(instance, regularProductRepositoryProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectOnLogoutSuccessAction(instance, onLogoutSuccessActionProvider.get());
    // As with every step, a provider that returns null passes that null straight to the setter,
    // since no value is checked between get() and the setter call.
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectFeedProductsFromPlaystoreAction(instance, feedProductsFromPlaystoreActionProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectDeviceContextWrapper(instance, deviceContextWrapperProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectThumbnailRepository(instance, thumbnailRepositoryProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectSyncUpdateSubscriptionData(instance, syncUpdateSubscriptionDataProvider.get());
    // Passes the Bluetooth device manager obtained from btDeviceMgrProvider; the setter name is
    // injectBtDeviceMgr, matching the field rather than the interface name.
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectBtDeviceMgr(instance, btDeviceMgrProvider.get());
    // dispatcherProvider.get() returns the DispatcherProvider object itself, which the base view
    // model receives as a whole; picking an actual dispatcher is left to code outside this method.
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectDispatcherProvider(instance, dispatcherProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectBuildConfigWrapper(instance, buildConfigWrapperProvider.get());
    // The screenshot manager is obtained here like any other dependency; nothing is captured or
    // triggered as a side effect of injection.
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectScreenshotManager(instance, screenshotManagerProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectMeasurementRepository(instance, measurementRepositoryProvider.get());
    // Both the measurement repository and the measurement manager are set, one step after the
    // other, through separate providers and separate setters; they are independent values with no
    // link made here.
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectMeasurementManager(instance, measurementManagerProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectDeviceRepository(instance, deviceRepositoryProvider.get());
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectSketchRepository(instance, sketchRepositoryProvider.get());
    // Last of the 28 steps; once it returns without an exception, every member this injector
    // covers has been set on the instance, and the method has no other effect.
    com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector.injectLoadLocalMeasurementGroupEntitiesAction(instance, loadLocalMeasurementGroupEntitiesActionProvider.get());
  }
}
