/*
 * Maps layout resource ids and root-view tags to data binding classes for the 54 layouts
 * registered here, and turns binding variable ids into their names. A layout id first goes through
 * a static SparseIntArray to a small local id, which picks a switch case. The root view's tag then
 * chooses the concrete binding class, so each of the two layouts with a layout-sw600dp variant
 * gets a separate class per resource folder. getLayoutId runs the other way, from a tag string
 * back to the layout id, and convertBrIdToString looks up a variable name by number. Unknown ids
 * give null or 0 rather than an error, and collectDependencies supplies the library mappers that
 * cover layouts outside these tables.
 */
package com.bosch.ptmt.measron;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.bosch.ptmt.measron.databinding.ActivityBaseBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityCadoptionsBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityCanvasListScreenBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityProjectListBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityCloudFeaturesConfigBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityCloudSignupBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityFeatureOnboardingBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityHomeBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityInformationDialogBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityInternalLoginBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityLogBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityLogoSelectionBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityManualSyncBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityMeasurementGroupDetailsBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityMeasurementGroupsBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityMeasurementGroupsSettingsBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityMilestoneScreenBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityMinimumSupportedOsInfoBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityProjectBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivitySignUpBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivitySplashScreenBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivitySubscriptionBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivitySubscriptionBindingSw600dpImpl;
import com.bosch.ptmt.measron.databinding.ActivitySubscriptionConfirmationBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivitySubscriptionDetailsBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityTrashBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityUserAccountBindingImpl;
import com.bosch.ptmt.measron.databinding.ActivityUserAccountEditBindingImpl;
import com.bosch.ptmt.measron.databinding.BottomSheetCameraRollLayoutBindingImpl;
import com.bosch.ptmt.measron.databinding.DialogBottomNotificationActionBindingImpl;
import com.bosch.ptmt.measron.databinding.FragmentDevelopmentMonthlyKPIBindingImpl;
import com.bosch.ptmt.measron.databinding.FragmentDevelopmentTestDataCustomOptionsBindingImpl;
import com.bosch.ptmt.measron.databinding.FragmentEuDataActBindingImpl;
import com.bosch.ptmt.measron.databinding.FragmentExportBaseBindingImpl;
import com.bosch.ptmt.measron.databinding.FragmentExportImageQualityBindingImpl;
import com.bosch.ptmt.measron.databinding.FragmentLogoEditBindingImpl;
import com.bosch.ptmt.measron.databinding.FragmentMilestoneNewFeatureScreenDialogBindingImpl;
import com.bosch.ptmt.measron.databinding.FragmentSettingsCloudBackgroundSyncBindingImpl;
import com.bosch.ptmt.measron.databinding.FragmentSettingsCloudForegroundSyncBindingImpl;
import com.bosch.ptmt.measron.databinding.FragmentSettingsDebugBindingImpl;
import com.bosch.ptmt.measron.databinding.FragmentTradeSelectionBindingImpl;
import com.bosch.ptmt.measron.databinding.LayoutExportMeasurementBindingImpl;
import com.bosch.ptmt.measron.databinding.LayoutHorizonBluetoothConnectBindingImpl;
import com.bosch.ptmt.measron.databinding.ListItemLogoCropBindingImpl;
import com.bosch.ptmt.measron.databinding.ListItemLogoSelectionBindingImpl;
import com.bosch.ptmt.measron.databinding.ListItemNoInternetConnectionBindingImpl;
import com.bosch.ptmt.measron.databinding.ListItemNoProductsAvailableBindingImpl;
import com.bosch.ptmt.measron.databinding.ListItemOnboardingWithImageBindingImpl;
import com.bosch.ptmt.measron.databinding.ListItemOnboardingWithVideoBindingImpl;
import com.bosch.ptmt.measron.databinding.ListItemPersonalDataBindingImpl;
import com.bosch.ptmt.measron.databinding.ListItemSubscriptionCardBindingImpl;
import com.bosch.ptmt.measron.databinding.ListItemSubscriptionDialogOptionBindingImpl;
import com.bosch.ptmt.measron.databinding.ListItemSubscriptionPerkBindingImpl;
import com.bosch.ptmt.measron.databinding.SearchToolbarBindingImpl;
import com.bosch.ptmt.measron.databinding.SubscriptionPaymentDialogBindingImpl;
import com.bosch.ptmt.measron.databinding.SubscriptionPaymentDialogBindingSw600dpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state: every table is static and is filled once, when its class is
 * initialised, so one instance or several behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * treats 0 as a layout this mapper does not know; a constant of 0 would make its layout
   * unreachable.
   */
  private static final int LAYOUT_ACTIVITYBASE = 1;

  private static final int LAYOUT_ACTIVITYCADOPTIONS = 2;

  private static final int LAYOUT_ACTIVITYCLOUDFEATURESCONFIG = 3;

  private static final int LAYOUT_ACTIVITYCLOUDSIGNUP = 4;

  private static final int LAYOUT_ACTIVITYFEATUREONBOARDING = 5;

  private static final int LAYOUT_ACTIVITYHOME = 6;

  private static final int LAYOUT_ACTIVITYINFORMATIONDIALOG = 7;

  private static final int LAYOUT_ACTIVITYINTERNALLOGIN = 8;

  private static final int LAYOUT_ACTIVITYLOG = 9;

  private static final int LAYOUT_ACTIVITYLOGOSELECTION = 10;

  private static final int LAYOUT_ACTIVITYMANUALSYNC = 11;

  private static final int LAYOUT_ACTIVITYMEASUREMENTGROUPDETAILS = 12;

  private static final int LAYOUT_ACTIVITYMEASUREMENTGROUPS = 13;

  private static final int LAYOUT_ACTIVITYMEASUREMENTGROUPSSETTINGS = 14;

  private static final int LAYOUT_ACTIVITYMILESTONESCREEN = 15;

  private static final int LAYOUT_ACTIVITYMINIMUMSUPPORTEDOSINFO = 16;

  private static final int LAYOUT_ACTIVITYPROJECT = 17;

  private static final int LAYOUT_ACTIVITYSIGNUP = 18;

  private static final int LAYOUT_ACTIVITYSPLASHSCREEN = 19;

  private static final int LAYOUT_ACTIVITYSUBSCRIPTION = 20;

  private static final int LAYOUT_ACTIVITYSUBSCRIPTIONCONFIRMATION = 21;

  private static final int LAYOUT_ACTIVITYSUBSCRIPTIONDETAILS = 22;

  private static final int LAYOUT_ACTIVITYTRASH = 23;

  private static final int LAYOUT_ACTIVITYUSERACCOUNT = 24;

  private static final int LAYOUT_ACTIVITYUSERACCOUNTEDIT = 25;

  private static final int LAYOUT_BOTTOMSHEETCAMERAROLLLAYOUT = 26;

  private static final int LAYOUT_DIALOGBOTTOMNOTIFICATIONACTION = 27;

  private static final int LAYOUT_FRAGMENTDEVELOPMENTMONTHLYKPI = 28;

  private static final int LAYOUT_FRAGMENTDEVELOPMENTTESTDATACUSTOMOPTIONS = 29;

  private static final int LAYOUT_FRAGMENTEUDATAACT = 30;

  private static final int LAYOUT_FRAGMENTEXPORTBASE = 31;

  private static final int LAYOUT_FRAGMENTEXPORTIMAGEQUALITY = 32;

  private static final int LAYOUT_FRAGMENTLOGOEDIT = 33;

  private static final int LAYOUT_FRAGMENTMILESTONENEWFEATURESCREENDIALOG = 34;

  private static final int LAYOUT_FRAGMENTSETTINGSCLOUDBACKGROUNDSYNC = 35;

  private static final int LAYOUT_FRAGMENTSETTINGSCLOUDFOREGROUNDSYNC = 36;

  private static final int LAYOUT_FRAGMENTSETTINGSDEBUG = 37;

  private static final int LAYOUT_FRAGMENTTRADESELECTION = 38;

  private static final int LAYOUT_LAYOUTEXPORTMEASUREMENT = 39;

  private static final int LAYOUT_LAYOUTHORIZONBLUETOOTHCONNECT = 40;

  private static final int LAYOUT_LISTITEMLOGOCROP = 41;

  private static final int LAYOUT_LISTITEMLOGOSELECTION = 42;

  private static final int LAYOUT_LISTITEMNOINTERNETCONNECTION = 43;

  private static final int LAYOUT_LISTITEMNOPRODUCTSAVAILABLE = 44;

  private static final int LAYOUT_LISTITEMONBOARDINGWITHIMAGE = 45;

  private static final int LAYOUT_LISTITEMONBOARDINGWITHVIDEO = 46;

  private static final int LAYOUT_LISTITEMPERSONALDATA = 47;

  private static final int LAYOUT_LISTITEMSUBSCRIPTIONCARD = 48;

  private static final int LAYOUT_LISTITEMSUBSCRIPTIONDIALOGOPTION = 49;

  private static final int LAYOUT_LISTITEMSUBSCRIPTIONPERK = 50;

  private static final int LAYOUT_SEARCHTOOLBAR = 51;

  /**
   * Adding a layout needs four matching edits: a constant with a new positive value, a put into
   * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder, and its tag or tags in
   * InnerLayoutIdLookup. Missing any one makes that layout come back as null or 0.
   */
  private static final int LAYOUT_SUBSCRIPTIONPAYMENTDIALOG = 52;

  // The older list screens: local ids kept apart from the numbering above.
  private static final int LAYOUT_ACTIVITYCANVASLISTSCREEN = 101;

  /**
   * Any positive value not used by another constant works, since these private values only select
   * switch cases and never leave this class.
   */
  private static final int LAYOUT_ACTIVITYPROJECTLIST = 102;

  /**
   * Keyed by R.layout resource id, valued by the local ids above. The constructor argument is only
   * an initial capacity; the array grows as the static block adds its 54 entries.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(52);

  static {
    // Each put pairs one layout resource with one local id. If a resource id were put twice, only
    // the later value would be kept, so each resource id appears once here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cadoptions, LAYOUT_ACTIVITYCADOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cloud_features_config, LAYOUT_ACTIVITYCLOUDFEATURESCONFIG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cloud_signup, LAYOUT_ACTIVITYCLOUDSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_feature_onboarding, LAYOUT_ACTIVITYFEATUREONBOARDING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home, LAYOUT_ACTIVITYHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_information_dialog, LAYOUT_ACTIVITYINFORMATIONDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_internal_login, LAYOUT_ACTIVITYINTERNALLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_log, LAYOUT_ACTIVITYLOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_logo_selection, LAYOUT_ACTIVITYLOGOSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manual_sync, LAYOUT_ACTIVITYMANUALSYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_measurement_group_details, LAYOUT_ACTIVITYMEASUREMENTGROUPDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_measurement_groups, LAYOUT_ACTIVITYMEASUREMENTGROUPS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_measurement_groups_settings, LAYOUT_ACTIVITYMEASUREMENTGROUPSSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_milestone_screen, LAYOUT_ACTIVITYMILESTONESCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_minimum_supported_os_info, LAYOUT_ACTIVITYMINIMUMSUPPORTEDOSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_project, LAYOUT_ACTIVITYPROJECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_up, LAYOUT_ACTIVITYSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_screen, LAYOUT_ACTIVITYSPLASHSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subscription, LAYOUT_ACTIVITYSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subscription_confirmation, LAYOUT_ACTIVITYSUBSCRIPTIONCONFIRMATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subscription_details, LAYOUT_ACTIVITYSUBSCRIPTIONDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_trash, LAYOUT_ACTIVITYTRASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_account, LAYOUT_ACTIVITYUSERACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_user_account_edit, LAYOUT_ACTIVITYUSERACCOUNTEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bottom_sheet_camera_roll_layout, LAYOUT_BOTTOMSHEETCAMERAROLLLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_bottom_notification_action, LAYOUT_DIALOGBOTTOMNOTIFICATIONACTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_development_monthly_k_p_i, LAYOUT_FRAGMENTDEVELOPMENTMONTHLYKPI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_development_test_data_custom_options, LAYOUT_FRAGMENTDEVELOPMENTTESTDATACUSTOMOPTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_eu_data_act, LAYOUT_FRAGMENTEUDATAACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_export_base, LAYOUT_FRAGMENTEXPORTBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_export_image_quality, LAYOUT_FRAGMENTEXPORTIMAGEQUALITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_logo_edit, LAYOUT_FRAGMENTLOGOEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_milestone_new_feature_screen_dialog, LAYOUT_FRAGMENTMILESTONENEWFEATURESCREENDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_cloud_background_sync, LAYOUT_FRAGMENTSETTINGSCLOUDBACKGROUNDSYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_cloud_foreground_sync, LAYOUT_FRAGMENTSETTINGSCLOUDFOREGROUNDSYNC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings_debug, LAYOUT_FRAGMENTSETTINGSDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_trade_selection, LAYOUT_FRAGMENTTRADESELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_export_measurement, LAYOUT_LAYOUTEXPORTMEASUREMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_horizon_bluetooth_connect, LAYOUT_LAYOUTHORIZONBLUETOOTHCONNECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_logo_crop, LAYOUT_LISTITEMLOGOCROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_logo_selection, LAYOUT_LISTITEMLOGOSELECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_no_internet_connection, LAYOUT_LISTITEMNOINTERNETCONNECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_no_products_available, LAYOUT_LISTITEMNOPRODUCTSAVAILABLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_onboarding_with_image, LAYOUT_LISTITEMONBOARDINGWITHIMAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_onboarding_with_video, LAYOUT_LISTITEMONBOARDINGWITHVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_personal_data, LAYOUT_LISTITEMPERSONALDATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_subscription_card, LAYOUT_LISTITEMSUBSCRIPTIONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_subscription_dialog_option, LAYOUT_LISTITEMSUBSCRIPTIONDIALOGOPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_item_subscription_perk, LAYOUT_LISTITEMSUBSCRIPTIONPERK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_toolbar, LAYOUT_SEARCHTOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.subscription_payment_dialog, LAYOUT_SUBSCRIPTIONPAYMENTDIALOG);
    // These two are registered after the numbered block. The order of puts has no effect, because
    // SparseIntArray keeps its keys sorted whatever order they arrive in.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_canvas_list_screen, LAYOUT_ACTIVITYCANVASLISTSCREEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_project_list, LAYOUT_ACTIVITYPROJECTLIST);
  }

  /**
   * Builds the binding for a layout with a single root view. First layoutId becomes a local id,
   * then the root's tag is compared with the exact tag strings for that layout. The tag check is
   * needed because one resource id can be inflated from different resource folders, and each
   * folder has its own binding class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layoutId missing from the table, such as one from a library module, gives 0 and goes
    // straight to the null return at the end.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Works only because every local id constant is positive.
    if(localizedLayoutId > 0) {
      // Only the root view's tag is read. It is expected to be a string such as
      // layout/activity_home_0, made of the resource folder, a slash, the layout name and a _0
      // suffix.
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a folder. This is a hard error
      // rather than a null return, so the lookup does not quietly pass to another mapper.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The case labels are the constants, so a constant can be renumbered without touching this
      // switch as long as the values stay distinct; two equal case values would not compile.
      switch(localizedLayoutId) {
        // Example: layoutId R.layout.activity_base with tag layout/activity_base_0 gives local id
        // 1, this case, and an ActivityBaseBindingImpl. The same layoutId with tag
        // layout/activity_home_0 also lands here and throws, because the layoutId picks the case
        // and the tag only confirms it.
        case  LAYOUT_ACTIVITYBASE: {
          // The literal is the receiver of equals, so a tag that is not a String is just unequal
          // and falls through to the exception instead of failing with a cast error.
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(component, view);
          }
          // String concatenation prints the received tag through its toString, so the message
          // shows which folder or layout name was actually found on the view.
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCADOPTIONS: {
          if ("layout/activity_cadoptions_0".equals(tag)) {
            return new ActivityCadoptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cadoptions is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDFEATURESCONFIG: {
          if ("layout/activity_cloud_features_config_0".equals(tag)) {
            return new ActivityCloudFeaturesConfigBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_features_config is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDSIGNUP: {
          if ("layout/activity_cloud_signup_0".equals(tag)) {
            return new ActivityCloudSignupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFEATUREONBOARDING: {
          if ("layout/activity_feature_onboarding_0".equals(tag)) {
            return new ActivityFeatureOnboardingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_feature_onboarding is invalid. Received: " + tag);
        }
        // Local id 6 and the tag layout/activity_home_0 must both match for a binding to be made;
        // neither alone is enough.
        case  LAYOUT_ACTIVITYHOME: {
          if ("layout/activity_home_0".equals(tag)) {
            return new ActivityHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINFORMATIONDIALOG: {
          if ("layout/activity_information_dialog_0".equals(tag)) {
            return new ActivityInformationDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_information_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINTERNALLOGIN: {
          if ("layout/activity_internal_login_0".equals(tag)) {
            return new ActivityInternalLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_internal_login is invalid. Received: " + tag);
        }
        // Tags are matched whole, not by prefix: layout/activity_log_0 never equals
        // layout/activity_logo_selection_0, so these two similarly named layouts cannot be
        // confused.
        case  LAYOUT_ACTIVITYLOG: {
          if ("layout/activity_log_0".equals(tag)) {
            return new ActivityLogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_log is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGOSELECTION: {
          if ("layout/activity_logo_selection_0".equals(tag)) {
            return new ActivityLogoSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_logo_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANUALSYNC: {
          if ("layout/activity_manual_sync_0".equals(tag)) {
            return new ActivityManualSyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manual_sync is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEASUREMENTGROUPDETAILS: {
          if ("layout/activity_measurement_group_details_0".equals(tag)) {
            return new ActivityMeasurementGroupDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_measurement_group_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMEASUREMENTGROUPS: {
          if ("layout/activity_measurement_groups_0".equals(tag)) {
            return new ActivityMeasurementGroupsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_measurement_groups is invalid. Received: " + tag);
        }
        // activity_measurement_groups_settings begins with the same text as
        // activity_measurement_groups, yet equals compares the whole string, so neither case
        // accepts the other's tag.
        case  LAYOUT_ACTIVITYMEASUREMENTGROUPSSETTINGS: {
          if ("layout/activity_measurement_groups_settings_0".equals(tag)) {
            return new ActivityMeasurementGroupsSettingsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_measurement_groups_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMILESTONESCREEN: {
          if ("layout/activity_milestone_screen_0".equals(tag)) {
            return new ActivityMilestoneScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_milestone_screen is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMINIMUMSUPPORTEDOSINFO: {
          if ("layout/activity_minimum_supported_os_info_0".equals(tag)) {
            return new ActivityMinimumSupportedOsInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_minimum_supported_os_info is invalid. Received: " + tag);
        }
        // Exact matching also keeps this layout apart from activity_project_list, which has its
        // own case at local id 102.
        case  LAYOUT_ACTIVITYPROJECT: {
          if ("layout/activity_project_0".equals(tag)) {
            return new ActivityProjectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_project is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNUP: {
          if ("layout/activity_sign_up_0".equals(tag)) {
            return new ActivitySignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHSCREEN: {
          if ("layout/activity_splash_screen_0".equals(tag)) {
            return new ActivitySplashScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
        }
        // One of the two layouts that accept two tags. The default folder is tried first, then
        // layout-sw600dp, and each returns a different class. Both tags map back to
        // R.layout.activity_subscription in getLayoutId, so the resource id alone cannot tell them
        // apart; only the tag can.
        case  LAYOUT_ACTIVITYSUBSCRIPTION: {
          if ("layout/activity_subscription_0".equals(tag)) {
            return new ActivitySubscriptionBindingImpl(component, view);
          }
          // Example: on a device where Android picks the sw600dp folder, the inflated root carries
          // layout-sw600dp/activity_subscription_0. The first check fails, and this one returns
          // ActivitySubscriptionBindingSw600dpImpl.
          if ("layout-sw600dp/activity_subscription_0".equals(tag)) {
            return new ActivitySubscriptionBindingSw600dpImpl(component, view);
          }
          // Reached by any other tag, so a new resource folder for this layout needs its own check
          // here as well as its own key in InnerLayoutIdLookup.
          throw new IllegalArgumentException("The tag for activity_subscription is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBSCRIPTIONCONFIRMATION: {
          if ("layout/activity_subscription_confirmation_0".equals(tag)) {
            return new ActivitySubscriptionConfirmationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subscription_confirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBSCRIPTIONDETAILS: {
          if ("layout/activity_subscription_details_0".equals(tag)) {
            return new ActivitySubscriptionDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subscription_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRASH: {
          if ("layout/activity_trash_0".equals(tag)) {
            return new ActivityTrashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_trash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERACCOUNT: {
          if ("layout/activity_user_account_0".equals(tag)) {
            return new ActivityUserAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSERACCOUNTEDIT: {
          if ("layout/activity_user_account_edit_0".equals(tag)) {
            return new ActivityUserAccountEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_user_account_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_BOTTOMSHEETCAMERAROLLLAYOUT: {
          if ("layout/bottom_sheet_camera_roll_layout_0".equals(tag)) {
            return new BottomSheetCameraRollLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bottom_sheet_camera_roll_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGBOTTOMNOTIFICATIONACTION: {
          if ("layout/dialog_bottom_notification_action_0".equals(tag)) {
            return new DialogBottomNotificationActionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_bottom_notification_action is invalid. Received: " + tag);
        }
        // The tag follows the layout file name as it stands, k_p_i included. The string must match
        // that name character for character, or every inflation of this layout throws.
        case  LAYOUT_FRAGMENTDEVELOPMENTMONTHLYKPI: {
          if ("layout/fragment_development_monthly_k_p_i_0".equals(tag)) {
            return new FragmentDevelopmentMonthlyKPIBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_development_monthly_k_p_i is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVELOPMENTTESTDATACUSTOMOPTIONS: {
          if ("layout/fragment_development_test_data_custom_options_0".equals(tag)) {
            return new FragmentDevelopmentTestDataCustomOptionsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_development_test_data_custom_options is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEUDATAACT: {
          if ("layout/fragment_eu_data_act_0".equals(tag)) {
            return new FragmentEuDataActBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_eu_data_act is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXPORTBASE: {
          if ("layout/fragment_export_base_0".equals(tag)) {
            return new FragmentExportBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_export_base is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEXPORTIMAGEQUALITY: {
          if ("layout/fragment_export_image_quality_0".equals(tag)) {
            return new FragmentExportImageQualityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_export_image_quality is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGOEDIT: {
          if ("layout/fragment_logo_edit_0".equals(tag)) {
            return new FragmentLogoEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_logo_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMILESTONENEWFEATURESCREENDIALOG: {
          if ("layout/fragment_milestone_new_feature_screen_dialog_0".equals(tag)) {
            return new FragmentMilestoneNewFeatureScreenDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_milestone_new_feature_screen_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSCLOUDBACKGROUNDSYNC: {
          if ("layout/fragment_settings_cloud_background_sync_0".equals(tag)) {
            return new FragmentSettingsCloudBackgroundSyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_cloud_background_sync is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSCLOUDFOREGROUNDSYNC: {
          if ("layout/fragment_settings_cloud_foreground_sync_0".equals(tag)) {
            return new FragmentSettingsCloudForegroundSyncBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_cloud_foreground_sync is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGSDEBUG: {
          if ("layout/fragment_settings_debug_0".equals(tag)) {
            return new FragmentSettingsDebugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTRADESELECTION: {
          if ("layout/fragment_trade_selection_0".equals(tag)) {
            return new FragmentTradeSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_trade_selection is invalid. Received: " + tag);
        }
        // The layout_ prefix belongs to the file name, so the tag reads
        // layout/layout_export_measurement_0: the folder, a slash, then the full name.
        case  LAYOUT_LAYOUTEXPORTMEASUREMENT: {
          if ("layout/layout_export_measurement_0".equals(tag)) {
            return new LayoutExportMeasurementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_export_measurement is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHORIZONBLUETOOTHCONNECT: {
          if ("layout/layout_horizon_bluetooth_connect_0".equals(tag)) {
            return new LayoutHorizonBluetoothConnectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_horizon_bluetooth_connect is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMLOGOCROP: {
          if ("layout/list_item_logo_crop_0".equals(tag)) {
            return new ListItemLogoCropBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_logo_crop is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMLOGOSELECTION: {
          if ("layout/list_item_logo_selection_0".equals(tag)) {
            return new ListItemLogoSelectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_logo_selection is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNOINTERNETCONNECTION: {
          if ("layout/list_item_no_internet_connection_0".equals(tag)) {
            return new ListItemNoInternetConnectionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_no_internet_connection is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMNOPRODUCTSAVAILABLE: {
          if ("layout/list_item_no_products_available_0".equals(tag)) {
            return new ListItemNoProductsAvailableBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_no_products_available is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMONBOARDINGWITHIMAGE: {
          if ("layout/list_item_onboarding_with_image_0".equals(tag)) {
            return new ListItemOnboardingWithImageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_onboarding_with_image is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMONBOARDINGWITHVIDEO: {
          if ("layout/list_item_onboarding_with_video_0".equals(tag)) {
            return new ListItemOnboardingWithVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_onboarding_with_video is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMPERSONALDATA: {
          if ("layout/list_item_personal_data_0".equals(tag)) {
            return new ListItemPersonalDataBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_personal_data is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSUBSCRIPTIONCARD: {
          if ("layout/list_item_subscription_card_0".equals(tag)) {
            return new ListItemSubscriptionCardBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_subscription_card is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSUBSCRIPTIONDIALOGOPTION: {
          if ("layout/list_item_subscription_dialog_option_0".equals(tag)) {
            return new ListItemSubscriptionDialogOptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_subscription_dialog_option is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMSUBSCRIPTIONPERK: {
          if ("layout/list_item_subscription_perk_0".equals(tag)) {
            return new ListItemSubscriptionPerkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_item_subscription_perk is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHTOOLBAR: {
          if ("layout/search_toolbar_0".equals(tag)) {
            return new SearchToolbarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_toolbar is invalid. Received: " + tag);
        }
        // Same two-folder pattern as activity_subscription: the default tag is tried first, then
        // layout-sw600dp, each with its own binding class.
        case  LAYOUT_SUBSCRIPTIONPAYMENTDIALOG: {
          if ("layout/subscription_payment_dialog_0".equals(tag)) {
            return new SubscriptionPaymentDialogBindingImpl(component, view);
          }
          // Example: tag layout-sw600dp/subscription_payment_dialog_0 fails the check above and
          // returns SubscriptionPaymentDialogBindingSw600dpImpl here.
          if ("layout-sw600dp/subscription_payment_dialog_0".equals(tag)) {
            return new SubscriptionPaymentDialogBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for subscription_payment_dialog is invalid. Received: " + tag);
        }
        // Local id 101. It is dispatched exactly like the numbered cases; the jump from 52 has no
        // effect on the switch.
        case  LAYOUT_ACTIVITYCANVASLISTSCREEN: {
          if ("layout/activity_canvas_list_screen_0".equals(tag)) {
            return new ActivityCanvasListScreenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_canvas_list_screen is invalid. Received: " + tag);
        }
        // If a local id had no case in this switch, it would fall out of the switch and return
        // null, so the constant, the put and the case have to be added together.
        case  LAYOUT_ACTIVITYPROJECTLIST: {
          if ("layout/activity_project_list_0".equals(tag)) {
            return new ActivityProjectListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_project_list is invalid. Received: " + tag);
        }
      }
    }
    // Returned for any layoutId not in the table, so a caller holding several mappers, such as
    // those from collectDependencies, can try the others.
    return null;
  }

  /**
   * Multi-root form, for a layout that inflates into several sibling root views. It repeats the
   * guard, the layout lookup and the tag check on views[0]. Its switch has no cases, so a known
   * layout with a tagged first view still ends at null, and an untagged one throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, which would otherwise throw.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root is inspected; tags on the other views are never read here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  /**
   * Inverse of the tag check: returns the R.layout id for a root-view tag string, or 0 for null or
   * for any tag not registered. The first call loads InnerLayoutIdLookup and runs its static
   * block.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Example: both layout/subscription_payment_dialog_0 and
    // layout-sw600dp/subscription_payment_dialog_0 give R.layout.subscription_payment_dialog.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxing a null Integer would throw, so a missing key is turned into 0 first. This is the
    // same 0 the null-tag branch returns, giving callers one value for an unknown tag.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding variable id into its name. Ids outside 0 to 15 return null, since
   * SparseArray.get gives null for a missing key and no default is added.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the mappers for layouts and variables that this class does not cover: the data binding
   * base adapters mapper and Epoxy's data binding mapper. Each call builds a new list and new
   * mapper instances.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.airbnb.epoxy.databinding.DataBinderMapperImpl());
    return result;
  }

  /**
   * Keeps the id-to-name table in a nested class, so Java builds it only when convertBrIdToString
   * first reads sKeys, not when the outer class loads.
   */
  private  static class InnerBrLookup {
    /**
     * Dense keys 0 to 15 with one name each; 16 is only the starting capacity.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(16);

    static {
      // Id 0 is _all, the id data binding reserves for a change that affects all properties at
      // once rather than a single one.
      sKeys.put(0, "_all");
      // The other names follow in alphabetical order, with ids counting up by one from 1.
      sKeys.put(1, "card");
      sKeys.put(2, "cardTitleRes");
      sKeys.put(3, "constantUtils");
      sKeys.put(4, "developmentMonthlyKPIViewModel");
      sKeys.put(5, "developmentTestDataViewModel");
      sKeys.put(6, "dialog");
      sKeys.put(7, "exportViewModel");
      sKeys.put(8, "interaction");
      sKeys.put(9, "isVisible");
      sKeys.put(10, "item");
      sKeys.put(11, "navBarEndButtonStyles");
      sKeys.put(12, "perk");
      sKeys.put(13, "subscriptionType");
      sKeys.put(14, "uiItem");
      sKeys.put(15, "viewModel");
    }
  }

  /**
   * Maps each root-view tag string back to its layout resource id for getLayoutId, and is built on
   * first access like InnerBrLookup. It holds 56 keys for the 54 layouts, because each of the two
   * layout-sw600dp variants adds a second tag for a resource id that is already present.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity argument only sizes the initial table; HashMap resizes itself once its load
     * factor is passed.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(54);

    static {
      // Each tag here must equal, character for character, the literal tested in the matching
      // getDataBinder case. Otherwise getLayoutId accepts a tag that getDataBinder rejects, or the
      // reverse.
      sKeys.put("layout/activity_base_0", R.layout.activity_base);
      sKeys.put("layout/activity_cadoptions_0", R.layout.activity_cadoptions);
      sKeys.put("layout/activity_cloud_features_config_0", R.layout.activity_cloud_features_config);
      sKeys.put("layout/activity_cloud_signup_0", R.layout.activity_cloud_signup);
      sKeys.put("layout/activity_feature_onboarding_0", R.layout.activity_feature_onboarding);
      sKeys.put("layout/activity_home_0", R.layout.activity_home);
      sKeys.put("layout/activity_information_dialog_0", R.layout.activity_information_dialog);
      sKeys.put("layout/activity_internal_login_0", R.layout.activity_internal_login);
      sKeys.put("layout/activity_log_0", R.layout.activity_log);
      sKeys.put("layout/activity_logo_selection_0", R.layout.activity_logo_selection);
      sKeys.put("layout/activity_manual_sync_0", R.layout.activity_manual_sync);
      sKeys.put("layout/activity_measurement_group_details_0", R.layout.activity_measurement_group_details);
      sKeys.put("layout/activity_measurement_groups_0", R.layout.activity_measurement_groups);
      sKeys.put("layout/activity_measurement_groups_settings_0", R.layout.activity_measurement_groups_settings);
      sKeys.put("layout/activity_milestone_screen_0", R.layout.activity_milestone_screen);
      sKeys.put("layout/activity_minimum_supported_os_info_0", R.layout.activity_minimum_supported_os_info);
      sKeys.put("layout/activity_project_0", R.layout.activity_project);
      sKeys.put("layout/activity_sign_up_0", R.layout.activity_sign_up);
      sKeys.put("layout/activity_splash_screen_0", R.layout.activity_splash_screen);
      sKeys.put("layout/activity_subscription_0", R.layout.activity_subscription);
      // A second key for the same resource id: looking up this tag returns
      // R.layout.activity_subscription, the same as the default tag above.
      sKeys.put("layout-sw600dp/activity_subscription_0", R.layout.activity_subscription);
      sKeys.put("layout/activity_subscription_confirmation_0", R.layout.activity_subscription_confirmation);
      sKeys.put("layout/activity_subscription_details_0", R.layout.activity_subscription_details);
      sKeys.put("layout/activity_trash_0", R.layout.activity_trash);
      sKeys.put("layout/activity_user_account_0", R.layout.activity_user_account);
      sKeys.put("layout/activity_user_account_edit_0", R.layout.activity_user_account_edit);
      sKeys.put("layout/bottom_sheet_camera_roll_layout_0", R.layout.bottom_sheet_camera_roll_layout);
      sKeys.put("layout/dialog_bottom_notification_action_0", R.layout.dialog_bottom_notification_action);
      sKeys.put("layout/fragment_development_monthly_k_p_i_0", R.layout.fragment_development_monthly_k_p_i);
      sKeys.put("layout/fragment_development_test_data_custom_options_0", R.layout.fragment_development_test_data_custom_options);
      sKeys.put("layout/fragment_eu_data_act_0", R.layout.fragment_eu_data_act);
      sKeys.put("layout/fragment_export_base_0", R.layout.fragment_export_base);
      sKeys.put("layout/fragment_export_image_quality_0", R.layout.fragment_export_image_quality);
      sKeys.put("layout/fragment_logo_edit_0", R.layout.fragment_logo_edit);
      sKeys.put("layout/fragment_milestone_new_feature_screen_dialog_0", R.layout.fragment_milestone_new_feature_screen_dialog);
      sKeys.put("layout/fragment_settings_cloud_background_sync_0", R.layout.fragment_settings_cloud_background_sync);
      sKeys.put("layout/fragment_settings_cloud_foreground_sync_0", R.layout.fragment_settings_cloud_foreground_sync);
      sKeys.put("layout/fragment_settings_debug_0", R.layout.fragment_settings_debug);
      sKeys.put("layout/fragment_trade_selection_0", R.layout.fragment_trade_selection);
      sKeys.put("layout/layout_export_measurement_0", R.layout.layout_export_measurement);
      sKeys.put("layout/layout_horizon_bluetooth_connect_0", R.layout.layout_horizon_bluetooth_connect);
      sKeys.put("layout/list_item_logo_crop_0", R.layout.list_item_logo_crop);
      sKeys.put("layout/list_item_logo_selection_0", R.layout.list_item_logo_selection);
      sKeys.put("layout/list_item_no_internet_connection_0", R.layout.list_item_no_internet_connection);
      sKeys.put("layout/list_item_no_products_available_0", R.layout.list_item_no_products_available);
      sKeys.put("layout/list_item_onboarding_with_image_0", R.layout.list_item_onboarding_with_image);
      sKeys.put("layout/list_item_onboarding_with_video_0", R.layout.list_item_onboarding_with_video);
      sKeys.put("layout/list_item_personal_data_0", R.layout.list_item_personal_data);
      sKeys.put("layout/list_item_subscription_card_0", R.layout.list_item_subscription_card);
      sKeys.put("layout/list_item_subscription_dialog_option_0", R.layout.list_item_subscription_dialog_option);
      sKeys.put("layout/list_item_subscription_perk_0", R.layout.list_item_subscription_perk);
      sKeys.put("layout/search_toolbar_0", R.layout.search_toolbar);
      sKeys.put("layout/subscription_payment_dialog_0", R.layout.subscription_payment_dialog);
      // Like the activity_subscription pair, both folder tags resolve to one resource id. The
      // folder is distinguished only when getDataBinder reads the tag.
      sKeys.put("layout-sw600dp/subscription_payment_dialog_0", R.layout.subscription_payment_dialog);
      // Keyed the same way as the rest; the separate local id values of these two screens play no
      // part in this map, which stores resource ids only.
      sKeys.put("layout/activity_canvas_list_screen_0", R.layout.activity_canvas_list_screen);
      sKeys.put("layout/activity_project_list_0", R.layout.activity_project_list);
    }
  }
}
