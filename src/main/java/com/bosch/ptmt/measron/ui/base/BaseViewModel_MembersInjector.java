/*
 * Fills the 28 dependency fields of a BaseViewModel from Dagger providers. The constructor, and
 * the create factory that forwards the same arguments in the same order, only store the providers,
 * so nothing is resolved until injectMembers runs. injectMembers then calls get() on each provider
 * in field order and passes the result to the matching static inject method. Each of those methods
 * writes exactly one field on the instance. Because the writes reach the fields directly, those
 * BaseViewModel fields must be non-final and visible within this package.
 */
package com.bosch.ptmt.measron.ui.base;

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
 * Has no state beyond the final provider references, so one injector can serve any number of view
 * model instances.
 */
public final class BaseViewModel_MembersInjector implements MembersInjector<BaseViewModel> {
  /**
   * Each field below holds the source for one BaseViewModel field of the matching name. The order
   * of declaration is the order the values are fetched in injectMembers.
   */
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

  /**
   * The name is shortened from the type, but the field still supplies the view model's authPrefs
   * field of type AuthPreferences.
   */
  private final Provider<AuthPreferences> authPrefsProvider;

  private final Provider<RegularProductRepository> regularProductRepositoryProvider;

  private final Provider<OnLogoutSuccessAction> onLogoutSuccessActionProvider;

  private final Provider<FeedProductsFromPlaystoreAction> feedProductsFromPlaystoreActionProvider;

  private final Provider<DeviceContextWrapper> deviceContextWrapperProvider;

  private final Provider<ThumbnailRepository> thumbnailRepositoryProvider;

  private final Provider<SyncUpdateSubscriptionData> syncUpdateSubscriptionDataProvider;

  /**
   * Typed by the IBTDeviceManager interface, so whichever implementation is bound behind this
   * provider is what the view model receives.
   */
  private final Provider<IBTDeviceManager> btDeviceMgrProvider;

  /**
   * This injector field holds a Provider of DispatcherProvider. It is different from the view
   * model's own dispatcherProvider field, which receives the DispatcherProvider itself.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<BuildConfigWrapper> buildConfigWrapperProvider;

  private final Provider<ScreenshotManager> screenshotManagerProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  private final Provider<IMeasurementManager> measurementManagerProvider;

  /**
   * Supplies a BluetoothDeviceRepository even though the name says only "device". The view model
   * field it feeds is also called deviceRepository.
   */
  private final Provider<BluetoothDeviceRepository> deviceRepositoryProvider;

  private final Provider<SketchRepository> sketchRepositoryProvider;

  private final Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider;

  /**
   * Each argument must match the field of the same name. The parameter types are all distinct
   * Provider types, so passing them in the wrong order fails to compile rather than silently
   * cross-wiring values.
   */
  public BaseViewModel_MembersInjector(Provider<AuthRepository> authRepositoryProvider,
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
    // Only stores the references and never calls get() here, so building the injector triggers no
    // object creation. No argument is checked for null, so a null provider fails only later, when
    // injectMembers calls get() on it.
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
   * Static entry point that returns a new injector built from the same 28 providers. The argument
   * list must stay in step with the constructor, because the values are forwarded by position.
   */
  public static MembersInjector<BaseViewModel> create(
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
    // Forwards every argument unchanged and in declaration order. Adding a dependency therefore
    // means changing the field list, the constructor, this factory and injectMembers together.
    return new BaseViewModel_MembersInjector(authRepositoryProvider, userRepositoryProvider, featureManagerProvider, cloudDatabaseProvider, saveLogToLocalDbActionProvider, globalEventTrackerProvider, projectRepositoryProvider, localCanvasRepositoryProvider, textResolverProvider, appSharedPreferenceProvider, deleteLocalSubscriptionOfflineDataActionProvider, encryptedSharedPreferenceProvider, authPrefsProvider, regularProductRepositoryProvider, onLogoutSuccessActionProvider, feedProductsFromPlaystoreActionProvider, deviceContextWrapperProvider, thumbnailRepositoryProvider, syncUpdateSubscriptionDataProvider, btDeviceMgrProvider, dispatcherProvider, buildConfigWrapperProvider, screenshotManagerProvider, measurementRepositoryProvider, measurementManagerProvider, deviceRepositoryProvider, sketchRepositoryProvider, loadLocalMeasurementGroupEntitiesActionProvider);
  }

  /**
   * Fields are set strictly one after another. If a provider's get() throws, the fields before it
   * are already assigned and the ones after it stay at their prior values, leaving the instance
   * partly injected.
   */
  @Override
  public void injectMembers(BaseViewModel instance) {
    // Each line resolves one provider and writes the result immediately. Calling injectMembers a
    // second time on the same instance fetches fresh values and overwrites every field.
    injectAuthRepository(instance, authRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    injectFeatureManager(instance, featureManagerProvider.get());
    injectCloudDatabase(instance, cloudDatabaseProvider.get());
    injectSaveLogToLocalDbAction(instance, saveLogToLocalDbActionProvider.get());
    injectGlobalEventTracker(instance, globalEventTrackerProvider.get());
    injectProjectRepository(instance, projectRepositoryProvider.get());
    injectLocalCanvasRepository(instance, localCanvasRepositoryProvider.get());
    injectTextResolver(instance, textResolverProvider.get());
    injectAppSharedPreference(instance, appSharedPreferenceProvider.get());
    // The value comes from the trackingsystem module, like the log action and the product
    // repository fetched around it. They are resolved through the same provider mechanism as the
    // app's own classes.
    injectDeleteLocalSubscriptionOfflineDataAction(instance, deleteLocalSubscriptionOfflineDataActionProvider.get());
    injectEncryptedSharedPreference(instance, encryptedSharedPreferenceProvider.get());
    injectAuthPrefs(instance, authPrefsProvider.get());
    injectRegularProductRepository(instance, regularProductRepositoryProvider.get());
    injectOnLogoutSuccessAction(instance, onLogoutSuccessActionProvider.get());
    injectFeedProductsFromPlaystoreAction(instance, feedProductsFromPlaystoreActionProvider.get());
    injectDeviceContextWrapper(instance, deviceContextWrapperProvider.get());
    injectThumbnailRepository(instance, thumbnailRepositoryProvider.get());
    injectSyncUpdateSubscriptionData(instance, syncUpdateSubscriptionDataProvider.get());
    // The provider field and the static method use the btDeviceMgr spelling, so searches for
    // "BluetoothDeviceManager" will not find this wiring.
    injectBtDeviceMgr(instance, btDeviceMgrProvider.get());
    // Reads the injector's own provider field and passes the resolved DispatcherProvider to the
    // instance field of the same name.
    injectDispatcherProvider(instance, dispatcherProvider.get());
    injectBuildConfigWrapper(instance, buildConfigWrapperProvider.get());
    injectScreenshotManager(instance, screenshotManagerProvider.get());
    injectMeasurementRepository(instance, measurementRepositoryProvider.get());
    injectMeasurementManager(instance, measurementManagerProvider.get());
    injectDeviceRepository(instance, deviceRepositoryProvider.get());
    injectSketchRepository(instance, sketchRepositoryProvider.get());
    // Last in the sequence, so it is resolved only after every earlier provider has succeeded.
    injectLoadLocalMeasurementGroupEntitiesAction(instance, loadLocalMeasurementGroupEntitiesActionProvider.get());
  }

  /**
   * Writes the given value as is, with no null check. A null argument leaves the field null, and a
   * null instance throws NullPointerException on the assignment. The same holds for every static
   * inject method below.
   */
  public static void injectAuthRepository(BaseViewModel instance, AuthRepository authRepository) {
    instance.authRepository = authRepository;
  }

  /**
   * Can be called on its own with a ready value to set just this field without touching the others
   * or any provider.
   */
  public static void injectUserRepository(BaseViewModel instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  public static void injectFeatureManager(BaseViewModel instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }

  /**
   * Assigns the database reference directly. The view model holds whatever object the caller
   * supplies, without opening or validating it here.
   */
  public static void injectCloudDatabase(BaseViewModel instance, CloudDatabase cloudDatabase) {
    instance.cloudDatabase = cloudDatabase;
  }

  public static void injectSaveLogToLocalDbAction(BaseViewModel instance,
      SaveLogToLocalDbAction saveLogToLocalDbAction) {
    instance.saveLogToLocalDbAction = saveLogToLocalDbAction;
  }

  public static void injectGlobalEventTracker(BaseViewModel instance,
      GlobalEventTracker globalEventTracker) {
    instance.globalEventTracker = globalEventTracker;
  }

  public static void injectProjectRepository(BaseViewModel instance,
      ProjectRepository projectRepository) {
    instance.projectRepository = projectRepository;
  }

  public static void injectLocalCanvasRepository(BaseViewModel instance,
      LocalCanvasRepository localCanvasRepository) {
    instance.localCanvasRepository = localCanvasRepository;
  }

  public static void injectTextResolver(BaseViewModel instance, TextResolver textResolver) {
    instance.textResolver = textResolver;
  }

  public static void injectAppSharedPreference(BaseViewModel instance,
      AppSharedPreference appSharedPreference) {
    instance.appSharedPreference = appSharedPreference;
  }

  public static void injectDeleteLocalSubscriptionOfflineDataAction(BaseViewModel instance,
      DeleteLocalSubscriptionOfflineDataAction deleteLocalSubscriptionOfflineDataAction) {
    instance.deleteLocalSubscriptionOfflineDataAction = deleteLocalSubscriptionOfflineDataAction;
  }

  public static void injectEncryptedSharedPreference(BaseViewModel instance,
      EncryptedSharedPreference encryptedSharedPreference) {
    instance.encryptedSharedPreference = encryptedSharedPreference;
  }

  /**
   * The parameter name and the target field both use the shortened authPrefs form, matching the
   * provider field authPrefsProvider.
   */
  public static void injectAuthPrefs(BaseViewModel instance, AuthPreferences authPrefs) {
    instance.authPrefs = authPrefs;
  }

  public static void injectRegularProductRepository(BaseViewModel instance,
      RegularProductRepository regularProductRepository) {
    instance.regularProductRepository = regularProductRepository;
  }

  public static void injectOnLogoutSuccessAction(BaseViewModel instance,
      OnLogoutSuccessAction onLogoutSuccessAction) {
    instance.onLogoutSuccessAction = onLogoutSuccessAction;
  }

  public static void injectFeedProductsFromPlaystoreAction(BaseViewModel instance,
      FeedProductsFromPlaystoreAction feedProductsFromPlaystoreAction) {
    instance.feedProductsFromPlaystoreAction = feedProductsFromPlaystoreAction;
  }

  public static void injectDeviceContextWrapper(BaseViewModel instance,
      DeviceContextWrapper deviceContextWrapper) {
    instance.deviceContextWrapper = deviceContextWrapper;
  }

  public static void injectThumbnailRepository(BaseViewModel instance,
      ThumbnailRepository thumbnailRepository) {
    instance.thumbnailRepository = thumbnailRepository;
  }

  public static void injectSyncUpdateSubscriptionData(BaseViewModel instance,
      SyncUpdateSubscriptionData syncUpdateSubscriptionData) {
    instance.syncUpdateSubscriptionData = syncUpdateSubscriptionData;
  }

  /**
   * The parameter is the interface type IBTDeviceManager, so any implementation, including a test
   * double, can be passed in.
   */
  public static void injectBtDeviceMgr(BaseViewModel instance, IBTDeviceManager btDeviceMgr) {
    instance.btDeviceMgr = btDeviceMgr;
  }

  /**
   * The parameter shares its name with the injector's provider field, but here it is the resolved
   * DispatcherProvider, not a Provider wrapper.
   */
  public static void injectDispatcherProvider(BaseViewModel instance,
      DispatcherProvider dispatcherProvider) {
    instance.dispatcherProvider = dispatcherProvider;
  }

  public static void injectBuildConfigWrapper(BaseViewModel instance,
      BuildConfigWrapper buildConfigWrapper) {
    instance.buildConfigWrapper = buildConfigWrapper;
  }

  public static void injectScreenshotManager(BaseViewModel instance,
      ScreenshotManager screenshotManager) {
    instance.screenshotManager = screenshotManager;
  }

  public static void injectMeasurementRepository(BaseViewModel instance,
      MeasurementRepository measurementRepository) {
    instance.measurementRepository = measurementRepository;
  }

  /**
   * Accepts the IMeasurementManager interface, so the concrete manager is decided by the binding
   * behind measurementManagerProvider.
   */
  public static void injectMeasurementManager(BaseViewModel instance,
      IMeasurementManager measurementManager) {
    instance.measurementManager = measurementManager;
  }

  /**
   * The instance field is named deviceRepository but holds a BluetoothDeviceRepository. Keep that
   * name if the field is renamed in BaseViewModel, or this assignment will no longer compile.
   */
  public static void injectDeviceRepository(BaseViewModel instance,
      BluetoothDeviceRepository deviceRepository) {
    instance.deviceRepository = deviceRepository;
  }

  public static void injectSketchRepository(BaseViewModel instance,
      SketchRepository sketchRepository) {
    instance.sketchRepository = sketchRepository;
  }

  /**
   * Last of the per-field setters. Like the others, it only stores the reference and does not
   * invoke the action.
   */
  public static void injectLoadLocalMeasurementGroupEntitiesAction(BaseViewModel instance,
      LoadLocalMeasurementGroupEntitiesAction loadLocalMeasurementGroupEntitiesAction) {
    instance.loadLocalMeasurementGroupEntitiesAction = loadLocalMeasurementGroupEntitiesAction;
  }
}
