package com.bosch.ptmt.measron.ui.base

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bosch.app.lib.ext.widget.BoschAlertDialog
import com.bosch.ptmt.cloudconnectionhandler.auth.AuthRepository
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEventTracker
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LoginFailureEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LoginSuccessEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.LogoutSuccessEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.PromptLogin
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.ShowBoschDialog
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncProjectConflictEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.UpdateBluetoothState
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AuthPreferences
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.bluetooth.BluetoothPermissionState
import com.bosch.ptmt.measron.bluetooth.BluetoothState
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager
import com.bosch.ptmt.measron.bluetooth.impl.BluetoothUtils
import com.bosch.ptmt.measron.bluetooth.`object`.BluetoothStateManager
import com.bosch.ptmt.measron.data.repository.bluetooth.BluetoothDeviceRepository
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.sketch.SketchRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.data.repository.user.UserRepository
import com.bosch.ptmt.measron.feature_manager.FeatureManager
import com.bosch.ptmt.measron.functionality.measurementGroups.LoadLocalMeasurementGroupEntitiesAction
import com.bosch.ptmt.measron.functionality.subscription.playstoreFeed.FeedProductsFromPlaystoreAction
import com.bosch.ptmt.measron.functionality.user.OnLogoutSuccessAction
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.mtmeasurement.IMeasurementManager

import com.bosch.ptmt.measron.screenshot_manager.ScreenshotManager
import com.bosch.ptmt.measron.sync.worker.syncOperation.SyncUpdateSubscriptionData
import com.bosch.ptmt.measron.ui.base.model.ConfirmationUiActionModel
import com.bosch.ptmt.measron.ui.base.model.DialogType
import com.bosch.ptmt.measron.ui.base.model.ShowBoschAlertDialog
import com.bosch.ptmt.measron.ui.base.model.UiActionModel
import com.bosch.ptmt.measron.utils.DeviceContextWrapper
import com.bosch.ptmt.measron.utils.DeviceUtils
import com.bosch.ptmt.measron.utils.TextResolver
import com.bosch.ptmt.measron.utils.wrapper.BuildConfigWrapper
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.subscription.offline.DeleteLocalSubscriptionOfflineDataAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.DispatcherProvider
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.github.michaelbull.result.get
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.RegularProductRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.InitiateLogin as InitiateLoginEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.InitiateLogout as InitiateLogoutEvent
import com.bosch.ptmt.measron.ui.base.model.InitiateLogin as InitiateLoginRequest
import com.bosch.ptmt.measron.ui.base.model.InitiateLogout as InitiateLogoutRequest

/**
 * The base of every screen's view model. Its members are injected after construction (see
 * BaseViewModel_MembersInjector), so they are first usable once the screen has attached the view
 * model as a lifecycle observer. The screen observes four streams: the new state
 * ([modelLiveData]), where to go ([navigationLiveData]), what to ask of the user
 * ([userRequestLiveData]: toast, banner, dialog, login/logout, Bluetooth permission) and the
 * app-wide events that no handler here turns into a user request ([globalEventLiveData]).
 */
abstract class BaseViewModel : ViewModel(), DefaultLifecycleObserver {

    @Inject
    lateinit var authRepository: AuthRepository

    @Inject
    lateinit var userRepository: UserRepository

    @Inject
    lateinit var featureManager: FeatureManager

    @Inject
    lateinit var cloudDatabase: CloudDatabase

    @Inject
    lateinit var saveLogToLocalDbAction: SaveLogToLocalDbAction

    @Inject
    lateinit var globalEventTracker: GlobalEventTracker

    @Inject
    lateinit var projectRepository: ProjectRepository

    @Inject
    lateinit var localCanvasRepository: LocalCanvasRepository

    @Inject
    lateinit var textResolver: TextResolver

    @Inject
    lateinit var appSharedPreference: AppSharedPreference

    @Inject
    lateinit var deleteLocalSubscriptionOfflineDataAction: DeleteLocalSubscriptionOfflineDataAction

    @Inject
    lateinit var encryptedSharedPreference: EncryptedSharedPreference

    @Inject
    lateinit var authPrefs: AuthPreferences

    @Inject
    lateinit var regularProductRepository: RegularProductRepository

    @Inject
    lateinit var onLogoutSuccessAction: OnLogoutSuccessAction

    @Inject
    lateinit var feedProductsFromPlaystoreAction: FeedProductsFromPlaystoreAction

    @Inject
    lateinit var deviceContextWrapper: DeviceContextWrapper

    @Inject
    lateinit var thumbnailRepository: ThumbnailRepository

    @Inject
    lateinit var syncUpdateSubscriptionData: SyncUpdateSubscriptionData

    @Inject
    lateinit var btDeviceMgr: IBTDeviceManager

    @Inject
    lateinit var dispatcherProvider: DispatcherProvider

    @Inject
    lateinit var buildConfigWrapper: BuildConfigWrapper

    @Inject
    lateinit var screenshotManager: ScreenshotManager

    @Inject
    lateinit var measurementRepository: MeasurementRepository

    @Inject
    lateinit var measurementManager: IMeasurementManager

    @Inject
    lateinit var deviceRepository: BluetoothDeviceRepository

    @Inject
    lateinit var sketchRepository: SketchRepository

    @Inject
    lateinit var loadLocalMeasurementGroupEntitiesAction: LoadLocalMeasurementGroupEntitiesAction

    protected val _modelLiveData = MutableLiveData<UiModel>()
    val modelLiveData: LiveData<UiModel> get() = _modelLiveData

    protected val _navigationLiveData = SingleLiveEvent<Navigate>()
    val navigationLiveData: LiveData<Navigate> get() = _navigationLiveData

    protected val _userRequestLiveData = SingleLiveEvent<UiActionModel>()
    val userRequestLiveData: LiveData<UiActionModel> get() = _userRequestLiveData

    protected val _globalEventLiveData = SingleLiveEvent<GlobalEvent>()
    val globalEventLiveData: LiveData<GlobalEvent> get() = _globalEventLiveData

    protected val _takeScreenshot = SingleLiveEvent<Unit>()
    val takeScreenshot: LiveData<Unit> get() = _takeScreenshot

    private var globalEventJob: Job? = null

    /** Asks the screen to open [navigate]'s destination (or to go back or finish). */
    fun goTo(navigate: Navigate) {
        // View models also navigate from their IO coroutines (an emptied trash closes itself).
        if (Looper.myLooper() == Looper.getMainLooper()) _navigationLiveData.value = navigate
        else _navigationLiveData.postValue(navigate)
    }

    override fun onCreate(owner: LifecycleOwner) {
        // Listens once per view model, however many screens attach it.
        if (globalEventJob == null) {
            // The device button starts from what the device manager tells now; later changes come
            // as UpdateBluetoothState events.
            onBluetoothStateChanged(BluetoothUtils.getBluetoothCurrentState(btDeviceMgr))
            globalEventJob = viewModelScope.launch(dispatcherProvider.main) {
                globalEventTracker.events.collect { handleGlobalEvent(it) }
            }
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume()
    }

    /** Runs each time the screen comes to the front. */
    open fun onResume() {
    }

    /** The client details dialog of a project closed: a screen showing the client reads it again. */
    open fun onProjectClientDetailsDismiss() {
    }

    /**
     * Login and logout requests of the auth repository become user requests (the screen opens
     * the sign-in or sign-out page; the sign-in page only from a screen in front, so that one
     * behind does not open a second when it comes back); their results and prompts, and a sync
     * run's waiting conflict, go to the hooks below, and the screen in front runs the app's steps
     * after a sign-out; every other event is handed to the screen.
     */
    private fun handleGlobalEvent(event: GlobalEvent) {
        when (event) {
            InitiateLoginEvent -> if (_userRequestLiveData.hasActiveObservers()) _userRequestLiveData.value = InitiateLoginRequest
            InitiateLogoutEvent -> _userRequestLiveData.value = InitiateLogoutRequest
            LoginSuccessEvent -> onLoginSuccess()
            LogoutSuccessEvent -> if (_userRequestLiveData.hasActiveObservers()) {
                viewModelScope.launch(dispatcherProvider.io) { onLogoutSuccessAction() }
            }
            LoginFailureEvent -> onLoginFailure()
            ShowBoschDialog -> showBoschDialog()
            PromptLogin -> promptLogin()
            SyncProjectConflictEvent -> handleProjectSyncConflict()
            is UpdateBluetoothState -> {
                onBluetoothStateChanged(event.state)
                _globalEventLiveData.value = event
            }
            else -> _globalEventLiveData.value = event
        }
    }

    open fun onLoginSuccess() {
    }

    open fun onLoginFailure() {
    }

    /** The sign-in or sign-out could not start (no network): tells the user so. */
    open fun showBoschDialog() {
        _userRequestLiveData.value = ShowBoschAlertDialog(
            type = BoschAlertDialog.Type.Warning,
            titleRes = R.string.no_internet_connection,
            headlineRes = R.string.warning_0,
            primaryBtnRes = R.string.ok,
            secondaryBtnRes = R.string.cancel
        )
    }

    /** The session has ended: asks the user to sign in again. */
    open fun promptLogin() {
        _userRequestLiveData.value = ConfirmationUiActionModel(
            title = textResolver.getString(R.string.login_required),
            message = textResolver.getString(R.string.login_session_expired),
            positiveButton = textResolver.getString(R.string.login),
            negativeButton = textResolver.getString(R.string.cancel),
            positiveAction = { authRepository.login() }
        )
    }

    /**
     * The phone's logout dialog: the same confirmation as on tablets, with the actions of
     * [model].
     */
    fun showLogOutDialog(model: ConfirmationUiActionModel) {
        _userRequestLiveData.value = ConfirmationUiActionModel(
            dialogType = DialogType.DIALOG_WITH_TWO_BUTTONS,
            positiveAction = model.positiveAction,
            negativeAction = model.negativeAction
        )
    }

    fun isTablet(): Boolean = DeviceUtils.isTabletDevice(Measr.getContext())

    /** Whether the device has a network that reaches the internet. */
    fun isNetworkConnected(): Boolean {
        val connectivityManager =
            Measr.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    @JvmName("featureManagerOf")
    fun getFeatureManager(): FeatureManager = featureManager

    @JvmName("projectRepositoryOf")
    fun getProjectRepository(): ProjectRepository = projectRepository

    @JvmName("appSharedPreferenceOf")
    fun getAppSharedPreference(): AppSharedPreference = appSharedPreference

    @JvmName("textResolverOf")
    fun getTextResolver(): TextResolver = textResolver

    @JvmName("authRepositoryOf")
    fun getAuthRepository(): AuthRepository = authRepository

    @JvmName("userRepositoryOf")
    fun getUserRepository(): UserRepository = userRepository

    @JvmName("localCanvasRepositoryOf")
    fun getLocalCanvasRepository(): LocalCanvasRepository = localCanvasRepository

    @JvmName("dispatcherProviderOf")
    fun getDispatcherProvider(): DispatcherProvider = dispatcherProvider

    @JvmName("measurementRepositoryOf")
    fun getMeasurementRepository(): MeasurementRepository = measurementRepository

    /** Hands the stored measurements, oldest first, to [onLoaded]. */
    fun loadMeasurements(onLoaded: (MutableList<MTMeasurement>) -> Unit) {
        val measurements = measurementRepository.getAllMeasurements().get().orEmpty()
        onLoaded(measurements.sortedWith(MTMeasurement.getComparator(MTMeasurement.SORT_BY_DATE)).toMutableList())
    }

    /** Records that a screen was shown, in the app's interaction log. */
    fun logScreenNameEvent(screenName: String) {
        viewModelScope.launch(Dispatchers.IO) {
            saveLogToLocalDbAction.invoke(LogData(environment = "SCREEN_VIEW", action = "SHOW_SCREEN", details = screenName))
        }
    }

    /** Opens the measurement groups of the device measurements. */
    fun showMeasurementGroups() {
        goTo(object : Navigate {
            override fun goTo(activity: AppCompatActivity) {
                activity.startActivity(Intent().setClassName(activity, "com.bosch.ptmt.measron.ui.measurementGroup.group.MeasurementGroupsActivity"))
            }
        })
    }

    /** Offers the picture at [uri] (a screenshot of the screen) to other apps. */
    fun shareImage(title: String, uri: Uri) {
        goTo(object : Navigate {
            override fun goTo(activity: AppCompatActivity) {
                val intent = Intent(Intent.ACTION_SEND)
                    .setType("image/png")
                    .putExtra(Intent.EXTRA_STREAM, uri)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                activity.startActivity(Intent.createChooser(intent, title))
            }
        })
    }

    /**
     * A sync run stopped at a merge conflict waiting for the user (home also asks after a delete):
     * screens that list cloud projects show the waiting conflict, or sync if none waits; the others
     * have nothing to do.
     */
    open fun handleProjectSyncConflict() {
    }

    private val _deleteSnackBarMessage = MutableStateFlow<String?>(null)

    /** The name of the entity just moved to the trash while its snackbar shows; null otherwise. */
    val deleteSnackBarMessage: StateFlow<String?> get() = _deleteSnackBarMessage

    fun showDeleteSnackBar(entityName: String) {
        _deleteSnackBarMessage.value = entityName
    }

    fun dismissDeleteSnackBar() {
        _deleteSnackBarMessage.value = null
    }

    private val _bleIcon = MutableStateFlow(R.drawable.ic_bluetooth_black)

    /** The drawable of the device button: Bluetooth off/ready, or the connected tool. */
    val bleIcon: StateFlow<Int> get() = _bleIcon

    private val _bleIconAlpha = MutableStateFlow(1f)
    val bleIconAlpha: StateFlow<Float> get() = _bleIconAlpha

    private val _isBleScanning = MutableStateFlow(false)
    val isBleScanning: StateFlow<Boolean> get() = _isBleScanning

    private val _isBleConnected = MutableStateFlow(false)
    val isBleConnected: StateFlow<Boolean> get() = _isBleConnected

    private val _shouldShowBLEInfoIcon = MutableStateFlow(false)

    /** True while Bluetooth is off or its permission is missing: the button then tells why. */
    val shouldShowBLEInfoIcon: StateFlow<Boolean> get() = _shouldShowBLEInfoIcon

    /**
     * Shows [state] (a [BluetoothState] name or another message of UpdateBluetoothState) on the
     * device button. Messages that name no state leave the button as it is.
     */
    protected open fun onBluetoothStateChanged(state: String) {
        when (BluetoothState.getBluetoothStateValue(state)) {
            BluetoothState.DISABLED -> showBleState(R.drawable.ic_bluetooth_black, 0.5f, scanning = false, connected = false)
            BluetoothState.ENABLED, BluetoothState.DISCONNECTED ->
                showBleState(R.drawable.ic_bluetooth_ready, 1f, scanning = false, connected = false)
            BluetoothState.SCANNING, BluetoothState.CONNECTING ->
                showBleState(R.drawable.ic_bluetooth_ready, 1f, scanning = true, connected = false)
            BluetoothState.STOP_SCANNING_ANIMATION -> _isBleScanning.value = false
            BluetoothState.CONNECTED -> showBleState(R.drawable.ic_tool_glm_laser_on, 1f, scanning = false, connected = true)
            null -> Unit
        }
        _shouldShowBLEInfoIcon.value = !btDeviceMgr.isBluetoothEnabled ||
            state == "Bluetooth_Location_Permission_Deny" ||
            BluetoothStateManager.getBluetoothPermissionState() == BluetoothPermissionState.DENY
    }

    private fun showBleState(icon: Int, alpha: Float, scanning: Boolean, connected: Boolean) {
        _bleIcon.value = icon
        _bleIconAlpha.value = alpha
        _isBleScanning.value = scanning
        _isBleConnected.value = connected
    }
}
