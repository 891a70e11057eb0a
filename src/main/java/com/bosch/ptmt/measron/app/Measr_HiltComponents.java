/*
 * Declares the app's dependency-injection graph for Dagger and Hilt as nested component classes.
 * SingletonC is the root, with an activity-retained component and a service component below it.
 * Below the retained component sit an activity component and a view-model component; the activity
 * component has fragment and view components, and the fragment component has a view-with-fragment
 * component. Each child is attached to its parent by a small module whose subcomponents attribute
 * names the child and whose @Binds method exposes the child's Builder as Hilt's builder type.
 * Hilt's component managers obtain those builders through entry-point interfaces the parent
 * implements, so a parent component must exist before any of its children can be built.
 */
package com.bosch.ptmt.measron.app;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.bosch.ptmt.cloudconnectionhandler.di.module.AppModule;
import com.bosch.ptmt.cloudconnectionhandler.di.module.DataBaseModule;
import com.bosch.ptmt.cloudconnectionhandler.di.module.NetworkModule;
import com.bosch.ptmt.cloudconnectionhandler.di.module.RepositoryModule;
import com.bosch.ptmt.measron.data.periodic.PeriodicCloudSyncWorker_HiltModule;
import com.bosch.ptmt.measron.di.module.BLEModule;
import com.bosch.ptmt.measron.di.module.ComponentModule;
import com.bosch.ptmt.measron.di.module.MeasurementRepositoryEntryPoint;
import com.bosch.ptmt.measron.functionality.events.NetworkStatusReceiver_GeneratedInjector;
import com.bosch.ptmt.measron.horizon.ObjectEditBottomSheetDialogFragment_GeneratedInjector;
import com.bosch.ptmt.measron.milestone.ui.newFeature.MilestoneNewFeatureScreenDialogViewModel_HiltModules;
import com.bosch.ptmt.measron.milestone.ui.newFeature.MilestoneNewFeatureScreenDialog_GeneratedInjector;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel_HiltModules;
import com.bosch.ptmt.measron.pdf.PdfExportService_GeneratedInjector;
import com.bosch.ptmt.measron.ui.AppIntroViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.BottomSheetViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.ExportPDFSettingsActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.NoteAttachableActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.NoteViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.PDFExportSettingsViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.activity.AbstractBaseActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.activity.DrawingActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.activity.PhotoMarkupActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.activity.PhotoMarkupViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.activity.WallViewActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.activity.cloudfeatureconfig.CloudFeatureConfigViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.activity.cloudfeatureconfig.CloudFeaturesConfigActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.activity.sketch.CADOptionsActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.activity.sketch.CADOptionsViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.app_introduction.AppIntroductionActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.app_introduction.AppIntroductionViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.featureOnBoarding.FeatureOnBoardingActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.featureOnBoarding.FeatureOnBoardingViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.fragment.BottomSheetOptionsFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.DefaultObjectDimensionEditFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.DrawingViewFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.MeasurementReadOutFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.MeasurementReadOutViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.fragment.PdfExportSettingFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.PdfExportViewFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.RenameDialogFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.RenameDialogViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.fragment.SettingsLanguageChangeFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.WallViewFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.bluetooth.DeviceInfoDialogFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.bluetooth.DevicePageDialogFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.bluetooth.DevicePageViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.fragment.consentscreens.CountrySelectionFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.consentscreens.CountrySelectionViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.fragment.consentscreens.DataCollectionConsentFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.consentscreens.DataCollectionConsentViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.fragment.consentscreens.TradeSelectionFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.consentscreens.TradeSelectionViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.fragment.development.DevelopmentMeasurementsFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.development.DevelopmentMonthlyKPIFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.development.DevelopmentTestDataFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.development.viewmodels.DevelopmentMeasurementsViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.fragment.development.viewmodels.DevelopmentTestDataViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.fragment.settings.SettingsLanguageViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.fragment.settings.cloud.background.CloudSettingsBackgroundSyncViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.fragment.settings.cloud.background.SettingsCloudBackgroundSyncFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.settings.cloud.foreground.CloudSettingsForegroundSyncViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.fragment.settings.cloud.foreground.SettingsCloudForegroundSyncFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.settings.euDataAct.EUDataActFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.fragment.settings.euDataAct.EUDataActViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.fragment.settings.filesize.ExportImageQualityViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.home.HomeActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.home.HomeViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.informationDialog.InformationDialogActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.informationDialog.InformationDialogViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.log.LogActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.log.LogViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.login.invalid.InternalLoginActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.login.invalid.InternalLoginViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.logo.LogoSelectionActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.logo.LogoSelectionViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.manual_sync.ManualSyncActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.manual_sync.ManualSyncViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.measurementGroup.group.MeasurementGroupsActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.measurementGroup.group.MeasurementGroupsViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.measurementGroup.settings.MeasurementGroupSettingsActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.measurementGroup.settings.MeasurementGroupSettingsViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.milestone.MilestoneScreenActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.milestone.MilestoneScreenViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.minimumSupportedOsScreen.MinimumSupportedOSInfoActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.minimumSupportedOsScreen.MinimumSupportedOSInfoViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.project.ProjectActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.project.ProjectViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.projectList.EditClientInfoDialogFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.projectList.EditClientInfoViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.registration.CloudSignupActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.registration.CloudSignupViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.settings.SettingsActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.settings.SettingsDebugFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.settings.SettingsDevToggleFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.settings.SettingsMeasureOnLabsFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.settings.SettingsRoomDetailFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.settings.SettingsRoomDetailViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.settings.SettingsTestDataActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.settings.SettingsViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.settings.SubSettingsActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.signup.SignUpActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.signup.SignUpViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.sketch.SketchActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.sketch.SketchFragment_GeneratedInjector;
import com.bosch.ptmt.measron.ui.sketch.SketchViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.splash.SplashActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.splash.SplashViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.subscription.SubscriptionDetailsActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.subscription.confirmation.SubscriptionConfirmationViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.subscription.details.SubscriptionDetailsViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.subscription.overview.SubscriptionViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.subscription.overview.dialog.SubscriptionPaymentDialog_GeneratedInjector;
import com.bosch.ptmt.measron.ui.trash.TrashActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.trash.TrashViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.user.UserAccountEditActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.user.UserAccountEditViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.user.account.UserAccountActivity_GeneratedInjector;
import com.bosch.ptmt.measron.ui.user.account.UserAccountViewModel_HiltModules;
import com.bosch.ptmt.measron.ui.view.PhotoMarkupDrawView_GeneratedInjector;
import com.bosch.ptmt.measron.ui.view.wallview.WallBaseView_GeneratedInjector;
import com.bosch.ptmt.measron.utils.CloudSyncBroadcastReceiver_GeneratedInjector;
import com.bosch.ptmt.measron.utils.worker.CleanUpInvalidCharacterWorker_HiltModule;
import com.bosch.ptmt.measron.utils.worker.EmptyTextBoxCleanupWorker_HiltModule;
import com.bosch.ptmt.measron.utils.worker.MeasurementGroupWorker_HiltModule;
import com.bosch.ptmt.measron.utils.worker.SyncPropertiesUpdateWorker_HiltModule;
import com.bosch.ptmt.measron.utils.worker.WallObjectLeftAndRightMeasurementWorker_HiltModule;
import com.bosch.ptmt.promotionkit.data.database.DatabaseModule;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.di.module.DispatchersModule;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.di.module.HiltWrapper_RepositoryModule;

import dagger.Binds;
import dagger.Component;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/** Hilt component hierarchy of the application. */
public final class Measr_HiltComponents {
  /**
   * Only the nested component and module types are used, so the private constructor keeps this
   * holder class from being instantiated.
   */
  private Measr_HiltComponents() {}

  /**
   * SingletonC is used to provide objects that have the same instance in the entire application and
   * can be reused whenever the "singleton" instance is needed. The objects and components
   * provisioned via singleton scope do not care if we are switching activity or not they will exist
   * as long as the application is alive.
   */
  @Singleton
  @Component(
          modules = {
                  AppModule.class,
                  com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.di.module.AppModule.class,
                  ApplicationContextModule.class,
                  BLEModule.class,
                  CleanUpInvalidCharacterWorker_HiltModule.class,
                  ComponentModule.class,
                  DataBaseModule.class,
                  DatabaseModule.class,
                  com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.di.module.DatabaseModule.class,
                  DispatchersModule.class,
                  EmptyTextBoxCleanupWorker_HiltModule.class,
                  HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
                  HiltWrapper_RepositoryModule.class,
                  HiltWrapper_WorkerFactoryModule.class,
                  ActivityRetainedCBuilderModule.class,
                  ServiceCBuilderModule.class,
                  MeasurementGroupWorker_HiltModule.class,
                  NetworkModule.class,
                  com.bosch.ptmt.promotionkit.data.remote.NetworkModule.class,
                  PeriodicCloudSyncWorker_HiltModule.class,
                  RepositoryModule.class,
                  com.bosch.ptmt.measron.di.module.RepositoryModule.class,
                  SyncPropertiesUpdateWorker_HiltModule.class,
                  WallObjectLeftAndRightMeasurementWorker_HiltModule.class
          })
  public abstract static class SingletonC

          implements Measr_GeneratedInjector,
          MeasurementRepositoryEntryPoint,
          NetworkStatusReceiver_GeneratedInjector,
          CloudSyncBroadcastReceiver_GeneratedInjector,
          FragmentGetContextFix.FragmentGetContextFixEntryPoint,
          HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
          ServiceComponentManager.ServiceComponentBuilderEntryPoint,
          SingletonComponent,
          GeneratedComponent {}

  /**
   * Listed among SingletonC's modules, which makes ServiceC a direct child of the singleton
   * component. Services therefore see application-wide bindings but nothing scoped to an activity,
   * fragment or view model.
   */
  @dagger.Module(subcomponents = ServiceC.class)
  abstract static class ServiceCBuilderModule {
    /**
     * Lets Dagger hand out ServiceC.Builder wherever Hilt asks for a ServiceComponentBuilder.
     * SingletonC exposes that builder through
     * ServiceComponentManager.ServiceComponentBuilderEntryPoint, which is how a service obtains
     * its own component before being injected.
     */
    @Binds
    abstract ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Listed among SingletonC's modules, so ActivityRetainedC hangs directly off the singleton
   * component. Because both ActivityC and ViewModelC are attached below ActivityRetainedC, every
   * activity and view-model component depends on a retained component being created first.
   */
  @dagger.Module(subcomponents = ActivityRetainedC.class)
  abstract static class ActivityRetainedCBuilderModule {
    /**
     * Maps ActivityRetainedC.Builder to ActivityRetainedComponentBuilder. SingletonC publishes it
     * via the
     * HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint
     * interface it implements, which is where Hilt's retained-component manager fetches the
     * builder.
     */
    @Binds
    abstract ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Listed in ActivityRetainedC's modules rather than SingletonC's, so each ActivityC is a child
   * of an activity-retained component. Activity-level objects can therefore use bindings from the
   * retained component as well as singletons.
   */
  @dagger.Module(subcomponents = ActivityC.class)
  abstract static class ActivityCBuilderModule {
    /**
     * Exposes ActivityC.Builder as ActivityComponentBuilder. ActivityRetainedC hands it out
     * through ActivityComponentManager.ActivityComponentBuilderEntryPoint, so an activity's
     * component is always built from its retained component and never directly from SingletonC.
     */
    @Binds
    abstract ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Per-activity component that sits between the singleton root and both the activity and
   * view-model components, mirroring Hilt's ActivityRetainedComponent. Each view model has a
   * KeyModule here and a BindsModule of the same name in ViewModelC; the two lists name the same
   * 49 view models and must be changed together when a view model is added or removed.
   * ViewModelCBuilderModule and HiltWrapper_SavedStateHandleModule are installed here, so
   * view-model components are children of this component and not of ActivityC, and cannot reach
   * activity-scoped bindings.
   */
  @Subcomponent(
          modules = {
                  ActivityCBuilderModule.class,
                  HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
                  AppIntroViewModel_HiltModules.KeyModule.class,
                  AppIntroductionViewModel_HiltModules.KeyModule.class,
                  BottomSheetViewModel_HiltModules.KeyModule.class,
                  CADOptionsViewModel_HiltModules.KeyModule.class,
                  CloudFeatureConfigViewModel_HiltModules.KeyModule.class,
                  CloudSettingsBackgroundSyncViewModel_HiltModules.KeyModule.class,
                  CloudSettingsForegroundSyncViewModel_HiltModules.KeyModule.class,
                  CloudSignupViewModel_HiltModules.KeyModule.class,
                  CountrySelectionViewModel_HiltModules.KeyModule.class,
                  DataCollectionConsentViewModel_HiltModules.KeyModule.class,
                  DevelopmentMeasurementsViewModel_HiltModules.KeyModule.class,
                  DevelopmentTestDataViewModel_HiltModules.KeyModule.class,
                  DevicePageViewModel_HiltModules.KeyModule.class,
                  EUDataActViewModel_HiltModules.KeyModule.class,
                  EditClientInfoViewModel_HiltModules.KeyModule.class,
                  ExportImageQualityViewModel_HiltModules.KeyModule.class,
                  FeatureOnBoardingViewModel_HiltModules.KeyModule.class,
                  HomeViewModel_HiltModules.KeyModule.class,
                  InformationDialogViewModel_HiltModules.KeyModule.class,
                  InternalLoginViewModel_HiltModules.KeyModule.class,
                  LogViewModel_HiltModules.KeyModule.class,
                  LogoSelectionViewModel_HiltModules.KeyModule.class,
                  ManualSyncViewModel_HiltModules.KeyModule.class,
                  MeasurementGroupDetailsViewModel_HiltModules.KeyModule.class,
                  MeasurementGroupSettingsViewModel_HiltModules.KeyModule.class,
                  MeasurementGroupsViewModel_HiltModules.KeyModule.class,
                  MeasurementReadOutViewModel_HiltModules.KeyModule.class,
                  MilestoneNewFeatureScreenDialogViewModel_HiltModules.KeyModule.class,
                  MilestoneScreenViewModel_HiltModules.KeyModule.class,
                  MinimumSupportedOSInfoViewModel_HiltModules.KeyModule.class,
                  NoteViewModel_HiltModules.KeyModule.class,
                  PDFExportSettingsViewModel_HiltModules.KeyModule.class,
                  PhotoMarkupViewModel_HiltModules.KeyModule.class,
                  ProjectViewModel_HiltModules.KeyModule.class,
                  RenameDialogViewModel_HiltModules.KeyModule.class,
                  SettingsLanguageViewModel_HiltModules.KeyModule.class,
                  SettingsRoomDetailViewModel_HiltModules.KeyModule.class,
                  SettingsViewModel_HiltModules.KeyModule.class,
                  SignUpViewModel_HiltModules.KeyModule.class,
                  SketchViewModel_HiltModules.KeyModule.class,
                  SplashViewModel_HiltModules.KeyModule.class,
                  SubscriptionConfirmationViewModel_HiltModules.KeyModule.class,
                  SubscriptionDetailsViewModel_HiltModules.KeyModule.class,
                  SubscriptionViewModel_HiltModules.KeyModule.class,
                  TradeSelectionViewModel_HiltModules.KeyModule.class,
                  TrashViewModel_HiltModules.KeyModule.class,
                  UserAccountEditViewModel_HiltModules.KeyModule.class,
                  UserAccountViewModel_HiltModules.KeyModule.class,
                  WallViewModel_HiltModules.KeyModule.class,
                  ViewModelCBuilderModule.class,
                  HiltWrapper_SavedStateHandleModule.class
          })
  public abstract static class ActivityRetainedC

          implements ActivityRetainedComponent,
          ActivityComponentManager.ActivityComponentBuilderEntryPoint,
          HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
          GeneratedComponent {
    // Dagger builder for this subcomponent. Because it extends ActivityRetainedComponentBuilder,
    // the bind method in ActivityRetainedCBuilderModule can expose it to Hilt's retained-component
    // manager under that type.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {}
  }

  /**
   * Component for each injected activity, created from ActivityRetainedC. The injector interfaces
   * it implements give each listed activity its injection method.
   * DefaultViewModelFactories.ActivityEntryPoint and the HiltViewModelFactory creator entry point
   * let an activity obtain its view-model factory from here. FragmentCBuilderModule and
   * ViewCBuilderModule make fragment and view components children of this one, so both inherit
   * everything visible to the activity.
   */
  @Subcomponent(
          modules = {
                  HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
                  HiltWrapper_ActivityModule.class,
                  FragmentCBuilderModule.class,
                  ViewCBuilderModule.class
          })
  public abstract static class ActivityC

          implements ExportPDFSettingsActivity_GeneratedInjector,
          NoteAttachableActivity_GeneratedInjector,
          AbstractBaseActivity_GeneratedInjector,
          DrawingActivity_GeneratedInjector,
          PhotoMarkupActivity_GeneratedInjector,
          WallViewActivity_GeneratedInjector,
          CloudFeaturesConfigActivity_GeneratedInjector,
          CADOptionsActivity_GeneratedInjector,
          AppIntroductionActivity_GeneratedInjector,
          FeatureOnBoardingActivity_GeneratedInjector,
          HomeActivity_GeneratedInjector,
          InformationDialogActivity_GeneratedInjector,
          LogActivity_GeneratedInjector,
          InternalLoginActivity_GeneratedInjector,
          LogoSelectionActivity_GeneratedInjector,
          ManualSyncActivity_GeneratedInjector,
          MeasurementGroupDetailsActivity_GeneratedInjector,
          MeasurementGroupsActivity_GeneratedInjector,
          MeasurementGroupSettingsActivity_GeneratedInjector,
          MilestoneScreenActivity_GeneratedInjector,
          MinimumSupportedOSInfoActivity_GeneratedInjector,
          ProjectActivity_GeneratedInjector,
          CloudSignupActivity_GeneratedInjector,
          SettingsActivity_GeneratedInjector,
          SettingsTestDataActivity_GeneratedInjector,
          SubSettingsActivity_GeneratedInjector,
          SignUpActivity_GeneratedInjector,
          SketchActivity_GeneratedInjector,
          SplashActivity_GeneratedInjector,
          SubscriptionDetailsActivity_GeneratedInjector,
          SubscriptionConfirmationActivity_GeneratedInjector,
          SubscriptionActivity_GeneratedInjector,
          TrashActivity_GeneratedInjector,
          UserAccountEditActivity_GeneratedInjector,
          UserAccountActivity_GeneratedInjector,
          ActivityComponent,
          DefaultViewModelFactories.ActivityEntryPoint,
          FragmentComponentManager.FragmentComponentBuilderEntryPoint,
          ViewComponentManager.ViewComponentBuilderEntryPoint,
          HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
          GeneratedComponent {
    // Dagger builder for ActivityC. Extending ActivityComponentBuilder lets ActivityCBuilderModule
    // bind it to the type that ActivityComponentManager requests.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {}
  }

  /**
   * Component for the two listed custom views, created as a child of ActivityC through
   * ViewCBuilderModule. It declares no modules of its own, so these views receive only bindings
   * from the activity, retained and singleton components, and none from fragments.
   */
  @Subcomponent
  public abstract static class ViewC
      implements PhotoMarkupDrawView_GeneratedInjector,
              WallBaseView_GeneratedInjector,
              ViewComponent,
              GeneratedComponent {
    /**
     * Dagger builder for ViewC. Extending ViewComponentBuilder allows ViewCBuilderModule to expose
     * it under that type to ViewComponentManager.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {}
  }

  /**
   * Installed in ActivityC's modules, which attaches ViewC below the activity component. A view's
   * component can therefore only be built after its hosting activity's component exists.
   */
  @dagger.Module(subcomponents = ViewC.class)
  abstract static class ViewCBuilderModule {
    /**
     * Binds ViewC.Builder to ViewComponentBuilder. ActivityC supplies it through
     * ViewComponentManager.ViewComponentBuilderEntryPoint when a view attached directly to an
     * activity is injected.
     */
    @Binds
    abstract ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC's modules, which makes every FragmentC a child of the hosting
   * activity's component. Fragments thus share the activity's bindings and, through it, retained
   * and singleton bindings.
   */
  @dagger.Module(subcomponents = FragmentC.class)
  abstract static class FragmentCBuilderModule {
    /**
     * Exposes FragmentC.Builder as FragmentComponentBuilder. ActivityC hands it out through
     * FragmentComponentManager.FragmentComponentBuilderEntryPoint, so a fragment's component is
     * built from its activity's component.
     */
    @Binds
    abstract FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Component for each injected fragment and dialog fragment, created from ActivityC. The injector
   * interfaces listed give each fragment its injection method.
   * DefaultViewModelFactories.FragmentEntryPoint supplies the fragment's view-model factory. Its
   * only module attaches ViewWithFragmentC below it, so views created inside a fragment can see
   * fragment bindings as well as activity and singleton ones.
   */
  @Subcomponent(modules = ViewWithFragmentCBuilderModule.class)
  public abstract static class FragmentC
      implements ObjectEditBottomSheetDialogFragment_GeneratedInjector,
              MilestoneNewFeatureScreenDialog_GeneratedInjector,
              BottomSheetOptionsFragment_GeneratedInjector,
              DefaultObjectDimensionEditFragment_GeneratedInjector,
              DrawingViewFragment_GeneratedInjector,
              MeasurementReadOutFragment_GeneratedInjector,
              PdfExportSettingFragment_GeneratedInjector,
              PdfExportViewFragment_GeneratedInjector,
              RenameDialogFragment_GeneratedInjector,
              SettingsLanguageChangeFragment_GeneratedInjector,
              WallViewFragment_GeneratedInjector,
              DeviceInfoDialogFragment_GeneratedInjector,
              DevicePageDialogFragment_GeneratedInjector,
              CountrySelectionFragment_GeneratedInjector,
              DataCollectionConsentFragment_GeneratedInjector,
              TradeSelectionFragment_GeneratedInjector,
              DevelopmentMeasurementsFragment_GeneratedInjector,
              DevelopmentMonthlyKPIFragment_GeneratedInjector,
              DevelopmentTestDataFragment_GeneratedInjector,
              SettingsCloudBackgroundSyncFragment_GeneratedInjector,
              SettingsCloudForegroundSyncFragment_GeneratedInjector,
              EUDataActFragment_GeneratedInjector,
              EditClientInfoDialogFragment_GeneratedInjector,
              SettingsDebugFragment_GeneratedInjector,
              SettingsDevToggleFragment_GeneratedInjector,
              SettingsMeasureOnLabsFragment_GeneratedInjector,
              SettingsRoomDetailFragment_GeneratedInjector,
              SketchFragment_GeneratedInjector,
              SubscriptionPaymentDialog_GeneratedInjector,
              FragmentComponent,
              DefaultViewModelFactories.FragmentEntryPoint,
              ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
              GeneratedComponent {
    // Dagger builder for FragmentC. Extending FragmentComponentBuilder lets FragmentCBuilderModule
    // bind it to the type that FragmentComponentManager requests.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {}
  }

  @dagger.Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    /**
     * Maps ViewWithFragmentC.Builder to ViewWithFragmentComponentBuilder. FragmentC exposes it
     * through ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint for views that live
     * inside a fragment.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Component built for each view model, as a child of ActivityRetainedC through
   * ViewModelCBuilderModule. Each listed BindsModule pairs with the KeyModule of the same name on
   * ActivityRetainedC. HiltWrapper_HiltViewModelFactory_ViewModelModule is the one module here
   * without a KeyModule partner. The HiltViewModelFactory.ViewModelFactoriesEntryPoint interface
   * is how Hilt's view-model factory reads the view-model providers out of this component after
   * building it.
   */
  @Subcomponent(
          modules = {
                  AppIntroViewModel_HiltModules.BindsModule.class,
                  AppIntroductionViewModel_HiltModules.BindsModule.class,
                  BottomSheetViewModel_HiltModules.BindsModule.class,
                  CADOptionsViewModel_HiltModules.BindsModule.class,
                  CloudFeatureConfigViewModel_HiltModules.BindsModule.class,
                  CloudSettingsBackgroundSyncViewModel_HiltModules.BindsModule.class,
                  CloudSettingsForegroundSyncViewModel_HiltModules.BindsModule.class,
                  CloudSignupViewModel_HiltModules.BindsModule.class,
                  CountrySelectionViewModel_HiltModules.BindsModule.class,
                  DataCollectionConsentViewModel_HiltModules.BindsModule.class,
                  DevelopmentMeasurementsViewModel_HiltModules.BindsModule.class,
                  DevelopmentTestDataViewModel_HiltModules.BindsModule.class,
                  DevicePageViewModel_HiltModules.BindsModule.class,
                  EUDataActViewModel_HiltModules.BindsModule.class,
                  EditClientInfoViewModel_HiltModules.BindsModule.class,
                  ExportImageQualityViewModel_HiltModules.BindsModule.class,
                  HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
                  FeatureOnBoardingViewModel_HiltModules.BindsModule.class,
                  HomeViewModel_HiltModules.BindsModule.class,
                  InformationDialogViewModel_HiltModules.BindsModule.class,
                  InternalLoginViewModel_HiltModules.BindsModule.class,
                  LogViewModel_HiltModules.BindsModule.class,
                  LogoSelectionViewModel_HiltModules.BindsModule.class,
                  ManualSyncViewModel_HiltModules.BindsModule.class,
                  MeasurementGroupDetailsViewModel_HiltModules.BindsModule.class,
                  MeasurementGroupSettingsViewModel_HiltModules.BindsModule.class,
                  MeasurementGroupsViewModel_HiltModules.BindsModule.class,
                  MeasurementReadOutViewModel_HiltModules.BindsModule.class,
                  MilestoneNewFeatureScreenDialogViewModel_HiltModules.BindsModule.class,
                  MilestoneScreenViewModel_HiltModules.BindsModule.class,
                  MinimumSupportedOSInfoViewModel_HiltModules.BindsModule.class,
                  NoteViewModel_HiltModules.BindsModule.class,
                  PDFExportSettingsViewModel_HiltModules.BindsModule.class,
                  PhotoMarkupViewModel_HiltModules.BindsModule.class,
                  ProjectViewModel_HiltModules.BindsModule.class,
                  RenameDialogViewModel_HiltModules.BindsModule.class,
                  SettingsLanguageViewModel_HiltModules.BindsModule.class,
                  SettingsRoomDetailViewModel_HiltModules.BindsModule.class,
                  SettingsViewModel_HiltModules.BindsModule.class,
                  SignUpViewModel_HiltModules.BindsModule.class,
                  SketchViewModel_HiltModules.BindsModule.class,
                  SplashViewModel_HiltModules.BindsModule.class,
                  SubscriptionConfirmationViewModel_HiltModules.BindsModule.class,
                  SubscriptionDetailsViewModel_HiltModules.BindsModule.class,
                  SubscriptionViewModel_HiltModules.BindsModule.class,
                  TradeSelectionViewModel_HiltModules.BindsModule.class,
                  TrashViewModel_HiltModules.BindsModule.class,
                  UserAccountEditViewModel_HiltModules.BindsModule.class,
                  UserAccountViewModel_HiltModules.BindsModule.class,
                  WallViewModel_HiltModules.BindsModule.class
          })
  public abstract static class ViewModelC

          implements ViewModelComponent,
          HiltViewModelFactory.ViewModelFactoriesEntryPoint,
          GeneratedComponent {
    // Dagger builder for ViewModelC. Extending ViewModelComponentBuilder lets
    // ViewModelCBuilderModule expose it to Hilt's view-model factory under that type.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {}
  }

  /**
   * Installed on ActivityRetainedC, not on ActivityC. View-model components therefore depend only
   * on retained and singleton bindings, and a view model never holds activity-scoped objects.
   */
  @dagger.Module(subcomponents = ViewModelC.class)
  abstract static class ViewModelCBuilderModule {
    /**
     * Binds ViewModelC.Builder to ViewModelComponentBuilder so Hilt's view-model factory can build
     * a new ViewModelC, together with its saved-state handle, each time it creates a view model.
     */
    @Binds
    abstract ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Child of FragmentC with no modules and no injector interfaces of its own. It therefore
   * contributes no new bindings, and views built from it see only what their fragment, activity,
   * retained and singleton components provide.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC

          implements ViewWithFragmentComponent, GeneratedComponent {
    /**
     * Dagger builder for ViewWithFragmentC. Extending ViewWithFragmentComponentBuilder allows
     * ViewWithFragmentCBuilderModule to bind it to the type ViewComponentManager asks for.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {}
  }

  /**
   * Component for injected services, created directly from SingletonC. PdfExportService is the
   * only service injector listed, so it is the only service given an injection method here.
   * Services get singleton bindings but nothing tied to an activity or view model.
   */
  @Subcomponent
  public abstract static class ServiceC implements PdfExportService_GeneratedInjector, ServiceComponent, GeneratedComponent {
    /**
     * Dagger builder for ServiceC. Extending ServiceComponentBuilder lets ServiceCBuilderModule
     * expose it to ServiceComponentManager under that type.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {}
  }
}
