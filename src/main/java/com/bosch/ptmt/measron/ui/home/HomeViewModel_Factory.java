/*
 * Builds HomeViewModel instances for Dagger's object graph from fifty-four javax.inject.Provider
 * handles. Construction happens in two stages inside get(). First, the first twenty-six providers
 * are resolved and passed positionally to the HomeViewModel constructor through newInstance. Then
 * the remaining twenty-eight are resolved and written into the finished instance through
 * BaseViewModel_MembersInjector. The factory only stores the provider references it receives
 * through create or the constructor, and it resolves nothing until get() runs. Every argument list
 * here is positional, so the order of fields, constructor parameters, create parameters and
 * newInstance parameters must stay aligned with one another.
 */
package com.bosch.ptmt.measron.ui.home;

import androidx.lifecycle.SavedStateHandle;

import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository;
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.ICanvasRepository;
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AuthPreferences;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.ProjectDeleteDao;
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
import com.bosch.ptmt.measron.functionality.canvas.CopyCanvasAction;
import com.bosch.ptmt.measron.functionality.canvas.local.AddCanvasToProjectAction;
import com.bosch.ptmt.measron.functionality.home.canvas.LoadLocalCanvasEntitiesAction;
import com.bosch.ptmt.measron.functionality.home.canvas.UpdateLocalCanvasNameAction;
import com.bosch.ptmt.measron.functionality.home.project.LoadLocalProjectEntitiesAction;
import com.bosch.ptmt.measron.functionality.home.project.UpdateLocalProjectNameAction;
import com.bosch.ptmt.measron.functionality.log.SaveLogToLocalDbAction;
import com.bosch.ptmt.measron.functionality.measurementGroups.LoadLocalMeasurementGroupEntitiesAction;
import com.bosch.ptmt.measron.functionality.project.CopyProjectAction;
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForInternalProject;
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForProjects;
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForTrashBin;
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedProductsFromPlaystoreAction;
import com.bosch.ptmt.measron.functionality.sync.GetCloudSyncStatusAction;
import com.bosch.ptmt.measron.functionality.sync.GetConflictModelItems;
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictDeletedWorkspaceAction;
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictProjectAction;
import com.bosch.ptmt.measron.functionality.sync.ResolveConflictWorkspaceAction;
import com.bosch.ptmt.measron.functionality.thumbnail.GenerateThumbnailForEntityAction;
import com.bosch.ptmt.measron.functionality.thumbnail.UpdateMissingThumbnailAction;
import com.bosch.ptmt.measron.functionality.user.OnLogoutSuccessAction;
import com.bosch.ptmt.measron.mtmeasurement.IMeasurementManager;
import com.bosch.ptmt.measron.screenshot_manager.ScreenshotManager;
import com.bosch.ptmt.measron.sync.worker.syncOperation.SyncUpdateSubscriptionData;
import com.bosch.ptmt.measron.ui.base.BaseViewModel_MembersInjector;
import com.bosch.ptmt.measron.utils.DeviceContextWrapper;
import com.bosch.ptmt.measron.utils.TextResolver;
import com.bosch.ptmt.measron.utils.sync.StatusUtils;
import com.bosch.ptmt.measron.utils.wrapper.BuildConfigWrapper;
import com.bosch.ptmt.promotionkit.main.PromotionKitExcludeFilterManager;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.offline.DeleteLocalSubscriptionOfflineDataAction;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.DispatcherProvider;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() call produces a fully wired HomeViewModel, and the factory keeps no instance of its
 * own. Whether repeated calls share dependencies depends only on how each supplied Provider is
 * scoped.
 */
public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  /**
   * Fields from here through statusUtilsProvider feed the HomeViewModel constructor, in exactly
   * the order they are passed in get() and declared in newInstance.
   */
  private final Provider<CopyCanvasAction> copyCanvasActionProvider;

  private final Provider<CopyProjectAction> copyProjectActionProvider;

  /**
   * This provider is typed with the local ProjectRepository imported from the measron data
   * package, and its value goes to the constructor. projectRepositoryProvider has the same type
   * but is resolved separately for the base-class member, so the two may or may not yield the same
   * object depending on how the binding is scoped.
   */
  private final Provider<ProjectRepository> localProjectRepositoryProvider;

  private final Provider<UpdateLocalCanvasNameAction> updateLocalCanvasNameActionProvider;

  private final Provider<UpdateLocalProjectNameAction> updateLocalProjectNameActionProvider;

  private final Provider<LoadLocalCanvasEntitiesAction> loadLocalCanvasEntitiesActionProvider;

  private final Provider<LoadLocalProjectEntitiesAction> loadLocalProjectEntitiesActionProvider;

  private final Provider<ResolveConflictProjectAction> resolveConflictProjectActionProvider;

  private final Provider<ResolveConflictWorkspaceAction> resolveConflictWorkspaceActionProvider;

  private final Provider<ResolveConflictDeletedWorkspaceAction> resolveConflictDeletedWorkspaceActionProvider;

  private final Provider<GetConflictModelItems> getConflictModelItemsProvider;

  private final Provider<CloudSyncScheduler> cloudSyncSchedulerProvider;

  /**
   * The logout actions for projects, trash bin and internal project are three separate providers.
   * Each is resolved once per get() call and passed as its own constructor argument.
   */
  private final Provider<OnLogoutActionForProjects> onLogoutActionForProjectsProvider;

  private final Provider<OnLogoutActionForTrashBin> onLogoutActionForTrashBinProvider;

  private final Provider<OnLogoutActionForInternalProject> onLogoutActionForInternalProjectProvider;

  private final Provider<ProjectDeleteDao> projectDeleteDaoProvider;

  /**
   * The remote canvas repository is requested through the ICanvasRepository interface, so whatever
   * binding exists for that interface satisfies it.
   */
  private final Provider<ICanvasRepository> remoteCanvasRepositoryProvider;

  /**
   * This type is written fully qualified because the simple name ProjectRepository already refers
   * to the imported local repository. Dropping the qualifier would change which binding this field
   * requests.
   */
  private final Provider<com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository> remoteProjectRepositoryProvider;

  /**
   * The SavedStateHandle is resolved like every other dependency here. The factory does nothing to
   * tie it to a particular screen, so that association rests with whatever supplies this provider.
   */
  private final Provider<SavedStateHandle> savedStateHandleProvider;

  /**
   * This field supplies the measron functionality log action to the constructor.
   * saveLogToLocalDbActionProvider further down holds a different class with the same simple name,
   * from the tracking-system package, for the base-class member.
   */
  private final Provider<SaveLogToLocalDbAction> saveLogToDBProvider;

  private final Provider<GetCloudSyncStatusAction> getCloudSyncStatusActionProvider;

  /**
   * Both thumbnail actions reach the constructor, whereas thumbnailRepositoryProvider further down
   * goes to the base class through member injection instead.
   */
  private final Provider<GenerateThumbnailForEntityAction> generateThumbnailForEntityActionProvider;

  private final Provider<UpdateMissingThumbnailAction> updateMissingThumbnailActionProvider;

  private final Provider<PromotionKitExcludeFilterManager> promotionKitExcludeFilterManagerProvider;

  private final Provider<AddCanvasToProjectAction> addCanvasToProjectActionProvider;

  /**
   * This is the last of the constructor-bound providers and becomes the twenty-sixth argument to
   * newInstance.
   */
  private final Provider<StatusUtils> statusUtilsProvider;

  /**
   * Fields from here to the end are not constructor arguments. get() resolves each one after the
   * HomeViewModel exists and hands it to the matching BaseViewModel_MembersInjector method.
   */
  private final Provider<AuthRepository> authRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<FeatureManager> featureManagerProvider;

  /**
   * The CloudDatabase handle goes to the base class by member injection, while
   * projectDeleteDaoProvider above supplies a ProjectDeleteDao directly to the constructor. The
   * factory does not derive either one from the other.
   */
  private final Provider<CloudDatabase> cloudDatabaseProvider;

  /**
   * This type is fully qualified because the simple name SaveLogToLocalDbAction is already
   * imported from the measron functionality log package. This is the tracking-system variant, and
   * it is injected into the base class.
   */
  private final Provider<com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction> saveLogToLocalDbActionProvider;

  private final Provider<GlobalEventTracker> globalEventTrackerProvider;

  /**
   * This field has the same type as localProjectRepositoryProvider but is passed to
   * injectProjectRepository rather than to the constructor. Swapping the two in any argument list
   * would still compile, yet each value would land in the other slot.
   */
  private final Provider<ProjectRepository> projectRepositoryProvider;

  private final Provider<LocalCanvasRepository> localCanvasRepositoryProvider;

  private final Provider<TextResolver> textResolverProvider;

  private final Provider<AppSharedPreference> appSharedPreferenceProvider;

  private final Provider<DeleteLocalSubscriptionOfflineDataAction> deleteLocalSubscriptionOfflineDataActionProvider;

  /**
   * Three preference stores reach the base class separately, each through its own inject method:
   * AppSharedPreference above, EncryptedSharedPreference here and AuthPreferences next.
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
   * The field is named without a type suffix, so it is a Provider of DispatcherProvider, and
   * calling get() on it returns a DispatcherProvider rather than another provider.
   */
  private final Provider<DispatcherProvider> dispatcherProvider;

  private final Provider<BuildConfigWrapper> buildConfigWrapperProvider;

  private final Provider<ScreenshotManager> screenshotManagerProvider;

  /**
   * The measurement repository and IMeasurementManager are distinct bindings resolved one after
   * the other in get(), so every call fetches both.
   */
  private final Provider<MeasurementRepository> measurementRepositoryProvider;

  private final Provider<IMeasurementManager> measurementManagerProvider;

  /**
   * Despite the name, this provider's type is BluetoothDeviceRepository, and its value feeds
   * injectDeviceRepository.
   */
  private final Provider<BluetoothDeviceRepository> deviceRepositoryProvider;

  private final Provider<SketchRepository> sketchRepositoryProvider;

  /**
   * This is the last member-injected dependency and also the last parameter of both the
   * constructor and create.
   */
  private final Provider<LoadLocalMeasurementGroupEntitiesAction> loadLocalMeasurementGroupEntitiesActionProvider;

  /**
   * The constructor stores every provider exactly as given, with no null checks. A null provider
   * therefore only shows up as a NullPointerException when get() first calls it. The parameter
   * order must match create and the order used in get().
   */
  public HomeViewModel_Factory(Provider<CopyCanvasAction> copyCanvasActionProvider,
      Provider<CopyProjectAction> copyProjectActionProvider,
      Provider<ProjectRepository> localProjectRepositoryProvider,
      Provider<UpdateLocalCanvasNameAction> updateLocalCanvasNameActionProvider,
      Provider<UpdateLocalProjectNameAction> updateLocalProjectNameActionProvider,
      Provider<LoadLocalCanvasEntitiesAction> loadLocalCanvasEntitiesActionProvider,
      Provider<LoadLocalProjectEntitiesAction> loadLocalProjectEntitiesActionProvider,
      Provider<ResolveConflictProjectAction> resolveConflictProjectActionProvider,
      Provider<ResolveConflictWorkspaceAction> resolveConflictWorkspaceActionProvider,
      Provider<ResolveConflictDeletedWorkspaceAction> resolveConflictDeletedWorkspaceActionProvider,
      Provider<GetConflictModelItems> getConflictModelItemsProvider,
      Provider<CloudSyncScheduler> cloudSyncSchedulerProvider,
      Provider<OnLogoutActionForProjects> onLogoutActionForProjectsProvider,
      Provider<OnLogoutActionForTrashBin> onLogoutActionForTrashBinProvider,
      Provider<OnLogoutActionForInternalProject> onLogoutActionForInternalProjectProvider,
      Provider<ProjectDeleteDao> projectDeleteDaoProvider,
      Provider<ICanvasRepository> remoteCanvasRepositoryProvider,
      Provider<com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository> remoteProjectRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaveLogToLocalDbAction> saveLogToDBProvider,
      Provider<GetCloudSyncStatusAction> getCloudSyncStatusActionProvider,
      Provider<GenerateThumbnailForEntityAction> generateThumbnailForEntityActionProvider,
      Provider<UpdateMissingThumbnailAction> updateMissingThumbnailActionProvider,
      Provider<PromotionKitExcludeFilterManager> promotionKitExcludeFilterManagerProvider,
      Provider<AddCanvasToProjectAction> addCanvasToProjectActionProvider,
      Provider<StatusUtils> statusUtilsProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CloudDatabase> cloudDatabaseProvider,
      Provider<com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction> saveLogToLocalDbActionProvider,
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
    // These are plain assignments and no provider is invoked here. Constructing the factory
    // therefore creates no repositories, actions, preference stores or database handles.
    this.copyCanvasActionProvider = copyCanvasActionProvider;
    this.copyProjectActionProvider = copyProjectActionProvider;
    this.localProjectRepositoryProvider = localProjectRepositoryProvider;
    this.updateLocalCanvasNameActionProvider = updateLocalCanvasNameActionProvider;
    this.updateLocalProjectNameActionProvider = updateLocalProjectNameActionProvider;
    this.loadLocalCanvasEntitiesActionProvider = loadLocalCanvasEntitiesActionProvider;
    this.loadLocalProjectEntitiesActionProvider = loadLocalProjectEntitiesActionProvider;
    this.resolveConflictProjectActionProvider = resolveConflictProjectActionProvider;
    this.resolveConflictWorkspaceActionProvider = resolveConflictWorkspaceActionProvider;
    this.resolveConflictDeletedWorkspaceActionProvider = resolveConflictDeletedWorkspaceActionProvider;
    this.getConflictModelItemsProvider = getConflictModelItemsProvider;
    this.cloudSyncSchedulerProvider = cloudSyncSchedulerProvider;
    this.onLogoutActionForProjectsProvider = onLogoutActionForProjectsProvider;
    this.onLogoutActionForTrashBinProvider = onLogoutActionForTrashBinProvider;
    this.onLogoutActionForInternalProjectProvider = onLogoutActionForInternalProjectProvider;
    this.projectDeleteDaoProvider = projectDeleteDaoProvider;
    this.remoteCanvasRepositoryProvider = remoteCanvasRepositoryProvider;
    this.remoteProjectRepositoryProvider = remoteProjectRepositoryProvider;
    this.savedStateHandleProvider = savedStateHandleProvider;
    this.saveLogToDBProvider = saveLogToDBProvider;
    this.getCloudSyncStatusActionProvider = getCloudSyncStatusActionProvider;
    this.generateThumbnailForEntityActionProvider = generateThumbnailForEntityActionProvider;
    this.updateMissingThumbnailActionProvider = updateMissingThumbnailActionProvider;
    this.promotionKitExcludeFilterManagerProvider = promotionKitExcludeFilterManagerProvider;
    this.addCanvasToProjectActionProvider = addCanvasToProjectActionProvider;
    this.statusUtilsProvider = statusUtilsProvider;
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
   * This overrides Factory's get(), which Dagger calls whenever a HomeViewModel is requested
   * through this factory.
   */
  @Override
  public HomeViewModel get() {
    // Java evaluates these twenty-six provider calls left to right and passes the results
    // positionally. If any provider throws, creation stops before newInstance and before any
    // member injection. For example, the third argument comes from localProjectRepositoryProvider
    // and the eighteenth from remoteProjectRepositoryProvider, matching the localProjectRepository
    // and remoteProjectRepository slots of newInstance.
    HomeViewModel instance = newInstance(copyCanvasActionProvider.get(), copyProjectActionProvider.get(), localProjectRepositoryProvider.get(), updateLocalCanvasNameActionProvider.get(), updateLocalProjectNameActionProvider.get(), loadLocalCanvasEntitiesActionProvider.get(), loadLocalProjectEntitiesActionProvider.get(), resolveConflictProjectActionProvider.get(), resolveConflictWorkspaceActionProvider.get(), resolveConflictDeletedWorkspaceActionProvider.get(), getConflictModelItemsProvider.get(), cloudSyncSchedulerProvider.get(), onLogoutActionForProjectsProvider.get(), onLogoutActionForTrashBinProvider.get(), onLogoutActionForInternalProjectProvider.get(), projectDeleteDaoProvider.get(), remoteCanvasRepositoryProvider.get(), remoteProjectRepositoryProvider.get(), savedStateHandleProvider.get(), saveLogToDBProvider.get(), getCloudSyncStatusActionProvider.get(), generateThumbnailForEntityActionProvider.get(), updateMissingThumbnailActionProvider.get(), promotionKitExcludeFilterManagerProvider.get(), addCanvasToProjectActionProvider.get(), statusUtilsProvider.get());
    // Member injection starts only after the constructor has returned. The values resolved from
    // here on cannot have been seen by the HomeViewModel constructor or its field initializers, so
    // code running there must not depend on them.
    BaseViewModel_MembersInjector.injectAuthRepository(instance, authRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectUserRepository(instance, userRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectFeatureManager(instance, featureManagerProvider.get());
    BaseViewModel_MembersInjector.injectCloudDatabase(instance, cloudDatabaseProvider.get());
    BaseViewModel_MembersInjector.injectSaveLogToLocalDbAction(instance, saveLogToLocalDbActionProvider.get());
    BaseViewModel_MembersInjector.injectGlobalEventTracker(instance, globalEventTrackerProvider.get());
    // This call uses projectRepositoryProvider, not localProjectRepositoryProvider, so the
    // base-class repository comes from its own separate get() call.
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
    BaseViewModel_MembersInjector.injectDispatcherProvider(instance, dispatcherProvider.get());
    BaseViewModel_MembersInjector.injectBuildConfigWrapper(instance, buildConfigWrapperProvider.get());
    BaseViewModel_MembersInjector.injectScreenshotManager(instance, screenshotManagerProvider.get());
    BaseViewModel_MembersInjector.injectMeasurementRepository(instance, measurementRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectMeasurementManager(instance, measurementManagerProvider.get());
    BaseViewModel_MembersInjector.injectDeviceRepository(instance, deviceRepositoryProvider.get());
    BaseViewModel_MembersInjector.injectSketchRepository(instance, sketchRepositoryProvider.get());
    // There are twenty-eight injections in total, one per remaining field. Adding another
    // base-class dependency needs a new field, matching constructor and create parameters, and a
    // call here, all kept in the same relative position.
    BaseViewModel_MembersInjector.injectLoadLocalMeasurementGroupEntitiesAction(instance, loadLocalMeasurementGroupEntitiesActionProvider.get());
    // A new object is returned on every call, and nothing is cached in the factory between calls.
    return instance;
  }

  /**
   * This static entry point forwards all fifty-four providers to the constructor in the same
   * order. It adds no validation, caching or resolution of its own.
   */
  public static HomeViewModel_Factory create(
      Provider<CopyCanvasAction> copyCanvasActionProvider,
      Provider<CopyProjectAction> copyProjectActionProvider,
      Provider<ProjectRepository> localProjectRepositoryProvider,
      Provider<UpdateLocalCanvasNameAction> updateLocalCanvasNameActionProvider,
      Provider<UpdateLocalProjectNameAction> updateLocalProjectNameActionProvider,
      Provider<LoadLocalCanvasEntitiesAction> loadLocalCanvasEntitiesActionProvider,
      Provider<LoadLocalProjectEntitiesAction> loadLocalProjectEntitiesActionProvider,
      Provider<ResolveConflictProjectAction> resolveConflictProjectActionProvider,
      Provider<ResolveConflictWorkspaceAction> resolveConflictWorkspaceActionProvider,
      Provider<ResolveConflictDeletedWorkspaceAction> resolveConflictDeletedWorkspaceActionProvider,
      Provider<GetConflictModelItems> getConflictModelItemsProvider,
      Provider<CloudSyncScheduler> cloudSyncSchedulerProvider,
      Provider<OnLogoutActionForProjects> onLogoutActionForProjectsProvider,
      Provider<OnLogoutActionForTrashBin> onLogoutActionForTrashBinProvider,
      Provider<OnLogoutActionForInternalProject> onLogoutActionForInternalProjectProvider,
      Provider<ProjectDeleteDao> projectDeleteDaoProvider,
      Provider<ICanvasRepository> remoteCanvasRepositoryProvider,
      Provider<com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository> remoteProjectRepositoryProvider,
      Provider<SavedStateHandle> savedStateHandleProvider,
      Provider<SaveLogToLocalDbAction> saveLogToDBProvider,
      Provider<GetCloudSyncStatusAction> getCloudSyncStatusActionProvider,
      Provider<GenerateThumbnailForEntityAction> generateThumbnailForEntityActionProvider,
      Provider<UpdateMissingThumbnailAction> updateMissingThumbnailActionProvider,
      Provider<PromotionKitExcludeFilterManager> promotionKitExcludeFilterManagerProvider,
      Provider<AddCanvasToProjectAction> addCanvasToProjectActionProvider,
      Provider<StatusUtils> statusUtilsProvider, Provider<AuthRepository> authRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<FeatureManager> featureManagerProvider,
      Provider<CloudDatabase> cloudDatabaseProvider,
      Provider<com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction> saveLogToLocalDbActionProvider,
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
    // The argument order mirrors the parameter list above one for one. A swap between same-typed
    // neighbours, such as the two local ProjectRepository providers, would not be caught by the
    // compiler.
    return new HomeViewModel_Factory(copyCanvasActionProvider, copyProjectActionProvider, localProjectRepositoryProvider, updateLocalCanvasNameActionProvider, updateLocalProjectNameActionProvider, loadLocalCanvasEntitiesActionProvider, loadLocalProjectEntitiesActionProvider, resolveConflictProjectActionProvider, resolveConflictWorkspaceActionProvider, resolveConflictDeletedWorkspaceActionProvider, getConflictModelItemsProvider, cloudSyncSchedulerProvider, onLogoutActionForProjectsProvider, onLogoutActionForTrashBinProvider, onLogoutActionForInternalProjectProvider, projectDeleteDaoProvider, remoteCanvasRepositoryProvider, remoteProjectRepositoryProvider, savedStateHandleProvider, saveLogToDBProvider, getCloudSyncStatusActionProvider, generateThumbnailForEntityActionProvider, updateMissingThumbnailActionProvider, promotionKitExcludeFilterManagerProvider, addCanvasToProjectActionProvider, statusUtilsProvider, authRepositoryProvider, userRepositoryProvider, featureManagerProvider, cloudDatabaseProvider, saveLogToLocalDbActionProvider, globalEventTrackerProvider, projectRepositoryProvider, localCanvasRepositoryProvider, textResolverProvider, appSharedPreferenceProvider, deleteLocalSubscriptionOfflineDataActionProvider, encryptedSharedPreferenceProvider, authPrefsProvider, regularProductRepositoryProvider, onLogoutSuccessActionProvider, feedProductsFromPlaystoreActionProvider, deviceContextWrapperProvider, thumbnailRepositoryProvider, syncUpdateSubscriptionDataProvider, btDeviceMgrProvider, dispatcherProvider, buildConfigWrapperProvider, screenshotManagerProvider, measurementRepositoryProvider, measurementManagerProvider, deviceRepositoryProvider, sketchRepositoryProvider, loadLocalMeasurementGroupEntitiesActionProvider);
  }

  /**
   * This method builds a HomeViewModel from already resolved values without touching any Provider
   * and without running member injection. A caller using it directly gets an object whose
   * BaseViewModel members this method has not set.
   */
  public static HomeViewModel newInstance(CopyCanvasAction copyCanvasAction,
      CopyProjectAction copyProjectAction, ProjectRepository localProjectRepository,
      UpdateLocalCanvasNameAction updateLocalCanvasNameAction,
      UpdateLocalProjectNameAction updateLocalProjectNameAction,
      LoadLocalCanvasEntitiesAction loadLocalCanvasEntitiesAction,
      LoadLocalProjectEntitiesAction loadLocalProjectEntitiesAction,
      ResolveConflictProjectAction resolveConflictProjectAction,
      ResolveConflictWorkspaceAction resolveConflictWorkspaceAction,
      ResolveConflictDeletedWorkspaceAction resolveConflictDeletedWorkspaceAction,
      GetConflictModelItems getConflictModelItems, CloudSyncScheduler cloudSyncScheduler,
      OnLogoutActionForProjects onLogoutActionForProjects,
      OnLogoutActionForTrashBin onLogoutActionForTrashBin,
      OnLogoutActionForInternalProject onLogoutActionForInternalProject,
      ProjectDeleteDao projectDeleteDao, ICanvasRepository remoteCanvasRepository,
      com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository remoteProjectRepository,
      SavedStateHandle savedStateHandle, SaveLogToLocalDbAction saveLogToDB,
      GetCloudSyncStatusAction getCloudSyncStatusAction,
      GenerateThumbnailForEntityAction generateThumbnailForEntityAction,
      UpdateMissingThumbnailAction updateMissingThumbnailAction,
      PromotionKitExcludeFilterManager promotionKitExcludeFilterManager,
      AddCanvasToProjectAction addCanvasToProjectAction, StatusUtils statusUtils) {
    // The twenty-six parameters reach the HomeViewModel constructor in declaration order, with
    // nothing checked, copied or transformed on the way.
    return new HomeViewModel(copyCanvasAction, copyProjectAction, localProjectRepository, updateLocalCanvasNameAction, updateLocalProjectNameAction, loadLocalCanvasEntitiesAction, loadLocalProjectEntitiesAction, resolveConflictProjectAction, resolveConflictWorkspaceAction, resolveConflictDeletedWorkspaceAction, getConflictModelItems, cloudSyncScheduler, onLogoutActionForProjects, onLogoutActionForTrashBin, onLogoutActionForInternalProject, projectDeleteDao, remoteCanvasRepository, remoteProjectRepository, savedStateHandle, saveLogToDB, getCloudSyncStatusAction, generateThumbnailForEntityAction, updateMissingThumbnailAction, promotionKitExcludeFilterManager, addCanvasToProjectAction, statusUtils);
  }
}
