package com.bosch.ptmt.measron.ui.home

import android.os.Build
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToAppIntroductionActivity
import com.bosch.ptmt.measron.ui.base.ToAppUpdateScreen
import com.bosch.ptmt.measron.ui.base.ToFeatureOnBoardingActivity
import com.bosch.ptmt.measron.ui.base.ToMilestoneScreen
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.ConvertDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.CreateCanvasInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.CreateDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.CreateProjectInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.MoveDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.RenameDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.SortDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.canvas.interfaces.CanvasEntityInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarContextInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarProInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarSearchInteraction
import com.bosch.ptmt.measron.ui.milestone.DealOfferType
import com.bosch.ptmt.measron.utils.getOrNull
import com.bosch.ptmt.measron.utils.isRunningTest
import com.bosch.ptmt.measron.utils.sort.sortEntities
import com.github.michaelbull.result.get
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability
import com.orhanobut.logger.Logger
import java.time.LocalDate
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : BaseViewModel(), HomeInteraction, RenameDialogInteraction, MeonToolbarContextInteraction,
    MeonToolbarEndItemInteraction, MeonToolbarSearchInteraction, MeonToolbarProInteraction,
    CreateDialogInteraction, CreateProjectInteraction, CreateCanvasInteraction,
    BottomSheetDialogInteraction, ConvertDialogInteraction, MoveDialogInteraction,
    SortDialogInteraction, CanvasEntityInteraction {

    private var internalProjectModel: ProjectModel? = null

    private lateinit var uiItem: HomeUiItem
    private lateinit var allEntities: List<UIEntity>
    private var lastSearchText: String = ""

    /**
     * The checks run in priority order, and each navigation returns, so at most one of the three
     * screens is opened per call.
     */
    private fun onAppIntro() {
        if (appSharedPreference.appVersionCode == 27260 &&
            appSharedPreference.userLegalConsent &&
            !isRunningTest()
        ) {
            goTo(ToAppIntroductionActivity)
            return
        }
        if (appSharedPreference.featureOnBoarding && !isRunningTest()) {
            goTo(ToFeatureOnBoardingActivity())
            return
        }
        // Only devices below API level 32 get the update screen, and only until the launch flag is
        // set.
        if (Build.VERSION.SDK_INT < 32 && !appSharedPreference.android12UpdateScreenLaunchInfo) {
            goTo(ToAppUpdateScreen)
        }
    }

    fun checkAndDisplayUpdateScreen() {
        if (checkIfItIsDueToShowUpdateScreen()) {
            // A failed lookup is only logged. Nothing here records that the screen was shown, so
            // the seven-day check does not reset on this path.
            val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    goTo(ToMilestoneScreen(DealOfferType.APP_UPDATE_AVAILABLE))
                } else {
                    Log.d("TAG", "No update available")
                }
            }.addOnFailureListener { exception ->
                Log.e("TAG", "Failed to get update info: ${exception.message}")
            }
        }
    }

    private fun checkIfItIsDueToShowUpdateScreen(): Boolean {
        val previousScreenShownTime = appSharedPreference.previousScreenShownTime
        val currentScreenTime = System.currentTimeMillis()
        // 7 days = 604800000 milliSeconds
        val diff = (currentScreenTime - previousScreenShownTime)
        // This is a strict comparison, so exactly seven days since the last showing is not yet
        // due.
        return diff > 604800000
    }

    /**
     * Passing true skips the toolbar, expiry dialog and cloud sync refresh, but entities are still
     * reloaded.
     */
    fun loadEntities(shouldSkipInitialPostResult: Boolean = false) {

        featureManager.updateConditions()
        if (!shouldSkipInitialPostResult) {
            uiItem.meonToolbarData = MeonToolbarData(
                title = decideToolbarTitle(),
                proLabelTitleRes = decideProLabelTitle(),
                proLabelBackground = decideProLabelBackground(),
                searchIcon = R.drawable.ic_search,
                overflowIcon = R.drawable.ic_menu,
                isSearch = uiItem.meonToolbarData.isSearch,
            )

            // Once set, a pending expiry dialog stays set; the plan-switch check only runs while
            // it is false.
            uiItem.shouldShowExpiryDialog = if(uiItem.shouldShowExpiryDialog) uiItem.shouldShowExpiryDialog else isSubscriptionPlanSwitch()
            uiItem.expiryDialogData = initSwitchPlanDialog()
            _modelLiveData.postValue(ResultUiModel(uiItem))

            // To Sync the diff in local preference and the cloud preference.
            syncLocalPaymentPeriodWithCloud()
        }
        viewModelScope.launch(dispatcherProvider.io) {
            // This is assigned before either loader is started.
            internalProjectModel = projectRepository.getInternalProject().getOrNull()
            val canvasLoaderJob = async { loadCanvasEntities() }
            val projectsLiveData = async { loadProjectEntities() }

            val entities = mutableListOf<UIEntity>()
            entities.addAll(canvasLoaderJob.await())
            entities.addAll(projectsLiveData.await())

            val sortedEntities = entities.sortEntities(appSharedPreference)
            val syncFailedUiItem = getSyncFailedBannerData()
            allEntities = sortedEntities
            // Re-apply the active search to the freshly sorted list so a reload does not drop the
            // filter.
            if (lastSearchText.isNotEmpty()) {
                filterEntities(lastSearchText)
            }
            // Setting LiveData's value directly requires the main thread, unlike the postValue
            // call above.
            withContext(dispatcherProvider.main.immediate) {
                uiItem.showInfoBanner = syncFailedUiItem != null
                uiItem.infoBannerItem = syncFailedUiItem
                _modelLiveData.value = ResultUiModel(uiItem)
            }

            // This still runs on the io dispatcher, after the entity list has been published.
            handleMoveData()
        }
    }


    fun shouldDeviceBackFinish(): Boolean {
        // Back first closes the move dialog; false tells the caller not to finish.
        if (uiItem.shouldShowMoveDialog) {
            dismissMoveDialog()
            return false
        }
        return true
    }

    fun onPurchaseHistoryResponse(purchasesList: List<Purchase>?) {
        // A non-empty history leaves the stored purchase info untouched.
        if (purchasesList.isNullOrEmpty()) {
            resetPurchaseInfo()
        }
    }

    fun checkArePlayStoreProductsAvailable(productDetailsHashMap: Map<String, ProductDetails>?) {
        // Either product id is enough. A null or empty map gives false.
        val productAvailable =
            !productDetailsHashMap.isNullOrEmpty() &&
                (
                    productDetailsHashMap.containsKey("com.bosch.ptmt.measron.pro.export") ||
                        productDetailsHashMap.containsKey("com.bosch.ptmt.measron.pro")
                )
        encryptedSharedPreference.arePlayStoreProductsAvailable = productAvailable
    }

    // Annual plans count as available only when both products offer their yearly base plan.
    fun isThereAnnualProCloudAndExportAvailable(productDetailsHashMap: Map<String, ProductDetails>) {
        // A missing product or null offer list counts as not available.
        val pro = productDetailsHashMap["com.bosch.ptmt.measron.pro"]?.subscriptionOfferDetails?.any {
            it.basePlanId == "pro-1year"
        } ?: false

        val proWithExport = productDetailsHashMap["com.bosch.ptmt.measron.pro.export"]
            ?.subscriptionOfferDetails?.any {
                it.basePlanId == "pro-export-1year"
            } ?: false

        val result: Boolean = pro && proWithExport
        appSharedPreference.annualSubscriptionAvailable = result
    }

    // Shows the subscription screen once to a logged-in user when a trial is available.
    private fun advertiseCloudTrial() {
        // A failed lookup yields null from get(), so it counts as no trial.
        val isTrialAvailableForProduct1 =
            regularProductRepository.isTrialAvailableForRegularProductId("com.bosch.ptmt.measron.pro")
                .get() == true
        val isTrialAvailableForProduct2 = regularProductRepository.isTrialAvailableForRegularProductId(
            "com.bosch.ptmt.measron.pro.export"
        ).get() == true
        if (buildConfigWrapper.isNA && authRepository.isUserLoggedIn() && (isTrialAvailableForProduct1 || isTrialAvailableForProduct2) && appSharedPreference.showTrialPopUp) {
            goTo(ToSubscriptionActivity())
            // Clearing the flag after navigating keeps this from showing again.
            appSharedPreference.showTrialPopUp = false
        }
    }


    private fun checkTrialStatusIfAvailable(){
        if(encryptedSharedPreference.isTrialPeriodForProExport.isNotEmpty()){
            // An unparsable stored date gives 0, so the value is cleared just like an expired
            // trial. Only exactly 0 clears it.
            val remainingDays = DateUtils.toLocalDate(encryptedSharedPreference.isTrialPeriodForProExport)?.let { getRemainingTrialDays(it) } ?: 0L
            if(remainingDays == 0L) {
                encryptedSharedPreference.isTrialPeriodForProExport = ""
            }
        }
        if(encryptedSharedPreference.isTrialPeriodForProCloud.isNotEmpty()){
            val remainingDays = DateUtils.toLocalDate(encryptedSharedPreference.isTrialPeriodForProCloud)?.let { getRemainingTrialDays(it) } ?: 0L
            if(remainingDays == 0L) {
                encryptedSharedPreference.isTrialPeriodForProCloud = ""
            }
        }
    }

    private fun syncLocalPaymentPeriodWithCloud(){
        viewModelScope.launch{
            Logger.i("Subscription TYPE ${SubscriptionType.from(appSharedPreference.subscriptionType).name}")
            // Subscription types other than the two Pro Cloud plans leave proCloudPeriod
            // unchanged.
            when(SubscriptionType.from(appSharedPreference.subscriptionType)){
                SubscriptionType.PRO_CLOUD_ANNUAL -> {
                    encryptedSharedPreference.proCloudPeriod = "annual_price"
                }
                SubscriptionType.PRO_CLOUD_MONTHLY -> {
                    encryptedSharedPreference.proCloudPeriod = "monthly_price"
                }
                else -> {
                    Log.d("Not interested","")
                }
            }
        }
    }

    private fun getRemainingTrialDays(dateOfTrialStart: LocalDate): Long{
        // The trial runs 30 days from its start, so a trial started today ends 30 days from today.
        val date = dateOfTrialStart.plusDays(30)
        return DateUtils.getNumberOfTrialDaysLeft(DateUtils.toLocalDateStringWithOffset(date))
    }


}
