/*
 * Builds MeasurementGroupDetailsViewModel objects for Dagger from thirty-three dependency
 * providers stored at construction. Each call to get reads one value from every provider and
 * passes five of them to the view model constructor through newInstance. It then hands the other
 * twenty-eight to BaseViewModel_MembersInjector setters one by one before returning the object.
 * create and the public constructor only store the providers and never call them, so no dependency
 * is resolved until get runs.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.details;

import androidx.lifecycle.SavedStateHandle;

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
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.data.repository.sketch.SketchRepository;
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository;
import com.bosch.ptmt.measron.data.repository.user.UserRepository;
import com.bosch.ptmt.measron.feature_manager.FeatureManager;
import com.bosch.ptmt.measron.functionality.measurementGroups.DeleteLocalMeasurementGroupAction;
import com.bosch.ptmt.measron.functionality.measurementGroups.LoadLocalGroupMeasurementEntitiesAction;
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
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the graph asks this object for a view model by calling get; the
 * factory keeps no view model between calls, and each get builds a new instance through
 * newInstance.
 */
public final class MeasurementGroupDetailsViewModel_Factory implements Factory<MeasurementGroupDetailsViewModel> {
  /**
   * The first five providers feed the view model constructor, in the same order as the newInstance
   * parameters; every provider after them is used only for setter injection after construction.
   */
  private final Provider<LoadLocalGroupMeasurementEntitiesAction> loadLocalGroupMeasurementEntitiesActionProvider;

  private final Provider<DeleteLocalMeasurementGroupAction> deleteLocalMeasurementGroupActionProvider;

  private final Provider<MeasurementGroupRepository> measurementGroupRepositoryProvider;

  private final Provider<InteractionRepository> interactionRepositoryProvider;

  /**
   * The handle is fetched again on every get and passed straight into the constructor; the factory
   * itself never reads it.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * From here on, each provider is consumed by exactly one BaseViewModel_MembersInjector call in
   * get, and those calls run in the same order as these field declarations.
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

  private final Provider<AuthPreferences> authPrefsProvider;

  private final Provider<RegularProductRepository> regularProductRepositoryProvider;

  private final Provider<OnLogoutSuccessAction> onLogoutSuccessActionProvider;

  private final Provider<FeedProductsFromPlaystoreAction> feedProductsFromPlaystoreActionProvider;

  private final Provider<DeviceContextWrapper> deviceContextWrapperProvider;

  private final Provider<ThumbnailRepository> thumbnailRepositoryProvider;

  private final Provider<SyncUpdateSubscriptionData> syncUpdateSubscriptionDataProvider;

  private final Provider<IBTDeviceManager> btDeviceMgrProvider;

  /**
   * The value this provider yields is itself a DispatcherProvider object, and that object is what
   * injectDispatcherProvider receives in get.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<BuildConfigWrapper> buildConfigWrapperProvider;

  private final Provider<ScreenshotManager> screenshotManagerProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  private final Provider<IMeasurementManager> measurementManagerProvider;

  private final Provider<BluetoothDeviceRepository> deviceRepositoryProvider;

  private final Provider<SketchRepository> sketchRepositoryProvider;

  /**
   * Last provider in the list, matching the final parameter of the constructor and of create; a
   * new dependency has to sit at the same position in both parameter lists, in these fields and in
   * get.
   */
  private final Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider;

  /**
   * Only stores the providers and invokes none of them, so a dependency that cannot be produced
   * does not fail until get is called. Every parameter has a distinct Provider type, so passing
   * two of them in swapped positions is a compile error rather than a silent miswiring.
   */
  public MeasurementGroupDetailsViewModel_Factory(
      Provider<LoadLocalGroupMeasurementEntitiesAction> loadLocalGroupMeasurementEntitiesActionProvider,
      Provider<DeleteLocalMeasurementGroupAction> deleteLocalMeasurementGroupActionProvider,
      Provider<MeasurementGroupRepository> measurementGroupRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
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
    // Assignments follow the parameter order one to one; because all fields are final, the
    // factory's own state cannot change after this constructor returns.
    this.loadLocalGroupMeasurementEntitiesActionProvider = loadLocalGroupMeasurementEntitiesActionProvider;
    this.deleteLocalMeasurementGroupActionProvider = deleteLocalMeasurementGroupActionProvider;
    this.measurementGroupRepositoryProvider = measurementGroupRepositoryProvider;
    this.interactionRepositoryProvider = interactionRepositoryProvider;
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
   * get resolves one value from each provider and wires it into a new view model. Java evaluates
   * the constructor arguments left to right, so the group-measurement loading action is fetched
   * first and the SavedStateHandle last. If any provider throws, get stops and returns nothing.
   */
  @Override
  public MeasurementGroupDetailsViewModel get() {
    // Construction comes before every setter call below, so whatever those twenty-eight injections
    // set is not yet in place while the MeasurementGroupDetailsViewModel constructor runs; the
    // constructor can rely only on its five parameters.
    MeasurementGroupDetailsViewModel instance = newInstance(loadLocalGroupMeasurementEntitiesActionProvider.get(), deleteLocalMeasurementGroupActionProvider.get(), measurementGroupRepositoryProvider.get(), interactionRepositoryProvider.get(), savedStateHandleProvider.get());
    // Setter injection starts here, with each call fetching one value and handing it to the new
    // instance. Of the thirty-three providers, five went to the constructor and these twenty-eight
    // go in by setter, giving 5 + 28 = 33, so each provider is read exactly once per get.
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
    BaseViewModel_MembersInjector.injectDeleteLocalSubscriptionOfflineDataAction(instance, deleteLocalSubscriptionOfflineDataActionProvider.get());
    BaseViewModel_MembersInjector.injectEncryptedSharedPreference(instance, encryptedSharedPreferenceProvider.get());
    BaseViewModel_MembersInjector.injectAuthPrefs(instance, authPrefsProvider.get());
    BaseViewModel_MembersInjector.injectRegularProductRepository(instance, regularProductRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectOnLogoutSuccessAction(instance, onLogoutSuccessActionProvider.get());
    BaseViewModel_MembersInjector.injectFeedProductsFromPlaystoreAction(instance, feedProductsFromPlaystoreActionProvider.get());
    BaseViewModel_MembersInjector.injectDeviceContextWrapper(instance, deviceContextWrapperProvider.get());
    BaseViewModel_MembersInjector.injectThumbnailRepository(instance, thumbnailRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectSyncUpdateSubscriptionData(instance, syncUpdateSubscriptionDataProvider.get());
    // The IBTDeviceManager is handed over through injectBtDeviceMgr, whose name follows the field
    // btDeviceMgrProvider rather than the type.
    BaseViewModel_MembersInjector.injectBtDeviceMgr(instance, btDeviceMgrProvider.get());
    BaseViewModel_MembersInjector.injectDispatcherProvider(instance, dispatcherProvider.get());
    BaseViewModel_MembersInjector.injectBuildConfigWrapper(instance, buildConfigWrapperProvider.get());
    BaseViewModel_MembersInjector.injectScreenshotManager(instance, screenshotManagerProvider.get());
    BaseViewModel_MembersInjector.injectMeasurementRepository(instance, measurementRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectMeasurementManager(instance, measurementManagerProvider.get());
    // This BluetoothDeviceRepository is a separate type from the IBTDeviceManager injected a few
    // calls earlier, so the instance receives both.
    BaseViewModel_MembersInjector.injectDeviceRepository(instance, deviceRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectSketchRepository(instance, sketchRepositoryProvider.get());
    // The LoadLocalMeasurementGroupEntitiesAction set here is a different type from the
    // LoadLocalGroupMeasurementEntitiesAction passed to the constructor, so the instance receives
    // both actions.
    BaseViewModel_MembersInjector.injectLoadLocalMeasurementGroupEntitiesAction(instance, loadLocalMeasurementGroupEntitiesActionProvider.get());
    // The instance is returned only after all twenty-eight setters have run. If a setter call or a
    // provider throws partway, the partly injected object stays local and is never handed out.
    return instance;
  }

  /**
   * Static entry point for obtaining the factory; it only calls the constructor, so every call
   * makes a new factory that still has not resolved any dependency. Its parameters come in the
   * same order as the constructor's.
   */
  public static MeasurementGroupDetailsViewModel_Factory create(
      Provider<LoadLocalGroupMeasurementEntitiesAction> loadLocalGroupMeasurementEntitiesActionProvider,
      Provider<DeleteLocalMeasurementGroupAction> deleteLocalMeasurementGroupActionProvider,
      Provider<MeasurementGroupRepository> measurementGroupRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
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
    // Arguments are forwarded in declaration order; the thirty-three positions here, in the
    // constructor and in the field list must stay aligned.
    return new MeasurementGroupDetailsViewModel_Factory(loadLocalGroupMeasurementEntitiesActionProvider, deleteLocalMeasurementGroupActionProvider, measurementGroupRepositoryProvider, interactionRepositoryProvider, savedStateHandleProvider, authRepositoryProvider, userRepositoryProvider, featureManagerProvider, cloudDatabaseProvider, saveLogToLocalDbActionProvider, globalEventTrackerProvider, projectRepositoryProvider, localCanvasRepositoryProvider, textResolverProvider, appSharedPreferenceProvider, deleteLocalSubscriptionOfflineDataActionProvider, encryptedSharedPreferenceProvider, authPrefsProvider, regularProductRepositoryProvider, onLogoutSuccessActionProvider, feedProductsFromPlaystoreActionProvider, deviceContextWrapperProvider, thumbnailRepositoryProvider, syncUpdateSubscriptionDataProvider, btDeviceMgrProvider, dispatcherProvider, buildConfigWrapperProvider, screenshotManagerProvider, measurementRepositoryProvider, measurementManagerProvider, deviceRepositoryProvider, sketchRepositoryProvider, loadLocalMeasurementGroupEntitiesActionProvider);
  }

  /**
   * The view model constructor is called only here. It takes values that are already resolved
   * rather than providers, so code holding the five dependencies can build the object directly. A
   * view model built this way gets none of the twenty-eight setter injections that get applies.
   */
  public static MeasurementGroupDetailsViewModel newInstance(
      LoadLocalGroupMeasurementEntitiesAction loadLocalGroupMeasurementEntitiesAction,
      DeleteLocalMeasurementGroupAction deleteLocalMeasurementGroupAction,
      MeasurementGroupRepository measurementGroupRepository,
      InteractionRepository interactionRepository, SavedStateHandle savedStateHandle) {
    return new MeasurementGroupDetailsViewModel(loadLocalGroupMeasurementEntitiesAction, deleteLocalMeasurementGroupAction, measurementGroupRepository, interactionRepository, savedStateHandle);
  }
}
