/*
 * Builds ManualSyncViewModel instances for Dagger/Hilt from 37 injected providers. The factory
 * keeps one Provider per dependency and resolves none of them until get() runs. get() first pulls
 * the nine constructor dependencies and passes them to newInstance. It then pulls the remaining 28
 * and hands each to BaseViewModel_MembersInjector, which sets the matching base-class member on
 * the new instance. create() and the constructor take the same 37 providers in the same order,
 * while newInstance covers construction alone, without the base-class injections.
 */
package com.bosch.ptmt.measron.ui.manual_sync;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AuthPreferences;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.data.CloudSyncScheduler;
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
import com.bosch.ptmt.measron.functionality.sync.GetAllFailedEntityNamesAction;
import com.bosch.ptmt.measron.functionality.sync.GetCloudLastSyncTimeAgoLabelAction;
import com.bosch.ptmt.measron.functionality.sync.GetCloudSyncStatusAction;
import com.bosch.ptmt.measron.functionality.sync.GetConflictModelItems;
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictDeletedWorkspaceAction;
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictProjectAction;
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictWorkspaceAction;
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

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Implements Dagger's Factory contract; every get() call constructs a new ManualSyncViewModel, and
 * nothing in this class caches a previous result.
 */
public final class ManualSyncViewModel_Factory implements Factory<ManualSyncViewModel> {
  /**
   * The first nine provider fields, ending with getConflictModelItemsProvider, feed the
   * ManualSyncViewModel constructor. Each is resolved again on every get(), so whether view models
   * share an object depends on that provider's own scoping, not on this factory.
   */
  private final Provider<GetCloudSyncStatusAction> getCloudSyncStatusActionProvider;

  private final Provider<GetCloudLastSyncTimeAgoLabelAction> getCloudLastSyncTimeAgoLabelActionProvider;

  private final Provider<GetAllFailedEntityNamesAction> getAllFailedEntityNamesActionProvider;

  private final Provider<CloudSyncScheduler> cloudSyncSchedulerProvider;

  /**
   * Supplies the DispatcherProvider passed to the constructor as its fifth argument.
   * dispatcherProvider2 has the same type but feeds the base-class injectDispatcherProvider call,
   * and nothing here ties the two providers to the same object.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<ResolveConflictProjectAction> resolveConflictProjectActionProvider;

  private final Provider<ResolveConflictWorkspaceAction> resolveConflictWorkspaceActionProvider;

  private final Provider<ResolveConflictDeletedWorkspaceAction> resolveConflictDeletedWorkspaceActionProvider;

  /**
   * Ninth and last constructor dependency; it matches the final parameter of newInstance.
   */
  private final Provider<GetConflictModelItems> getConflictModelItemsProvider;

  /**
   * Starts the base-class block: from here down, each field is read only by its matching
   * BaseViewModel_MembersInjector call in get(), 28 fields in all.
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
   * Second Provider<DispatcherProvider>, kept apart from dispatcherProvider because this one
   * serves the base-class member and the other serves the constructor argument.
   */
  private final Provider<DispatcherProvider> dispatcherProvider2;

  private final Provider<BuildConfigWrapper> buildConfigWrapperProvider;

  private final Provider<ScreenshotManager> screenshotManagerProvider;

  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  private final Provider<IMeasurementManager> measurementManagerProvider;

  private final Provider<BluetoothDeviceRepository> deviceRepositoryProvider;

  private final Provider<SketchRepository> sketchRepositoryProvider;

  /**
   * Last of the 37 providers, and its value is the last one injected in get().
   */
  private final Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider;

  /**
   * Stores each Provider as given, without calling it and without null checks, so building the
   * factory does no dependency work. A null provider only shows up as a NullPointerException once
   * get() dereferences it. Parameters are positional, and two share the type
   * Provider<DispatcherProvider>, so swapping dispatcherProvider and dispatcherProvider2 would
   * still compile but would wire the constructor and the base member the other way round.
   */
  public ManualSyncViewModel_Factory(
      Provider<GetCloudSyncStatusAction> getCloudSyncStatusActionProvider,
      Provider<GetCloudLastSyncTimeAgoLabelAction> getCloudLastSyncTimeAgoLabelActionProvider,
      Provider<GetAllFailedEntityNamesAction> getAllFailedEntityNamesActionProvider,
      Provider<CloudSyncScheduler> cloudSyncSchedulerProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<ResolveConflictProjectAction> resolveConflictProjectActionProvider,
      Provider<ResolveConflictWorkspaceAction> resolveConflictWorkspaceActionProvider,
      Provider<ResolveConflictDeletedWorkspaceAction> resolveConflictDeletedWorkspaceActionProvider,
      Provider<GetConflictModelItems> getConflictModelItemsProvider,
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
      Provider<DispatcherProvider> dispatcherProvider2,
      Provider<BuildConfigWrapper> buildConfigWrapperProvider,
      Provider<ScreenshotManager> screenshotManagerProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<IMeasurementManager> measurementManagerProvider,
      Provider<BluetoothDeviceRepository> deviceRepositoryProvider,
      Provider<SketchRepository> sketchRepositoryProvider,
      Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider) {
    // Assignments mirror the parameter list. Only parameter position decides which dependency
    // lands in which field, because most types appear once and the compiler checks the rest by
    // type only.
    this.getCloudSyncStatusActionProvider = getCloudSyncStatusActionProvider;
    this.getCloudLastSyncTimeAgoLabelActionProvider = getCloudLastSyncTimeAgoLabelActionProvider;
    this.getAllFailedEntityNamesActionProvider = getAllFailedEntityNamesActionProvider;
    this.cloudSyncSchedulerProvider = cloudSyncSchedulerProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.resolveConflictProjectActionProvider = resolveConflictProjectActionProvider;
    this.resolveConflictWorkspaceActionProvider = resolveConflictWorkspaceActionProvider;
    this.resolveConflictDeletedWorkspaceActionProvider = resolveConflictDeletedWorkspaceActionProvider;
    this.getConflictModelItemsProvider = getConflictModelItemsProvider;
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
    this.dispatcherProvider2 = dispatcherProvider2;
    this.buildConfigWrapperProvider = buildConfigWrapperProvider;
    this.screenshotManagerProvider = screenshotManagerProvider;
    this.measurementRepositoryProvider = measurementRepositoryProvider;
    this.measurementManagerProvider = measurementManagerProvider;
    this.deviceRepositoryProvider = deviceRepositoryProvider;
    this.sketchRepositoryProvider = sketchRepositoryProvider;
    // After this assignment the factory holds all 37 providers and has resolved none, so a
    // dependency that is not ready when the factory is built causes no problem until get() is
    // called.
    this.loadLocalMeasurementGroupEntitiesActionProvider = loadLocalMeasurementGroupEntitiesActionProvider;
  }

  /**
   * Resolves all 37 providers in one pass, calling each provider's get() exactly once per call:
   * nine for construction, then 28 for member injection. The instance is returned only after every
   * injection below has run. If any provider throws, the exception leaves get() and the partly
   * injected instance is dropped, never returned.
   */
  @Override
  public ManualSyncViewModel get() {
    // The constructor runs with only these nine values, and this factory has not yet set any
    // base-class member, so the ManualSyncViewModel constructor cannot count on this factory
    // having filled them. Argument order must match newInstance exactly: for example,
    // dispatcherProvider.get() is the fifth argument, the slot newInstance names dispatcher.
    ManualSyncViewModel instance = newInstance(getCloudSyncStatusActionProvider.get(), getCloudLastSyncTimeAgoLabelActionProvider.get(), getAllFailedEntityNamesActionProvider.get(), cloudSyncSchedulerProvider.get(), dispatcherProvider.get(), resolveConflictProjectActionProvider.get(), resolveConflictWorkspaceActionProvider.get(), resolveConflictDeletedWorkspaceActionProvider.get(), getConflictModelItemsProvider.get());
    // Member injection must follow construction because it writes into the existing instance. Each
    // of the 28 calls takes one freshly resolved provider value, for example the AuthRepository
    // from authRepositoryProvider.get() goes to injectAuthRepository. Providers resolve top to
    // bottom, so one that fails or has side effects runs only after every provider above it has
    // already been called.
    BaseViewModel_MembersInjector.injectAuthRepository(instance, authRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectFeatureManager(instance, featureManagerProvider.get());
    BaseViewModel_MembersInjector.injectCloudDatabase(instance, cloudDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectSaveLogToLocalDbAction(instance, saveLogToLocalDbActionProvider.get());
    BaseViewModel_MembersInjector.injectGlobalEventTracker(instance, globalEventTrackerProvider.get());
    BaseViewModel_MembersInjector.injectProjectRepository(instance, projectRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectLocalCanvasRepository(instance, localCanvasRepositoryProvider.get());
    // The TextResolver is injected after construction, so any text lookup done inside the
    // ManualSyncViewModel constructor could not use the instance this factory supplies here.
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
    // Uses dispatcherProvider2, not the dispatcherProvider field that went to the constructor, so
    // the base-class dispatcher and the constructor's dispatcher come from separate providers and
    // may differ.
    BaseViewModel_MembersInjector.injectDispatcherProvider(instance, dispatcherProvider2.get());
    BaseViewModel_MembersInjector.injectBuildConfigWrapper(instance, buildConfigWrapperProvider.get());
    BaseViewModel_MembersInjector.injectScreenshotManager(instance, screenshotManagerProvider.get());
    BaseViewModel_MembersInjector.injectMeasurementRepository(instance, measurementRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectMeasurementManager(instance, measurementManagerProvider.get());
    BaseViewModel_MembersInjector.injectDeviceRepository(instance, deviceRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectSketchRepository(instance, sketchRepositoryProvider.get());
    // Final injection. Only after it does get() return, so callers never receive an instance with
    // the base-class block half filled.
    BaseViewModel_MembersInjector.injectLoadLocalMeasurementGroupEntitiesAction(instance, loadLocalMeasurementGroupEntitiesActionProvider.get());
    return instance;
  }

  /**
   * Static entry point that forwards the same 37 providers, in the same order, to the constructor.
   * It adds no checks and no caching, so two create() calls give two independent factories.
   */
  public static ManualSyncViewModel_Factory create(
      Provider<GetCloudSyncStatusAction> getCloudSyncStatusActionProvider,
      Provider<GetCloudLastSyncTimeAgoLabelAction> getCloudLastSyncTimeAgoLabelActionProvider,
      Provider<GetAllFailedEntityNamesAction> getAllFailedEntityNamesActionProvider,
      Provider<CloudSyncScheduler> cloudSyncSchedulerProvider,
      Provider<DispatcherProvider> dispatcherProvider,
      Provider<ResolveConflictProjectAction> resolveConflictProjectActionProvider,
      Provider<ResolveConflictWorkspaceAction> resolveConflictWorkspaceActionProvider,
      Provider<ResolveConflictDeletedWorkspaceAction> resolveConflictDeletedWorkspaceActionProvider,
      Provider<GetConflictModelItems> getConflictModelItemsProvider,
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
      Provider<DispatcherProvider> dispatcherProvider2,
      Provider<BuildConfigWrapper> buildConfigWrapperProvider,
      Provider<ScreenshotManager> screenshotManagerProvider,
      Provider<MeasurementRepository> measurementRepositoryProvider,
      Provider<IMeasurementManager> measurementManagerProvider,
      Provider<BluetoothDeviceRepository> deviceRepositoryProvider,
      Provider<SketchRepository> sketchRepositoryProvider,
      Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider) {
    // This argument list is the only link between create()'s parameters and the constructor's. In
    // both lists the two Provider<DispatcherProvider> slots sit at positions 5 and 30, and moving
    // either one would silently swap them.
    return new ManualSyncViewModel_Factory(getCloudSyncStatusActionProvider, getCloudLastSyncTimeAgoLabelActionProvider, getAllFailedEntityNamesActionProvider, cloudSyncSchedulerProvider, dispatcherProvider, resolveConflictProjectActionProvider, resolveConflictWorkspaceActionProvider, resolveConflictDeletedWorkspaceActionProvider, getConflictModelItemsProvider, authRepositoryProvider, userRepositoryProvider, featureManagerProvider, cloudDatabaseProvider, saveLogToLocalDbActionProvider, globalEventTrackerProvider, projectRepositoryProvider, localCanvasRepositoryProvider, textResolverProvider, appSharedPreferenceProvider, deleteLocalSubscriptionOfflineDataActionProvider, encryptedSharedPreferenceProvider, authPrefsProvider, regularProductRepositoryProvider, onLogoutSuccessActionProvider, feedProductsFromPlaystoreActionProvider, deviceContextWrapperProvider, thumbnailRepositoryProvider, syncUpdateSubscriptionDataProvider, btDeviceMgrProvider, dispatcherProvider2, buildConfigWrapperProvider, screenshotManagerProvider, measurementRepositoryProvider, measurementManagerProvider, deviceRepositoryProvider, sketchRepositoryProvider, loadLocalMeasurementGroupEntitiesActionProvider);
  }

  /**
   * Calls only the ManualSyncViewModel constructor with the nine values it receives. Unlike get(),
   * it performs none of the 28 BaseViewModel_MembersInjector calls, so an instance built here
   * alone has had no base-class member set by this class.
   */
  public static ManualSyncViewModel newInstance(
      GetCloudSyncStatusAction getCloudSyncStatusAction,
      GetCloudLastSyncTimeAgoLabelAction getCloudLastSyncTimeAgoLabelAction,
      GetAllFailedEntityNamesAction getAllFailedEntityNamesAction,
      CloudSyncScheduler cloudSyncScheduler, DispatcherProvider dispatcher,
      ResolveConflictProjectAction resolveConflictProjectAction,
      ResolveConflictWorkspaceAction resolveConflictWorkspaceAction,
      ResolveConflictDeletedWorkspaceAction resolveConflictDeletedWorkspaceAction,
      GetConflictModelItems getConflictModelItems) {
    return new ManualSyncViewModel(getCloudSyncStatusAction, getCloudLastSyncTimeAgoLabelAction, getAllFailedEntityNamesAction, cloudSyncScheduler, dispatcher, resolveConflictProjectAction, resolveConflictWorkspaceAction, resolveConflictDeletedWorkspaceAction, getConflictModelItems);
  }
}
