/*
 * Runs the home screen, which shows the user's projects and workspaces (canvases) in one grid.
 * onCreate builds the view model, subscribes to its LiveData streams and calls init, which builds
 * the adapter over the shared `persistables` list. prepareCanvasElementModel reloads projects and
 * canvases, sorts them and hands them to the adapter with a trailing null entry. User actions come
 * back through listener callbacks: search filtering, delete with undo, drag-to-merge, move,
 * duplicate and convert-to-local. Each changes storage and then refreshes or rebuilds the list.
 * onResume shows banners, promotions and offers and starts network monitoring, and onStop releases
 * it.
 */
package com.bosch.ptmt.measron.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.ProductDetails;
import com.bosch.app.lib.ext.widget.BoschAlertDialog;
import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration;
import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse;
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.LoadDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.DBHandler;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.cloudconnectionhandler.utils.NetworkUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.CanvasAndProjectListAdapter;
import com.bosch.ptmt.measron.adapter.CanvasSyncStatus;
import com.bosch.ptmt.measron.app.MMPreference;
import com.bosch.ptmt.measron.apprate.AppRateUtilsKt;
import com.bosch.ptmt.measron.banner.BannerType;
import com.bosch.ptmt.measron.banner.ClosableType;
import com.bosch.ptmt.measron.banner.InfoBanner;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel;
import com.bosch.ptmt.measron.data.business.ProjectBusinessExt;
import com.bosch.ptmt.measron.data.error.SyncError;
import com.bosch.ptmt.measron.data.providers.IHomeAdapter;
import com.bosch.ptmt.measron.databinding.ActivityCanvasListScreenBinding;
import com.bosch.ptmt.measron.databinding.DialogBottomNotificationActionBinding;
import com.bosch.ptmt.measron.databinding.SearchToolbarBinding;
import com.bosch.ptmt.measron.exception.LoadFailureError;
import com.bosch.ptmt.measron.exception.SaveFailureHandler;
import com.bosch.ptmt.measron.homebanner.HomeBannerManager;
import com.bosch.ptmt.measron.iap.InAppConstantUtils;
import com.bosch.ptmt.measron.iap.SubscriptionProductResponseListener;
import com.bosch.ptmt.measron.milestone.actions.DealOfferType;
import com.bosch.ptmt.measron.milestone.data.defaultScreen.MilestoneScreenDataFactoryKt;
import com.bosch.ptmt.measron.milestone.data.defaultScreen.MilestoneScreenType;
import com.bosch.ptmt.measron.milestone.ui.defaultScreen.MilestoneScreenDialog;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.CanvasViewModel;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.pdf.util.PdfExportUtils;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.tealium.module.ProjectTealiumTracker;
import com.bosch.ptmt.measron.tracking.TrackingActionTypeHandler;
import com.bosch.ptmt.measron.tracking.TrackingInteractionTypeHandler;
import com.bosch.ptmt.measron.tracking.monthly_export.MonthlyExportTrackHandler;
import com.bosch.ptmt.measron.ui.sketch.SketchActivity;
import com.bosch.ptmt.measron.ui.base.ToAppIntroductionActivity;
import com.bosch.ptmt.measron.ui.base.ToFeatureOnBoardingActivity;
import com.bosch.ptmt.measron.ui.base.ToInformationDialogScreen;
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity;
import com.bosch.ptmt.measron.ui.base.model.ShowBanner;
import com.bosch.ptmt.measron.ui.base.model.ShowBoschAlertDialog;
import com.bosch.ptmt.measron.ui.fragment.BottomSheetOptionsFragment;
import com.bosch.ptmt.measron.ui.fragment.consentscreens.CountryCodes;
import com.bosch.ptmt.measron.ui.fragment.consentscreens.CountrySelectionFragment;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetDialogListener;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetListener;
import com.bosch.ptmt.measron.ui.listeners.CanvasMoveListener;
import com.bosch.ptmt.measron.ui.listeners.RefreshMeasurementListListener;
import com.bosch.ptmt.measron.ui.overview.BasePersistableItem;
import com.bosch.ptmt.measron.ui.projectList.ProjectListActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bosch.ptmt.measron.ui.view.InfoBannerView;
import com.bosch.ptmt.measron.ui.widgets.CloudMergeConflictResolutionDialog;
import com.bosch.ptmt.measron.ui.widgets.NoteAttachableElements;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;
import com.bosch.ptmt.measron.utils.AnimUtils;
import com.bosch.ptmt.measron.utils.AppUtilsKt;
import com.bosch.ptmt.measron.utils.CanvasThumbnailHelper;
import com.bosch.ptmt.measron.utils.ConstantsUtils;
import com.bosch.ptmt.measron.utils.CustomSnackBar;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.DialogUtils;
import com.bosch.ptmt.measron.utils.EditTextUtils;
import com.bosch.ptmt.measron.utils.EnvironmentUtilsKt;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.MessageEvent;
import com.bosch.ptmt.measron.utils.MoveCanvasView;
import com.bosch.ptmt.measron.utils.NetworkMonitor;
import com.bosch.ptmt.measron.utils.Session;
import com.bosch.ptmt.measron.utils.TrackingUtils;
import com.bosch.ptmt.measron.utils.ViewUtils;
import com.bosch.ptmt.measron.utils.adjust.AdjustEventTokens;
import com.bosch.ptmt.measron.utils.adjust.AdjustUtils;
import com.bosch.ptmt.promotionkit.main.PromotionCallback;
import com.bosch.ptmt.promotionkit.main.PromotionManager;
import com.bosch.ptmt.promotionkit.model.PromotionException;
import com.bosch.ptmt.promotionkit.model.PromotionTarget;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.TrackInteractionActions;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.TrackInteractionPatternAction;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.TrackInteractionSessionAction;
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.ActionType;
import com.github.michaelbull.result.Result;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

import javax.inject.Inject;

import kotlin.Unit;

import kotlinx.coroutines.Dispatchers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CanvasListActivity extends Hilt_CanvasListActivity implements
        PopupMenu.OnMenuItemClickListener,
        BottomSheetListener,
        CanvasAndProjectListAdapter.NewCanvasListener,
        BottomSheetDialogListener,
        CanvasMoveListener,
        IBTDeviceManager.OnBTDeviceListener,
        RefreshMeasurementListListener,
        CountrySelectionFragment.OnCountrySelectionListener,
        IHomeAdapter,
        CanvasAndProjectListAdapter.DialogListener,
        SubscriptionProductResponseListener,
        CloudMergeConflictResolutionDialog.OnConflictResolutionSelectedListener {

    /**
     * Tag for Logger and Log calls. It is also the screen name logged in onResume and the source
     * tag passed to the save and load failure handlers.
     */
    private static final String LOG_TAG = CanvasListActivity.class.getSimpleName();
    /**
     * handleNewFeatureScreen matches this as a substring of the version name, not an exact value,
     * so a name such as "2.11.0" passes and so does any other name containing those two digits.
     */
    private static final String APP_VERSION_FOR_NEW_FEATURE_SCREEN = "11";

    /**
     * Upper bound of the trial window in triggerTrialUIUpdate. Between 15 and this many days left,
     * the milestone screen is shown instead of the banner.
     */
    private static final int PRO_TRIAL_THIRTY_DAYS_TO_EXPIRE = 30;

    /**
     * Built in init and replaced on every init call. Several methods dereference it, so they rely
     * on init having run first.
     */
    private CanvasAndProjectListAdapter canvasAndProjectListAdapter;

    private CoordinatorLayout coordinatorLayout;

    /**
     * True while the move-canvas popup is showing or a drag is in progress. The sort button, the
     * search reveal and the account button all check it and do nothing while it is set.
     */
    private boolean isCanvasMoveViewOpen;

    /**
     * UUID of the canvas to move, read from the "canvas_uuid" extra. When it is non-null, init
     * opens the move popup. The popup's dismiss callback and onCanvasMoved set it back to null.
     */
    private String moveCanvasUUID;

    /**
     * Project that owns the home-screen workspaces. createProjectToSaveWorkspaces fills it, and it
     * is the fallback project UUID when the repository lookup returns null.
     */
    private ProjectModel internalProjectModel;
    private RelativeLayout layoutBannerExpiry;
    private TextView lblExpiryContent;
    private FrameLayout adContainer;
    private MoveCanvasView moveCanvasView;
    /**
     * Project id from the "projectId" extra. It is passed to the move popup and used as the parent
     * when a canvas is deleted while logged in.
     */
    private String projectId;

    /**
     * Scratch lists that prepareCanvasElementModel clears and refills. initializeEvent sends their
     * sizes to tracking.
     */
    private final List<ProjectModel> projectListDataItems = new ArrayList<>();

    private final List<CanvasModel> canvasListDataItems = new ArrayList<>();

    /**
     * Loader used only by displayMoveCanvasPopUp. It reports the fetched canvas to a
     * LoadDataObserver.
     */
    private final GenericPersistenceLayer<CanvasModel> canvasPersistenceLayer = new GenericPersistenceLayer<>(CanvasModel.class);

    /**
     * Disposed in onStop and again in onDestroy. The DBHandler calls in this class each get their
     * own new CompositeDisposable instead of this one.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    private TextView textNoItemFound;

    /**
     * The item whose delete waits on the undo snackbar. It is null when nothing is pending, and
     * the snackbar callback compares it by identity.
     */
    private Persistable persistable;

    /**
     * Filled by dependency injection. Used only in onResume to show the promotion banner in
     * adContainer.
     */
    @Inject
    PromotionManager promotionManager;

    /**
     * updatedPersistables is rebuilt and passed to the adapter. persistables is the list given to
     * the adapter's constructor, which undo, move and scroll-to-item read and edit directly.
     */
    private final List<Persistable> updatedPersistables = new ArrayList<>();
    private final List<Persistable> persistables = new ArrayList<>();

    private SearchToolbarBinding searchToolbarBinding;

    private FloatingActionButton createProject;
    private MenuItem itemSearch;
    private NetworkMonitor networkMonitor;
    private ProjectTealiumTracker tealiumTracker;
    private TrackingActionTypeHandler actionTypeHandler;
    private MonthlyExportTrackHandler monthlyExportTrackHandler;
    /**
     * Created in onCreate. Used to open subscription management from the plan-switch milestone
     * screen.
     */
    private UserSubscriptionFlowManager<CanvasListActivity> userSubscriptionFlowManager;
    protected FrameLayout relConnectIcon;

    private RecyclerView homeRecyclerView;
    private CustomSnackBar customSnackbar;
    private CloudMergeConflictResolutionDialog cloudMergeConflictResolutionDialog;

    private InfoBannerView bannerView;
    private ActivityCanvasListScreenBinding binding;
    private CanvasViewModel viewModel;

    /**
     * Hides the BLE icon and the create button first. The reveal runs only when the move view is
     * closed.
     */
    private final View.OnClickListener searchClickListener = view -> {
        relConnectIcon.setVisibility(View.GONE);
        createProject.setVisibility(View.GONE);
        if (!isCanvasMoveViewOpen) {
            // The reveal waits for the next layout pass of the root view. The listener removes
            // itself, so each click runs the animation, search expansion and tracking only once.
            binding.getRoot().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    AnimUtils.circularRevealAnimation(searchToolbarBinding.searchToolbar, false, true, CanvasListActivity.this);
                    itemSearch.expandActionView();
                    tealiumTracker.trackSearch();
                    v.removeOnLayoutChangeListener(this);
                }
            });

        }
    };

    private final MilestoneScreenDialog.MilestoneCTAListener proToFreePlanSwitchCtaListener = new MilestoneScreenDialog.MilestoneCTAListener() {
        @Override
        public boolean onSecondaryActionSelected() {
            viewModel.getAppPrefs().setShowProToFreePlanSwitch(false);
            userSubscriptionFlowManager.openManageSubscription(viewModel.userRepository, viewModel.getAppPrefs());
            return true;
        }
    };

    /**
     * Fires on every network status change. It re-checks sync icons, then decides by the network
     * status stored in preferences, not by the emitted value.
     */
    private final Observer<Boolean> activeNetworkStateObserver =
            b -> {
                viewModel.checkForStatusSyncChanges(persistables);
                // When offline with the cloud feature on, a cloud banner is shown. When online,
                // only the cloud banner that needs user action is hidden.
                if (!viewModel.getAppPrefs().getNetworkStatus()) {
                    if (viewModel.featureManager.getCloudFeature().isEnabled()) {
                        verifyAndDisplayPendingPictureUploadBanner();
                    }
                } else {
                    hidePendingPictureUploadBanner();
                }
            };

    private void hidePendingPictureUploadBanner() {
        // Hides the banner only when the current one is a cloud banner that does not close by
        // itself. Any other banner stays visible.
        if (HomeBannerManager.INSTANCE.getModel() != null && !ClosableType.AUTOMATIC.equals(HomeBannerManager.INSTANCE.getModel().getCloseType())
                && BannerType.CLOUD_BANNER.equals(HomeBannerManager.INSTANCE.getModel().getBannerType())) {
            bannerView.toggleBannerVisibility(View.GONE);
        }
    }

    private void verifyAndDisplayPendingPictureUploadBanner() {
        // Loads asynchronously. When pictures are waiting, shows a user-closable info banner.
        // Otherwise shows a non-closable warning that the data connection was lost. Either way the
        // banner is then displayed.
        DBHandler.loadPendingPictures(viewModel.cloudDatabase, b -> {
            if (b) {
                HomeBannerManager.INSTANCE.addBanner(new InfoBanner.Info(getString(R.string.image_upload_pending_message), R.drawable.cloud_upload, ClosableType.USER_ACTION, BannerType.CLOUD_BANNER));
            } else {
                HomeBannerManager.INSTANCE.addBanner(new InfoBanner.Warning(getString(R.string.notification_dataConnectionLost), ClosableType.NONE, BannerType.CLOUD_BANNER));
            }
            showHomeBanner();
        });
    }

    /**
     * The main action returns true and does nothing else. The secondary action opens the web page
     * in a browser and returns false.
     */
    private final MilestoneScreenDialog.MilestoneCTAListener cloudFeatureIntroCtaListener = new MilestoneScreenDialog.MilestoneCTAListener() {
        @Override
        public boolean onMainActionSelected() {
            return true;
        }

        @Override
        public boolean onSecondaryActionSelected() {
            showMeasureOnWebpage();
            return false;
        }
    };

    private void showMeasureOnWebpage() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://web-portal.example/"));
        // Wraps the intent in a chooser so the user picks which app opens the page.
        startActivity(Intent.createChooser(browserIntent, getString(R.string.open_with)));
    }

    private final MilestoneScreenDialog.MilestoneCTAListener proTrialExpireFeatureCtaListener = new MilestoneScreenDialog.MilestoneCTAListener() {
        @Override
        public boolean onMainActionSelected() {
            return true;
        }
    };


    /**
     * Result of the remote app-configuration request started in initializeData. A usable body is
     * handed to the app repository and its config type is added to the tracking data layer.
     */
    private final Callback<AppConfiguration> appConfigurationCallback = new Callback<AppConfiguration>() {
        @Override
        public void onResponse(@NonNull Call<AppConfiguration> call, @NonNull Response<AppConfiguration> response) {
            if (response.body() != null) {
                AppConfiguration config = response.body();
                viewModel.getAppRepo().handleAppConfig(config);
                TealiumHelper.addConfigTypeToDataLayer();
                Logger.d(String.format("onResponse: type" + "%s", config.getConfigType()));

            } else {
                // An empty body and a network failure both fall back to viewModel.initAppConfig.
                viewModel.initAppConfig();
            }
        }

        @Override
        public void onFailure(@NonNull Call call, @NonNull Throwable t) {
            Logger.d("appConfigurationCallback: Exception ");
            viewModel.initAppConfig();
        }
    };

    public void deleteCanvas(Persistable persistable) {
        // Deletes by canvas UUID with a null project and no project-level flag, then refreshes the
        // adapter. merge and mergeWorkspaces call it to remove originals after copying them.
        BasePersistableItem.deleteProjectAndCanvas(null, persistable.getUUID(), false,false, viewModel.getProjectRepo());
        updateHomeAdapterOnDelete();
    }

    @Override
    public void updateProjectWorkspaces() {
        //noop
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search toolbar is inflated separately and added to the navigation bar, so it exists
        // before setSearchToolbar configures its menu.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_canvas_list_screen);
        searchToolbarBinding = SearchToolbarBinding.inflate(LayoutInflater.from(this));
        binding.meonNavigationBar.addView(searchToolbarBinding.searchToolbar);
        viewModel = new ViewModelProvider(this).get(CanvasViewModel.class);
        // Observers registered here get values only once the activity is started. By then init
        // below has built the adapter that updatePersistableIcons and other callbacks use.
        getLifecycle().addObserver(viewModel);
        viewModel.getRefreshSyncStatuses().observe(this, syncStatuses -> updatePersistableIcons((Set<CanvasSyncStatus>) syncStatuses));
        // On a sync conflict, shows the resolution dialog with the local and cloud items and
        // covers the list with the loader. The view model is told a dialog is open.
        // onConflictResolutionResult undoes both.
        viewModel.getConflictDialogLiveData().observe(this, dataItemWithCloudDataItemPair -> {
            cloudMergeConflictResolutionDialog = new CloudMergeConflictResolutionDialog(this, dataItemWithCloudDataItemPair.getFirst(), dataItemWithCloudDataItemPair.getSecond());
            cloudMergeConflictResolutionDialog.setConflictResolutionSelectedListener(this);
            cloudMergeConflictResolutionDialog.show(this);
            showCanvasLoader();
            viewModel.setConflictDialogShown(true);
        });
        viewModel.getProgressBarLiveData().observe(this, unit -> hideCanvasLoader());
        // For each thumbnail request, a CanvasThumbnailHelper is built from the pair's second and
        // first parts plus the repositories. The adapter refreshes once the thumbnail succeeds.
        viewModel.getGenerateThumbnailLiveData().observe(this, complexResultModelThumbnail -> new CanvasThumbnailHelper() {
            @Override
            public void onThumbnailSuccess() {
                refreshAdapter();
            }
        }.init(this, complexResultModelThumbnail.getSecond(), complexResultModelThumbnail.getFirst(), viewModel.getNoteRepo(), viewModel.getPhotoMarkupRepository(), viewModel.getProjectRepository()));

        viewModel.getUserRequestLiveData().observe(this, userRequest -> {
            // A ShowBanner request queues an auto-closing info banner and rebuilds the adapter
            // through init. It then refreshes and shows the banner.
            if (userRequest instanceof ShowBanner) {
                String message = getString(((ShowBanner) userRequest).getStringRes());
                HomeBannerManager.INSTANCE.addBanner(new InfoBanner.Info(message, 0, ClosableType.AUTOMATIC));
                init();
                initializeEvent();
                showHomeBanner();
            } else if (userRequest instanceof ShowBoschAlertDialog){
                ShowBoschAlertDialog dialog = (ShowBoschAlertDialog) userRequest;
                BoschAlertDialog alertDialog = new BoschAlertDialog.Builder(this)
                        .type(dialog.getType())
                        .headline(dialog.getHeadlineRes())
                        .title(dialog.getTitleRes())
                        .content(dialog.getContent())
                        .primaryButton(dialog.getPrimaryBtnRes(), (dialogInterface, i) -> dialog.getPositiveAction().invoke())
                        .secondaryButton(dialog.getSecondaryBtnRes(), (dialogInterface, i) -> dialog.getNegativeAction().invoke())
                        .cancelable(dialog.isCancelable())
                        .closeable(dialog.isCloseable())
                        .create();
                alertDialog.setPrimaryButtonFullWidth(true);
                alertDialog.setSecondaryButtonFullWidth(true);
                alertDialog.setPrimaryBtnBackgroundColor(R.color.progress_limit_reached);
                alertDialog.show();
            }
        });

        viewModel.getRefreshAdapterLiveData().observe(this, unit -> refreshUI());

        // Each navigation object decides its own target and is started from this activity.
        viewModel.getNavigationLiveData().observe(this, navigate -> navigate.goTo(CanvasListActivity.this));

        DeviceUtils.setOrientation(this);
        userSubscriptionFlowManager = UserSubscriptionFlowManager.createAndAttach(
                this,
                viewModel.getEncryptedPrefs(),
                viewModel.authRepository,
                viewModel.getUserRepository(),
                viewModel.globalEventTracker);
        moveCanvasUUID = getIntent().getStringExtra("canvas_uuid");
        projectId = getIntent().getStringExtra("projectId");

        // refreshUIAfterLogin makes prepareCanvasElementModel skip loading projects and canvases.
        refreshUIAfterLogin = getIntent().getBooleanExtra("login_status", false);
        isCanvasMoveViewOpen = getIntent().getBooleanExtra("view", false);
        // Removes the move-related extras right after reading them, so later getIntent reads in
        // this instance do not see them. "login_status" is not removed.
        removeIntentData();
        coordinatorLayout = findViewById(R.id.canvas_coordinator_layout);

        layoutBannerExpiry = findViewById(R.id.layoutBannerExpiry);
        lblExpiryContent = findViewById(R.id.lblExpiryContent);
        adContainer = findViewById(R.id.ad_container);

        // The sort sheet opens only when no move is in progress. The choice comes back through
        // onBottomSheetDialogOptionsSelected.
        findViewById(R.id.canvas_fb_sort_by).setOnClickListener(view -> {
            if (!isCanvasMoveViewOpen) {
                DialogUtils.showBottomSheetDialog(this, this, view, coordinatorLayout, viewModel.getAppPrefs());
            }
        });
        setSearchToolbar();
        // Makes sure the internal project exists before init. displayMoveCanvasPopUp reads
        // internalProjectModel.
        setInternalProject();

        textNoItemFound = findViewById(R.id.tv_no_item);
        relConnectIcon = findViewById(R.id.fl_bluetooth_connect);
        relConnectIcon.setVisibility(View.VISIBLE);
        // Opens the Bluetooth device dialog for the internal project with empty canvas and sketch
        // ids. The icon position is saved first.
        relConnectIcon.setOnClickListener((v) -> {
            final DevicePageModel devPageModel = new DevicePageModel();
            devPageModel.setDisplayType("connected_device_display_large");
            devPageModel.setCanvasId("");
            devPageModel.setProjectId(viewModel.getInternalProjectUUID());
            devPageModel.setSketchId("");
            devPageModel.setLaunchScreen(CanvasListActivity.class.getName());

            saveBleIconFixedPosition(relConnectIcon);
            showBluetoothDialog(devPageModel, relConnectIcon);
        });
        bannerView = findViewById(R.id.home_banner_view);
        connectProgressIndicator = findViewById(R.id.connect_progress_indicator);

        toolViewController = new ToolViewController(this, binding.bleIconLyt, btDeviceMgr, binding.homeBannerView);

        createProject = findViewById(R.id.canvas_fb_create_project);
        // Opens the bottom sheet of create options. onOptionsClicked handles the choice.
        createProject.setOnClickListener((view) -> BottomSheetOptionsFragment
                .newInstance(
                        2,
                        "PROJECT_BOTTOM_ITEMS",
                        false,
                        null,
                        "")
                .show(getSupportFragmentManager().beginTransaction(), "Dialog"));
        // Closing the banner marks it closed only while the storage banner is current.
        // showHomeBanner then keeps the banner hidden while the name is "banner_close".
        bannerView.setCloseClickListener(view -> {
            if (HomeBannerManager.INSTANCE.getBannerName().equals("Storage_banner")) {
                HomeBannerManager.INSTANCE.setBannerName("banner_close");
            }
        });
        // init needs coordinatorLayout, createProject and the view model's UUIDs, which are all
        // set above.
        init();

        networkMonitor = new NetworkMonitor(this, viewModel.getAppPrefs(), viewModel.getSaveLogAction());

        tealiumTracker = new ProjectTealiumTracker();

        // initializeData runs only from the last branch here or from onCountrySelected. It does
        // not run when the intro or onboarding screen is opened.
        handleNewUserIntro();

        // Clears any PDF or photo-markup mode still set, so it is not in effect on this screen.
        if (PdfExportUtils.isPhotoMarkupMeasurementMode || PdfExportUtils.isPDFExportMode) {
            PdfExportUtils.resetPDFMode();
        }

        handleNewFeatureScreen();
        viewModel.updateUserConfigPreferredLanguage();
    }

    private void handleNewFeatureScreen() {
        // Shows the new-feature milestone screen only when the view model allows it and the
        // version name contains APP_VERSION_FOR_NEW_FEATURE_SCREEN.
        if (viewModel.shouldDisplayNewFeatureDialog() && AppUtilsKt.getAppVersionName().contains(APP_VERSION_FOR_NEW_FEATURE_SCREEN)) {
            showMilestoneNewFeatureScreen(viewModel.getNewFeatureScreenData());
        }
    }

    private void handleNewUserIntro() {

        // Opens the app introduction only for this exact version code and when legal consent is
        // given. Feature onboarding is the next choice. Both are skipped when the app runs under
        // tests.
        if (viewModel.getAppPrefs().getAppVersionCode() == 24037 &&
                viewModel.getAppPrefs().getUserLegalConsent() && !EnvironmentUtilsKt.isRunningTest()) {
            ToAppIntroductionActivity.INSTANCE.goTo(CanvasListActivity.this);
        } else if (viewModel.getAppPrefs().getFeatureOnBoarding() && !EnvironmentUtilsKt.isRunningTest()) {
            new ToFeatureOnBoardingActivity().goTo(CanvasListActivity.this);
        } else {
            initializeData();
        }
    }

    private void initializeData() {
        Intent intent = getIntent();
        if (intent != null) {
            // The FIRST_TIME extra sets the EULA popup status in the session.
            if (intent.getBooleanExtra("FIRST_TIME", false)) {
                Session.getSession().setEULAPopupDialogStatus(this, true);
            }
        }

        // Reads as: fetch unless this is a debug or QA build with auto-config off. Production
        // builds always fetch. Debug or QA builds fetch only when auto-config is on.
        if (!(ConstantsUtils.IS_DEBUG_BUILD_OR_QA_FLAVOR && !MMPreference.getInstance().getAutoConfig())) {
            viewModel.getRemoteAppRepo().getAppConfig().enqueue(appConfigurationCallback);
        }

        checkForAppRatingDialogDevelopment();
        checkAndDisplayOSUpdateScreen();
        // onResume offers deal screens only after this flag is set.
        viewModel.setInitializedDataInvoked(true);
    }

    private void init() {
        // The adapter gets the shared `persistables` list, so later edits to that list reach it
        // through notifyDataSetChanged.
        canvasAndProjectListAdapter = new CanvasAndProjectListAdapter(
                persistables, viewModel.getCanvasSyncStatuses(),
                this, coordinatorLayout, this,
                moveCanvasUUID, viewModel.getInternalProjectUUID(),
                viewModel.getEncryptedPrefs(), viewModel.featureManager,
                viewModel.getAppPrefs(), this,
                viewModel.getNoteRepo(), viewModel.getProjectRepo(),
                viewModel.authRepository);

        prepareRecyclerView();

        // In move mode the grid and adapter are attached right away with the current width, so the
        // popup has a list to work on. prepareRecyclerView attaches them again once layout gives
        // the real width.
        if (moveCanvasUUID != null) {
            int numberOfColumns = DeviceUtils.getNoOfColumns(CanvasListActivity.this, homeRecyclerView.getWidth());
            GridLayoutManager layoutManager = new GridLayoutManager(CanvasListActivity.this, numberOfColumns);
            homeRecyclerView.setLayoutManager(layoutManager);
            homeRecyclerView.setAdapter(canvasAndProjectListAdapter);
            canvasAndProjectListAdapter.setNewCanvasListener(this);

            passDemoProjectDetailsToCanvasAdapter();
            displayMoveCanvasPopUp(moveCanvasUUID, projectId);
        }
        // Runs on every init, so the trial banner or screen is re-checked each time the adapter is
        // rebuilt.
        triggerTrialUIUpdate();
    }

    @Override
    public void dismissed() {
        //noop
    }

    private void showLockActionDialog(String type, String uuid) {
        try {
            // Reuses the delete-confirmation layout as an information sheet. Its delete button
            // becomes the convert-to-local action.
            DialogBottomNotificationActionBinding dialogBottomNotificationActionBinding = DialogBottomNotificationActionBinding.inflate(LayoutInflater.from(this), null, false);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);

            bottomSheetDialog.setContentView(dialogBottomNotificationActionBinding.getRoot());
            bottomSheetDialog.show();

            dialogBottomNotificationActionBinding.bottomCancel.setOnClickListener((view) -> bottomSheetDialog.dismiss());
            dialogBottomNotificationActionBinding.deleteItemName.setText(this.getString(R.string.information));


            // type "workspace" converts a locked workspace. Any other type is treated as a
            // project.
            if ("workspace".equals(type)) {
                dialogBottomNotificationActionBinding.deleteItemWarningMeassage.setText(this.getString(R.string.convert_to_local_info_message));
                dialogBottomNotificationActionBinding.bottomDelete.setText(this.getString(R.string.convert_to_local_workspace));
            } else {
                dialogBottomNotificationActionBinding.deleteItemWarningMeassage.setText(this.getString(R.string.readonly_to_local_msg));
                dialogBottomNotificationActionBinding.bottomDelete.setText(this.getString(R.string.convert_to_local_project));
            }

            dialogBottomNotificationActionBinding.bottomDelete.setOnClickListener((view) -> {
                bottomSheetDialog.dismiss();

                if ("workspace".equals(type)) {
                    // The adapter refreshes only when the conversion succeeded. A failure shows
                    // nothing.
                    viewModel.convertLockedWorkspaceToLocal(uuid, isSuccess -> {
                        if (isSuccess) {
                            updateHomeAdapterOnDelete();
                        }
                        return null;
                    });

                } else {
                    TealiumHelper.trackEvent("Cloud Sync", "Convert To Local", "From Project");
                    // Project path: deletes the remote project, and only after a successful
                    // response makes a local copy. The original project and its canvases are then
                    // deleted locally and the list refreshed. A copy error is reported instead,
                    // and a failed remote delete ends the chain without feedback.
                    viewModel.deleteRemoteProject(uuid, projectResult -> {
                        if (projectResult.component1() != null && projectResult.component1().isSuccessful()) {
                            viewModel.duplicateProject(uuid, true, projectModelResult -> {
                                if (projectModelResult.component1() != null) {
                                    viewModel.logDuplicateProjectEvent(uuid, projectModelResult.component1().getUUID());
                                    BasePersistableItem.deleteProjectAndCanvas(uuid, null, true,false, viewModel.getProjectRepo());
                                    updateHomeAdapterOnDelete();
                                }

                                if (projectModelResult.component2() != null) {
                                    SaveFailureHandler.errorSavingFile(
                                            projectModelResult.component2(),
                                            view.getContext(),
                                            LOG_TAG);
                                }
                                return null;
                            });
                        }
                        return null;
                    });
                }
            });
        } catch (Exception e) {
            // Any exception while building or wiring the sheet is logged and no sheet is shown.
            Logger.e(LOG_TAG, e);
        }
    }

    /**
     * Reloads the list, ensures the internal project, re-marks the demo project and re-checks the
     * read-only banner, in that order.
     */
    public void refreshUI() {
        refreshAdapter();
        setInternalProject();
        passDemoProjectDetailsToCanvasAdapter();
        handlePanelUserTypeInfo();
    }

    public void handlePanelUserTypeInfo() {
        // The banner appears only for a logged-in free account that has at least one read-only
        // project.
        if (viewModel.authRepository.isUserLoggedIn() &&
                SubscriptionType.from(viewModel.getAppPrefs()
                        .getSubscriptionType())
                        .isFreeAccount() &&
                Boolean.TRUE.equals(ProjectBusinessExt.containReadOnly(viewModel.getProjectRepo()))) {
            HomeBannerManager.INSTANCE.addBanner(new InfoBanner.Info(getString(R.string.text_info), 0, ClosableType.USER_ACTION, BannerType.CLOUD_BANNER));
            showHomeBanner();
        }
    }

    private void showInformationDialogForExpiredTrial() {
        // The flag is cleared before navigating, so the expired-trial dialog opens once until the
        // flag is set again.
        if (viewModel.getAppPrefs().getShowTrialExpirationDialog()) {
            viewModel.getAppPrefs().setShowTrialExpirationDialog(false);
            ToInformationDialogScreen.INSTANCE.goTo(this);
        }
    }

    private void triggerTrialUIUpdate() {
        // Applies only to logged-in Pro accounts with a non-empty trial value for cloud or export.
        // A missing expiration date is passed on as an empty string.
        if (viewModel.authRepository.isUserLoggedIn()) {
            if (viewModel.getEncryptedPrefs().isProAccount()
                    && (!viewModel.getEncryptedPrefs().isTrialPeriodForProCloud().isEmpty()
                    || !viewModel.getEncryptedPrefs().isTrialPeriodForProExport().isEmpty())) {
                UserConfigurationResponse configuration = viewModel.userRepository.getLocalUserConfiguration().component1();
                String expirationDate = configuration != null &&
                        configuration.getUserSubscriptionData() != null &&
                        configuration.getUserSubscriptionData().getSubscription() != null &&
                        configuration.getUserSubscriptionData().getSubscription().getExpirationDate() != null ?
                        configuration.getUserSubscriptionData().getSubscription().getExpirationDate() : "";
                long numberOfTrialDaysLeft = DateUtils.getNumberOfTrialDaysLeft(expirationDate);
                // Worked cases: 10 days left shows the banner with "10", 20 days hide it and show
                // the milestone screen, 0 days hide it and open the expiry dialog. Negative values
                // and values above 30 leave the banner as it was.
                if (numberOfTrialDaysLeft > 0 && numberOfTrialDaysLeft <= 14) {
                    layoutBannerExpiry.setVisibility(View.VISIBLE);
                    lblExpiryContent.setText(this.getString(R.string.trial_expires_in_x_days_automatic_free_plan_switch, String.valueOf(numberOfTrialDaysLeft)));
                } else if (numberOfTrialDaysLeft > 0 && numberOfTrialDaysLeft <= PRO_TRIAL_THIRTY_DAYS_TO_EXPIRE) {
                    layoutBannerExpiry.setVisibility(View.GONE);
                    showMilestoneScreen(MilestoneScreenDataFactoryKt.proTrialExpiredData(this, numberOfTrialDaysLeft),
                            MilestoneScreenType.PRO_TRIAL_EXPIRED, proTrialExpireFeatureCtaListener);
                } else if (numberOfTrialDaysLeft == 0) {
                    layoutBannerExpiry.setVisibility(View.GONE);
                    showInformationDialogForExpiredTrial();
                }
            }
        }
    }

    private void passDemoProjectDetailsToCanvasAdapter() {
        ProjectModel demoProject = ProjectBusinessExt.getDemoProject();
        // Does nothing before init builds the adapter or when there is no demo project.
        if (demoProject != null && canvasAndProjectListAdapter != null) {
            Log.d(LOG_TAG, demoProject.getUUID());
            demoProject.addCanvasReferences();
            canvasAndProjectListAdapter.setDemoProjectUuid(demoProject.getUUID());
        }
    }

    private void removeIntentData() {
        getIntent().removeExtra("canvas_uuid");
        getIntent().removeExtra("projectId");
        getIntent().removeExtra("view");
    }

    public void setInternalProject() {
        createProjectToSaveWorkspaces();
    }

    private void createProjectToSaveWorkspaces() {
        //project model for workspaces is created here

        internalProjectModel = viewModel.getProjectRepo().getInternalProject().component1();

        // Creates the internal project only when the repository has none. It gets the localized
        // project name, the current time for both dates, a fresh identifier (UUID.fromString
        // throws if it is not in UUID form) and an empty canvas list.
        if (internalProjectModel == null) {
            internalProjectModel = new ProjectModel(
                    this.getString(R.string.project),
                    DateUtils.getCurrentDateTime(),
                    DateUtils.getCurrentDateTime(),
                    "",
                    UUID.fromString(JsonUtils.createIdentifier()).toString(),
                    new ArrayList<>(),
                    null,
                    !viewModel.encryptedSharedPreference.isProCloud()
            );

            //internal project flag for filtering local project.
            internalProjectModel.setIsHomeWorkspaces(true);
            // Marked as the home-workspace holder and not a demo, then saved locally, so later
            // getInternalProject calls find it.
            internalProjectModel.setIsDemo(false);
            viewModel.getProjectRepo().saveLocalProject(internalProjectModel);
        }
    }

    public String getProjectId() {
        return projectId;
    }

    public void showSnackBarForDemoProject() {
        CustomSnackBar.make(coordinatorLayout, BaseTransientBottomBar.LENGTH_SHORT)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.snack_bar_background))
                .setText(this.getString(R.string.demo_project_restricted_action_message))
                .setTextSize(15)
                .setTextColor(ContextCompat.getColor(this, R.color.white))
                .show();
    }

    public void merge(Context context, Persistable draggedObject, Persistable draggedUponObject) {
        // Dropping a workspace on another workspace builds a new project holding copies of both.
        // Dropping a workspace on a project copies it into that project. Other targets do nothing.
        if (draggedUponObject instanceof CanvasModel) {
            mergeWorkspaces(draggedObject, draggedUponObject);
            if (viewModel.authRepository.isUserLoggedIn()) {
                ProjectModel projectModel = viewModel.getProjectRepo().getInternalProject().component1();
                if (projectModel != null) {
                    // When logged in, both canvas UUIDs are also registered under the internal
                    // project in the cloud database.
                    DBHandler.addCanvas(projectModel.getUUID(), draggedUponObject.getUUID(), new CompositeDisposable(), viewModel.cloudDatabase);
                    DBHandler.addCanvas(projectModel.getUUID(), draggedObject.getUUID(), new CompositeDisposable(), viewModel.cloudDatabase);
                }
            }
        } else if (draggedUponObject instanceof ProjectModel) {
            // Copies the dragged workspace into the target project, adds its attachable elements
            // and records its UUID on the project. It then deletes the original and scrolls to the
            // project. context must be this activity because of the cast below. Copy errors are
            // reported through context.
            viewModel.duplicateWorkspace((ProjectModel) draggedUponObject, draggedObject.getUUID(), false, false, false, result -> {
                if (result.component1() != null) {
                    CanvasModel canvasModel = CanvasModel.getCanvasModel(result.component1().getUUID());
                    viewModel.logDuplicateWorkspaceEvent(draggedObject.getUUID(), canvasModel.getUUID());
                    canvasModel.addAttachableElements();
                    if (draggedUponObject instanceof ProjectModel) {
                        List<String> canvasUuids = new ArrayList<>();
                        canvasUuids.add(0, draggedObject.getUUID());

                        viewModel.updateProject((ProjectModel) draggedUponObject, canvasUuids);
                        ((CanvasListActivity) context).deleteCanvas(draggedObject);
                        updateHomeAdapterOnMerge(draggedUponObject);
                    }
                }

                if (result.component2() != null) {
                    SaveFailureHandler.errorSavingFile(
                            result.component2(),
                            context,
                            LOG_TAG
                    );
                }
                return null;
            });
            // This registration runs right away and does not wait for the copy callback above.
            if (viewModel.authRepository.isUserLoggedIn()) {
                ProjectModel projectModel = viewModel.getProjectRepo().getInternalProject().component1();
                if (projectModel != null) {
                    DBHandler.addCanvas(projectModel.getUUID(), draggedObject.getUUID(), new CompositeDisposable(), viewModel.cloudDatabase);
                }
            }
        }
    }

    private void mergeWorkspaces(Persistable draggedObject, Persistable draggedUponObject) {
        //create a project and move both the dragged items
        ProjectModel newProject = new ProjectModel();
        newProject.setUUID(UUID.randomUUID().toString());
        // The name is the localized project word plus the repository's count. For example, if the
        // word is "Project" and the count returns 3, the project is named "Project 3".
        String projectName = this.getResources().getString(R.string.project) + " "
                + ProjectBusinessExt.getProjectCount(this.getString(R.string.project), viewModel.getProjectRepo());
        newProject.setName(projectName);
        newProject.setImageFilename("");
        viewModel.logCreateProjectEvent(newProject.getUUID(), newProject.getName());
        // The first copy places the dragged workspace in the new, unsaved project. Everything
        // after it depends on that copy succeeding.
        Result<CanvasModel, Exception> stringExceptionComplexResultModel = viewModel.getProjectRepo().duplicateWorkspaceForProject(newProject, draggedObject.getUUID(), false, false, false);
        CanvasModel canvasModel = stringExceptionComplexResultModel.component1();
        Exception exception = stringExceptionComplexResultModel.component2();

        if (canvasModel != null) {
            CanvasModel canvasModelCurrent = CanvasModel.getCanvasModel(canvasModel.getUUID());
            canvasModelCurrent.addAttachableElements();

            // Reloads the now-stored project with its canvas references before adding the second
            // workspace to it.
            ProjectModel newCurrentProject = viewModel.getProjectRepo().getLocalProjectWithCanvasReferences(newProject.getUUID()).component1();
            newCurrentProject.addCanvasReferences();

            List<String> canvasUuids = new ArrayList<>();
            // Order in the project: the workspace dropped on comes first, then the dragged one.
            canvasUuids.add(0, draggedUponObject.getUUID());
            canvasUuids.add(1, draggedObject.getUUID());

            Result<CanvasModel, Exception> stringExceptionComplexResultModelProject = viewModel.getProjectRepo()
                    .duplicateWorkspaceForProject(newCurrentProject, draggedUponObject.getUUID(), false, false, false);

            CanvasModel canvasModelCurrentProject = stringExceptionComplexResultModelProject.component1();
            Exception exceptionProject = stringExceptionComplexResultModelProject.component2();

            // Only when both copies succeed are the originals deleted and the list scrolled to the
            // new project. If only the second copy fails, the new project keeps just the dragged
            // copy.
            if (canvasModelCurrentProject != null) {
                ProjectModel projectModel = viewModel.getProjectRepo().getLocalProjectWithCanvasReferences(newCurrentProject.getUUID()).component1();
                viewModel.updateProject(projectModel, canvasUuids);

                deleteCanvas(draggedUponObject);
                deleteCanvas(draggedObject);
                updateHomeAdapterOnMerge(projectModel);
            }

            if (exceptionProject != null) {
                SaveFailureHandler.errorSavingFile(
                        exceptionProject,
                        this,
                        ""
                );
            }
        }

        // The error from the first copy is reported after the second, or alone when the first copy
        // failed.
        if (exception != null) {
            SaveFailureHandler.errorSavingFile(
                    exception,
                    this,
                    ""
            );
        }
    }

    public void prepareRecyclerView() {
        // Ensures the internal project exists before the list is filled.
        setInternalProject();
        homeRecyclerView = findViewById(R.id.recyclerView);
        // Column count depends on the list's width, so the layout manager and adapter are attached
        // only after layout has measured it.
        ViewUtils.executeWhenLaidOut(homeRecyclerView, () -> {
            int numberOfColumns = DeviceUtils.getNoOfColumns(CanvasListActivity.this, homeRecyclerView.getWidth());
            canvasAndProjectListAdapter.setNewCanvasListener(this);
            GridLayoutManager layoutManager = new GridLayoutManager(CanvasListActivity.this, numberOfColumns);
            homeRecyclerView.setLayoutManager(layoutManager);
            homeRecyclerView.setAdapter(canvasAndProjectListAdapter);
        });

        // Move mode blocks the sort, search and account buttons from the start, before the popup
        // is shown.
        if (moveCanvasUUID != null) {
            isCanvasMoveViewOpen = true;
        }
    }

    public void prepareCanvasElementModel() {
        // Clears the scratch lists first, so calling this again replaces the list instead of
        // adding to it.
        updatedPersistables.clear();
        projectListDataItems.clear();
        canvasListDataItems.clear();
        List<ProjectModel> projectModelList = viewModel.getProjectRepo().getAllActiveProjects(false, false);
        viewModel.resetProjectsEditModeDate(projectModelList);
        viewModel.resetCanvasesEditModeDate();
        // After login, no projects or canvases are added, so the adapter gets only the trailing
        // null.
        if (!refreshUIAfterLogin) {
            List<CanvasModel> canvasModelOverviewList = new ArrayList<>(getCanvasOverview());
            projectListDataItems.addAll(projectModelList);
            canvasListDataItems.addAll(canvasModelOverviewList);
        }

        updatedPersistables.addAll(projectListDataItems);
        updatedPersistables.addAll(canvasListDataItems);

        viewModel.sortWorkspacesAndProjects(updatedPersistables);
        viewModel.checkForStatusSyncChanges(persistables);
        // Appends a null at the end as a separator. For example, 2 projects and 3 canvases sort
        // into 5 items, with null at index 5, for 6 entries in all.
        int divideIndex = updatedPersistables.size();
        updatedPersistables.add(divideIndex, null);
        canvasAndProjectListAdapter.updatePersistableItems(updatedPersistables);
        canvasAndProjectListAdapter.notifyDataSetChanged();
    }

    public void scrollToUpdatedPosition(Persistable item) {
        // Rebuilds first, then finds the first non-null entry in the adapter's list with the same
        // UUID and scrolls to its index. item must be non-null. No match means no scroll.
        prepareCanvasElementModel();
        for (Persistable persistable : persistables) {
            if (persistable != null && item.getUUID().equals(persistable.getUUID())) {
                int newPosition = persistables.indexOf(persistable);
                homeRecyclerView.smoothScrollToPosition(newPosition);
                break;
            }
        }
    }

    /**
     * Init the material toolbar.
     * Start search action is handle here.
     */
    private void setSearchToolbar() {

        Toolbar toolbar = searchToolbarBinding.searchToolbar;
        toolbar.inflateMenu(R.menu.menu_search);
        Menu menu = toolbar.getMenu();

        itemSearch = menu.findItem(R.id.action_filter_search);
        // Both handlers return true so the expand and collapse go ahead. Expanding hides the
        // search menu item. Collapsing hides the whole toolbar and brings back the BLE icon and
        // create button.
        itemSearch.setOnActionExpandListener(
                new MenuItem.OnActionExpandListener() {
                    @Override
                    public boolean onMenuItemActionExpand(MenuItem item) {
                        itemSearch.setVisible(false);
                        return true;
                    }

                    @Override
                    public boolean onMenuItemActionCollapse(MenuItem item) {
                        toolbar.setVisibility(View.GONE);
                        relConnectIcon.setVisibility(View.VISIBLE);
                        createProject.setVisibility(View.VISIBLE);
                        return true;
                    }
                });

        initSearchView(menu);

    }

    /**
     * SearchView initialization and all click listener
     */
    private void initSearchView(Menu searchMenu) {
        final SearchView searchView = (SearchView) searchMenu.findItem(R.id.action_filter_search).getActionView();
        searchView.setSubmitButtonEnabled(false);
        // The search field may grow to the full screen width.
        searchView.setMaxWidth(DeviceUtils.getDisplayMetrics(this).widthPixels);

        final EditText txtSearch = searchView.findViewById(R.id.search_src_text);
        txtSearch.setHint(getString(R.string.search));
        txtSearch.setBackgroundColor(ContextCompat.getColor(this, R.color.bosch_title_background));
        txtSearch.setHintTextColor(Color.DKGRAY);
        final ImageView closeButton = searchView.findViewById(R.id.search_close_btn);

        // "Cursor", "search" icon and text
        txtSearch.setTextColor(ContextCompat.getColor(this, R.color.black));
        EditTextUtils.setCursorDrawable(txtSearch, R.drawable.search_cursor);

        // Filter the list while the query is typed or submitted
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filter results come back through onSearchQueryResult, which swaps the list and
                // the no-item text.
                canvasAndProjectListAdapter.getFilter().filter(query.toString());
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                canvasAndProjectListAdapter.getFilter().filter(s.toString());
                // The close button is hidden again after every change.
                closeButton.setVisibility(View.GONE);
                return true;

            }
        });
    }

    private void trackMonthlyExports() {
        try {
            // The last sent month and year live in their own preference file. A missing month
            // reads as 0 and a missing year as the current year.
            SharedPreferences sharedPreferences = getSharedPreferences("MONTHLY_EXPORT_TRACKING", Context.MODE_PRIVATE);
            Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
            int currentMonth = TrackingUtils.INSTANCE.getCurrentMonth(calendar);
            int currentYear = TrackingUtils.INSTANCE.getCurrentYear(calendar);
            int lastMonth = sharedPreferences.getInt("LAST_MONTH_SEND_DATA", 0);
            int lastYear = sharedPreferences.getInt("LAST_YEAR_SEND_DATA", currentYear);
            // Sends when the stored month is earlier in the same year or the year differs. For
            // example, stored 5 and current 6 in the same year sends, and stored 6 with current 6
            // does not. A year change sends even if the month number is lower.
            if (lastMonth < currentMonth || currentYear != lastYear) {
                if (monthlyExportTrackHandler == null) {
                    // Created lazily on the first send and released in onStop.
                    monthlyExportTrackHandler = new MonthlyExportTrackHandler(new TrackingInteractionTypeHandler(new TrackInteractionActions()), this);
                }
                monthlyExportTrackHandler.sendMonthlyData();
                monthlyExportTrackHandler.updateSendExportDataValue(currentMonth, currentYear);
            }
        } catch (Exception e) {
            // Any failure only prints a stack trace, and the screen continues.
            e.printStackTrace();
        }

    }

    @Override
    public void onOptionsClicked(int position) {
        // A delete still waiting on its undo snackbar is committed before leaving this screen.
        deletePersistableOnSnackBarTerminate();
        // Position 0 creates a project, position 1 a workspace, and other positions only commit
        // the pending delete. Each branch raises the stored count by one. For example, a project
        // count of 4 becomes 5.
        if (position == 0) {
            tealiumTracker.trackCreate(" project - drawer");
            AdjustUtils.trackEvent(AdjustEventTokens.INSTANCE.getADD_PROJECT(), viewModel.userRepository);
            int projectCount = viewModel.getAppPrefs().getProjectCount() + 1;
            viewModel.getAppPrefs().setProjectCount(projectCount);
            Intent intent = new Intent(this, ProjectListActivity.class);
            intent.putExtra("new_project", "new_project");
            startActivity(intent);
        } else if (position == 1) {
            ProjectModel projectModel = viewModel.getProjectRepo().getInternalProject().component1();
            tealiumTracker.trackCreate("workspace - drawer");
            AdjustUtils.trackEvent(AdjustEventTokens.INSTANCE.getADD_WORKSPACE(), viewModel.userRepository);
            int canvasCount = viewModel.getAppPrefs().getCanvasCount() + 1;
            viewModel.getAppPrefs().setCanvasCount(canvasCount);
            Intent intent = new Intent(this, SketchActivity.class);
            intent.putExtra("new_canvas", "new_canvas");
            // New workspaces belong to the internal project. The cached internalProjectModel is
            // used when the repository returns none.
            intent.putExtra("project_uuid", projectModel != null ? projectModel.getUUID() : internalProjectModel.getUUID());
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user-switch dialog is shown when the stored emails differ.
        if (viewModel.getAppPrefs().getAreEmailsDifferent()) {
            viewModel.showUserSwitchDialog();
        }
        // The logout banner is added once. The extra is removed so later resumes do not add it
        // again.
        if (getIntent() != null && getIntent().hasExtra("ShowLogoutPanel")) {
            HomeBannerManager.INSTANCE.addBanner(new InfoBanner.Info(getString(R.string.not_logged_in_info_message), 0, ClosableType.AUTOMATIC));
            showHomeBanner();
            getIntent().removeExtra("ShowLogoutPanel");
        }
        viewModel.logScreenNameEvent(LOG_TAG);
        viewModel.syncPaymentPeriodWithCloud();
        checkForSubscriptionPlanSwitch();
        showDialogForCloudTrialAdvertisement();
        initializeEvent();
        // Banners that close by themselves are not shown again on resume. Other current banners
        // are.
        if (HomeBannerManager.INSTANCE.getModel() != null && HomeBannerManager.INSTANCE.getModel().getCloseType() != ClosableType.AUTOMATIC) {
            showHomeBanner();
        }
        // Started here and stopped in onStop. The observer keeps the banners and sync icons in
        // line with connectivity.
        networkMonitor.registerNetworkCallbackEvents(this);
        networkMonitor.getActiveNetworkStatus().observe(this, activeNetworkStateObserver);
        // Gives each milestone screen type its listener again on every resume.
        reAttachMilestoneCtaListener(MilestoneScreenType.CLOUD_FEATURE_INTRO, cloudFeatureIntroCtaListener);
        reAttachMilestoneCtaListener(MilestoneScreenType.PRO_TRIAL_EXPIRED, proTrialExpireFeatureCtaListener);
        reAttachMilestoneCtaListener(MilestoneScreenType.PRO_TO_FREE_PLAN_SWITCH, proToFreePlanSwitchCtaListener);


        if (adContainer != null) {
            promotionManager.setPlatformId("measureon_mobile");
            promotionManager.forceShowPromotion(LocalSettings.getInstance().isForcePromotionBanner());
            try {
                // A promotion is requested only when the layout has an ad container. Show, select,
                // dismiss and error events go to the view model's tracking.
                promotionManager.presentIfNeeded(CountryCodes.getCountryCode(viewModel.getAppPrefs().getUserSelectedCountry()),
                        "banner",
                        adContainer,
                        new PromotionCallback() {
                            @Override
                            public void onShow(PromotionTarget promotionTarget) {
                                viewModel.trackPromotionDisplay(promotionTarget.getId());
                            }

                            @Override
                            public void onSelected(PromotionTarget promotionTarget) {
                                viewModel.trackPromotionSelection(promotionTarget.getId());
                            }

                            @Override
                            public void onDismissed(PromotionTarget promotionTarget) {
                                viewModel.trackPromotionDismissal(promotionTarget.getId());
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                viewModel.trackException(throwable);
                            }
                        }
                );
            } catch (PromotionException e) {
                Logger.e(LOG_TAG, "onResume: Error getting Promotion from PromotionKit!" + e.getMessage(), e);
                viewModel.trackException(e);
            }
        }
        if (canvasAndProjectListAdapter != null) {
            canvasAndProjectListAdapter.notifyDataSetChanged();
        }
        viewModel.setTrialStatus();
        CanvasListActivity.this.initToolbar();
        // Deal offers wait until initializeData has run once. The two deals are checked one after
        // the other.
        if (viewModel.isInitializedDataInvoked()) {
            if (viewModel.shouldShowBlackOfferScreenDialog(DealOfferType.BLACK_WEEK_DEAL))
                viewModel.goToDealOfferScreen(DealOfferType.BLACK_WEEK_DEAL);
            if (viewModel.shouldShowBlackOfferScreenDialog(DealOfferType.DECEMBER_DEAL)) {
                viewModel.goToDealOfferScreen(DealOfferType.DECEMBER_DEAL);
            }
        }
        viewModel.printOfflineStatus();
    }

    private void initToolbar() {
        initToolbarText();
        binding.meonNavigationBar.setOnCustomButtonClickListener(searchClickListener);

        binding.meonNavigationBar.setOnProLabelClickListener((View v) -> viewModel.onProLabelTap());

        // Opens the account screen with request code 1233 and plays the burger-menu transition.
        // Does nothing while a move is in progress.
        binding.meonNavigationBar.setOnEndButtonClickListener(view -> {
            if (!isCanvasMoveViewOpen) {
                Intent intent = new Intent(this, UserAccountActivity.class);
                startActivityForResult(intent, 1233);
                binding.meonNavigationBar.applyBurgerMenuDefaultTransitionAnimation(this);
            }
        });
    }

    private void initToolbarText() {
        binding.meonNavigationBar.setTitleText(viewModel.getToolbarTitle());
        // The pro label shows only when its title is non-empty, with a background the view model
        // chooses.
        if (!viewModel.getProLabelTitle().isEmpty()) {
            binding.meonNavigationBar.getProLabel().setBackground(ContextCompat.getDrawable(this, viewModel.decideBackgroundForProLabel()));
            binding.meonNavigationBar.getProLabel().setVisibility(View.VISIBLE);
            binding.meonNavigationBar.getProLabel().setText(viewModel.getProLabelTitle());
        } else {
            binding.meonNavigationBar.getProLabel().setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Commits any delete waiting on the snackbar before the screen leaves the foreground.
        deletePersistableOnSnackBarTerminate();
        saveBleIconFixedPosition(relConnectIcon);
    }

    /**
     * Opens the subscription screen once to advertise the Pro Cloud trial when such a trial is available
     */
    private void showDialogForCloudTrialAdvertisement() {
        // By Java precedence this reads as: (logged in and Pro Cloud trial available) or (trial
        // available and sync statuses non-empty), and in both cases the trial pop-up flag must be
        // set. The flag is cleared after navigating, so the subscription screen opens once.
        if ((viewModel.authRepository.isUserLoggedIn() && Boolean.TRUE.equals(viewModel.getProductRepo().isTrialAvailableForProductId(InAppConstantUtils.skuProCloud).component1())
                || Boolean.TRUE.equals(viewModel.getProductRepo().isTrialAvailableForProductId(InAppConstantUtils.skuProCloud).component1()) && (!viewModel.getCanvasSyncStatuses().isEmpty()))
                && viewModel.getAppPrefs().getShowTrialPopUp()) {
            new ToSubscriptionActivity().goTo(this);
            viewModel.getAppPrefs().setShowTrialPopUp(false);
        }
    }

    private void initializeEvent() {
        refreshUI();
        // The counts come from the scratch lists filled by prepareCanvasElementModel, not from the
        // adapter.
        tealiumTracker.trackProjectInitialEvent(canvasListDataItems.size(), projectListDataItems.size());
        // An open search is closed and the filter reset to the empty query, so the full list shows
        // again.
        if (searchToolbarBinding.searchToolbar != null && searchToolbarBinding.searchToolbar.getVisibility() == View.VISIBLE) {
            searchToolbarBinding.searchToolbar.setVisibility(View.GONE);
            relConnectIcon.setVisibility(View.VISIBLE);
            createProject.setVisibility(View.VISIBLE);
            canvasAndProjectListAdapter.getFilter().filter("");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        toolViewController.onStop();
        // CompositeDisposable rejects additions once disposed, which does not matter here because
        // the DBHandler calls use their own.
        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }
        networkMonitor.getActiveNetworkStatus().removeObserver(activeNetworkStateObserver);
        networkMonitor.unregisterNetworkCallbackEvents();
        // Handlers are released but not set to null, so onStart reuses the released
        // actionTypeHandler.
        if (actionTypeHandler != null) {
            actionTypeHandler.release();
        }
        if (monthlyExportTrackHandler != null) {
            monthlyExportTrackHandler.release();
        }
    }

    /**
     * Deletes the persistable item which is controlled by SnackBar
     * when snackbar is on before terminating the app
     */
    private void deletePersistableOnSnackBarTerminate() {
        // Commits the pending delete only while its snackbar is still visible; afterwards the
        // snackbar is dismissed and the slot is cleared so the delete cannot run twice.
        if (customSnackbar != null && customSnackbar.isShown()) {
            // Callers are onPause, onOptionsClicked and undoProjectOrCanvas, so a pending delete
            // is committed before the screen is left or a new delete starts.
            deletePersistable(persistable);
            persistable = null;
            customSnackbar.dismiss();
        }
    }

    /**
     * Create a list of canvas data items.
     *
     * @return canvas data items list.
     */
    private List<CanvasModel> getCanvasOverview() {
        ProjectModel projectModel = viewModel.getProjectRepo().getInternalProject().component1();

        // Without an internal project, all main canvases are listed. Otherwise only the canvases
        // under that project are listed.
        if (projectModel == null) {
            return CanvasModel.getAllMainCanvas();
        } else {
            return CanvasModel.getSubCanvasOverView(projectModel.getUUID(),
                    viewModel.getProjectRepo());
        }
    }

    @Override
    public void createNewCanvasElement() {
        ProjectModel projectModel = viewModel.getProjectRepo().getInternalProject().component1();

        // Same path as drawer option 1, but without raising the stored canvas count.
        tealiumTracker.trackCreate("workspace - tile");
        Intent intent = new Intent(CanvasListActivity.this, SketchActivity.class);
        intent.putExtra("new_canvas", "new_canvas");
        intent.putExtra("project_uuid", projectModel != null ? projectModel.getUUID() : internalProjectModel.getUUID());
        startActivity(intent);
    }

    @Override
    public void onBottomSheetDialogOptionsSelected(String sortingDirection) {
        // The sort choice is stored, then the list is rebuilt and sorted again.
        viewModel.getAppPrefs().setSort(sortingDirection);
        prepareCanvasElementModel();
    }

    @Override
    public void onSearchQueryResult(boolean isEmpty) {
        // Shows the no-item text instead of the list when the filter matches nothing.
        if (isEmpty) {
            textNoItemFound.setVisibility(View.VISIBLE);
            homeRecyclerView.setVisibility(View.GONE);
        } else {
            homeRecyclerView.setVisibility(View.VISIBLE);
            textNoItemFound.setVisibility(View.GONE);
        }
    }

    /**
     * Snackbar for Project and Canvas delete.
     *
     * @param personalizableObject deleted object with undo flag
     * @param position             item deleted object position
     */
    public void showSnackbarToDeleteProject(Persistable personalizableObject, int position) {
        undoProjectOrCanvas(coordinatorLayout, personalizableObject, position);
    }

    /**
     * Snackbar for Project and Canvas delete.
     *
     * @param coordinatorLayout root view of the currently displayed
     * @param persistable       deleted project or canvas object
     * @param position          project or canvas deleted position
     */
    protected void undoProjectOrCanvas(CoordinatorLayout coordinatorLayout, Persistable persistable, int position) {
        // Commits any earlier pending delete first. For example, delete A and then B within 5
        // seconds: A is deleted now and the slot is cleared. When A's snackbar reports its
        // dismissal, the slot holds B, not A, so A is not deleted twice.
        deletePersistableOnSnackBarTerminate();
        this.persistable = persistable;
        // The snackbar stays for 5000 ms. It times out unless undone or swiped.
        customSnackbar = CustomSnackBar.make(coordinatorLayout, 5000);

        customSnackbar.setBackgroundColor(getResources().getColor(R.color.snack_bar_background))
                .setText(getString(R.string.x_deleted, persistable.getName()))
                .setTextSize(15)
                .setTextColor(getResources().getColor(R.color.white))
                .setMaxLines(2)
                .setAction(getString(R.string.undo), getResources().getColor(R.color.white), v -> {
                    // Undo puts the item back into the list at its old position without touching
                    // storage. The item was only removed from the list, and the real delete
                    // happens on dismissal.
                    updateRecyclerview(persistable, position);
                    customSnackbar.dismiss();
                })
                .addCallback(new BaseTransientBottomBar.BaseCallback<CustomSnackBar>() {
                    @Override
                    public void onDismissed(CustomSnackBar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);
                        // The item is deleted for real only when the snackbar times out, is swiped
                        // away, or is replaced by another snackbar, and only while it is still the
                        // pending item, so a delete already committed does not run again. Undo and
                        // any other dismissal keep it.
                        switch (event) {
                            case Snackbar.Callback.DISMISS_EVENT_CONSECUTIVE:
                            case Snackbar.Callback.DISMISS_EVENT_TIMEOUT:
                            case Snackbar.Callback.DISMISS_EVENT_SWIPE:
                                if (CanvasListActivity.this.persistable == persistable) {
                                    deletePersistable(persistable);
                                    CanvasListActivity.this.persistable = null;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                })
                .show();
    }

    private void deletePersistable(Persistable persistable) {
        // Canvases and projects take separate branches. Any other Persistable, or null, does
        // nothing.
        if (persistable instanceof CanvasModel) {
            viewModel.logDeleteCanvasEvent(persistable.getUUID(), persistable.getName(), true);
            // When logged in, the canvas UUID is registered under the internal project in the
            // cloud database. The canvas is then deleted under projectId, which may be null.
            if (viewModel.authRepository.isUserLoggedIn()) {
                String internalProjectUUID = viewModel.getInternalProjectUUID();
                DBHandler.addCanvas(internalProjectUUID, persistable.getUUID(), new CompositeDisposable(), viewModel.cloudDatabase);
            }
            if (viewModel.authRepository.isUserLoggedIn()) {
                BasePersistableItem.deleteProjectAndCanvas(projectId, persistable.getUUID(), false,false, viewModel.getProjectRepo());
                updateHomeAdapterOnDelete();
            } else {
                // When logged out, the canvas is deleted under the internal project.
                deleteProjectCanvas(viewModel.getInternalProjectUUID(), persistable);
            }
        }
        if (persistable instanceof ProjectModel) {
            // Only logged-in users get the event log and the cloud registration. A home-workspace
            // project is registered by the internal project's UUID, any other project by its own.
            if (viewModel.authRepository.isUserLoggedIn()) {
                viewModel.logDeleteCanvasEvent(persistable.getUUID(), persistable.getName(), false);
                String internalProjectUUID = viewModel.getInternalProjectUUID();
                //Adds internal project if the home workspace is saved as locally.
                DBHandler.addProject(!((ProjectModel) persistable).isHomeWorkspace() ? persistable.getUUID() : internalProjectUUID, new CompositeDisposable(), viewModel.cloudDatabase);
            }
            if (viewModel.authRepository.isUserLoggedIn()) {
                // The logged-in and logged-out paths run the same project-and-canvases delete.
                BasePersistableItem.deleteProjectAndCanvas(persistable.getUUID(), null, true,false, viewModel.getProjectRepo());
                updateHomeAdapterOnDelete();
            } else {
                deleteProject(persistable);
            }
        }
    }

    private void deleteProject(Persistable persistable) {
        BasePersistableItem.deleteProjectAndCanvas(persistable.getUUID(), null, true,false, viewModel.getProjectRepo());
        updateHomeAdapterOnDelete();
    }

    private void deleteProjectCanvas(String projectId, Persistable persistable) {
        BasePersistableItem.deleteProjectAndCanvas(projectId, persistable.getUUID(), false,false, viewModel.getProjectRepo());
        updateHomeAdapterOnDelete();
    }

    /**
     * Update the recyclerview when the undo option of the snackbar is selected
     *
     * @param persistable Deleted Project/Canvas
     *                    position  deleted Project/Canvas position
     *                    add deleted Project/Canvas to the list and update the adapter
     */

    private void updateRecyclerview(Persistable persistable, int position) {
        //update the list and adapter
        persistables.add(position, persistable);
        // Re-adds the trailing null when the list held only the restored item. For example, an
        // empty list becomes [item, null]. position must lie between 0 and the list size, or
        // List.add throws.
        int divideIndex = persistables.size();
        if (divideIndex == 1) {
            persistables.add(divideIndex, null);
        }
        // Reapplies the current search filter before redrawing, so the restored item shows only if
        // it matches.
        canvasAndProjectListAdapter.refreshFilter();
        canvasAndProjectListAdapter.notifyDataSetChanged();
    }

    /**
     * Display custom snackbar for Project and Canvas move option
     *
     * @param canvasUUID show snackbar for which canvas data
     */
    private void displayMoveCanvasPopUp(final String canvasUUID, final String projectId) {
        // The observer is registered before the load is requested and removes itself on the first
        // success, so it handles a single load.
        canvasPersistenceLayer.addLoadDataObserver(new LoadDataObserver() {
            @Override
            public void onLoadDataSuccess(DataItem dataItem) {
                canvasPersistenceLayer.removeLoadDataObserver(this);

                CanvasModel model = (CanvasModel) dataItem;
                model.addAttachableElements();
                try {
                    // A missing internal project means no popup is shown. internalProjectModel
                    // must already be set, as onCreate does before init.
                    ProjectModel projectModel = viewModel.getProjectRepo().getLocalProject(internalProjectModel.getUUID()).component1();

                    if (projectModel != null) {
                        projectModel.addCanvasReferences();
                        moveCanvasView.setDetails(model);
                        moveCanvasView.setAction(model, projectModel, projectId, true, viewModel.getProjectRepo());
                        moveCanvasView.disableDragListener(CanvasListActivity.this);
                        moveCanvasView.onCanvasMovedListener(CanvasListActivity.this);
                        // While the popup is showing, the list ignores touch, move mode is on and
                        // the search button is hidden. Dismissal resets all three and clears
                        // moveCanvasUUID.
                        moveCanvasView.addCallback(new BaseTransientBottomBar.BaseCallback<MoveCanvasView>() {
                            @Override
                            public void onDismissed(MoveCanvasView customSnackbar, int event) {
                                super.onDismissed(customSnackbar, event);
                                moveCanvasUUID = null;
                                isCanvasMoveViewOpen = false;
                                canvasAndProjectListAdapter.disableTouch(false);
                                canvasAndProjectListAdapter.notifyDataSetChanged();
                                updateToolbarElementsVisibility(true);
                            }

                            @Override
                            public void onShown(MoveCanvasView transientBottomBar) {
                                super.onShown(transientBottomBar);
                                moveCanvasUUID = canvasUUID;
                                canvasAndProjectListAdapter.disableTouch(true);
                                isCanvasMoveViewOpen = true;
                                canvasAndProjectListAdapter.notifyDataSetChanged();
                                updateToolbarElementsVisibility(false);
                            }
                        });

                        moveCanvasView.show();
                    }
                } catch (RuntimeException e) {
                    LoadFailureError.errorLoadingFile(
                            e,
                            getApplicationContext(),
                            LOG_TAG
                    );
                    e.printStackTrace();
                }
            }

            @Override
            public void onLoadFailure(Throwable error) {
                LoadFailureError.errorLoadingFile(
                        error,
                        getApplicationContext(),
                        LOG_TAG
                );
            }
        });

        // The popup view is created before the load is requested. A load that finishes right away
        // therefore finds it ready.
        moveCanvasView = MoveCanvasView.make(coordinatorLayout, Snackbar.LENGTH_INDEFINITE);
        // The load uses the moveCanvasUUID field, which holds the same value as canvasUUID when
        // init calls this.
        viewModel.getCanvasByID(moveCanvasUUID, canvasPersistenceLayer);
    }

    public void updateToolbarElementsVisibility(boolean view) {
        if (view) {
            binding.meonNavigationBar.showCustomButton();
        } else {
            binding.meonNavigationBar.hideCustomButton();
        }
    }

    @Override
    public void onCanvasMoved(Persistable persistable, String anchorProjectUUID, boolean isMovedCanvas) {
        // The moved item gets the current time as its modified date and is appended to the list.
        // Move mode ends, and the list is then rebuilt from storage.
        persistable.setModifiedDate(DateUtils.getCurrentDateTime());
        persistables.add(persistables.size(), persistable);
        canvasAndProjectListAdapter.notifyDataSetChanged();
        isCanvasMoveViewOpen = false;
        canvasAndProjectListAdapter.disableTouch(false);
        moveCanvasUUID = null;
        prepareCanvasElementModel();
        // When logged in, the canvas is also registered under the target project in the cloud
        // database.
        if (viewModel.authRepository.isUserLoggedIn()) {
            DBHandler.addCanvas(anchorProjectUUID, persistable.getUUID(), new CompositeDisposable(), viewModel.cloudDatabase);
        }
    }

    @Override
    public void disableDragListener(boolean view) {
        // A drag sets the same flag as the move popup, so sort, search and account buttons stay
        // blocked during a drag.
        isCanvasMoveViewOpen = view;
    }


    /**
     * Event-bus subscriber that redraws the adapter on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent() {
        canvasAndProjectListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        //noop
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 42 with RESULT_OK shows a success banner. Request 116 refreshes the list
        // whatever the result.
        if (requestCode == 42 && resultCode == RESULT_OK) {
            HomeBannerManager.INSTANCE.addBanner(new InfoBanner.Success(getString(R.string.congratulation_cloud_info)));
            showHomeBanner();
        }
        if (requestCode == 116) {
            refreshUI();
        }
    }

    @Override
    public void refreshMeasurementsList() {
        //noop
    }

    @Override
    public void openButtonClicked(SketchDrawingElement drawingAttachable) {
        //noop
    }

    @Override
    public void removeButtonClicked(NoteAttachableElements attachable) {
        //noop
    }

    @Override
    public void removeButtonClicked(SketchDrawingElement drawingAttachable) {
        //noop
    }

    @Override
    public void shrinkButtonClicked(boolean shrink, NoteModel noteModel) {
        //noop
    }

    public void duplicate(Context context, String uuid, String type) {
        // "canvas" and "workspace" copy a workspace, "project" copies a project, and any other
        // type does nothing. A successful copy is logged and the list scrolls to it. An error is
        // reported through context.
        if ("canvas".equals(type) || "workspace".equals(type)) {
            viewModel.duplicateWorkspace(null, uuid, true, false, true, result -> {
                if (result.component1() != null) {
                    viewModel.logDuplicateWorkspaceEvent(uuid, result.component1().getUUID());
                    updateHomeAdapterOnMerge(result.component1());
                }
                if (result.component2() != null) {
                    SaveFailureHandler.errorSavingFile(result.component2(), context, LOG_TAG);
                }
                return null;
            });
        } else if ("project".equals(type)) {
            viewModel.duplicateProject(uuid, false, result -> {
                if (result.component1() != null) {
                    viewModel.logDuplicateProjectEvent(uuid, result.component1().getUUID());
                    updateHomeAdapterOnMerge(result.component1());
                }

                if (result.component2() != null) {
                    SaveFailureHandler.errorSavingFile(result.component2(), context, LOG_TAG);
                }
                return null;
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        freeTTSResource();
        compositeDisposable.dispose();
    }

    @Override
    protected void onStart() {
        super.onStart();
        toolViewController.onStart();
        // Only production builds run interaction tracking. The handler is made once, and the
        // app-rating action gets showAppRatingDialog as its callback.
        if (NetworkUtils.isProduction()) {
            if (actionTypeHandler == null) {
                initTrackingActionHandler();
            }

            actionTypeHandler.executeActionByType(ActionType.AppRating, true, this::showAppRatingDialog);
            trackMonthlyExports();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        //noop
    }

    @Override
    public void didReceiveGLMMeasurement(DistanceMeasurementModel distanceMeasurement, MTMeasurement measurementValues, boolean calculateMeasurementRunning) {
        // Each measurement received from the device is shown in the read-out view with its value
        // and mode.
        onMeasurement(measurementValues);
    }

    private void onMeasurement(final MTMeasurement measurementValues) {
        showMeasurementReadOutView(measurementValues.getValue(), measurementValues.getMeasurementMode());
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a rotation or resize, the column count is recomputed from the new width once
        // layout finishes. The adapter and its data stay as they were.
        if (homeRecyclerView != null && canvasAndProjectListAdapter != null) {
            ViewUtils.executeWhenLaidOut(homeRecyclerView, () -> {
                int numberOfColumns = DeviceUtils.getNoOfColumns(CanvasListActivity.this, homeRecyclerView.getWidth());
                GridLayoutManager layoutManager = new GridLayoutManager(CanvasListActivity.this, numberOfColumns);
                homeRecyclerView.setLayoutManager(layoutManager);
                canvasAndProjectListAdapter.notifyDataSetChanged();
            });
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    private void showHomeBanner() {
        InfoBanner infoBannerModel = HomeBannerManager.INSTANCE.getModel();
        // No banner, or a banner marked "banner_close" by the close button, hides the view.
        if (infoBannerModel == null) {
            bannerView.toggleBannerVisibility(View.GONE);
            return;
        }
        if (HomeBannerManager.INSTANCE.getBannerName().equals("banner_close")) {
            bannerView.toggleBannerVisibility(View.GONE);
            return;
        }
        bannerView.updateBannerData(infoBannerModel);
        bannerView.toggleBannerVisibility(View.VISIBLE);
    }

    @Override
    protected void onSynchronizationComplete(SyncError errorMsgID) {
        super.onSynchronizationComplete(errorMsgID);
        // After a sync, the plan switch and pro label are re-checked, since the subscription may
        // have changed.
        checkForSubscriptionPlanSwitch();
        initToolbarText();

        SyncError syncError = viewModel.checkForSyncErrors();
        if (syncError != null) {
            showSyncErrorStatusBanner(syncError);
        }
        // Duplicated pictures are handled on the IO dispatcher, and only when no canvas has an
        // empty image filename.
        if (viewModel.getCanvasModelsWithEmptyImageFilename().isEmpty()) {
            viewModel.handleDuplicatedPictures(Dispatchers.getIO());
        }
    }

    private void showSyncErrorStatusBanner(SyncError syncError) {
        String errorContent = syncError.getMessage();
        // Warnings get a warning banner and errors an auto-closing error banner. Other types add
        // nothing, but showHomeBanner still shows the current banner.
        switch (syncError.getType()) {
            case Warning:
                HomeBannerManager.INSTANCE.addBanner(new InfoBanner.Warning(errorContent));
                break;
            case Error:
                HomeBannerManager.INSTANCE.addBanner(new InfoBanner.Error(errorContent, 0, ClosableType.AUTOMATIC));
                break;
        }
        showHomeBanner();
    }

    private void checkAndDisplayOSUpdateScreen() {

    }

    private void checkForAppRatingDialogDevelopment() {
        // Outside production, a stored flag shows the rating dialog once. The flag is then reset
        // to false.
        if (!NetworkUtils.isProduction()) {
            SharedPreferences prefs = getSharedPreferences("app_rating_dialog", Context.MODE_PRIVATE);
            boolean isEnabled = prefs.getBoolean("show_app_rating_dialog_flag", false);
            if (isEnabled) {
                showAppRatingDialog();
                resetAppDialogFlag(prefs);
            }
        }
    }

    /**
     * Returns Unit so it can be passed as a Kotlin function from onStart.
     */
    private Unit showAppRatingDialog() {
        TealiumHelper.trackView("Rating Prompt", null);
        AppRateUtilsKt.showInAppReviewDialog(this);
        return Unit.INSTANCE;
    }

    private void resetAppDialogFlag(SharedPreferences prefs) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("show_app_rating_dialog_flag", false);
        editor.apply();
    }

    private void initTrackingActionHandler() {
        ArrayList<String> list = new ArrayList<>();
        list.add(this.getClass().getSimpleName());
        TrackInteractionSessionAction trackInteractionActions = new TrackInteractionSessionAction();
        TrackInteractionPatternAction trackInteractionPatternAction = new TrackInteractionPatternAction();

        // The session and pattern actions are tracked under this screen's class name, which is
        // also the only entry in the list.
        actionTypeHandler = new TrackingActionTypeHandler(trackInteractionPatternAction,
                trackInteractionActions, this.getClass().getSimpleName(),
                list);

    }

    @Override
    public void onCountrySelected(boolean cancelled) {
        // The cancelled flag is not read. Data is initialized either way.
        initializeData();
    }

    public void updatePersistableIcons(Set<CanvasSyncStatus> canvasSyncStatus) {
        // The adapter must already exist. This is called from LiveData, which delivers only after
        // init.
        canvasAndProjectListAdapter.updateCanvasSyncStatusList(canvasSyncStatus);

    }

    public void showCanvasLoader() {
        // Shown when the conflict dialog opens and hidden when the view model's progress stream
        // emits. The null check covers layouts without the loader.
        if (findViewById(R.id.cl_loading) != null) {
            findViewById(R.id.cl_loading).setVisibility(View.VISIBLE);
        }
    }

    public void hideCanvasLoader() {
        if (findViewById(R.id.cl_loading) != null) {
            findViewById(R.id.cl_loading).setVisibility(View.GONE);
        }
    }

    @Override
    public void onConflictResolutionResult(CloudMergeConflictResolutionDialog.MergeConflictResolution resolution) {
        // Passes the choice on, closes the dialog and clears the shown flag that the conflict
        // observer set.
        viewModel.onConflictResolutionResult(resolution);
        cloudMergeConflictResolutionDialog.hide();
        viewModel.setConflictDialogShown(false);
    }

    private void checkForSubscriptionPlanSwitch() {
        if (viewModel.getAppPrefs().getShowProToFreePlanSwitch() && viewModel.authRepository.isUserLoggedIn()) {
            // The flag is cleared first, so the plan-switch screen shows once per setting.
            viewModel.getAppPrefs().setShowProToFreePlanSwitch(false);

            /*Clears the stored Pro Cloud period and purchase SKU after the switch to the free plan*/
            viewModel.getEncryptedPrefs().setProCloudPeriod("");
            viewModel.getEncryptedPrefs().setInAppPurchaseSku("");

            showMilestoneScreen(MilestoneScreenDataFactoryKt.planSwitchNoticeData(this, viewModel.getEncryptedPrefs()), MilestoneScreenType.PRO_TO_FREE_PLAN_SWITCH, proToFreePlanSwitchCtaListener);
        }
    }

    @Override
    public void updateHomeAdapterOnDelete() {
        // Deletes, undo-commits and conversions all refresh through this.
        refreshAdapter();
    }

    @Override
    public void updateHomeAdapterOnMove() {
        //noop
    }

    @Override
    public void updateHomeAdapterOnMerge(Persistable persistable) {
        // A merged or copied item is shown by rebuilding and scrolling to it.
        scrollToUpdatedPosition(persistable);
    }

    @Override
    public void showDialogLockAction(String type, String uuid) {
        showLockActionDialog(type, uuid);
    }

    @Override
    public void onSubscriptionProductListResponse(Map<String, ProductDetails> productList) {
        // Offers and product availability are checked on every response, including a null map. The
        // annual-plan check runs only when products are present.
        viewModel.checkForDiscountOrTrialOffers(productList);
        viewModel.checkArePlayStoreProductsAvailable(productList);
        if (productList != null && !productList.isEmpty()) {
            viewModel.isThereAnnualProCloudAndExportAvailable(productList);
        }
    }
}
