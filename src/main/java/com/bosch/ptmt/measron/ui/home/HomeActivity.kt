/*
 * Runs the home screen, whose Compose UI is rebuilt from each HomeUiItem that HomeViewModel
 * delivers to handleResult; each rebuild draws the content, dialogs, floating buttons and
 * snackbars. On start it attaches a subscription flow manager and asks the promotion manager
 * whether a full-screen promotion applies, then tells the view model which office offer to show.
 * onResume registers network monitoring and the back-press callback, and onStop removes the
 * network monitoring. Sync results and cloud conflict events go from the view model to thumbnail
 * generation, entity reloads and a conflict resolution dialog, whose choice is passed back to the
 * view model. Editor screens opened through activityForResult can return an entity name, which
 * becomes a delete snackbar.
 */
package com.bosch.ptmt.measron.ui.home

import android.content.Context
import android.speech.tts.TextToSpeech
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager
import com.bosch.ptmt.measron.bluetooth.handler.ToolError
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.databinding.ActivityHomeBinding
import com.bosch.ptmt.measron.functionality.thumbnail.GenerateThumbnailForEntityActionInput
import com.bosch.ptmt.measron.iap.PurchaseHistoryResponseListener
import com.bosch.ptmt.measron.iap.SubscriptionProductResponseListener
import com.bosch.ptmt.measron.model.ConflictItemModel
import com.bosch.ptmt.measron.model.LocalSettings
import com.bosch.ptmt.measron.ui.UserSubscriptionFlowManager
import com.bosch.ptmt.measron.ui.base.ToProjectActivityForResult
import com.bosch.ptmt.measron.ui.base.ToSketchActivityForResult
import com.bosch.ptmt.measron.ui.compose.components.ComposeFloatingBoschButton
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeBottomSheetDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeConvertDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeCreateDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeMoveDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeRenameDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeSortDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.compose.components.snackbar.ComposeDeleteSnackBar
import com.bosch.ptmt.measron.ui.compose.components.snackbar.ComposeInfoSnackBar
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeMeonTooltip
import com.bosch.ptmt.measron.ui.compose.components.tooltip.ComposeSortTooltip
import com.bosch.ptmt.measron.ui.compose.extensions.collectInLaunchedEffectWithLifecycle
import com.bosch.ptmt.measron.ui.fragment.consentscreens.CountryCodes
import com.bosch.ptmt.measron.ui.home.compose.ComposeAnimatedFloatingButton
import com.bosch.ptmt.measron.ui.home.compose.dialog.ComposeExpiryDialog
import com.bosch.ptmt.measron.ui.home.compose.entity.ComposeHomeContent
import com.bosch.ptmt.measron.ui.widgets.CloudMergeConflictResolutionDialog
import com.bosch.ptmt.measron.utils.DeviceUtils
import com.bosch.ptmt.measron.utils.Session
import com.bosch.ptmt.promotionkit.main.PromotionManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlin.reflect.KClass
import kotlinx.coroutines.launch

/**
 * Besides its base type, the activity implements the conflict dialog listener, the two billing
 * response listeners, the text-to-speech init listener and the Bluetooth device listener, so these
 * callbacks arrive here.
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity<ActivityHomeBinding, HomeViewModel, HomeUiItem>(),
    CloudMergeConflictResolutionDialog.OnConflictResolutionSelectedListener,
    PurchaseHistoryResponseListener, SubscriptionProductResponseListener,
    TextToSpeech.OnInitListener, IBTDeviceManager.OnBTDeviceListener {

    /**
     * Injected by Hilt; initViews uses it for the full-screen promotion lookup, and handleResult
     * passes it to ComposeHomeContent.
     */
    @Inject
    lateinit var promotionManager: PromotionManager

    /**
     * Null until initViews runs; the safe call in onSyncCompleted skips the Play Store refresh
     * while it is still null.
     */
    private var userSubscriptionFlowManager: UserSubscriptionFlowManager<HomeActivity>? = null
    /**
     * Holds the most recently shown conflict dialog so onConflictResolutionResult can hide it;
     * each showConflictDialog call replaces this reference.
     */
    private var cloudMergeConflictResolutionDialog: CloudMergeConflictResolutionDialog? = null
    override fun provideVMClass(): KClass<HomeViewModel> = HomeViewModel::class
    override val layoutId: Int = R.layout.activity_home

    override fun initViews() {
        DeviceUtils.setOrientation(this)
        // Built from repositories and preferences held by the view model, so viewModel must
        // already be available when initViews runs.
        userSubscriptionFlowManager = UserSubscriptionFlowManager.createAndAttach(
            this,
            viewModel.encryptedSharedPreference,
            viewModel.authRepository,
            viewModel.userRepository,
            viewModel.globalEventTracker,
        )
        // Runs in the activity's lifecycle scope, so the promotion lookup is cancelled if the
        // activity is destroyed before it finishes.
        lifecycleScope.launch {
            // Turns the country the user picked into the code that the promotion manager filters
            // on.
            val countryCode = CountryCodes.getCountryCode(viewModel.appSharedPreference.userSelectedCountry)
            val promotion = promotionManager.presentIfNeededExternal(
                countryCode,
                "fullScreen",
            )

            // In debug or QA builds with the office banner setting on, a random offer is shown
            // whether or not a promotion was found. Otherwise a found promotion is shown by its
            // id, and with no promotion nothing is shown. For example, a release build with a
            // promotion takes the else branch at 113.
            if (promotion == null) {
                if (viewModel.buildConfigWrapper.isDebugOrQA() && LocalSettings.getInstance().isOfficeOnPromotionBanner) {
                    viewModel.showRandomOfficeOnOffer()
                }
            } else {
                if (viewModel.buildConfigWrapper.isDebugOrQA() && LocalSettings.getInstance().isOfficeOnPromotionBanner) {
                    viewModel.showRandomOfficeOnOffer()
                } else {
                    // A null excludeFilter becomes an empty list, so the view model always gets a
                    // non-null filter.
                    viewModel.showOfficeOnPromotion(promotion.id, promotion.excludeFilter ?: emptyList())
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.checkAndDisplayUpdateScreen()
        // The user switch dialog is checked on every resume, not only at first launch.
        if (viewModel.appSharedPreference.areEmailsDifferent) {
            viewModel.showUserSwitchDialog()
        }
        networkMonitor.registerNetworkCallbackEvents(this)
        networkMonitor.activeNetworkStatus.observe(this, activeNetworkStateObserver)
        // Removing the callback before adding it again stops it from piling up on each resume, and
        // it becomes the last one added to the dispatcher.
        backPressedCallback.remove()
        onBackPressedDispatcher.addCallback(this, backPressedCallback)
    }

    /**
     * Created enabled, so this callback consumes every back press it receives; the activity
     * finishes only when the view model agrees, and otherwise it stays open.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            if (viewModel.shouldDeviceBackFinish()) {
                finish()
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Undoes the observe and register calls made in onResume, so the network callbacks are
        // active only between resume and stop.
        networkMonitor.activeNetworkStatus.removeObserver(activeNetworkStateObserver)
        networkMonitor.unregisterNetworkCallbackEvents()
    }

    override fun initObservers() {
        // For each project sync status, the thumbnail is generated and the project is then added
        // to the UI, one after the other in a single IO coroutine.
        viewModel.refreshProjectSyncStatuses.observe(this) { syncItemStatus ->
            lifecycleScope.launch(viewModel.dispatcherProvider.io) {
                viewModel.generateThumbnailForEntityAction(
                    GenerateThumbnailForEntityActionInput(
                        projectUUID = syncItemStatus.itemUuid,
                        context = this@HomeActivity,
                    ),
                )
                viewModel.addProjectToUIAfterLogin(
                    syncItemStatus.itemUuid,
                    syncItemStatus.type,
                )
            }
        }
        // Same sequence as for projects, keyed by canvas UUID: the thumbnail first, then the
        // canvas is added to the UI.
        viewModel.refreshCanvasSyncStatuses.observe(this) { syncItemStatus ->
            lifecycleScope.launch(viewModel.dispatcherProvider.io) {
                viewModel.generateThumbnailForEntityAction(
                    GenerateThumbnailForEntityActionInput(
                        canvasUUID = syncItemStatus.canvasUUID,
                        context = this@HomeActivity,
                    ),
                )
                viewModel.addCanvasToUIAfterLogin(
                    syncItemStatus.canvasUUID,
                    syncItemStatus.type,
                )
            }
        }
        viewModel.slmError.observe(this) {
            // If the measurement-failed dialog has not been checked in the session, the view model
            // handles the error; once it has been checked, ToolError shows its measurement-failed
            // dialog directly.
            if (!Session.getSession().isMeasurementFailedDialogChecked(this)) {
                viewModel.onSLMError()
            } else {
                ToolError(this).showMeasurementFailedDialog()
            }
        }
    }

    override fun onSyncCompleted() {
        super.onSyncCompleted()
        // Missing thumbnails are filled in before entities reload, in sequence on IO; the banner
        // check and Play Store refresh below run at once, without waiting for this coroutine.
        lifecycleScope.launch(viewModel.dispatcherProvider.io) {
            viewModel.updateMissingThumbnailAction(this@HomeActivity)
            viewModel.loadEntities()
        }
        viewModel.displaySyncFailedStatusBannerIfNeeded()
        userSubscriptionFlowManager?.getLatestInformationFromPlaystore(
            this,
            viewModel.userRepository,
        )
    }

    /**
     * Every result replaces the whole Compose content through setContent, so the UI always
     * reflects the newest HomeUiItem; binding.item also gives it to data binding.
     */
    override fun handleResult(result: HomeUiItem) {
        binding.item = result
        (binding as ActivityHomeBinding).composeView.setContent {
            ComposeHomeContent(
                result = result,
                promotionManager = promotionManager,
                vm = viewModel,
            )

            // Dialogs are composed before the floating buttons and snackbars, so the later
            // composables are drawn on top of them.
            initDialogs(result)

            // Check if ANY fullscreen dialog is showing
            val isFullScreenDialogShowing = result.shouldShowMoveDialog ||
                result.shouldShowExpiryDialog ||
                result.shouldShowConvertDialog

            // Only show the floating buttons (create, device, sort)
            // if a fullscreen dialog isn't taking over.
            if (!isFullScreenDialogShowing) {
                initFloatingButtons(result)
            }

            initSnackBars(result)
            // Started inside the composition, so the event collectors below follow the composition
            // and the activity lifecycle.
            observeUiEvents()
        }

        // Navigation is one-shot: the field is cleared before the launch, so a later handleResult
        // with the same item object does not open the editor again. This runs outside setContent,
        // once per result rather than on each recomposition.
        result.canvasDataForResult?.let {
            result.canvasDataForResult = null
            toSketchActivityForResult(it)
        }

        result.projectDataForResult?.let {
            result.projectDataForResult = null
            toProjectActivityForResult(it)
        }
    }

    private fun toProjectActivityForResult(projectDataForResult: EditProjectForResultData) {
        // The arguments are positional, so their order must match ToProjectActivityForResult's
        // constructor.
        ToProjectActivityForResult(
            activityForResult, projectDataForResult.name, projectDataForResult.uuid,
            projectDataForResult.imageFileName, projectDataForResult.movingCanvasUUID,
            projectDataForResult.movingProjectUUID,
        ).goTo(this)
    }

    private fun toSketchActivityForResult(canvasDataForResult: CanvasDataForResult) {
        ToSketchActivityForResult(
            activityForResult, canvasDataForResult.canvasName, canvasDataForResult.canvasUUID,
            canvasDataForResult.projectUUID, canvasDataForResult.isNewCanvas,
        ).goTo(this)
    }

    @Composable
    fun observeUiEvents() {
        // Each conflict event holds a local and a cloud model; once the dialog is shown, the view
        // model is told to show the canvas loader.
        viewModel.conflictDialogEvent.collectInLaunchedEffectWithLifecycle { (localModel, cloudModel) ->
            showConflictDialog(this@HomeActivity, this@HomeActivity, localModel, cloudModel)
            viewModel.showCanvasLoader()
        }

        viewModel.showCanvasLoader.collectInLaunchedEffectWithLifecycle { showCanvasLoader ->
            binding.clLoading.visibility = if (showCanvasLoader) VISIBLE else GONE
            // When the loader hides while cloud conflicts remain, the next conflict dialog is
            // requested and the loader is shown again, so conflicts come up in turn until none
            // remain.
            if (!showCanvasLoader && CloudConflictProjects.doCloudMergeConflictExists()) {
                viewModel.showCloudConflictDialog()
                viewModel.showCanvasLoader()
            }
        }
    }

    @Composable
    fun initDialogs(item: HomeUiItem) {
        // On tablets the sort dialog is left out, because ComposeSortFAB shows a sort tooltip
        // instead.
        if (!viewModel.isTablet()) {
            ComposeSortDialog(
                shouldShowSortDialog = item.shouldShowSortDialog,
                data = item.sortDialogData,
                interaction = viewModel,
            )
        }
        // On phones the bottom sheet is always composed; on tablets it is composed only for the
        // TOOLTIP_SHARE type. For example, a tablet with another sheet type shows nothing here.
        if (!viewModel.isTablet() || item.bottomSheetDialogData.sheetType == BottomSheetType.TOOLTIP_SHARE) {
            ComposeBottomSheetDialog(
                shouldShowBottomSheetDialog = item.shouldShowBottomSheetDialog,
                data = item.bottomSheetDialogData,
                interaction = viewModel,
            )
        }
        // The remaining dialogs are always composed and shown or hidden by their own flags from
        // the HomeUiItem.
        ComposeMoveDialog(
            moveDialogData = item.moveDialogData,
            isVisible = item.shouldShowMoveDialog,
            interaction = viewModel,
        )
        // The view model fills all three interaction parameters of the create dialog.
        ComposeCreateDialog(
            item.shouldShowCreateDialog, item.createDialogData,
            viewModel, viewModel, viewModel,
        )
        ComposeRenameDialog(
            shouldShowRenameDialog = item.shouldShowRenameDialog,
            data = item.renameDialogData,
            interaction = viewModel,
        )
        ComposeExpiryDialog(
            data = item.expiryDialogData,
            shouldShowExpiryDialog = item.shouldShowExpiryDialog,
            interaction = viewModel,
        )
        ComposeConvertDialog(
            data = item.convertDialogData,
            shouldShowConvertDialog = item.shouldShowConvertDialog,
            interaction = viewModel,
        )
    }

    @Composable
    fun initFloatingButtons(item: HomeUiItem) {
        ComposeCreateFAB()
        // The callback receives the current connection state: when connected it shows the
        // connected device's page, otherwise the Bluetooth dialog.
        ComposeAnimatedFloatingButton(viewModel) { isConnected ->
            if (isConnected) {
                showConnectedDevice(viewModel.getDevicePageModel())
            } else {
                showBluetoothDialog()
            }
        }
        ComposeSortFAB(item)
    }

    @Composable
    private fun ComposeSortFAB(item: HomeUiItem) {
        var showTooltip by remember { mutableStateOf(false) }
        var buttonPosition by remember { mutableStateOf(Offset.Zero) }
        var buttonSize by remember { mutableStateOf(IntSize.Zero) }

        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.TopStart,
        ) {
            // The Box fills the screen, so the button's BottomEnd alignment places it in the lower
            // right corner with 16dp and 30dp padding.
            val sortIcon = ImageVector.vectorResource(id = R.drawable.ic_sort_alphabetically)
            ComposeFloatingBoschButton(
                icon = sortIcon,
                iconSized = 24.dp,
                background = Color.White,
                tint = Color.Black,
                paddings = PaddingValues(end = 16.dp, bottom = 30.dp),
                contentAlignment = Alignment.BottomEnd,
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    buttonPosition = coordinates.positionInWindow()
                    buttonSize = coordinates.size
                },
                onClick = {
                    viewModel.openSortDialog()
                    if (viewModel.isTablet()) {
                        // Every click opens the sort dialog in the view model; only on tablets,
                        // where that dialog is not composed, does the tooltip appear as well.
                        showTooltip = true
                    }
                },
            )

            if (showTooltip) {
                ComposeMeonTooltip(
                    anchorOffset = buttonPosition,
                    anchorSize = buttonSize,
                    content = {
                        ComposeSortTooltip(item.sortDialogData) { sortOption ->
                            viewModel.onSortOptionSelected(sortOption)
                            // Choosing an option or dismissing the tooltip both close it, so it
                            // never stays open after a selection.
                            showTooltip = false
                        }
                    },
                    onDismiss = { showTooltip = false },
                    isSortTooltip = true,
                )
            }
        }
    }

    @Composable
    private fun ComposeCreateFAB() {
        val addIcon = Icons.Default.Add
        val addIconSize = 36.dp
        // The add button sits bottom-centre, tinted white on the colour from R.color.boschBlue50,
        // and asks the view model to open the create dialog.
        ComposeFloatingBoschButton(
            icon = addIcon,
            iconSized = addIconSize,
            background = Color(
                ContextCompat.getColor(
                    LocalContext.current,
                    R.color.boschBlue50,
                ),
            ),
            tint = Color.White,
            paddings = PaddingValues(bottom = 30.dp),
            contentAlignment = Alignment.BottomCenter,
            onClick = { viewModel.openCreateDialog() },
        )
    }

    @Composable
    fun initSnackBars(item: HomeUiItem) {
        // The delete snackbar reads its state from the view model; the info snackbar is driven by
        // flags in the item.
        ComposeDeleteSnackBar(viewModel)
        ComposeInfoSnackBar(
            shouldShowSnackbar = item.shouldShowInfoSnackbar,
            message = item.snackBarMessageId,
        )
    }

    private fun showConflictDialog(
        context: Context,
        onConflictResolutionSelectedListener: CloudMergeConflictResolutionDialog.OnConflictResolutionSelectedListener,
        localModel: ConflictItemModel,
        cloudModel: ConflictItemModel,
    ) {
        // The same listener is both set on the dialog and passed to show, and the new dialog
        // replaces any reference held before.
        cloudMergeConflictResolutionDialog =
            CloudMergeConflictResolutionDialog(
                context,
                localModel,
                cloudModel,
            ).apply {
                setConflictResolutionSelectedListener(onConflictResolutionSelectedListener)
                show(onConflictResolutionSelectedListener)
            }
    }

    override fun onConflictResolutionResult(mergeConflictResolution: CloudMergeConflictResolutionDialog.MergeConflictResolution) {
        // The choice goes to the view model first, and then the dialog is hidden; if no dialog was
        // shown, the hide is skipped.
        viewModel.onConflictResolutionResult(mergeConflictResolution)
        cloudMergeConflictResolutionDialog?.hide()
    }

    override fun onPurchaseHistoryResponse(purchasesList: MutableList<Purchase>) {
        // Forwards the purchase list to the view model unchanged.
        viewModel.onPurchaseHistoryResponse(purchasesList)
    }

    override fun onSubscriptionProductListResponse(productDetailsHashMap: MutableMap<String, ProductDetails>?) {
        // The first two checks receive the map even when it is null or empty; the annual Pro cloud
        // and export check runs only with at least one product.
        viewModel.checkForDiscountOrTrialOffers(productDetailsHashMap)
        viewModel.checkArePlayStoreProductsAvailable(productDetailsHashMap)
        if (!productDetailsHashMap.isNullOrEmpty()) {
            viewModel.isThereAnnualProCloudAndExportAvailable(productDetailsHashMap)
        }
    }

    /**
     * Kept as a single field so that removeObserver in onStop removes the same instance that
     * onResume observed.
     */
    private val activeNetworkStateObserver = Observer<Boolean> { isConnected ->
        viewModel.onNetworkConnectionStateChanged(isConnected)
    }

    /**
     * Registered as a property initializer, so the launcher exists before the activity starts. It
     * reacts only to RESULT_OK results carrying the "entity_to_trash_with_name" extra, which
     * becomes a delete snackbar with that name.
     */
    private val activityForResult =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data?.let {
                    it.getStringExtra("entity_to_trash_with_name")?.let { entityNameToTrash ->
                        viewModel.showDeleteSnackBar(entityNameToTrash)
                    }
                }
            }
        }
}
