/*
 * Shows the workspaces (canvas models) of a single project as a grid, together with a header for
 * the project image and client details, and handles project-level actions. onCreate reads the
 * project id, name and move-canvas state from the saved state or the launching intent. It then
 * either creates a new numbered project or opens the given one, and loads the stored model.
 * onResume rebuilds the shared `persistables` list from storage, sorts it through the view model
 * and binds it to the grid adapter. Deletions wait behind an undo snackbar, with the pending item
 * kept in the `persistable` field, which the project options sheet also points at the project
 * itself. Client edits arrive as a sticky EventBus event and are saved to the local project
 * repository.
 */
package com.bosch.ptmt.measron.ui.projectList;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.ProjectCustomerModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.LoadDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.DBHandler;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.cloudconnectionhandler.utils.StringUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.CanvasAndProjectListAdapter;
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel;
import com.bosch.ptmt.measron.data.providers.IHomeAdapter;
import com.bosch.ptmt.measron.databinding.ActivityProjectListBinding;
import com.bosch.ptmt.measron.databinding.BottomsheetDialogBinding;
import com.bosch.ptmt.measron.databinding.DialogBottomNotificationActionBinding;
import com.bosch.ptmt.measron.exception.LoadFailureError;
import com.bosch.ptmt.measron.exception.SaveFailureHandler;
import com.bosch.ptmt.measron.feature_manager.FeatureManager;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.tealium.module.ProjectTealiumTracker;
import com.bosch.ptmt.measron.ui.ActionItemConfig;
import com.bosch.ptmt.measron.ui.CanvasListActivity;
import com.bosch.ptmt.measron.ui.ToolViewController;
import com.bosch.ptmt.measron.ui.fragment.BottomSheetCameraRollDialog;
import com.bosch.ptmt.measron.ui.fragment.BottomSheetOptionsFragment;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetDialogListener;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetListener;
import com.bosch.ptmt.measron.ui.listeners.CanvasMoveListener;
import com.bosch.ptmt.measron.ui.listeners.RefreshMeasurementListListener;
import com.bosch.ptmt.measron.ui.listeners.EditCustomerInfoListener;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.overview.BasePersistableItem;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.bosch.ptmt.measron.ui.widgets.MeonNavigationBar;
import com.bosch.ptmt.measron.ui.widgets.NoteAttachableElements;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;
import com.bosch.ptmt.measron.utils.BitmapUtils;
import com.bosch.ptmt.measron.utils.CustomSnackBar;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.DialogUtils;
import com.bosch.ptmt.measron.utils.ImagePicker;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.MessageEvent;
import com.bosch.ptmt.measron.utils.MoveCanvasView;
import com.bosch.ptmt.measron.utils.PaintUtils;
import com.bosch.ptmt.measron.utils.UntitledModelUtils;
import com.bosch.ptmt.measron.utils.ViewUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.BaseTransientBottomBar.BaseCallback;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.disposables.CompositeDisposable;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hilt entry point. It implements several adapter and dialog listener interfaces, and many of the
 * callbacks near the end of the class have empty bodies because this screen does not react to
 * them.
 */
@AndroidEntryPoint
public class ProjectListActivity extends Hilt_ProjectListActivity
        implements BottomSheetListener,
        BottomSheetDialogListener,
        CanvasAndProjectListAdapter.NewProjectQueryChangedListener,
        RefreshMeasurementListListener,
        IHomeAdapter,
        CanvasAndProjectListAdapter.NewCanvasListener,
        EditNameListener,
        CanvasAndProjectListAdapter.DialogListener,
        CanvasMoveListener {

    /**
     * Fragment tag used when showing the client editor and the workspace options sheet.
     */
    private static final String DIALOG_TAG = "Dialog";
    private static final String TAG = ProjectListActivity.class.getName();
    /**
     * Receives each bitmap returned by the image picker and is emptied when the project image is
     * reset.
     */
    private final ArrayList<Bitmap> bitmapArrayList = new ArrayList<>();
    /**
     * Loads the canvas being moved when the screen opens in move mode; canvasLoadDataObserver is
     * registered on it in onCreate.
     */
    private final GenericPersistenceLayer<CanvasModel> canvasPersistenceLayer =
            new GenericPersistenceLayer<>(CanvasModel.class);
    /**
     * Id of the displayed project, taken from the intent or saved state, generated in
     * createNewProject, or taken from a fresh ProjectModel in updateProjectModel when still null.
     */
    private String projectUUID;
    /**
     * Non-null means the screen was asked to create a project; createNewProject resets it to null,
     * so the value saved afterwards makes a recreated activity open that project instead of
     * creating another one.
     */
    private String isNewProject = null;
    /**
     * Title of the project; updateProjectModel fills it from storage only while it is null, so a
     * name from the intent or a rename takes precedence.
     */
    private String mProjectName;
    private ConstraintLayout noContent;
    private ActivityProjectListBinding binding;
    private List<CanvasModel> canvasListDataItems = new ArrayList<>();
    @Inject
    public EncryptedSharedPreference prefs;
    private BottomSheetDialog mBottomListDialog;
    private ImageView clientInfo;
    private ConstraintLayout projectDetailsLayout;
    private Bitmap imageBitmap;
    /**
     * Set just before the image picker or camera roll sheet opens so that the onResume after
     * returning skips one list rebuild.
     */
    private boolean imageFlag = false;

    /**
     * Views inside the phone client-info bottom sheet; they are null until bottomSheetClientInfo
     * inflates that sheet.
     */
    private TextView clientName, clientAddress, clientEmail, clientContact, clientNameHeading;
    private ProjectModel projectModel;
    private ProjectTealiumTracker tealiumTracker;
    private CanvasAndProjectListAdapter canvasAndProjectListAdapter;
    private AppBarLayout appBarLayout;
    private TextView tapToEditImage;
    private TextView projectNameTab;
    /**
     * Tablet-only detail views, looked up in onCreate only when isTablet is true and otherwise
     * null.
     */
    private TextView clientNameTab;
    private TextView clientAddressTab;
    private TextView clientEmailTab;
    private TextView clientContactTab;
    private TextView editDetailsTab;
    private ImageView projectImage;
    private RelativeLayout clientInfoView;
    private PopupWindow popupWindow;
    private boolean isTablet = false;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Backing list of the grid adapter, which holds canvas models and, when editing is allowed, a
     * trailing null entry for the add-more tile.
     */
    private final List<Persistable> persistables = new ArrayList<>();
    private CustomSnackBar customSnackbar;
    /**
     * Item whose deletion is pending behind the undo snackbar; the options sheet also sets it to
     * the current project so that share and delete act on the project.
     */
    private Persistable persistable;
    private int projectPosition;
    private FloatingActionButton fbCreateProject;
    private RecyclerView recyclerView;
    /**
     * Move-mode state, restored in onCreate and written back in onSaveInstanceState so that a
     * recreated activity shows the move popup again.
     */
    private String movingProjectUUID;
    private String movingCanvasUUID;
    private boolean viewMoveCanvasShown;
    private MeonNavigationBar meonNavigationBar;

    /**
     * Converts a read-only project into a local copy. The remote project is deleted first, and
     * only if that call reports success is the project duplicated locally. After the duplicate is
     * created, the original is deleted and the user is sent to the canvas list. If the remote
     * delete fails nothing more happens, and only errors from the duplication step are reported.
     */
    private void showLockActionDialog() {
        try {
            DialogBottomNotificationActionBinding dialogBottomNotificationActionBinding =
                    DialogBottomNotificationActionBinding.inflate(LayoutInflater.from(this), null, false);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
            bottomSheetDialog.setContentView(dialogBottomNotificationActionBinding.getRoot());
            bottomSheetDialog.show();
            dialogBottomNotificationActionBinding.bottomCancel.setOnClickListener(v -> bottomSheetDialog.dismiss());
            dialogBottomNotificationActionBinding.deleteItemName.setText(getString(R.string.information));
            dialogBottomNotificationActionBinding.deleteItemWarningMeassage.setText(getString(R.string.readonly_to_local_msg));
            dialogBottomNotificationActionBinding.bottomDelete.setText(getString(R.string.convert_to_local_project));
            dialogBottomNotificationActionBinding.bottomDelete.setOnClickListener(v -> {
                TealiumHelper.trackEvent("Cloud Sync", "Convert To Local", "From Project");
                bottomSheetDialog.dismiss();
                // Each callback returns null because its functional interface needs a return
                // value.
                viewModel.deleteRemoteProject(projectUUID, suspendOrError -> {
                    if (suspendOrError.component1() != null && suspendOrError.component1().isSuccessful()) {
                        viewModel.duplicateProject(projectUUID, true, suspendOrError1 -> {
                            if (suspendOrError1.component1() != null) {
                                viewModel.logDuplicateProjectEvent(projectUUID, suspendOrError1.component1().getUUID());
                                // The original is deleted only after the copy exists, so the
                                // project data is never lost between the two steps.
                                BasePersistableItem.deleteProjectAndCanvas(projectUUID, null, true, false, viewModel.getProjectRepo());
                                updateHomeAdapterOnDelete();
                                startActivity(new Intent(v.getContext(), CanvasListActivity.class));
                            }

                            if (suspendOrError1.component2() != null) {
                                SaveFailureHandler.errorSavingFile(suspendOrError1.component2(), v.getContext(), TAG);
                            }
                            return null;
                        });
                    }
                    return null;
                });
            });
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Shows the move canvas popup once the moving canvas has been loaded.
     */
    private final LoadDataObserver canvasLoadDataObserver = new LoadDataObserver() {
        @Override
        public void onLoadDataSuccess(DataItem dataItem) {
            // The loaded item is cast directly, so this observer relies on the layer being typed
            // to CanvasModel.
            CanvasModel canvasModel = (CanvasModel) dataItem;
            canvasModel.addAttachableElements();
            // The popup is told the canvas came from a project list only when a source project id
            // was given with the move request.
            displayMoveCanvasPopUp(canvasModel, movingProjectUUID, movingProjectUUID != null);
        }

        @Override
        public void onLoadFailure(Throwable t) {
            // Failures are reported with the anonymous observer's class name as the tag.
            LoadFailureError.errorLoadingFile(t, getApplicationContext(), this.getClass().getName());
        }
    };

    /**
     * Room database used by DBHandler to record canvases and projects for cloud sync when a
     * logged-in user deletes or moves items.
     */
    @Inject
    CloudDatabase cloudDatabase;
    @Inject
    FeatureManager featureManager;   //NOSONAR
    private ProjectViewModel viewModel;

    /**
     * The order of steps matters here. The view model is created first because the project model
     * setup reads its preferences. Views are looked up before getDataFromIntent or
     * createNewProject use projectImage and the navigation bar, and projectUUID is set before
     * updateProjectModel loads the stored project. The grid adapter is built last, after the
     * project id is known.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(ProjectViewModel.class);
        // Observe navigation intents
        viewModel.getNavigationLiveData().observe(this, navigate -> navigate.goTo(this));
        getLifecycle().addObserver(viewModel);
        // LiveData delivers values only once the lifecycle is STARTED, which is after onCreate
        // returns, so the adapter created at the end of onCreate already exists here.
        viewModel.getRefreshSyncStatuses().observe(this, ids -> {
            canvasAndProjectListAdapter.updateCanvasSyncStatusList(ids);
        });

        DeviceUtils.setOrientation(this);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_project_list);
        isTablet = DeviceUtils.isTabletDevice(this);
        projectModel = new ProjectModel();
        // A project is marked offline-only unless the user has the pro cloud plan.
        projectModel.setOfflineOnly(!viewModel.encryptedSharedPreference.isProCloud());
        appBarLayout = findViewById(R.id.project_appbar);
        tapToEditImage = findViewById(R.id.text_tap_to_edit_img);
        projectImage = findViewById(R.id.project_img);
        fbCreateProject = findViewById(R.id.fb_create_canvas);
        clientInfoView = findViewById(R.id.layout_client_info);
        // findViewById returns null when the inflated layout has no such id, so views that exist
        // in only one layout variant are null-checked before use.
        if (clientInfoView != null) {
            clientInfoView.setOnClickListener(btListener);
        }
        clientNameHeading = findViewById(R.id.text_client_name);

        coordinatorLayout = findViewById(R.id.project_coordinatorLayout);
        relConnectIcon = findViewById(R.id.fl_bluetooth_connect);
        relConnectIcon.setVisibility(View.VISIBLE);
        relConnectIcon.setOnClickListener(btListener);

        connectProgressIndicator = findViewById(R.id.connect_progress_indicator);
        connectProgressIndicator.setVisibility(View.INVISIBLE);
        // Controls the Bluetooth icon and home banner; it is started and stopped in onStart and
        // onStop.
        toolViewController = new ToolViewController(this, binding.bleIconLyt, btDeviceMgr, binding.homeBannerView);

        clientInfo = findViewById(R.id.img_info);
        projectDetailsLayout = findViewById(R.id.project_constraint_layout);

        projectImage.setOnClickListener(btListener);
        fbCreateProject.setOnClickListener(btListener);

        if (clientInfo != null) {
            clientInfo.setOnClickListener(btListener);
        }

        meonNavigationBar = findViewById(R.id.meon_navigation_bar);
        // Before leaving, a chosen image is written to the project created in this session if
        // there is one, otherwise to the opened project.
        meonNavigationBar.setOnStartButtonClickListener(v -> {
            if (imageBitmap != null) {
                if (newProjectUUID != null) {
                    updateUserData(newProjectUUID);
                } else {
                    updateUserData(projectUUID);
                }
            }

            finish();
        });
        meonNavigationBar.setOnCustomButtonClickListener(this::showBottomDialog);
        noContent = findViewById(R.id.lyt_no_content);

        TextView textNoContent = findViewById(R.id.txt_no_content);
        textNoContent.setText(R.string.tap_to_add_workspace);

        View fbSort = findViewById(R.id.project_fb_sort_alphabetically);
        // Sorting is blocked while the move-canvas popup is active.
        fbSort.setOnClickListener(buttonView -> {
                    if (!viewMoveCanvasShown) {
                        DialogUtils.showBottomSheetDialog(this, this, buttonView, coordinatorLayout, viewModel.getAppPrefs());
                    }
                }
        );

        // These keys match those written in onSaveInstanceState, so a recreated activity resumes
        // the same mode.
        if (savedInstanceState != null) {
            viewMoveCanvasShown = savedInstanceState.getBoolean("view", false);
            movingCanvasUUID = savedInstanceState.getString("canvasuuid");
            movingProjectUUID = savedInstanceState.getString("projectId");
            isNewProject = savedInstanceState.getString("new_project");
        } else {
            viewMoveCanvasShown = getIntent().getBooleanExtra("view", false);
            movingCanvasUUID = getIntent().getStringExtra("canvasuuid");
            movingProjectUUID = getIntent().getStringExtra("projectId");
            isNewProject = getIntent().getStringExtra("new_project");
        }

        // No create request means an existing project is opened and its id and name are read;
        // otherwise a new one is created and stored.
        if (isNewProject == null) {
            getDataFromIntent(savedInstanceState);
        } else {
            createNewProject();
        }

        // Loads the stored project and stamps its edit time. The FAB visibility check below reads
        // the model this call sets.
        updateProjectModel();

        updateFloatingActionButtonVisibility();

        canvasPersistenceLayer.addLoadDataObserver(canvasLoadDataObserver);

        // In move mode the canvas is loaded through the persistence layer, and
        // canvasLoadDataObserver shows the popup once it arrives.
        if (viewMoveCanvasShown) {
            CanvasModel.getCanvasByID(movingCanvasUUID, canvasPersistenceLayer);
        }

        if (isTablet) {

            projectNameTab = findViewById(R.id.tv_project_name);
            clientNameTab = findViewById(R.id.client_name);
            clientAddressTab = findViewById(R.id.text_address);
            clientEmailTab = findViewById(R.id.text_email);
            clientContactTab = findViewById(R.id.text_phone);
            editDetailsTab = findViewById(R.id.text_edit_details);

            clientAddressTab.setOnClickListener(btListener);
            clientEmailTab.setOnClickListener(btListener);
            clientContactTab.setOnClickListener(btListener);
            editDetailsTab.setOnClickListener(btListener);
            boolean isProjectEnabled;
            // On tablets, a read-only or missing project disables the inline client fields so they
            // cannot start edits.
            isProjectEnabled = projectModel != null && !projectModel.isReadOnly();

            clientAddressTab.setEnabled(isProjectEnabled);
            clientEmailTab.setEnabled(isProjectEnabled);
            clientContactTab.setEnabled(isProjectEnabled);
            editDetailsTab.setEnabled(isProjectEnabled);

            if (projectModel != null) {
                // Keeps the stored image file name so that a later save without a new pick does
                // not lose it.
                imageFilename = projectModel.getImageFilename();
                projectNameTab.setText(mProjectName);
                updateClientInfoBottomSheetData(projectModel);
            }
        }

        tealiumTracker = new ProjectTealiumTracker();
        // The adapter is given the same persistables list that the activity later clears, fills
        // and signals through notifyDataSetChanged.
        canvasAndProjectListAdapter = new CanvasAndProjectListAdapter(persistables,
                viewModel.getCanvasSyncStatuses(),
                this,
                coordinatorLayout,
                null,
                null,
                projectUUID,
                prefs,
                featureManager,
                viewModel.getAppPrefs(),
                this,
                viewModel.getNoteRepo(),
                viewModel.getProjectRepo(),
                viewModel.authRepository);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both branches reset the flag and return, so one resume after the image picker or camera
        // roll sheet skips the rebuild whether or not an image was chosen.
        if (imageFlag && imageBitmap != null) {
            imageFlag = false;
            return;
        } else if (imageFlag) {
            imageFlag = false;
            return;
        }

        viewModel.logScreenNameEvent(ProjectListActivity.class.getSimpleName());
        // The list is cleared and then rebuilt from storage on every normal resume, so changes
        // made on other screens show up.
        persistables.clear();
        canvasListDataItems.clear();
        prepareCanvasElementModel();
        prepareRecyclerView();

        // The add-more tile is only appended to a non-empty list, so an empty list here means the
        // project has no workspaces.
        if (persistables.isEmpty()) {
            noContent.setVisibility(View.VISIBLE);
        } else {
            noContent.setVisibility(View.GONE);
        }

        if (mProjectName != null) {
            meonNavigationBar.setTitleText(mProjectName);
        }

        // Reloaded after the rebuild so the workspace count sent to analytics matches the stored
        // references.
        updateProjectModel();
        if (projectModel != null) {
            tealiumTracker.trackCanvasCount(projectModel.getCanvasReferencesIds().size());
        }
    }

    /**
     * Enable project view
     */
    private void enableProjectView() {
        if (DeviceUtils.isTabletDevice(this)) {
            projectImage.setAlpha(1f);
            projectDetailsLayout.setAlpha(1f);
            projectImage.setOnClickListener(btListener);
            updateToolbarElementsVisibility(true);
            clientAddressTab.setOnClickListener(btListener);
            clientEmailTab.setOnClickListener(btListener);
            clientContactTab.setOnClickListener(btListener);
            editDetailsTab.setOnClickListener(btListener);
        } else {
            projectImage.setAlpha(1f);
            clientInfoView.setAlpha(1f);
            projectImage.setOnClickListener(btListener);
            updateToolbarElementsVisibility(true);
            tapToEditImage.setAlpha(1f);
            clientInfo.setOnClickListener(btListener);
            clientInfoView.setOnClickListener(btListener);
        }
    }

    /**
     * Shows or hides the navigation bar's custom button, which opens the project options sheet.
     */
    void updateToolbarElementsVisibility(boolean isVisible) {
        if (isVisible) {
            meonNavigationBar.showCustomButton();
        } else {
            meonNavigationBar.hideCustomButton();
        }
    }

    /**
     * Disable project view
     */
    private void disableProjectView() {
        if (DeviceUtils.isTabletDevice(this)) {
            projectImage.setAlpha(0.3f);
            projectDetailsLayout.setAlpha(0.3f);
            projectImage.setOnClickListener(null);
            updateToolbarElementsVisibility(false);
            clientAddressTab.setOnClickListener(null);
            clientEmailTab.setOnClickListener(null);
            clientContactTab.setOnClickListener(null);
            editDetailsTab.setOnClickListener(null);
        } else {
            clientInfo.setOnClickListener(null);
            clientInfoView.setOnClickListener(null);
            projectImage.setOnClickListener(null);
            updateToolbarElementsVisibility(false);
            projectImage.setAlpha(0.3f);
            clientInfoView.setAlpha(0.3f);
            tapToEditImage.setAlpha(0.3f);
        }
    }

    /**
     * Update project model
     */
    private void updateProjectModel() {
        // A fresh model is created first so projectUUID can fall back to a generated id. It is
        // then replaced by the stored project, which leaves projectModel null when nothing is
        // stored under that id. If the lookup throws, the fresh unsaved model stays in place and
        // the error is only logged.
        projectModel = new ProjectModel();
        projectModel.setOfflineOnly(!viewModel.encryptedSharedPreference.isProCloud());
        if (projectUUID == null) {
            projectUUID = projectModel.getUUID();
        }
        try {
            projectModel = viewModel.getProjectRepo().getLocalProject(projectUUID).component1();
            if (projectModel != null) {
                if (mProjectName == null) {
                    mProjectName = projectModel.getName();
                }
                // Canvas references are loaded before any caller reads getCanvasReferencesIds, for
                // example for the workspace count.
                projectModel.addCanvasReferences();

                updateClientNameHeading(projectModel.getProjectCustomerModel());

                projectModel.setEditModeDate(DateUtils.getCurrentDateTime());
                // The project is saved on every call, so each resume updates its edit-mode time.
                viewModel.getProjectRepo().saveLocalProject(projectModel);
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Request code for the image picker result handled in onActivityResult.
     */
    private static final int REQUEST_CODE_BEFORE_ACTIVITY = 100;
    protected FrameLayout relConnectIcon;
    /**
     * Base name of the project image file; ".png" is appended whenever the file is loaded.
     */
    private String imageFilename;
    /**
     * Set only when this screen created the project; image saves prefer it over projectUUID.
     */
    private String newProjectUUID;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.d(TAG, "onActivityResult: " + requestCode + " | " + resultCode);

        // Handles the image picker result. With no new bitmap and none chosen earlier, nothing
        // changes. With no new bitmap but an earlier one, the header keeps that image. A new
        // bitmap gets a fresh random file name and becomes the project image.
        if (requestCode == REQUEST_CODE_BEFORE_ACTIVITY) {

            //get the new image that was taken
            Bitmap returnedBitmap = ImagePicker.getImageFromResult(this, resultCode, data);

            if (returnedBitmap == null) {
                if (imageBitmap == null) {
                    return;
                }
                projectScreenTabletGradient(true);
                tapToEditImage.setVisibility(View.GONE);
                viewModel.getAppPrefs().setProjectDetailsImageTaken(true);
            } else {
                projectScreenTabletGradient(true);
                bitmapArrayList.add(returnedBitmap);
                imageBitmap = returnedBitmap;
                // Makes the following onResume skip its list rebuild.
                imageFlag = true;
                imageFilename = UUID.randomUUID().toString();
                tapToEditImage.setVisibility(View.GONE);
                viewModel.getAppPrefs().setProjectDetailsImageTaken(true);
            }

            // Writes the image through the view model, re-reads the project and shows the saved
            // file scaled to fill the view.
            saveProjectImageAsChosen();
            projectModel = viewModel.getProjectModel(projectUUID);
            projectImage.setScaleType(ImageView.ScaleType.FIT_XY);
            BitmapUtils.loadIntoImageView(imageFilename + ".png", projectImage);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Clears the project image back to the placeholder. Because imageBitmap was set to null just
     * above, the project is updated with a null bitmap, while imageFilename keeps its last value.
     */
    public void resetBitMapReference() {
        viewModel.getAppPrefs().setProjectDetailsImageTaken(false);
        imageBitmap = null;
        bitmapArrayList.clear();
        if (!isTablet) {
            tapToEditImage.setVisibility(View.VISIBLE);
        }
        projectImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        projectImage.setImageResource(R.drawable.ic_no_project_img);
        projectScreenTabletGradient(false);
        if (newProjectUUID != null) {
            updateUserData(newProjectUUID, imageBitmap);
        } else {
            updateUserData(projectUUID, imageBitmap);
        }

    }

    private void saveProjectImageAsChosen() {
        // Does nothing unless a bitmap was picked; otherwise it records an analytics event and
        // saves the image to the active project id.
        if ((imageBitmap != null)) {
            tealiumTracker.trackProjectImage();
            if (newProjectUUID != null) {
                updateUserData(newProjectUUID);
            } else {
                updateUserData(projectUUID);
            }

        }
    }


    /**
     * One click handler serves both the phone sheet views and the tablet inline views, so each
     * case lists the ids from both layouts.
     */
    private final View.OnClickListener btListener = v -> {
        switch (v.getId()) {

            case R.id.button_editClientInfo:
            case R.id.text_edit_details:
                if (mBottomListDialog != null) {
                    mBottomListDialog.dismiss();
                }
                EditClientInfoDialogFragment.newInstance(projectUUID)
                        .show(getSupportFragmentManager().beginTransaction(), DIALOG_TAG);
                break;

            case R.id.project_img:
                // Read-only projects ignore image taps. The flag is set before the camera roll
                // sheet opens so the resume after picking skips a rebuild.
                if (isReadOnly()) break;
                imageFlag = true;
                BottomSheetCameraRollDialog.getInstance().show(getSupportFragmentManager(), "bottomsheet");
                break;

            case R.id.text_address:
            case R.id.textView_clientaddress:
                if (projectModel.isReadOnly()) break;

                // An empty field, or a tablet field showing the dash placeholder, opens the editor
                // on the address field instead of starting maps.
                if ((clientAddress != null && clientAddress.getText().toString().isEmpty()) ||
                        (clientAddressTab != null && (clientAddressTab.getText().toString().isEmpty() ||
                        clientAddressTab.getText().toString().equals(getResources().getString(R.string.blank_dash))))) {
                    openEditInfo(R.id.textView_clientaddress);
                    break;
                }
                String address = isTablet ? (clientAddressTab != null ? clientAddressTab.getText().toString() : "") :
                        (clientAddress != null ? clientAddress.getText().toString() : "");
                tealiumTracker.trackProjectDetail("Client - Address");
                // A geo URI with a search query opens a maps app on that address; URLEncoder turns
                // "Main St 1" into "Main+St+1".
                String map = "geo:0,0?q=" +  URLEncoder.encode(address);
                Intent mapIntent;
                mapIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(map));
                startActivity(mapIntent);
                break;

            case R.id.text_email:
            case R.id.textView_clientemail:
                // Here only empty text counts as missing, and it opens the editor on the email
                // field.
                if ((clientEmail != null && clientEmail.getText().toString().isEmpty()) ||
                        (clientEmailTab != null && clientEmailTab.getText().toString().isEmpty())) {
                    openEditInfo(R.id.textView_clientemail);

                } else {
                    String emailId = isTablet ? (clientEmailTab != null ? clientEmailTab.getText().toString() : "") :
                            (clientEmail != null ? clientEmail.getText().toString() : "");
                    tealiumTracker.trackProjectDetail("Client - Email");
                    Intent intent = new Intent(Intent.ACTION_SENDTO);
                    // ACTION_SENDTO with a mailto URI limits the chooser to email apps.
                    intent.setData(Uri.parse("mailto:" + emailId));
                    startActivity(intent);
                }
                break;

            case R.id.text_phone:
            case R.id.textView_clientphone:
                if ((clientContact != null && clientContact.getText().toString().isEmpty()) ||
                        (clientContactTab != null && (clientContactTab.getText().toString().isEmpty() ||
                        clientContactTab.getText().toString().equals(getResources().getString(R.string.blank_dash))))) {
                    openEditInfo(R.id.textView_clientphone);
                } else {
                    String clientContactNumber = isTablet ? (clientContactTab != null ? clientContactTab.getText().toString() : "") :
                            (clientContact != null ? clientContact.getText().toString() : "");
                    tealiumTracker.trackProjectDetail("Client - Telephone");
                    Intent dial = new Intent(Intent.ACTION_DIAL);
                    // ACTION_DIAL opens the dialer with the number filled in without placing the
                    // call.
                    dial.setData(Uri.parse("tel:" + clientContactNumber));
                    startActivity(dial);
                }
                break;

            case R.id.layout_client_info:
            case R.id.img_info:
                if (isReadOnly()) break;
                // An empty heading means no client is linked yet, so the editor opens directly;
                // otherwise the client info sheet is shown.
                if (TextUtils.isEmpty(clientNameHeading.getText())) {
                    EditClientInfoDialogFragment.newInstance(projectUUID)
                            .show(getSupportFragmentManager().beginTransaction(), DIALOG_TAG);
                    TealiumHelper.trackView("Project Details - Edit", null);
                } else {
                    bottomSheetClientInfo();
                    TealiumHelper.trackView("Project Details", null);
                }
                break;

            case R.id.fl_bluetooth_connect:
                // The device dialog is opened at project level, so the canvas and sketch ids are
                // empty and only the project id is set.
                DevicePageModel model = new DevicePageModel();
                model.setDisplayType("connected_device_display_large");
                model.setCanvasId("");
                model.setProjectId(projectUUID);
                model.setSketchId("");
                model.setLaunchScreen(ProjectListActivity.class.getName());
                showBluetoothDialog(model, relConnectIcon);
                break;

            case R.id.fb_create_canvas:
                // Shows the options sheet limited to canvas creation; the choice comes back
                // through onOptionsClicked.
                BottomSheetOptionsFragment.newInstance(1, "CANVAS_ONLY_DIALOG", false, null, "")
                        .show(getSupportFragmentManager().beginTransaction(), DIALOG_TAG);
                break;

            default:
                break;
        }
    };

    @Override
    public boolean onNavigateUp() {
        // Navigating up goes through onBackPressed so a chosen image is saved before leaving.
        onBackPressed();
        return true;
    }

    @Override
    public void onOptionsClicked(int option) {
        // Option 0 is the only handled choice and creates a workspace.
        if (option == 0) {
            tealiumTracker.trackProjectScreen();
            createNewWorkSpace();
        }
    }

    private void createNewWorkSpace() {
        // Reloads the project so the workspace name and the reference list build on stored data; a
        // missing project cancels creation.
        updateProjectModel();
        if (projectModel == null) {
            return;
        }
        // The new name is the workspace label plus a number, for example "Workspace 1" when the
        // project has no canvases; otherwise the number comes from existing workspace names.
        int workSpaceCount = projectModel.getCanvasReferencesIds().isEmpty() ? 1 : getProjectWorkspaceCount(projectModel.getCanvasReferencesIds());
        CanvasModel canvasModel = CanvasModel.createCanvasInsideProject(JsonUtils.createIdentifier(), getString(R.string.workspace) + " " + workSpaceCount, "");
        projectModel.setCanvasReferencesId(canvasModel.getUUID());
        projectModel.setName(mProjectName);
        // The whole updated id list is stored as the project's canvas references before the
        // project is marked modified and saved.
        projectModel.addReference(MMModelType.CANVAS, projectModel.getCanvasReferencesIds());
        projectModel.setModified(true);
        viewModel.updateProject(projectModel);
        // Opens the sketch screen directly on the newly created workspace.
        viewModel.toSketchActivity(projectUUID, canvasModel.getUUID(), canvasModel.getName());
    }

    /**
     * Loads every referenced canvas and collects the numbers in names containing the workspace
     * label into a set. Every loop step adds another observer to the same layer, so later loads
     * also reach earlier observers, and the set drops the repeats. The set is read right after the
     * loop, so only numbers added by callbacks that have already run count.
     */
    private int getProjectWorkspaceCount(List<String> listOfCanvasReferenceID) {
        GenericPersistenceLayer<CanvasModel> persistenceLayer = new GenericPersistenceLayer<>(CanvasModel.class);
        Set<Integer> mIntegerList = new HashSet<>();
        for (String canvasReferenceID : listOfCanvasReferenceID) {
            persistenceLayer.addLoadDataObserver(new LoadDataObserver() {
                @Override
                public void onLoadDataSuccess(DataItem dataItem) {
                    CanvasModel canvasModel = (CanvasModel) dataItem;
                    canvasModel.addAttachableElements();
                    String canvasName = canvasModel.getName();

                    if (canvasName.contains(getResources().getString(R.string.workspace))) {
                        try {
                            String number = UntitledModelUtils.getNumberFromString(canvasName);
                            if (number != null) {
                                // A non-numeric match makes Integer.valueOf throw; it is logged
                                // and that name is skipped.
                                mIntegerList.add(Integer.valueOf(number));
                            }
                        } catch (Exception exception) {
                            Logger.e(TAG, exception);
                        }
                    }
                }

                @Override
                public void onLoadFailure(Throwable t) {
                    LoadFailureError.errorLoadingFile(t, ProjectListActivity.this, "");
                }
            });
            CanvasModel.getCanvasByID(canvasReferenceID, persistenceLayer);

        }
        // The collected numbers go to UntitledModelUtils.getNumberOfElements, whose result becomes
        // the suffix of the new name.
        return UntitledModelUtils.getNumberOfElements(mIntegerList.toArray(new Integer[mIntegerList.size()]));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the text-to-speech resources when the activity is destroyed.
        freeTTSResource();
    }

    private void createNewProject() {

        // The count is worked out before the new project is saved, so the new project does not
        // count itself.
        int projectCount = getProjectCount();
        if (isNewProject != null) {
            if (projectUUID == null) {
                // An id restored from saved state is reused; otherwise a new identifier is
                // generated.
                projectUUID = JsonUtils.createIdentifier();
            }
            mProjectName = getString(R.string.project) + " " + projectCount;
            viewModel.logCreateProjectEvent(projectUUID, mProjectName);
            createProject(mProjectName, projectUUID);
            // Clearing the flag makes later saved state and this method's own check treat the
            // project as existing.
            isNewProject = null;
        }
        meonNavigationBar.setTitleText(mProjectName);
    }

    /**
     * Collects the numbers of all projects whose name starts with the project label, counting a
     * label with no number as 1. For example, "Project" and "Project 2" give {1, 2}, which is then
     * passed to UntitledModelUtils.getNumberOfElements.
     */
    private int getProjectCount() {
        List<ProjectModel> resultList = viewModel.getProjectRepo().getAllProjects(false, false);
        Set<Integer> indexList = new HashSet<>();
        if (!resultList.isEmpty()) {
            for (ProjectModel projectModel : resultList) {
                String projectName = projectModel.getName();
                if (projectName.startsWith(getResources().getString(R.string.project))) {
                    try {
                        String projectNumber = UntitledModelUtils.getNumberFromString(projectName);
                        projectNumber = projectNumber != null ? projectNumber : "1";
                        indexList.add(Integer.valueOf(projectNumber));
                    } catch (Exception exception) {
                        Logger.e(TAG, exception);
                    }
                }
            }
        }
        return UntitledModelUtils.getNumberOfElements(indexList.toArray(new Integer[indexList.size()]));
    }

    private void createProject(String projectName, String uuid) {

        String imagePath = "";
        // A thumbnail is written under the project id only when a bitmap is already held;
        // otherwise the image path stays empty.
        if (imageBitmap != null) {
            BitmapUtils.saveImage(uuid, imageBitmap, "ThumbImages");
            imagePath = uuid + ".png";
        }
        ProjectModel projectModel = new ProjectModel(
                projectName,
                DateUtils.getCurrentDateTime(),
                DateUtils.getCurrentDateTime(),
                imagePath,
                uuid,
                new ArrayList<>(),
                null,
                !viewModel.encryptedSharedPreference.isProCloud());

        // New projects are saved as regular projects, neither home workspaces nor demos.
        projectModel.setIsHomeWorkspaces(false);
        projectModel.setIsDemo(false);
        viewModel.getProjectRepo().saveLocalProject(projectModel);
        // Recorded so that later image saves target this project.
        newProjectUUID = uuid;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts the tool controller created in onCreate; onStop stops it again.
        toolViewController.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        toolViewController.onStop();
    }

    /**
     * Reads the name, id and thumbnail name from saved state when present, otherwise from the
     * intent. The thumbnail is shown only if a non-empty name points to an existing file;
     * otherwise the placeholder is shown and the image-taken preference is cleared.
     */
    private void getDataFromIntent(Bundle savedInstanceState) {
        String projectImageUrl;
        if (savedInstanceState != null) {
            mProjectName = savedInstanceState.getString("project_name");
            projectUUID = savedInstanceState.getString("project_uuid");
            projectImageUrl = savedInstanceState.getString("project_thumb_url");
        } else {
            mProjectName = getIntent().getStringExtra("project_name");
            projectUUID = getIntent().getStringExtra("project_uuid");
            projectImageUrl = getIntent().getStringExtra("project_thumb_url");
        }

        if (projectImageUrl != null && !projectImageUrl.equals("")) {
            if (BitmapUtils.fileExits(projectImageUrl)) {

                viewModel.getAppPrefs().setProjectDetailsImageTaken(true);
                BitmapUtils.loadIntoImageView(projectImageUrl, projectImage);
                projectScreenTabletGradient(true);
                tapToEditImage.setVisibility(View.GONE);
            } else {
                projectImage.setImageResource(R.drawable.ic_no_project_img);
                projectScreenTabletGradient(false);
                viewModel.getAppPrefs().setProjectDetailsImageTaken(false);
            }
        } else {
            projectImage.setImageResource(R.drawable.ic_no_project_img);
            projectScreenTabletGradient(false);
            viewModel.getAppPrefs().setProjectDetailsImageTaken(false);
        }
    }

    /**
     * Saves the project with the current image file name and the held bitmap.
     */
    private void updateUserData(String uuid) {
        viewModel.updateProject(uuid, imageFilename, imageBitmap);
    }

    /**
     * Same as above, but with an explicit bitmap that hides the field; resetBitMapReference passes
     * null here.
     */
    private void updateUserData(String uuid, Bitmap imageBitmap) {
        viewModel.updateProject(uuid, imageFilename, imageBitmap);
    }

    @Override
    public void onBackPressed() {
        // The image save runs after the superclass back handling, followed by an explicit finish.
        super.onBackPressed();
        saveProject();
        finish();
    }

    private void saveProject() {
        if (imageBitmap != null) {
            if (newProjectUUID != null) {
                updateUserData(newProjectUUID);
            } else {
                updateUserData(projectUUID);
            }
        }
    }

    @Override
    public void onBottomSheetDialogOptionsSelected(String option) {
        // The chosen sort is stored in app preferences and the list is rebuilt so the new order is
        // applied.
        viewModel.getAppPrefs().setProjectListSort(option);
        prepareCanvasElementModel();
    }

    /**
     * Runs on every normal resume. The add-more tile is hidden for read-only projects, and in move
     * mode the adapter starts in moving state.
     */
    private void prepareRecyclerView() {
        recyclerView = binding.clp.projlistRecyclerView;
        canvasAndProjectListAdapter.showAddMoreTile(!isReadOnly());

        canvasAndProjectListAdapter.setNewProjectListener(this);
        canvasAndProjectListAdapter.setNewCanvasListener(this);
        if (viewMoveCanvasShown) {
            canvasAndProjectListAdapter.isCanvasMoving(true);
        }

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The column count depends on the measured width, so the layout manager and adapter are
        // attached only after the first layout pass.
        ViewUtils.executeWhenLaidOut(recyclerView, () -> {
            int noOfColumns = DeviceUtils.getNoOfColumns(this, recyclerView.getWidth());
            recyclerView.setLayoutManager(new GridLayoutManager(this, noOfColumns)); //NOSONAR
            recyclerView.setAdapter(canvasAndProjectListAdapter);
            recyclerView.setHasFixedSize(true);
            recyclerView.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Clears the list, loads the project's sub-canvases, sorts them and checks their sync state,
     * then appends the add-more tile. For example, three canvases in a regular, editable project
     * give a list of four with null last. An empty list gets no tile, and toolbar scrolling is
     * turned off.
     */
    public void prepareCanvasElementModel() {
        persistables.clear();
        canvasListDataItems.clear();
        canvasListDataItems = getAllSubCanvas();
        persistables.addAll(canvasListDataItems);
        viewModel.sortWorkspacesAndProjects(persistables);
        viewModel.checkForStatusSyncChanges(persistables);
        // to show add more tile
        if (projectModel != null && !projectModel.getIsDemo()) {
            if (!persistables.isEmpty() && !isReadOnly()) {
                // Adding at index size is the same as appending, so the null tile is always last.
                persistables.add(persistables.size(), null);
            }
        }
        canvasAndProjectListAdapter.notifyDataSetChanged();
        // An empty list turns collapsing off; see enableToolbarScrolling for its inverted flag.
        enableToolbarScrolling(persistables.isEmpty());
    }

    private List<CanvasModel> getAllSubCanvas() {
        return new CanvasModel().getSubCanvasName(projectUUID, viewModel.getProjectRepo());
    }

    public void updateMessage(int position) {
        // Position 0 is treated as "no workspaces left", which shows the empty message and updates
        // toolbar scrolling.
        if (position == 0) {
            noContent.setVisibility(View.VISIBLE); // make the view visible if no subcanvas
            enableToolbarScrolling(persistables.isEmpty());
        } else {
            noContent.setVisibility(View.GONE);  // hide the view if subcanvas present
        }
    }

    public void showSnackbarToDeleteCanvas(Persistable item, int position) {
        undoProjectOrCanvas(coordinatorLayout, item, position);
    }

    /**
     * Undo Project or canvas
     *
     * @param coordinatorLayout the parent layout
     * @param persistable       the persistable
     * @param position          the position of the items
     */
    protected void undoProjectOrCanvas(CoordinatorLayout coordinatorLayout, Persistable persistable, int position) {
        deletePersistableOnSnackBarTerminate();
        this.persistable = persistable;
        customSnackbar = CustomSnackBar.make(coordinatorLayout, 5000);
        customSnackbar
                .setBackgroundColor(getResources().getColor(R.color.snack_bar_background))
                .setText(getString(R.string.x_deleted, persistable.getName()))
                .setTextSize(15)
                .setTextColor(getResources().getColor(R.color.white))
                .setMaxLines(2)
                .setAction(getString(R.string.undo), getResources().getColor(R.color.white), (View.OnClickListener) view -> {
                    updateRecyclerview(persistable, position);
                    noContent.setVisibility(View.GONE);
                    customSnackbar.dismiss();
                })
                .addCallback(new BaseTransientBottomBar.BaseCallback<CustomSnackBar>() {
                    @Override
                    public void onDismissed(CustomSnackBar transientBottomBar, int event) {
                        super.onDismissed(transientBottomBar, event);
                        if ((event == BaseCallback.DISMISS_EVENT_TIMEOUT || event == BaseCallback.DISMISS_EVENT_SWIPE
                                || event == BaseCallback.DISMISS_EVENT_CONSECUTIVE)
                                && ProjectListActivity.this.persistable == persistable) {
                            deletePersistable(persistable);
                            ProjectListActivity.this.persistable = null;
                        }
                    }
                })
                .show();
    }

    /**
     * Delete persistable
     *
     * @param persistable the persistable
     */
    private void deletePersistable(Persistable persistable) {
        // Canvases are recorded for cloud sync only when a user is logged in. Both branches then
        // delete the canvas from this project locally and refresh the adapter. A null item matches
        // neither instanceof check, so nothing happens.
        if (persistable instanceof CanvasModel) {
            if (isUserLoggedIn()) {
                DBHandler.addCanvas(projectUUID, persistable.getUUID(), new CompositeDisposable(), cloudDatabase);
            }
            if (isUserLoggedIn()) {
                BasePersistableItem.deleteProjectAndCanvas(projectUUID, persistable.getUUID(), false, false, viewModel.getProjectRepo());
                updateHomeAdapterOnDelete();
            } else {
                deleteProjectCanvas(projectUUID, persistable);
            }
        }
        if (persistable instanceof ProjectModel) {
            if (isUserLoggedIn()) {
                String parenComponentUUID = projectUUID;
                // Deleting a home workspace is recorded under the current project id; any other
                // project is recorded under its own id.
                boolean isHomeWorkspace = ((ProjectModel) persistable).isHomeWorkspace();
                if (!isHomeWorkspace) {
                    parenComponentUUID = persistable.getUUID();
                }
                DBHandler.addProject(parenComponentUUID, new CompositeDisposable(), cloudDatabase);
            }

            if (isUserLoggedIn()) {
                BasePersistableItem.deleteProjectAndCanvas(persistable.getUUID(), null, true, false, viewModel.getProjectRepo());
                updateHomeAdapterOnDelete();
            } else {
                deleteProject(persistable);
            }
        }
    }

    /**
     * Delete the project
     *
     * @param persistable the persistable
     */
    private void deleteProject(Persistable persistable) {
        BasePersistableItem.deleteProjectAndCanvas(persistable.getUUID(), null, true, false, viewModel.getProjectRepo());
        updateHomeAdapterOnDelete();
    }

    /**
     * Delete Project Canvas
     *
     * @param parenComponentUUID the parent component id
     * @param persistable        the persistable.
     */
    private void deleteProjectCanvas(String parenComponentUUID, Persistable persistable) {
        BasePersistableItem.deleteProjectAndCanvas(parenComponentUUID, persistable.getUUID(), false, false, viewModel.getProjectRepo());
        updateHomeAdapterOnDelete();
    }

    /**
     * Loads the parent project with its canvas references and duplicates the given workspace
     * inside it. On success the event is logged and the list is rebuilt; a save error is reported
     * with the given context.
     */
    public void duplicateWorkspaceInsideProject(Context context, String canvasID, String parentComponentUUID) {

        ProjectModel projectModel = (ProjectModel) viewModel.getProjectRepo().getLocalProjectWithCanvasReferences(parentComponentUUID).component1();
        viewModel.duplicateWorkspace(projectModel, canvasID, false, false, true, suspendOrErrorDuplicateCanvas -> {
            if (suspendOrErrorDuplicateCanvas.component1() != null) {
                viewModel.logDuplicateWorkspaceEvent(canvasID, suspendOrErrorDuplicateCanvas.component1().getUUID());
                updateProjectWorkspaces();
            }

            if (suspendOrErrorDuplicateCanvas.component2() != null) {
                SaveFailureHandler.errorSavingFile(suspendOrErrorDuplicateCanvas.component2(), context, TAG);
            }
            return null;
        });
    }

    /**
     * Delete the persistable on snackbar terminate
     */
    private void deletePersistableOnSnackBarTerminate() {
        // This only acts while the snackbar is still shown. Clearing the field keeps this path
        // from deleting the same item twice, and the snackbar is dismissed so its undo cannot
        // bring back the deleted item.
        if (customSnackbar != null && customSnackbar.isShown()) {
            deletePersistable(persistable);
            persistable = null;
            customSnackbar.dismiss();
        }
    }

    /**
     * Asks the view model's auth repository whether a user is signed in; deletion and move sync
     * depend on this.
     */
    private boolean isUserLoggedIn() {
        return viewModel.authRepository.isUserLoggedIn();
    }

    /**
     * Puts the undone item back at its old index. If the list then has exactly one entry, it was
     * empty and had no tile, so the add-more tile is appended. For example, undoing the last
     * deleted canvas turns [] into [canvas, null].
     */
    private void updateRecyclerview(Persistable persistable, int position) {
        persistables.add(position, persistable);
        int index = persistables.size();
        if (index == 1) {
            persistables.add(index, null);
        }
        canvasAndProjectListAdapter.notifyDataSetChanged();
    }

    /**
     * On tablets the options appear in a popover under the button with an overlay on the screen;
     * on phones they appear in a bottom sheet. The bottom sheet dialog is created in both cases
     * but only shown on phones.
     */
    private void showBottomDialog(View buttonView) {
        mBottomListDialog = new BottomSheetDialog(this);
        BottomsheetDialogBinding bottomsheetDialogBinding = BottomsheetDialogBinding.inflate(getLayoutInflater());
        isTablet = DeviceUtils.isTabletDevice(this);
        if (isTablet) {
            popupWindow = DialogUtils.getPopoverDialog(this);
            popupWindow.setContentView(bottomsheetDialogBinding.getRoot());
            bottomsheetDialogBinding.getRoot().measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            coordinatorLayout.setForeground(ContextCompat.getDrawable(this, R.color.colorOverlay));
            // Right-aligns the popover with the button, for example 48 - 300 = -252 px for a 48 px
            // button and a 300 px menu.
            int offsetX = buttonView.getWidth() - bottomsheetDialogBinding.getRoot().getMeasuredWidth();
            popupWindow.showAsDropDown(buttonView, offsetX, 0);
            setOnDismissListener();
        } else {
            mBottomListDialog.setContentView(bottomsheetDialogBinding.getRoot());
            mBottomListDialog.show();
        }

        // The pending snackbar deletion is committed before initDialogListeners sets persistable
        // to the project, so the deletion uses the pending item and not the project.
        if (customSnackbar != null && customSnackbar.isShown()) {
            deletePersistable(persistable);
            customSnackbar.dismiss();
        }

        initDialogListeners(bottomsheetDialogBinding);
        bottomsheetDialogBinding.lytMove.setVisibility(View.GONE);
        bottomsheetDialogBinding.bottomSheetDelete.setText(getString(R.string.delete));
        bottomsheetDialogBinding.bottomSheetDuplicate.setText(getString(R.string.make_copy));
        bottomsheetDialogBinding.bottomSheetRename.setText(getString(R.string.rename));
        bottomsheetDialogBinding.bottomSheetShareCanvas.setText(getString(R.string.share));
        int resId;
        // Demo projects get a different colour for the duplicate, delete and rename entries.
        if (projectModel.getIsDemo()) {
            resId = R.color.draw_mode_wall_color;
        } else {
            resId = R.color.drawables_blue;
        }
        int color = ContextCompat.getColor(this, resId);
        PaintUtils.setColorOfDrawableAndText(bottomsheetDialogBinding.imgDuplicate, bottomsheetDialogBinding.bottomSheetDuplicate, color);
        PaintUtils.setColorOfDrawableAndText(bottomsheetDialogBinding.imgDelete, bottomsheetDialogBinding.bottomSheetDelete, color);
        PaintUtils.setColorOfDrawableAndText(bottomsheetDialogBinding.imgRename, bottomsheetDialogBinding.bottomSheetRename, color);
    }

    private void bottomSheetDialog(BottomsheetDialogBinding bottomsheetDialogBinding) {
        // Re-reads the project and its canvas references and makes it the target of the sheet's
        // share and delete actions.
        projectModel = viewModel.getProjectModel(projectUUID);
        projectModel.addCanvasReferences();
        persistable = projectModel;
        bottomsheetDialogBinding.bottomSheetTitle.setText(persistable.getName());
    }

    private void initDialogListeners(BottomsheetDialogBinding bottomsheetDialogBinding) {

        bottomSheetDialog(bottomsheetDialogBinding);

        // Rename, duplicate and delete are blocked for demo projects, which get an explanatory
        // snackbar instead.
        bottomsheetDialogBinding.lytRename.setOnClickListener(view -> {
            if (!projectModel.getIsDemo()) {
                dismissDialog();
                showRenameDialog(this, persistable, projectPosition, this, projectUUID);
            } else {
                dismissDialog();
                showSnackBarForDemoProject();
            }
        });

        bottomsheetDialogBinding.lytDuplicate.setOnClickListener(view -> {
            if (!projectModel.getIsDemo()) {
                // Duplication is only started here; the screen sets result code 116 and finishes
                // without waiting, and the callback logs the event or reports a save error.
                viewModel.duplicateProject(projectUUID, false, duplicateProjectResult -> {
                    if (duplicateProjectResult.component1() != null) {
                        viewModel.logDuplicateProjectEvent(projectUUID, duplicateProjectResult.component1().getUUID());
                        updateHomeAdapterOnMerge(duplicateProjectResult.component1());
                    }

                    if (duplicateProjectResult.component2() != null) {
                        SaveFailureHandler.errorSavingFile(duplicateProjectResult.component2(), view.getContext(), TAG);
                    }
                    return null;
                });
                setResult(116);
                finish();
            } else {
                dismissDialog();
                showSnackBarForDemoProject();
            }
        });

        // Feature conditions are refreshed before the export feature state is read below.
        viewModel.featureManager.updateConditions();

        // Share visibility starts from the adapter's permission check. An enabled export feature
        // then forces it visible and adds the pro badge for non-pro accounts when the view model
        // reports a type other than 0. A restricted feature shows the badge but leaves visibility
        // as the check set it, and any other state hides share.
        if (canvasAndProjectListAdapter.isAllowShare(persistable, true)) {
            bottomsheetDialogBinding.lytShare.setVisibility(View.VISIBLE);
        } else {
            bottomsheetDialogBinding.lytShare.setVisibility(View.GONE);
        }

        if (viewModel.featureManager.getExportProFeature().isEnabled()) {
            bottomsheetDialogBinding.lytShare.setVisibility(View.VISIBLE);
            if (!canvasAndProjectListAdapter.isProAccount()
                    && viewModel.isDifferentFromType0()) {
                bottomsheetDialogBinding.proShare.getRoot().setVisibility(View.VISIBLE);
                bottomsheetDialogBinding.proShare.imgSharePro.setVisibility(View.VISIBLE);
                bottomsheetDialogBinding.imgShare.setVisibility(View.GONE);
            }
        } else if (viewModel.featureManager.getExportProFeature().isRestricted()) {
            bottomsheetDialogBinding.proShare.getRoot().setVisibility(View.VISIBLE);
            bottomsheetDialogBinding.proShare.imgSharePro.setVisibility(View.VISIBLE);
            bottomsheetDialogBinding.imgShare.setVisibility(View.GONE);
        } else {
            bottomsheetDialogBinding.lytShare.setVisibility(View.GONE);
        }
        bottomsheetDialogBinding.lytShare.setOnClickListener(view -> {
            dismissDialog();
            // The share action gets an action config built from the project and this sheet's
            // views.
            ActionItemConfig actionItemConfig = canvasAndProjectListAdapter.setColorOfDrawableAndText(persistable, bottomsheetDialogBinding);
            canvasAndProjectListAdapter.projectShareAction(actionItemConfig, true, persistable);
        });

        bottomsheetDialogBinding.lytDelete.setOnClickListener(view -> {
            if (!projectModel.getIsDemo()) {
                dismissDialog();
                deleteProject();
            } else {
                dismissDialog();
                showSnackBarForDemoProject();
            }
        });
    }

    /**
     * Confirms deletion of the whole project in a sheet, fully expanded on tablets. Confirming
     * deletes the current persistable, which the options sheet set to this project, and closes the
     * screen.
     */
    private void deleteProject() {
        DialogBottomNotificationActionBinding dialogBottomNotificationActionBinding = DialogBottomNotificationActionBinding.inflate(LayoutInflater.from(this), null, false);
        BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        if (DeviceUtils.isTabletDevice(this)) {
            bottomSheetDialog.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        }
        bottomSheetDialog.setContentView(dialogBottomNotificationActionBinding.getRoot());
        dialogBottomNotificationActionBinding.deleteItemName.setText(projectModel.getName());
        dialogBottomNotificationActionBinding.deleteItemWarningMeassage.setText(getString(R.string.ensure_deletion_of_x, projectModel.getName()));
        bottomSheetDialog.show();
        dialogBottomNotificationActionBinding.bottomCancel.setOnClickListener(v -> bottomSheetDialog.dismiss());
        dialogBottomNotificationActionBinding.bottomDelete.setText(getString(R.string.delete));
        dialogBottomNotificationActionBinding.bottomDelete.setTextColor(ContextCompat.getColor(this, R.color.red));
        dialogBottomNotificationActionBinding.bottomDelete.setOnClickListener(v -> {
            bottomSheetDialog.dismiss();
            deletePersistable(persistable);
            finish();
        });
    }


    /**
     * Closes whichever options container is open, the phone sheet or the tablet popover.
     */
    private void dismissDialog() {
        if (mBottomListDialog != null && mBottomListDialog.isShowing()) {
            mBottomListDialog.dismiss();
        }
        if ((popupWindow != null && popupWindow.isShowing())) {
            popupWindow.dismiss();
        }
    }

    private void setOnDismissListener() {
        // Removes the dark overlay that showBottomDialog put over the screen when the popover
        // closes.
        popupWindow.setOnDismissListener(() -> coordinatorLayout.setForeground(null));
    }

    /**
     * Update the visibility of the floating action button depending on the state of the project.
     */
    private void updateFloatingActionButtonVisibility() {
        // Demo and read-only projects cannot get new workspaces, so the create button is hidden
        // for them.
        fbCreateProject.setVisibility(isDemo() || isReadOnly() ? View.GONE : View.VISIBLE);
    }

    /**
     * Check if the current project is a demo project
     * @return true if it is a demo project
     */
    private boolean isDemo() {
        // Built from the current projectModel on each call, so it reflects the last loaded
        // project.
        return ActionItemConfig.of(this.projectModel, this.viewModel.getProjectRepo()).isDemo();
    }

    /**
     * Check if the current project is read-only
     * @return true if it is read-only
     */
    private boolean isReadOnly() {
        return ActionItemConfig.of(this.projectModel, this.viewModel.getProjectRepo()).isReadOnly();
    }

    /**
     * To show elements update when creating the object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent() {
        canvasAndProjectListAdapter.notifyDataSetChanged();
    }

    /**
     * Create New Element
     */
    @Override
    public void createNewCanvasElement() {
        tealiumTracker.trackCreateWorkSpace();
        createNewWorkSpace();
    }

    /**
     * Display the moving canvas popup
     *
     * @param persistable     the persistable
     * @param projectId       the project id
     * @param fromProjectList whether the canvas is moved from a project
     */
    private void displayMoveCanvasPopUp(Persistable persistable, String projectId, boolean fromProjectList) {
        // The popup stays up until dismissed and appears only when the current project loads.
        // Showing it sets the move flag, dims the header and puts the adapter into moving mode;
        // dismissing it reverses all three. The flag is saved in the instance state.
        MoveCanvasView moveCanvasView = MoveCanvasView.make(coordinatorLayout, BaseTransientBottomBar.LENGTH_INDEFINITE);
        ProjectModel projectModel = viewModel.getProjectModel(projectUUID);
        if (projectModel != null) {
            projectModel.addCanvasReferences();
            moveCanvasView.setDetails(persistable);
            moveCanvasView.setAction(persistable, projectModel, projectId, fromProjectList, viewModel.getProjectRepo());
            moveCanvasView.onCanvasMovedListener(this);
            moveCanvasView.addCallback(new BaseTransientBottomBar.BaseCallback<MoveCanvasView>() {
                @Override
                public void onDismissed(MoveCanvasView transientBottomBar, int event) {
                    super.onDismissed(transientBottomBar, event);
                    viewMoveCanvasShown = false;
                    enableProjectView();
                    canvasAndProjectListAdapter.isCanvasMoving(false);
                    canvasAndProjectListAdapter.notifyDataSetChanged();
                }

                @Override
                public void onShown(MoveCanvasView transientBottomBar) {
                    super.onShown(transientBottomBar);

                    viewMoveCanvasShown = true;
                    disableProjectView();
                    canvasAndProjectListAdapter.isCanvasMoving(true);
                    canvasAndProjectListAdapter.notifyDataSetChanged();

                }
            });
            moveCanvasView.show();
        }
    }

    /**
     * Canvas has been moved to project listener
     *
     * @param persistable        the persistable
     * @param parentComponentUid the parent component id
     * @param movingCanvas       the moving canvas flag
     */
    @Override
    public void onCanvasMoved(Persistable persistable, String parentComponentUid, boolean movingCanvas) {
        // Appends the moved canvas with a fresh modified date and updates the parent's references
        // when a canvas was moved, then rebuilds the list from storage. If a user is logged in,
        // the canvas is recorded for sync under its parent, and a null parent falls back to the
        // internal project's id.
        noContent.setVisibility(View.GONE);

        persistable.setModifiedDate(DateUtils.getCurrentDateTime());
        persistables.add(persistables.size(), persistable);
        canvasAndProjectListAdapter.notifyDataSetChanged();

        if (movingCanvas) {
            canvasAndProjectListAdapter.updateReferenceID(parentComponentUid, persistable.getUUID());
        }
        prepareCanvasElementModel();

        if (isUserLoggedIn()) {
            if (parentComponentUid == null) {
                parentComponentUid = ((ProjectModel) viewModel.getProjectRepo().getInternalProject().component1()).getUUID();
            }

            DBHandler.addCanvas(parentComponentUid, persistable.getUUID(), new CompositeDisposable(), cloudDatabase);
        }
    }

    /**
     * Short snackbar explaining that the action is not available for demo projects.
     */
    public void showSnackBarForDemoProject() {
        CustomSnackBar.make(coordinatorLayout, CustomSnackBar.LENGTH_SHORT)
                .setBackgroundColor(ContextCompat.getColor(this, R.color.snack_bar_background))
                .setText(getString(R.string.demo_project_restricted_action_message))
                .setTextSize(15)
                .setTextColor(ContextCompat.getColor(this, R.color.white))
                .show();
    }

    /**
     * dialog for linked client information
     */
    private void bottomSheetClientInfo() {
        // Inflates the phone client-info sheet and stores its text views in the client* fields,
        // which btListener and updateClientInfoBottomSheetData read. All taps in the sheet go
        // through btListener.
        View clientInfoDialogLayout = LayoutInflater.from(this).inflate(R.layout.bottomsheet_clientinfo, null);
        mBottomListDialog = new BottomSheetDialog(this);
        mBottomListDialog.setContentView(clientInfoDialogLayout);
        mBottomListDialog.show();
        Button editClientInfoButton = clientInfoDialogLayout.findViewById(R.id.button_editClientInfo);
        clientName = clientInfoDialogLayout.findViewById(R.id.textView_clientName);
        clientAddress = clientInfoDialogLayout.findViewById(R.id.textView_clientaddress);
        clientEmail = clientInfoDialogLayout.findViewById(R.id.textView_clientemail);
        clientContact = clientInfoDialogLayout.findViewById(R.id.textView_clientphone);
        clientName.setOnClickListener(btListener);
        clientAddress.setOnClickListener(btListener);
        clientEmail.setOnClickListener(btListener);
        clientContact.setOnClickListener(btListener);

        if (projectModel != null) {
            updateClientInfoBottomSheetData(projectModel);
        }
        editClientInfoButton.setOnClickListener(btListener);
    }

    private String formatValue(String value) {
        // Null customer fields become an empty string before StringUtils.capitalize runs.
        return StringUtils.capitalize(Objects.requireNonNullElse(value, ""));
    }

    /**
     * Display linked client info of the given project.
     * Updates xml {@link R.layout#bottomsheet_clientinfo}
     */
    private void updateClientInfoBottomSheetData(ProjectModel model) {

        // Fills either the tablet inline views or the phone sheet views from the customer model,
        // and leaves them unchanged when no customer is linked. The address is written only when
        // street, postal code or city is non-empty, so otherwise the view keeps its previous text.
        ProjectCustomerModel projectCustomer = model.getProjectCustomerModel();
        if (projectCustomer == null) return;

        String firstName = formatValue(projectCustomer.firstName);
        String lastName = formatValue(projectCustomer.lastName);
        String company = formatValue(projectCustomer.companyName);
        String street = formatValue(projectCustomer.street);
        String postalCode = formatValue(projectCustomer.postalCode);
        String city = formatValue(projectCustomer.city);
        String email = formatValue(projectCustomer.emailAddress);
        String phone = formatValue(projectCustomer.telephoneNumber);
        boolean fillAddress = true;
        if (street.equals("") && postalCode.equals("") && city.equals("")) {
            fillAddress = false;
        }

        if (isTablet) {
            clientNameTab.setText(getString(R.string.client_heading_name, firstName, lastName, company));
            clientEmailTab.setText(email);
            clientContactTab.setText(phone);
            if (fillAddress) {
                clientAddressTab.setText(getString(R.string.client_address, street, postalCode, city));
            }
        } else {
            clientName.setText(getString(R.string.client_heading_name, firstName, lastName, company));
            clientEmail.setText(email);
            clientContact.setText(phone);
            if (fillAddress) {
                clientAddress.setText(getString(R.string.client_address, street, postalCode, city));
            }
        }
    }

    /**
     * method is executed, when the gemos distance measured.
     * {@link DistanceMeasurementModel} holds the data regarding distance measured.
     */
    @Override
    public void didReceiveGLMMeasurement(DistanceMeasurementModel mDistanceMeasurement, MTMeasurement mtMeasurement, boolean fromCalibration) {
        // Only the MT measurement is used to update the read-out; the distance model and
        // calibration flag are ignored.
        onMeasurement(mtMeasurement);
    }

    /**
     * Show the measurement value in the GLMMeasurementView
     *
     * @param mtMeasurement the {@link MTMeasurement} object containing the measurement value
     */

    private void onMeasurement(MTMeasurement mtMeasurement) {
        showMeasurementReadOutView(mtMeasurement.getValue(), mtMeasurement.getMeasurementMode());
    }

    /**
     * navigates to {@link EditClientInfoDialogFragment} with relevant data
     */
    private void openEditInfo(int id) {
        // Closes any open sheet and opens the client editor with the id of the tapped field.
        if (mBottomListDialog != null) {
            mBottomListDialog.dismiss();
        }
        EditClientInfoDialogFragment.newInstance(projectUUID, id)
                .show(getSupportFragmentManager().beginTransaction(), "dialog");
    }

    /**
     * Turns the toolbar scrolling effect off or on.
     *
     * @param shouldEnable true turns the scrolling off (e.g. for an empty list), false turns it on.
     */
    public void enableToolbarScrolling(boolean shouldEnable) {
        // Scroll flags 0 pin the collapsing toolbar in place, while SCROLL with
        // ENTER_ALWAYS_COLLAPSED lets it collapse as the list scrolls.
        CollapsingToolbarLayout subCanvasCollapsingTopAppBarLayout = findViewById(R.id.collapsing_toolbar);
        AppBarLayout.LayoutParams subCanvasCollapsingToolbarLayoutParams = (AppBarLayout.LayoutParams) subCanvasCollapsingTopAppBarLayout.getLayoutParams();
        if (shouldEnable) {
            subCanvasCollapsingToolbarLayoutParams.setScrollFlags(0);
        } else {
            subCanvasCollapsingToolbarLayoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
        }
        subCanvasCollapsingTopAppBarLayout.setLayoutParams(subCanvasCollapsingToolbarLayoutParams);
    }

    /**
     * Collapses the app bar when the given bottom coordinate passes a threshold: a third of the
     * display height in landscape, half in portrait. For example, a 1080 px landscape height gives
     * 360, so a bottom of 400 collapses it.
     */
    public void updatePos(int bottom) {
        int sceenSize = DeviceUtils.getDeviceDisplayHeight(this);
        int screenHeight;
        if (DeviceUtils.isLandscape(this)) {
            screenHeight = sceenSize / 3;
        } else {
            screenHeight = sceenSize / 2;
        }
        if (bottom > screenHeight) {
            appBarLayout.setExpanded(false);
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        // Keys match those read in onCreate and getDataFromIntent. An empty thumbnail name, used
        // when no model is loaded, is read back as "no image".
        super.onSaveInstanceState(outState);
        outState.putString("project_name", mProjectName);
        outState.putBoolean("view", viewMoveCanvasShown);
        outState.putString("canvasuuid", movingCanvasUUID);
        outState.putString("projectId", movingProjectUUID);
        outState.putString("new_project", isNewProject);
        outState.putString("project_uuid", projectUUID);
        outState.putString("project_thumb_url", projectModel == null ? "" : projectModel.getImageFilename());
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(EditCustomerInfoListener editCustomerInfoListener) {
        ProjectCustomerModel customerModel = editCustomerInfoListener.projectCustomerModel;
        if (customerModel != null) {
            projectModel.setProjectCustomerModel(customerModel);
            if (isTablet) {
                updateClientInfoBottomSheetData(projectModel);
            } else {
                updateClientNameHeading(customerModel);
            }
            projectModel.setModifiedDate(DateUtils.getCurrentDateTime());
            viewModel.getProjectRepo().saveLocalProject(projectModel);
        }
        EventBus.getDefault().removeStickyEvent(editCustomerInfoListener);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The column count is recalculated from the new width after layout and the grid is
        // redrawn.
        super.onConfigurationChanged(newConfig);

        if (recyclerView != null && canvasAndProjectListAdapter != null) {
            ViewUtils.executeWhenLaidOut(recyclerView, () -> {
                int width = recyclerView.getWidth();
                int noOfColumns = DeviceUtils.getNoOfColumns(this, width);
                recyclerView.setLayoutManager(new GridLayoutManager(this, noOfColumns)); //NOSONAR
                canvasAndProjectListAdapter.notifyDataSetChanged();
            });
        }
    }

    private void projectScreenTabletGradient(boolean isVisible) {
        // On tablets only, a shown image is cropped to fill the view and the gradient overlay
        // appears; the placeholder is centred and the gradient hidden.
        if (DeviceUtils.isTabletDevice(this)) {
            int imgVisibility;
            if (isVisible) {
                projectImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imgVisibility = View.VISIBLE;
            } else {
                projectImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imgVisibility = View.GONE;
            }
            View gradientImage = findViewById(R.id.project_img_gradient);
            gradientImage.setVisibility(imgVisibility);
        }
    }

    /**
     * @param projectCustomer ProjectCustomerModel
     * updates the customer summary in the heading bar
     */
    private void updateClientNameHeading(@Nullable ProjectCustomerModel projectCustomer) {
        // A null customer clears the heading, and the heading being empty is what btListener uses
        // to decide whether to open the editor directly.
        if (clientNameHeading != null)
            clientNameHeading.setText(projectCustomer == null ? null : projectCustomer.getSummary());
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }

    @Override
    protected void onPause() {
        // Leaving the screen commits a pending snackbar deletion, so undo is not available after
        // the user comes back.
        super.onPause();
        deletePersistableOnSnackBarTerminate();
    }

    @Override
    public void updateHomeAdapterOnDelete() {
        refreshAdapter();
    }

    @Override
    public void updateHomeAdapterOnMove() {

    }

    @Override
    public void updateProjectWorkspaces() {
        prepareCanvasElementModel();
    }

    @Override
    public void onSearchQueryResult(boolean isQueryEmpty) {
        throw new UnsupportedOperationException("Invalid operation for " + "onSearchQueryResult");
    }

    @Override
    public void refreshMeasurementsList() {}

    @Override
    public void onMeasurementResult(MTMeasurement measurement) {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {}

    //---------------------IHomeAdapter override methods--------------------

    @Override
    public void shrinkButtonClicked(boolean isAttachImageShrinked, NoteModel mNoteModel) { }

    @Override
    public void updateHomeAdapterOnMerge(Persistable persistable) {

    }

    @Override
    public void dismissed() {
    }

    @Override
    public void openButtonClicked(SketchDrawingElement sketchDrawingElement) {
    }

    @Override
    public void removeButtonClicked(SketchDrawingElement sdElement) {
    }

    @Override
    public void removeButtonClicked(NoteAttachableElements noteAttachableElements) {
    }

    @Override
    public void updateOnEditName(DataItem dataItem, String name, int position) {
        mProjectName = name;
        meonNavigationBar.setTitleText(mProjectName);
        if (projectNameTab != null) {
            projectNameTab.setText(mProjectName);
        }
    }

    @Override
    public void showDialogLockAction(String movingProjectId, String canvasUUID) {
        showLockActionDialog();
    }
}
