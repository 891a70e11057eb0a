/*
 * Provides the shared base for data-bound screens: it inflates a common frame layout, places the
 * screen's own layout inside it, and routes the view model's result, navigation, user-request and
 * global-event streams to overridable hooks. It also runs Bluetooth handling for every subclass.
 * On resume it registers itself as device listener and a broadcast receiver, checks location or
 * nearby-devices permission, starts discovery and auto-connects to the last stored bonded device;
 * on pause it undoes those registrations. Measurement callbacks open a read-out dialog with haptic
 * feedback and text-to-speech once the engine reports success. Login and logout go through
 * activity-result launchers whose results go to the view model's auth repository.
 */
package com.bosch.ptmt.measron.ui.base

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.bosch.app.lib.ext.widget.BoschAlertDialog
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.GlobalEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncCompletedEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.SyncStartedEvent
import com.bosch.ptmt.cloudconnectionhandler.globalEvents.UpdateBluetoothState
import com.bosch.ptmt.cloudconnectionhandler.utils.CustomToast
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.bluetooth.BluetoothPermissionState
import com.bosch.ptmt.measron.bluetooth.BluetoothState
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager
import com.bosch.ptmt.measron.bluetooth.exception.BluetoothNotSupportedException
import com.bosch.ptmt.measron.bluetooth.impl.BluetoothUtils
import com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice
import com.bosch.ptmt.measron.bluetooth.impl.ble.BleStatusCodes
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel
import com.bosch.ptmt.measron.bluetooth.`object`.BluetoothStateManager
import com.bosch.ptmt.measron.bluetooth.utils.MTSyncContainerParser
import com.bosch.ptmt.measron.databinding.ActivityBaseBinding
import com.bosch.ptmt.measron.haptics.Haptics
import com.bosch.ptmt.measron.haptics.HapticsGenerator
import com.bosch.ptmt.measron.model.DistanceMeasurementModel
import com.bosch.ptmt.measron.model.device.BluetoothConnectedDevice
import com.bosch.ptmt.measron.model.device.MTSyncContainer
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.texttospeech.Speaker
import com.bosch.ptmt.measron.ui.activity.AbstractBaseActivity
import com.bosch.ptmt.measron.ui.base.model.BottomDrawerComposeAction
import com.bosch.ptmt.measron.ui.base.model.CloseBottomDrawer
import com.bosch.ptmt.measron.ui.base.model.ConfirmationUiActionModel
import com.bosch.ptmt.measron.ui.base.model.DeleteSingleKeyId
import com.bosch.ptmt.measron.ui.base.model.DialogType
import com.bosch.ptmt.measron.ui.base.model.HideSoftKeyboard
import com.bosch.ptmt.measron.ui.base.model.InitiateLogin
import com.bosch.ptmt.measron.ui.base.model.InitiateLogout
import com.bosch.ptmt.measron.ui.base.model.LaunchPhotoPicker
import com.bosch.ptmt.measron.ui.base.model.ManageSingleKeyId
import com.bosch.ptmt.measron.ui.base.model.OnSubscribe
import com.bosch.ptmt.measron.ui.base.model.ProcessImage
import com.bosch.ptmt.measron.ui.base.model.RequestBLEPermissions
import com.bosch.ptmt.measron.ui.base.model.ShowBanner
import com.bosch.ptmt.measron.ui.base.model.ShowBoschAlertDialog
import com.bosch.ptmt.measron.ui.base.model.ShowBottomDrawer
import com.bosch.ptmt.measron.ui.base.model.ShowDialog
import com.bosch.ptmt.measron.ui.base.model.ShowPopUp
import com.bosch.ptmt.measron.ui.base.model.ShowToast
import com.bosch.ptmt.measron.ui.base.model.StartActivityForResult
import com.bosch.ptmt.measron.ui.base.model.SwipeViewPagerWithButton
import com.bosch.ptmt.measron.ui.base.model.UiActionModel
import com.bosch.ptmt.measron.ui.fragment.MeasurementReadOutFragment
import com.bosch.ptmt.measron.ui.fragment.bluetooth.BluetoothDialogListFragment
import com.bosch.ptmt.measron.ui.fragment.bluetooth.DevicePageDialogFragment
import com.bosch.ptmt.measron.utils.DeviceUtils
import com.bosch.ptmt.measron.utils.DialogUtils
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.measron.utils.NetworkMonitor
import com.bosch.ptmt.measron.utils.Session
import com.bosch.ptmt.measron.utils.getInputMethodManager
import com.bosch.ptmt.measron.utils.hideKeyboard
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * Binding is the screen's generated data-binding class, VM its view model and IM the item type
 * handed to handleResult. The suppression covers the unchecked cast of ResultUiModel.result to IM,
 * which is unchecked because IM is erased at runtime.
 */
@Suppress("UNCHECKED_CAST")
abstract class BaseActivity<Binding : ViewDataBinding, VM : BaseViewModel, IM : BaseUiItem>
    : AppCompatActivity(), LifecycleOwner, IBTDeviceManager.OnBTDeviceListener, TextToSpeech.OnInitListener {

    /**
     * Field-injected, so it is only set once the injector has run on this instance.
     */
    @Inject
    lateinit var networkMonitor: NetworkMonitor
    /**
     * Assigned in onCreate after setContentView. Hooks run from onContentChanged (initViews,
     * initListeners, initObservers) execute before this assignment, so touching it there throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var hapticsGenerator: HapticsGenerator

    /**
     * Stays null until onInit reports TextToSpeech.SUCCESS, and again after onDestroy; consumers
     * such as the read-out fragment get the nullable value as is.
     */
    protected var speaker: Speaker? = null

    /**
     * Written only by onInit and passed to the read-out fragment with each measurement; false
     * until the engine's asynchronous init callback arrives.
     */
    protected var isTextToSpeechPresent = false

    /**
     * Holds the common frame layout whose grpContentBase group receives the screen layout; it
     * becomes the activity's content view.
     */
    private lateinit var baseBinding: ActivityBaseBinding

    /**
     * Inflated from layoutId into the frame in onCreate; the private setter means only this class
     * assigns it.
     */
    lateinit var binding: Binding
        private set

    /**
     * Each read builds a new ViewModelProvider, but the provider returns the instance already held
     * in this activity's ViewModelStore, so every access yields the same view model for the
     * activity's lifetime.
     */
    val viewModel: VM
        get() = ViewModelProvider(this).get(provideVMClass().java)

    // Screens that name this class as their base directly (not a Hilt_X) get the component's view models too.
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = Measr.get().viewModelFactory

    /**
     * Created in onCreate with this activity as its init listener, then shut down and cleared in
     * onDestroy.
     */
    protected var textToSpeech: TextToSpeech? = null

    /**
     * The order matters: the frame is inflated first so the screen layout can attach to
     * grpContentBase, and setContentView triggers onContentChanged and therefore the subclass init
     * hooks before haptics, text-to-speech and the base observers exist.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflated with no parent and without attaching, because it becomes the content view
        // itself two lines later.
        baseBinding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_base, null, false)
        // attachToRoot is true, so the screen layout is added to grpContentBase as it is inflated.
        binding = DataBindingUtil.inflate(layoutInflater, layoutId, baseBinding.grpContentBase, true)
        setContentView(baseBinding.root)
        val bluetoothConnectedDevice = BluetoothConnectedDevice()
        bluetoothConnectedDevice.init(this)
        hapticsGenerator = HapticsGenerator(this, window.decorView)
        // Init is asynchronous; the result arrives later through onInit on this activity.
        textToSpeech = TextToSpeech(this, this)
        // Observers are attached last, so LiveData values already held by the view model are
        // delivered after the hooks have run.
        attachBaseObservers()
    }

    /**
     * Layout resource for the screen; it must be a data-binding layout, or DataBindingUtil.inflate
     * cannot produce a Binding.
     */
    protected abstract val layoutId: Int

    /**
     * Each registration here has a matching removal in onPause, so the listener and the receiver
     * are active only while the screen is in the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.btDeviceMgr.addOnBTDeviceListener(this)
        // Runs every time the screen returns to the foreground, so a permission granted in system
        // settings is picked up and can start discovery straight away.
        checkLocationPermission()
        val intentFilter = IntentFilter()
        intentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        intentFilter.addAction("SYNC_CONTAINER_RECEIVED")
        // The filter takes both the location-provider change and the app's own sync-container
        // action; RECEIVER_NOT_EXPORTED keeps other apps from delivering to it.
        registerReceiver(gpsSwitchStateReceiver, intentFilter, RECEIVER_NOT_EXPORTED)
    }

    /**
     * Mirrors onResume. unregisterReceiver throws IllegalArgumentException if the receiver was not
     * registered, so the two calls must stay paired.
     */
    override fun onPause() {
        super.onPause()
        viewModel.btDeviceMgr.removeOnBTDeviceListener(this)
        unregisterReceiver(gpsSwitchStateReceiver)
        // Only a visible read-out is dismissed and forgotten; one that is not visible keeps its
        // reference and is dismissed by the next measurement instead.
        measurementReadOutFragment?.let { fragment ->
            if (fragment.isVisible) {
                fragment.dismiss()
                measurementReadOutFragment = null
            }
        }
    }

    /**
     * Frees the text-to-speech engine and the speaker; both references are nulled so later code
     * sees them as absent.
     */
    override fun onDestroy() {
        super.onDestroy()
        textToSpeech?.shutdown()
        textToSpeech = null
        speaker?.let {
            it.stop()
            it.destroy()
            speaker = null
        }
    }

    /**
     * Called by setContentView during onCreate, so the subclass hooks run once per content set, in
     * the order views, listeners, observers.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        initViews()
        initListeners()
        initObservers()
    }

    /**
     * Callback from the TextToSpeech constructed in onCreate; a Speaker is only created when the
     * engine started successfully.
     */
    override fun onInit(status: Int) {
        if (status == TextToSpeech.SUCCESS) {
            isTextToSpeechPresent = true
            speaker = Speaker(this)
        } else {
            isTextToSpeechPresent = false
        }
    }

    /**
     * Called once from onCreate; observing with this activity as owner stops delivery when it is
     * destroyed.
     */
    private fun attachBaseObservers() {
        // The view model is added as a lifecycle observer, so it receives this activity's
        // lifecycle events.
        lifecycle.addObserver(viewModel)

        viewModel.modelLiveData.observe(this) { model ->
            if (model is ResultUiModel) {
                // Any model that is not a ResultUiModel is ignored here. The result is cast to IM
                // unchecked, so a result of another type only fails when the subclass uses it.
                handleResult(model.result as IM)
            }
        }

        viewModel.navigationLiveData.observe(this) { event ->
            handleNavigationEvent(event)
        }

        viewModel.userRequestLiveData.observe(this) { event ->
            handleUserRequest(event)
        }

        viewModel.globalEventLiveData.observe(this) { event ->
            handleGlobalEvent(event)
        }
    }

    /**
     * Empty default hooks; subclasses override only the ones they need.
     */
    protected open fun initViews() {
    }

    protected open fun handleResult(result: IM) {
    }

    protected open fun initListeners() {
    }

    protected open fun initObservers() {
    }

    /**
     * Supplies the class used by the viewModel getter to look up or create the view model.
     */
    protected abstract fun provideVMClass(): KClass<VM>

    /**
     * The navigation event carries its own target and performs it with this activity as context.
     */
    private fun handleNavigationEvent(event: Navigate) {
        event.goTo(this)
    }

    /**
     * Does nothing when no view has focus. clearFocus defaults to false, and that default is used
     * when a HideSoftKeyboard request is dispatched.
     */
    protected open fun hideSoftKeyboard(clearFocus: Boolean = false) {
        if (currentFocus != null) {
            getInputMethodManager(this).hideKeyboard(currentFocus!!)
            if (clearFocus) {
                currentFocus!!.clearFocus()
            }
        }
    }

    /**
     * The branches are tested top to bottom and only the first match runs. Singleton requests are
     * matched by equality, the rest by type; a request that matches nothing is dropped.
     */
    private fun handleUserRequest(uiActionModel: UiActionModel) {
        when {
            uiActionModel == DeleteSingleKeyId -> deleteSingleKeyId()

            uiActionModel == ManageSingleKeyId -> manageSingleKeyId()

            uiActionModel == HideSoftKeyboard -> hideSoftKeyboard()

            uiActionModel == ShowBottomDrawer -> showBottomDrawer()

            uiActionModel == CloseBottomDrawer -> closeBottomDrawer()

            uiActionModel == OnSubscribe -> onSubscribe()

            uiActionModel == RequestBLEPermissions -> requestBLEPermissions()

            uiActionModel == InitiateLogin -> initiateLogin()

            uiActionModel == InitiateLogout -> initiateLogout()

            uiActionModel is ShowToast -> showToast(uiActionModel)

            uiActionModel is ShowBanner -> showBanner(uiActionModel)

            uiActionModel is ConfirmationUiActionModel -> showDialog(uiActionModel)

            uiActionModel is SwipeViewPagerWithButton -> swipeViewPagerWithButton()

            uiActionModel is LaunchPhotoPicker -> launchPhotoPicker()

            // ShowDialog goes to the parameterless showDialog hook, while a
            // ConfirmationUiActionModel goes to showDialog(model) further up.
            uiActionModel is ShowDialog -> showDialog()

            uiActionModel is ProcessImage -> processImage()

            uiActionModel is ShowPopUp -> showPopUp(uiActionModel)

            uiActionModel is StartActivityForResult ->
                startActivityForResult(uiActionModel)

            uiActionModel is ShowBoschAlertDialog ->
                showBoschAlertDialog(uiActionModel)

            uiActionModel is BottomDrawerComposeAction ->
                handleBottomDrawerComposeAction(uiActionModel)
        }
    }

    protected open fun deleteSingleKeyId() {
    }

    protected open fun manageSingleKeyId() {
    }

    protected open fun showBottomDrawer() {
    }

    protected open fun closeBottomDrawer() {
    }

    protected open fun closeMultiLicenseEvent(uiActionModel: UiActionModel) {
    }

    protected open fun onSubscribe() {
    }

    protected open fun requestBLEPermissions() {
    }

    protected open fun launchPhotoPicker() {
    }

    protected open fun showDialog() {
    }

    protected open fun processImage() {
    }

    protected open fun swipeViewPagerWithButton() {
    }

    protected open fun showToast(model: ShowToast) {
    }

    protected open fun showBanner(model: ShowBanner) {
    }

    protected open fun showPopUp(model: ShowPopUp) {
    }

    protected open fun startActivityForResult(model: StartActivityForResult) {
    }

    /**
     * Both button callbacks invoke the model's optional actions, and a null action simply does
     * nothing.
     */
    protected open fun showBoschAlertDialog(uiActionModel: ShowBoschAlertDialog) {
        val dialog = BoschAlertDialog.Builder(this)
            .type(uiActionModel.type)
            .headline(uiActionModel.headlineRes)
            .title(uiActionModel.titleRes)
            .content(uiActionModel.content)
            .primaryButton(uiActionModel.primaryBtnRes)
            { _, _ ->
                uiActionModel.positiveAction?.invoke()
            }
            .secondaryButton(uiActionModel.secondaryBtnRes)
            { _, _ ->
                uiActionModel.negativeAction?.invoke()
            }
            .cancelable(uiActionModel.isCancelable)
            .closeable(uiActionModel.isCloseable)
            .create()

        // Both buttons are made full width every time; the primary background tint is applied only
        // when the model supplies one.
        dialog.setPrimaryButtonFullWidth(true)
        dialog.setSecondaryButtonFullWidth(true)
        uiActionModel.primaryBtnBackgroundTint?.let {
            dialog.setPrimaryBtnBackgroundColor(it)
        }

        dialog.show()
    }

    protected open fun handleBottomDrawerComposeAction(uiActionModel: BottomDrawerComposeAction) {
    }

    /**
     * This method is to override in the subclasses in order to handle
     * different type of dialogs
     */
    protected open fun showDialog(model: ConfirmationUiActionModel) {
        // LOGOUT_DIALOG hands the model back to the view model. Any dialog type not listed falls
        // into the empty else branch and shows nothing.
        when (model.dialogType) {
            DialogType.LOGOUT_DIALOG -> viewModel.showLogOutDialog(model)
            DialogType.DIALOG_WITH_TWO_BUTTONS -> {
                // This branch always shows the fixed logout title and message joined by %n (the
                // platform line separator); it ignores the model's title and message and uses only
                // its two actions.
                val text = String.format(
                    "%s%n%s", getString(R.string.logout_confirm_title),
                    getString(R.string.logout_confirm_msg)
                )
                DialogUtils.showDialogWithTwoButtons(
                    this,
                    text, getString(R.string.logout),
                    getString(R.string.cancel),
                    { dialog, _ ->
                        model.positiveAction?.invoke()
                        dialog.dismiss()
                    }
                ) { dialog, _ ->
                    model.negativeAction?.invoke()
                    dialog.dismiss()
                }
            }
            DialogType.GENERIC -> {
                // Only whether styleRes is set matters: any non-null value selects
                // AlertDialogTheme, and 0 leaves the builder on the activity's default dialog
                // theme.
                val themeOverlay: Int = if (model.styleRes != null) {
                    R.style.AlertDialogTheme
                } else {
                    0
                }
                val builder = AlertDialog.Builder(
                    this,
                    themeOverlay
                )
                builder.setTitle(model.title)
                builder.setMessage(model.message)
                builder.setCancelable(model.isCancelable)
                builder.setPositiveButton(
                    model.positiveButton
                ) { dialog, _ ->
                    model.positiveAction?.invoke()
                    dialog.dismiss()
                }
                builder.setNegativeButton(
                    model.negativeButton
                ) { dialog, _ ->
                    model.negativeAction?.invoke()
                    dialog.dismiss()
                }

                builder.create()
                builder.show()
            }
            else -> {}
        }
    }

    /**
     * Only the sync start and completion events reach hooks; every other global event is ignored
     * here.
     */
    private fun handleGlobalEvent(event: GlobalEvent) {
        when (event) {
            SyncCompletedEvent -> onSyncCompleted()
            SyncStartedEvent -> onSyncStarted()
            else -> Unit
        }
    }

    /**
     * Both sync hooks default to debug toasts; subclasses override them for real handling.
     */
    protected open fun onSyncStarted() {
        CustomToast.showDebugToast(this, "Sync Request Started with Cloud")
    }

    protected open fun onSyncCompleted() {
        CustomToast.showDebugToast(this, "SYNC_COMPLETED")
    }

    /**
     * When the repository has no end-session intent, logout starts nothing and no result callback
     * follows.
     */
    protected open fun initiateLogout() {
        val endSessionRequestIntent =
            viewModel.authRepository.getEndSessionRequestIntent()
        if (endSessionRequestIntent != null) {
            logoutActivityForResult.launch(endSessionRequestIntent)
        }
    }

    /**
     * Registered while the activity is constructed, which satisfies the rule that
     * registerForActivityResult is called before the activity is started; the returned data, which
     * may be null, is handed to the auth repository.
     */
    val logoutActivityForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            viewModel.authRepository.handleEndSessionResponseIntent(result.data)
        }

    /**
     * Unlike logout, the authorization intent is launched without a null check.
     */
    private fun initiateLogin() {
        val authorizationRequestIntent =
            viewModel.authRepository.getAuthorizationRequestIntent()
        loginActivityForResult.launch(authorizationRequestIntent)
    }

    /**
     * Same registration timing as the logout launcher; the authorization response intent goes to
     * the repository as is.
     */
    private val loginActivityForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            viewModel.authRepository.handleAuthorizationResponseIntent(result.data)
        }

    /**
     * The model travels as a Serializable under "devicepage_bundle", and the dialog is tagged with
     * its class name.
     */
    protected open fun showConnectedDevice(devicePageModel: DevicePageModel) {
        val bundle = Bundle()
        bundle.putSerializable("devicepage_bundle", devicePageModel)
        val devicePageDialogFragment = DevicePageDialogFragment()
        devicePageDialogFragment.arguments = bundle
        devicePageDialogFragment.show(
            supportFragmentManager
                .beginTransaction(),
            DevicePageDialogFragment::class.java.name
        )
    }

    /**
     * Both request codes match the ones used in requestBluetoothPermission, so its dialog's
     * answers end up in checkPermissionGranted; all other codes go to the superclass.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray, deviceId: Int
    ) {

        when (requestCode) {
            // Location permission request (below Android 12) and nearby devices request (Android 12+)
            1,
            1111 -> {
                checkPermissionGranted(grantResults)
            }

            else -> {
                super.onRequestPermissionsResult(
                    requestCode,
                    permissions,
                    grantResults,
                    deviceId
                )
            }
        }
    }

    /**
     * Only the first grant result is read. For the two-permission request that is BLUETOOTH_SCAN,
     * and an empty array, such as from an interrupted request, counts as a denial.
     */
    private fun checkPermissionGranted(grantResults: IntArray) {
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            viewModel.globalEventTracker.sendEvent(UpdateBluetoothState("Bluetooth_Location_Permission_Enable"))
            BluetoothStateManager.saveBluetoothPermissionState(BluetoothPermissionState.ENABLED)
        } else {
            viewModel.globalEventTracker.sendEvent(UpdateBluetoothState("Bluetooth_Location_Permission_Deny"))
            BluetoothStateManager.saveBluetoothPermissionState(BluetoothPermissionState.DENY)
        }
    }

    /**
     * Below API 31 this needs both the fine-location grant and location services on, for example
     * granted but with GPS off gives false and stores DISABLED. From API 31 only the two
     * nearby-devices grants count.
     */
    fun checkLocationPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            permissionEnabled(
                checkSelfPermission(
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED && DeviceUtils.isLocationEnabled(this)
            )
        } else {
            permissionEnabled(
                checkSelfPermission(
                    Manifest.permission.BLUETOOTH_SCAN
                ) == PackageManager.PERMISSION_GRANTED &&
                        checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
            )
        }
    }

    /**
     * A null list is ignored; otherwise auto-connect is tried only if the same permission test as
     * checkLocationPermission passes.
     */
    override fun onDeviceListChanged(list: ArrayList<MTBluetoothDevice>?) {
        list?.let { initAutoConnect(it) }
    }

    override fun onBleConnectionError(
        bleStatusCodes: BleStatusCodes,
        mtBluetoothDevice: MTBluetoothDevice
    ) {
    }

    override fun onDeviceReadyForPairing(extPeripheral: MTBluetoothDevice) {

    }

    /**
     * Repeats the API-level permission check so auto-connect is never attempted without scan and
     * connect rights or, on older releases, location.
     */
    private fun initAutoConnect(list: ArrayList<MTBluetoothDevice>) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && DeviceUtils.isLocationEnabled(
                    this
                )
            ) {
                setupAutoConnection(list)
            }
        } else {
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) == PackageManager.PERMISSION_GRANTED &&
                checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
            ) {
                setupAutoConnection(list)
            }
        }
    }

    /**
     * Both branches send the current adapter state, read from the device manager, as an event;
     * discovery starts only when permission is enabled.
     */
    private fun permissionEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            val state = BluetoothUtils.getBluetoothCurrentState(viewModel.btDeviceMgr)
            viewModel.globalEventTracker.sendEvent(UpdateBluetoothState(state))
            BluetoothStateManager.saveBluetoothPermissionState(BluetoothPermissionState.ENABLED)
            startDiscovery()
        } else {
            val state = BluetoothUtils.getBluetoothCurrentState(viewModel.btDeviceMgr)
            viewModel.globalEventTracker.sendEvent(UpdateBluetoothState(state))
            BluetoothStateManager.saveBluetoothPermissionState(BluetoothPermissionState.DISABLED)
        }
    }

    /**
     * Any exception from the manager or session lookup is logged and swallowed, so a failed
     * auto-connect never reaches the device-list callback.
     */
    private fun setupAutoConnection(deviceList: ArrayList<MTBluetoothDevice>) {
        try {
            // Skip while a connection is being set up or already exists
            if (viewModel.btDeviceMgr.connectionState == 1 || viewModel.btDeviceMgr.connectionState == 2) {
                return
            }
            // The stored address may be null, for example before any device has connected, in
            // which case no device matches.
            val bluetoothMacAddress =
                Session.getSession().retrieveLastBTConnectedDevice(this)
            for (mtDevice in deviceList) {
                // A device must match the stored address and also be secure and bonded; each
                // device in the list that passes this is handed to startAutoConnect.
                if (bluetoothMacAddress != null && mtDevice.device.address == bluetoothMacAddress && mtDevice.isDeviceSecureAndBonded()) {
                    startAutoConnect(mtDevice)
                }
            }
        } catch (e: Exception) {
            Logger.e("Base activity", e)
        }
    }

    /**
     * Does nothing while the adapter is off. The device name is saved and CONNECTING sent before
     * the manager starts, so listeners see the state before the attempt begins.
     */
    private fun startAutoConnect(device: MTBluetoothDevice) {
        if (viewModel.btDeviceMgr.isBluetoothEnabled) {
            try {
                BluetoothStateManager.saveBleConnectingDeviceName(device.displayName)
                viewModel.globalEventTracker.sendEvent(
                    UpdateBluetoothState("CONNECTING")
                )
                viewModel.btDeviceMgr.startAutoConnect(device)
            } catch (e: Exception) {
                Logger.e("Base activity", e)
            }
        }
    }

    /**
     * Returns early when the adapter is off. Only BluetoothNotSupportedException is caught; any
     * other exception from startDiscovery propagates to the caller.
     */
    private fun startDiscovery() {
        if (!viewModel.btDeviceMgr.isBluetoothEnabled) {
            return
        }
        try {
            viewModel.btDeviceMgr.startDiscovery()
            // SCANNING is announced and stored only when the FAB scanning-animation flag is set;
            // discovery itself runs either way.
            if (BluetoothStateManager.isFABIconScanningAnimation()) {
                // Update icon to start scanning
                viewModel.globalEventTracker.sendEvent(
                    UpdateBluetoothState("SCANNING")
                )
                BluetoothStateManager.saveBluetoothCurrentState(BluetoothState.SCANNING)
            }
        } catch (e: BluetoothNotSupportedException) {
            Logger.e("Base activity", e)
        }
    }

    private fun cancelDiscovery() {
        viewModel.btDeviceMgr.cancelDiscovery()
    }

    /**
     * The connectivity status from the device manager is forwarded unchanged to
     * updateBtConnectionState.
     */
    override fun connectivityStatusChanged(status: Int) {
        updateBtConnectionState(status)
    }

    /**
     * May be called off the main thread, so the fragment is built here and shown inside
     * runOnUiThread.
     */
    override fun didReceiveGLMMeasurement(
        measurementModel: DistanceMeasurementModel,
        bleMeasurement: MTMeasurement?,
        isDownLoadRun: Boolean
    ) {
        val preferences = getSharedPreferences(
            "speaker_state", Context.MODE_PRIVATE
        )

        // Mute state comes from the "speaker_state" preferences and defaults to unmuted when never
        // written.
        val isSpeakerMuted = preferences.getBoolean("speaker_muted", false)
        // A null measurement produces a value of 0.0 and a null mode; the speaker may still be
        // null if text-to-speech has not initialised.
        val fragment = MeasurementReadOutFragment.newInstance(
            viewModel.btDeviceMgr.connectedDeviceName,
            bleMeasurement?.value ?: 0.0, bleMeasurement?.measurementMode, speaker, isSpeakerMuted,
            isTextToSpeechPresent
        )
        runOnUiThread {
            // The show is skipped once the activity is finishing or destroyed, which avoids a
            // fragment transaction on a dead activity; any earlier read-out is dismissed first so
            // only one is shown.
            if (!isFinishing && !isDestroyed) {
                measurementReadOutFragment?.dismiss()
                measurementReadOutFragment = fragment
                fragment.show(
                    supportFragmentManager.beginTransaction(), "readOut"
                )
            }
        }
        // The success vibration fires even when the read-out was not shown.
        hapticsGenerator.triggerSuccessVibration(Haptics.SINGLE_MEASUREMENT)
    }

    override fun onMeasurementResult(bleMeasurement: MTMeasurement) {

    }

    /**
     * Tracks the read-out currently shown so a newer measurement or onPause can dismiss it.
     */
    protected var measurementReadOutFragment: DialogFragment? = null

    /**
     * Returns true only when every listed permission is granted; an empty list also returns true.
     */
    protected fun hasPermissions(vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }

    /**
     * Created with the activity instance and registered only between onResume and onPause.
     */
    private val gpsSwitchStateReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            when (intent.action) {
                LocationManager.PROVIDERS_CHANGED_ACTION ->
                    checkLocationPermission()

                "SYNC_CONTAINER_RECEIVED" -> {
                    // From API 33 the typed getSerializableExtra overload is used; below it, the
                    // untyped extra is cast with as?, so a value of another type becomes null.
                    val syncContainer = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                        intent.getSerializableExtra("SYNC_CONTAINER") as? MTSyncContainer
                    } else {
                        intent.getSerializableExtra("SYNC_CONTAINER", MTSyncContainer::class.java)
                    }

                    // A missing or unreadable container is ignored.
                    syncContainer?.let { checkSLMError(it) }
                }
            }
        }
    }

    /**
     * Not cancelable, so the user must choose OK or Cancel; either listener may be null, and then
     * the button only closes the dialog.
     */
    private fun showSimpleConfirmationDialog(
        message: String?,
        okListener: DialogInterface.OnClickListener?,
        cancelListener: DialogInterface.OnClickListener?
    ) {
        val dialog: android.app.AlertDialog =
            android.app.AlertDialog.Builder(
                this,
                R.style.AlertDialogTheme
            )
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.ok), okListener)
                .setNegativeButton(getString(R.string.cancel), cancelListener)
                .create()
        dialog.show()
    }

    /**
     * The request code and rationale text depend on the API level: below 31, code 1 asks for fine
     * location; from 31, code 1111 asks for scan and connect.
     */
    open fun requestBluetoothPermission() {
        var permissionRequestCode: Int
        val permissionsToRequest: Array<String>
        @StringRes val message: Int
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            permissionsToRequest = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            permissionRequestCode = 1
            message = R.string.request_location_permission
        } else {
            permissionsToRequest = arrayOf<String>(
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT
            )
            permissionRequestCode = 1111
            message = R.string.request_nearby_devices_permission
        }

        // The dialog appears after a 100 ms delay on the main looper. OK triggers the system
        // permission request, whose result comes back through onRequestPermissionsResult; Cancel
        // records a denial directly.
        Handler(Looper.getMainLooper()).postDelayed({
            val finalPermissionsToRequest = permissionsToRequest
            val finalPermissionRequestCode = permissionRequestCode
            showSimpleConfirmationDialog(
                getString(message),
                { _, _ ->
                    requestPermissions(
                        finalPermissionsToRequest,
                        finalPermissionRequestCode
                    )
                }
            ) { _, _ ->
                viewModel.globalEventTracker.sendEvent(
                    UpdateBluetoothState("Bluetooth_Location_Permission_Deny")
                )
                BluetoothStateManager.saveBluetoothPermissionState(BluetoothPermissionState.DENY)
            }
        }, 100L)
    }

    /**
     * The bundle is filled and handed to the list dialog, so the caller should pass a fresh
     * Bundle.
     */
    protected fun bluetoothEnabledStateFlow(bundle: Bundle) {
        // SCANNING is sent only when the adapter state string equals "ENABLED"; the list dialog
        // opens with ENABLED permission status either way.
        if (BluetoothUtils.getBluetoothCurrentState(viewModel.btDeviceMgr) == "ENABLED") {
            viewModel.globalEventTracker.sendEvent(
                UpdateBluetoothState(
                    "SCANNING"
                )
            )
        }

        bundle.putInt(
            "Permission_Status",
            BluetoothPermissionState.ENABLED.value
        )
        val bluetoothDialogListFragment: BluetoothDialogListFragment =
            BluetoothDialogListFragment.newInstance()
        bluetoothDialogListFragment.arguments = bundle
        bluetoothDialogListFragment.show(
            supportFragmentManager.beginTransaction(),
            BluetoothDialogListFragment::class.java.name
        )
    }

    /**
     * Used when permissions are missing: with the adapter on, the list opens as DISABLED and the
     * permission rationale follows; with it off, the list opens as DENY and no permission is
     * requested.
     */
    protected fun bluetoothNonEnabledStateFlow(bundle: Bundle) {
        if (viewModel.btDeviceMgr.isBluetoothEnabled) {
            bundle.putInt(
                "Permission_Status",
                BluetoothPermissionState.DISABLED.value
            )
            val bluetoothDialogListFragment: BluetoothDialogListFragment =
                BluetoothDialogListFragment.newInstance()
            bluetoothDialogListFragment.arguments = bundle
            bluetoothDialogListFragment.show(
                supportFragmentManager.beginTransaction(),
                BluetoothDialogListFragment::class.java.name
            )

            requestBluetoothPermission()
        } else {
            bundle.putInt(
                "Permission_Status",
                BluetoothPermissionState.DENY.value
            )
            val bluetoothDialogListFragment: BluetoothDialogListFragment =
                BluetoothDialogListFragment.newInstance()
            bluetoothDialogListFragment.arguments = bundle
            bluetoothDialogListFragment.show(
                supportFragmentManager.beginTransaction(),
                BluetoothDialogListFragment::class.java.name
            )
        }

        // Discovery is cancelled in both branches, since scanning without permission is not wanted
        // while the list is shown.
        cancelDiscovery()
    }

    /**
     * Unlike checkLocationPermission, below API 31 this checks only the fine-location grant and
     * not whether location services are on.
     */
    protected open fun showBluetoothDialog() {
        val args = Bundle()
        if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) hasPermissions(
                Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT
            ) else hasPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            bluetoothEnabledStateFlow(args)
        } else {
            bluetoothNonEnabledStateFlow(args)
        }
    }

    /**
     * Maps connection and adapter statuses to state events and discovery; statuses not listed are
     * ignored.
     */
    private fun updateBtConnectionState(status: Int) {
        when (status) {
            // Statuses 0 and 3 take the same path: restart the icon animation and discovery.
            0 -> {
                BluetoothStateManager.setBleIconAnimationStatus(true)
                startDiscovery()
            }

            // Only a CONNECTED event is sent; no discovery is started or stopped.
            2 -> {
                viewModel.globalEventTracker.sendEvent(
                    UpdateBluetoothState("CONNECTED")
                )
            }

            3 -> {
                BluetoothStateManager.setBleIconAnimationStatus(true)
                startDiscovery()
            }

            // Status 10 and STATE_TURNING_OFF share this branch: failure vibration, disconnect,
            // stop discovery, then announce DISABLED.
            10,
            BluetoothAdapter.STATE_TURNING_OFF -> {
                hapticsGenerator.triggerFailureVibration(Haptics.BLE_DISCONNECTED)
                viewModel.btDeviceMgr.disconnect()
                cancelDiscovery()
                viewModel.globalEventTracker.sendEvent(
                    UpdateBluetoothState("DISABLED")
                )
                BluetoothStateManager.setBleIconAnimationStatus(true)
            }

            // When the adapter comes back on, ENABLED is announced and discovery restarts, subject
            // to the enabled check in startDiscovery.
            BluetoothAdapter.STATE_ON -> {
                viewModel.globalEventTracker.sendEvent(
                    UpdateBluetoothState("ENABLED")
                )
                startDiscovery()
            }
            else -> Unit
        }
    }

    /**
     * Vibrates first, then persists the device through the shared helper with the view model's
     * stores, and only then announces CONNECTED.
     */
    override fun onDeviceConnected(device: MTBluetoothDevice) {
        hapticsGenerator.triggerSuccessVibration(Haptics.BLE_CONNECTED)
        AbstractBaseActivity.saveConnectedDevice(this, device, viewModel.encryptedSharedPreference, viewModel.btDeviceMgr, viewModel.deviceRepository)
        viewModel.globalEventTracker.sendEvent(
            UpdateBluetoothState("CONNECTED")
        )
    }

    /**
     * Disconnects and stops auto-connect, so the device is not reconnected until a later
     * device-list callback starts it again.
     */
    override fun onDeviceDisconnected() {
        viewModel.btDeviceMgr.disconnect()

        // The warning vibration is skipped while the generator's haptic already holds
        // BLE_DISCONNECTED.
        if (hapticsGenerator.haptic != Haptics.BLE_DISCONNECTED) {
            hapticsGenerator.triggerWarningVibration(Haptics.BLE_DISCONNECTED)
        }

        viewModel.globalEventTracker.sendEvent(
            UpdateBluetoothState("DISCONNECTED")
        )
        viewModel.btDeviceMgr.stopAutoConnect()
    }

    /**
     * On a single-measurement error the warning vibrates once, then haptic is reset to NONE, so a
     * later disconnect is not suppressed by the check in onDeviceDisconnected.
     */
    fun checkSLMError(mtSyncContainer: MTSyncContainer) {
        if (MTSyncContainerParser.isSLMError(mtSyncContainer)) {
            hapticsGenerator.triggerWarningVibration(Haptics.SINGLE_MEASUREMENT)
            hapticsGenerator.haptic = Haptics.NONE
            viewModel.globalEventTracker.sendEvent(
                UpdateBluetoothState("Show slm error ")
            )
        }
    }

    /**
     * Measures the icon's on-screen centre, corrects it by the difference between the actual and
     * default screen sizes, and stores the result in BluetoothStateManager for later reads.
     */
    open fun saveBleIconFixedPosition(bleIconView: View) {
        val centerPoint = DeviceUtils.getCenterOfViewOnScreen(bleIconView)
        val differenceSize = DeviceUtils.getDifferenceActualAndDefaultScreenSize(this)
        BluetoothStateManager.setBleIconFixedPosition(DeviceUtils.getFinalCenterPointOfView(centerPoint, differenceSize))
    }

}
