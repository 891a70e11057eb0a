/*
 * Builds SketchViewModel objects for the injection graph from forty-one javax.inject.Provider
 * objects. Each get() call pulls one value from every provider, passes the first thirteen to the
 * SketchViewModel constructor through newInstance, and then hands the remaining twenty-eight to
 * BaseViewModel_MembersInjector setters. The constructor and create() take the providers in one
 * fixed order, and get() reads them in that same order. The factory keeps no view model of its
 * own, so each get() returns a new SketchViewModel; whether dependencies are shared between calls
 * depends only on what each provider returns.
 */
package com.bosch.ptmt.measron.ui.sketch;

import androidx.lifecycle.SavedStateHandle;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository;
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.CanvasRepository;
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AuthPreferences;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.ProjectDeleteDao;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.data.repository.app.AppRepository;
import com.bosch.ptmt.measron.data.repository.bluetooth.BluetoothDeviceRepository;
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository;
import com.bosch.ptmt.measron.data.repository.note.NoteRepository;
import com.bosch.ptmt.measron.data.repository.objectDimension.ObjectDimensionRepository;
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository;
import com.bosch.ptmt.measron.data.repository.sketch.SketchRepository;
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository;
import com.bosch.ptmt.measron.data.repository.user.UserRepository;
import com.bosch.ptmt.measron.feature_manager.FeatureManager;
import com.bosch.ptmt.measron.functionality.canvas.ConvertLockedCanvasToLocalAction;
import com.bosch.ptmt.measron.functionality.canvas.CopyCanvasAction;
import com.bosch.ptmt.measron.functionality.home.canvas.UpdateLocalCanvasNameAction;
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
 * Implements dagger.internal.Factory, whose get() is the single method that produces a view model.
 * All providers are final and set once in the constructor, so one factory can serve repeated get()
 * calls.
 */
public final class SketchViewModel_Factory implements Factory<SketchViewModel> {
  /**
   * The thirteen fields from here through savedStateHandleProvider feed the SketchViewModel
   * constructor, in the same order as its parameters; every later field feeds a base-class member
   * setter instead.
   */
  private final Provider<EncryptedSharedPreference> prefsProvider;

  private final Provider<ObjectDimensionRepository> objectDimensionRepositoryProvider;

  private final Provider<NoteRepository> noteRepositoryProvider;

  private final Provider<PhotoMarkupRepository> photoMarkupRepositoryProvider;

  private final Provider<AppRepository> appRepositoryProvider;

  private final Provider<InteractionRepository> interactionRepositoryProvider;

  private final Provider<UpdateLocalCanvasNameAction> updateLocalCanvasNameActionProvider;

  private final Provider<ConvertLockedCanvasToLocalAction> convertLockedCanvasToLocalActionProvider;

  /**
   * This is the imported cloudconnectionhandler ProjectRepository; a different type with the same
   * simple name is held by projectRepositoryProvider and must stay fully qualified there to avoid
   * the clash.
   */
  private final Provider<ProjectRepository> remoteProjectRepositoryProvider;

  private final Provider<CanvasRepository> remoteCanvasRepositoryProvider;

  private final Provider<ProjectDeleteDao> projectDeleteDaoProvider;

  private final Provider<CopyCanvasAction> copyCanvasActionProvider;

  /**
   * SavedStateHandle is the last constructor argument and arrives through a Provider like the
   * rest, so get() uses whatever handle that provider returns at call time.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * From here on, each provider is read by one BaseViewModel_MembersInjector call in get(), after
   * the object already exists, so none of these values is available inside the SketchViewModel
   * constructor.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  private final Provider<CloudDatabase> cloudDatabaseProvider;

  private final Provider<SaveLogToLocalDbAction> saveLogToLocalDbActionProvider;

  private final Provider<GlobalEventTracker> globalEventTrackerProvider;

  /**
   * Fully qualified because the simple name ProjectRepository already refers to the imported
   * cloudconnectionhandler type; this one is injected as a base-class member, while the imported
   * one goes to the constructor.
   */
  private final Provider<com.bosch.ptmt.measron.data.repository.project.ProjectRepository> projectRepositoryProvider;

  private final Provider<LocalCanvasRepository> localCanvasRepositoryProvider;

  private final Provider<TextResolver> textResolverProvider;

  private final Provider<AppSharedPreference> appSharedPreferenceProvider;

  private final Provider<DeleteLocalSubscriptionOfflineDataAction> deleteLocalSubscriptionOfflineDataActionProvider;

  /**
   * Same type as prefsProvider but a separate field: prefsProvider feeds the constructor and this
   * one feeds injectEncryptedSharedPreference. Because both are
   * Provider<EncryptedSharedPreference>, swapping them in any call still compiles, so keep their
   * positions matched when editing.
   */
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
   * The value type is DispatcherProvider, so dispatcherProvider.get() yields a DispatcherProvider
   * object rather than another javax.inject.Provider.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<BuildConfigWrapper> buildConfigWrapperProvider;

  private final Provider<ScreenshotManager> screenshotManagerProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  private final Provider<IMeasurementManager> measurementManagerProvider;

  private final Provider<BluetoothDeviceRepository> deviceRepositoryProvider;

  private final Provider<SketchRepository> sketchRepositoryProvider;

  /**
   * Last field; fields, constructor parameters, create() parameters and the reads in get() all
   * follow this same order, which makes position the simplest way to check a new entry.
   */
  private final Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider;

  /**
   * Stores each provider without calling it, so no dependency is created until get() runs.
   * Parameters are positional and must match create() and the field assignments; several share a
   * type, so a misordering can still compile. Nothing here checks for null, so a null provider
   * only surfaces as a NullPointerException on the first get().
   */
  public SketchViewModel_Factory(Provider<EncryptedSharedPreference> prefsProvider,
      Provider<ObjectDimensionRepository> objectDimensionRepositoryProvider,
      Provider<NoteRepository> noteRepositoryProvider,
      Provider<PhotoMarkupRepository> photoMarkupRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<UpdateLocalCanvasNameAction> updateLocalCanvasNameActionProvider,
      Provider<ConvertLockedCanvasToLocalAction> convertLockedCanvasToLocalActionProvider,
      Provider<ProjectRepository> remoteProjectRepositoryProvider,
      Provider<CanvasRepository> remoteCanvasRepositoryProvider,
      Provider<ProjectDeleteDao> projectDeleteDaoProvider,
      Provider<CopyCanvasAction> copyCanvasActionProvider,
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
    // Plain assignments; Provider.get() is never called here, so building the factory has no
    // effect on the dependencies themselves.
    this.prefsProvider = prefsProvider;
    this.objectDimensionRepositoryProvider = objectDimensionRepositoryProvider;
    this.noteRepositoryProvider = noteRepositoryProvider;
    this.photoMarkupRepositoryProvider = photoMarkupRepositoryProvider;
    this.appRepositoryProvider = appRepositoryProvider;
    this.interactionRepositoryProvider = interactionRepositoryProvider;
    this.updateLocalCanvasNameActionProvider = updateLocalCanvasNameActionProvider;
    this.convertLockedCanvasToLocalActionProvider = convertLockedCanvasToLocalActionProvider;
    this.remoteProjectRepositoryProvider = remoteProjectRepositoryProvider;
    this.remoteCanvasRepositoryProvider = remoteCanvasRepositoryProvider;
    this.projectDeleteDaoProvider = projectDeleteDaoProvider;
    this.copyCanvasActionProvider = copyCanvasActionProvider;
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
   * Each call asks every provider for a value once, in field order, and returns a new
   * SketchViewModel. If any provider throws, the exception leaves get() and the partly built view
   * model is dropped rather than returned.
   */
  @Override
  public SketchViewModel get() {
    // Constructor injection comes first, so all thirteen constructor values are resolved before
    // any member value is requested; for example, prefsProvider.get() runs before
    // authRepositoryProvider.get().
    SketchViewModel newInstance = newInstance(prefsProvider.get(), objectDimensionRepositoryProvider.get(), noteRepositoryProvider.get(), photoMarkupRepositoryProvider.get(), appRepositoryProvider.get(), interactionRepositoryProvider.get(), updateLocalCanvasNameActionProvider.get(), convertLockedCanvasToLocalActionProvider.get(), remoteProjectRepositoryProvider.get(), remoteCanvasRepositoryProvider.get(), projectDeleteDaoProvider.get(), copyCanvasActionProvider.get(), savedStateHandleProvider.get());
    // These setters run only after construction has finished, so code in the SketchViewModel or
    // base-class constructors cannot yet see the injected values; anything that needs, say, the
    // AuthRepository must run after get() returns.
    BaseViewModel_MembersInjector.injectAuthRepository(newInstance, authRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectUserRepository(newInstance, userRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectFeatureManager(newInstance, featureManagerProvider.get());
    BaseViewModel_MembersInjector.injectCloudDatabase(newInstance, cloudDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectSaveLogToLocalDbAction(newInstance, saveLogToLocalDbActionProvider.get());
    BaseViewModel_MembersInjector.injectGlobalEventTracker(newInstance, globalEventTrackerProvider.get());
    // Receives the fully qualified measron ProjectRepository, not the value from
    // remoteProjectRepositoryProvider, which already went into the constructor.
    BaseViewModel_MembersInjector.injectProjectRepository(newInstance, projectRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectLocalCanvasRepository(newInstance, localCanvasRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectTextResolver(newInstance, textResolverProvider.get());
    BaseViewModel_MembersInjector.injectAppSharedPreference(newInstance, appSharedPreferenceProvider.get());
    BaseViewModel_MembersInjector.injectDeleteLocalSubscriptionOfflineDataAction(newInstance, deleteLocalSubscriptionOfflineDataActionProvider.get());
    // The second EncryptedSharedPreference the view model receives; it comes from
    // encryptedSharedPreferenceProvider, not from prefsProvider used in the constructor call
    // above.
    BaseViewModel_MembersInjector.injectEncryptedSharedPreference(newInstance, encryptedSharedPreferenceProvider.get());
    BaseViewModel_MembersInjector.injectAuthPrefs(newInstance, authPrefsProvider.get());
    BaseViewModel_MembersInjector.injectRegularProductRepository(newInstance, regularProductRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectOnLogoutSuccessAction(newInstance, onLogoutSuccessActionProvider.get());
    BaseViewModel_MembersInjector.injectFeedProductsFromPlaystoreAction(newInstance, feedProductsFromPlaystoreActionProvider.get());
    BaseViewModel_MembersInjector.injectDeviceContextWrapper(newInstance, deviceContextWrapperProvider.get());
    BaseViewModel_MembersInjector.injectThumbnailRepository(newInstance, thumbnailRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectSyncUpdateSubscriptionData(newInstance, syncUpdateSubscriptionDataProvider.get());
    BaseViewModel_MembersInjector.injectBtDeviceMgr(newInstance, btDeviceMgrProvider.get());
    BaseViewModel_MembersInjector.injectDispatcherProvider(newInstance, dispatcherProvider.get());
    BaseViewModel_MembersInjector.injectBuildConfigWrapper(newInstance, buildConfigWrapperProvider.get());
    BaseViewModel_MembersInjector.injectScreenshotManager(newInstance, screenshotManagerProvider.get());
    BaseViewModel_MembersInjector.injectMeasurementRepository(newInstance, measurementRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectMeasurementManager(newInstance, measurementManagerProvider.get());
    BaseViewModel_MembersInjector.injectDeviceRepository(newInstance, deviceRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectSketchRepository(newInstance, sketchRepositoryProvider.get());
    // Last setter. Adding a base-class member means adding a field, a parameter in both the
    // constructor and create(), and one setter call here, each at the matching position.
    BaseViewModel_MembersInjector.injectLoadLocalMeasurementGroupEntitiesAction(newInstance, loadLocalMeasurementGroupEntitiesActionProvider.get());
    // Returned only after all twenty-eight setters have run, so when no provider throws, callers
    // receive a fully injected instance.
    return newInstance;
  }

  /**
   * Static alternative to the constructor that forwards all forty-one providers unchanged and in
   * the same order. As a worked case of why order matters: prefsProvider is the first argument and
   * encryptedSharedPreferenceProvider the twenty-fifth; both are
   * Provider<EncryptedSharedPreference>, so exchanging them compiles and silently routes each
   * value to the other slot.
   */
  public static SketchViewModel_Factory create(
      Provider<EncryptedSharedPreference> prefsProvider,
      Provider<ObjectDimensionRepository> objectDimensionRepositoryProvider,
      Provider<NoteRepository> noteRepositoryProvider,
      Provider<PhotoMarkupRepository> photoMarkupRepositoryProvider,
      Provider<AppRepository> appRepositoryProvider,
      Provider<InteractionRepository> interactionRepositoryProvider,
      Provider<UpdateLocalCanvasNameAction> updateLocalCanvasNameActionProvider,
      Provider<ConvertLockedCanvasToLocalAction> convertLockedCanvasToLocalActionProvider,
      Provider<ProjectRepository> remoteProjectRepositoryProvider,
      Provider<CanvasRepository> remoteCanvasRepositoryProvider,
      Provider<ProjectDeleteDao> projectDeleteDaoProvider,
      Provider<CopyCanvasAction> copyCanvasActionProvider,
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
    return new SketchViewModel_Factory(prefsProvider, objectDimensionRepositoryProvider, noteRepositoryProvider, photoMarkupRepositoryProvider, appRepositoryProvider, interactionRepositoryProvider, updateLocalCanvasNameActionProvider, convertLockedCanvasToLocalActionProvider, remoteProjectRepositoryProvider, remoteCanvasRepositoryProvider, projectDeleteDaoProvider, copyCanvasActionProvider, savedStateHandleProvider, authRepositoryProvider, userRepositoryProvider, featureManagerProvider, cloudDatabaseProvider, saveLogToLocalDbActionProvider, globalEventTrackerProvider, projectRepositoryProvider, localCanvasRepositoryProvider, textResolverProvider, appSharedPreferenceProvider, deleteLocalSubscriptionOfflineDataActionProvider, encryptedSharedPreferenceProvider, authPrefsProvider, regularProductRepositoryProvider, onLogoutSuccessActionProvider, feedProductsFromPlaystoreActionProvider, deviceContextWrapperProvider, thumbnailRepositoryProvider, syncUpdateSubscriptionDataProvider, btDeviceMgrProvider, dispatcherProvider, buildConfigWrapperProvider, screenshotManagerProvider, measurementRepositoryProvider, measurementManagerProvider, deviceRepositoryProvider, sketchRepositoryProvider, loadLocalMeasurementGroupEntitiesActionProvider);
  }

  /**
   * Calls only the SketchViewModel constructor with thirteen ready values and performs no member
   * injection; a view model built through this method alone has none of the
   * BaseViewModel_MembersInjector values set, which is why get() follows it with the setter calls.
   */
  public static SketchViewModel newInstance(EncryptedSharedPreference prefs,
      ObjectDimensionRepository objectDimensionRepository, NoteRepository noteRepository,
      PhotoMarkupRepository photoMarkupRepository, AppRepository appRepository,
      InteractionRepository interactionRepository,
      UpdateLocalCanvasNameAction updateLocalCanvasNameAction,
      ConvertLockedCanvasToLocalAction convertLockedCanvasToLocalAction,
      ProjectRepository remoteProjectRepository, CanvasRepository remoteCanvasRepository,
      ProjectDeleteDao projectDeleteDao, CopyCanvasAction copyCanvasAction,
      SavedStateHandle savedStateHandle) {
    // Arguments pass straight through in parameter order; the two remote parameters are the
    // imported cloudconnectionhandler ProjectRepository and CanvasRepository types.
    return new SketchViewModel(prefs, objectDimensionRepository, noteRepository, photoMarkupRepository, appRepository, interactionRepository, updateLocalCanvasNameAction, convertLockedCanvasToLocalAction, remoteProjectRepository, remoteCanvasRepository, projectDeleteDao, copyCanvasAction, savedStateHandle);
  }
}
