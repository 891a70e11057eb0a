package com.bosch.ptmt.measron.ui.home

import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToInformationDialogScreen
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.ToSubscriptionDetailsActivity
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome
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
import com.bosch.ptmt.measron.utils.JsonUtils
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.github.michaelbull.result.get
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel : BaseViewModel(), HomeInteraction, RenameDialogInteraction, MeonToolbarContextInteraction,
    MeonToolbarEndItemInteraction, MeonToolbarSearchInteraction, MeonToolbarProInteraction,
    CreateDialogInteraction, CreateProjectInteraction, CreateCanvasInteraction,
    BottomSheetDialogInteraction, ConvertDialogInteraction, MoveDialogInteraction,
    SortDialogInteraction, CanvasEntityInteraction {

  /**
   * All lateinit fields throw if read before they are assigned. uiItem must be set before any tap
   * handler runs.
   */
  private lateinit var lastSearchText: String

  private lateinit var allEntities: List<UIEntity>
  private lateinit var filteredEntities: List<UIEntity>

  private lateinit var uiItem: HomeUiItem

  /**
   * Returns -1 when no trial applies: the user is logged out, is not a pro account, or neither
   * trial flag is set. A missing expiration date is passed on as an empty string.
   */
  private fun calculateDifferenceInDaysForTrial(): Int {
    return if (authRepository.isUserLoggedIn() && encryptedSharedPreference.isProAccount
        && (encryptedSharedPreference.isTrialPeriodForProCloud
            .isNotEmpty() || encryptedSharedPreference.isTrialPeriodForProExport
            .isNotEmpty())
    ) {
      val userConfiguration = userRepository.getLocalUserConfiguration().get()
      val subscriptionExpirationDate =
          userConfiguration?.userSubscriptionData?.subscription?.expirationDate ?: ""
      DateUtils.getNumberOfTrialDaysLeft(subscriptionExpirationDate).toInt()
    } else {
      -1
    }
  }

  /**
   * Buckets by days left: 1..14 shows nothing, 15..30 shows the expiry dialog, and 0 shows the
   * information screen once. Negative values (including -1) and values over 30 show nothing.
   */
  private fun showTrialInfoDependingOnDifferenceInDays() {
    val differenceInDays = calculateDifferenceInDaysForTrial()
    if (differenceInDays > 0 && differenceInDays <= 14) {
      // No trial info is shown in the last 14 days
    } else if (differenceInDays > 0 && differenceInDays <= 30) {
      uiItem.expiryDialogData = initExpiryTrialDialog(differenceInDays)
      uiItem.shouldShowExpiryDialog = true
      // postValue may be called from any thread. If several posts happen before the main thread
      // handles them, only the last one is delivered.
      _modelLiveData.postValue(ResultUiModel(uiItem))
    } else if (differenceInDays == 0) {
      // The flag is cleared before navigating, so the information screen appears only once even if
      // this runs again on the same day.
      if (appSharedPreference.getShowTrialExpirationDialog()) {
        appSharedPreference.setShowTrialExpirationDialog(false)
        goTo(ToInformationDialogScreen)
      }
    }
  }

  override fun onProLabelTap() {
    val isProCloudProduct =
        SubscriptionType.from(appSharedPreference.getSubscriptionType()).isProCloudVariant
    if (isProCloudProduct) {
      goTo(ToSubscriptionDetailsActivity)
    } else if (!isProCloudProduct) {
      goTo(ToSubscriptionActivity())
    }
  }

  override fun onEndItemTap() {
    goTo(ToUserAccountActivityFromHome)
  }

  override fun onContextItemTap() {
    uiItem.meonToolbarData = uiItem.meonToolbarData.copy(showSearchCloseButton = true)
    _modelLiveData.postValue(ResultUiModel(uiItem))
  }

  override fun closeSearchTap() {
    uiItem.meonToolbarData = uiItem.meonToolbarData.copy(showSearchCloseButton = false)
    _modelLiveData.postValue(ResultUiModel(uiItem))
    filterEntities()
  }

  private fun decideProLabelTitle(): Int {
    val hasProExportPurchased = encryptedSharedPreference.isProExportPurchaseSku
    val hasProCloudPurchased = encryptedSharedPreference.isProCloudPurchaseSku
    val hasProCloudMultiLicensePurchased = encryptedSharedPreference.isProCloudMultiLicenseSku
    val isProCloudProduct =
        SubscriptionType.from(appSharedPreference.getSubscriptionType()).isProCloudVariant

    // Returns 0 instead of a string resource id when store products are unavailable. This is
    // checked before any purchase state.
    return if (!encryptedSharedPreference.getArePlayStoreProductsAvailable()) {
      0
    } else if (hasProExportPurchased || hasProCloudPurchased || hasProCloudMultiLicensePurchased ||
        isProCloudProduct) {
      R.string.pro
    } else {
      R.string.upgrade_0
    }
  }

  private fun decideProLabelBackground(): Int {
    val hasProExportPurchased = encryptedSharedPreference.isProExportPurchaseSku
    val hasProCloudPurchased = encryptedSharedPreference.isProCloudPurchaseSku
    val hasProCloudMultiLicensePurchased = encryptedSharedPreference.isProCloudMultiLicenseSku
    val isProCloudProduct =
        SubscriptionType.from(appSharedPreference.getSubscriptionType()).isProCloudVariant
    // Unlike the title, this does not depend on store product availability.
    return if (hasProExportPurchased || hasProCloudPurchased || hasProCloudMultiLicensePurchased ||
        isProCloudProduct) {
      R.color.fab_button_colorPressed
    } else {
      R.color.x_free_days_label
    }
  }

  private fun decideToolbarTitle(): String {
    val appName = textResolver.getString(R.string.app_name)

    val hasProExportPurchased = encryptedSharedPreference.isProExportPurchaseSku
    val hasProCloudPurchased = encryptedSharedPreference.isProCloudPurchaseSku
    val hasProCloudMultiLicensePurchased = encryptedSharedPreference.isProCloudMultiLicenseSku
    val isProCloudProduct =
        SubscriptionType.from(appSharedPreference.getSubscriptionType()).isProCloudVariant

    // The basic suffix is added only when store products are available and nothing pro applies. If
    // products are unavailable, the plain app name is shown.
    return if (encryptedSharedPreference.getArePlayStoreProductsAvailable() &&
        !hasProExportPurchased &&
        !hasProCloudPurchased &&
        !hasProCloudMultiLicensePurchased &&
        !isProCloudProduct) {
      appName + " " + textResolver.getString(R.string.subscription_basicV2)
    } else {
      appName
    }
  }

  override fun filterEntities(newText: String) {
    // Stored before the background filter starts, so it holds the newest text even while an
    // earlier filter is still running.
    lastSearchText = newText
    viewModelScope.launch(dispatcherProvider.io) {
      filteredEntities =
          allEntities.filter { item ->
            item.data?.name?.contains(other = newText, ignoreCase = true) == true
          }

      // Because of immediate, this runs without a re-dispatch when already on the main thread.
      withContext(dispatcherProvider.main.immediate) { filterEntitiesOnMain() }
    }
  }

  override fun createProject() {
    // The dialog is dismissed on the calling thread before any background work starts.
    dismissCreateDialog()
    viewModelScope.launch(dispatcherProvider.io) {
      val projectNumber = projectRepository.getNextProjectNumber()
      val localProjectUUID = JsonUtils.createIdentifier()
      val projectName =
          textResolver.getString(R.string.project) + " " + projectNumber

      val projectModel =
          ProjectModel(
              projectName,
              DateUtils.getCurrentDateTime(),
              DateUtils.getCurrentDateTime(),
              "",
              localProjectUUID,
              ArrayList(),
              null,
              !encryptedSharedPreference.isCloudAndLocalAccess)
      projectModel.setIsHomeWorkspaces(false)
      projectModel.setIsDemo(false)
      // Saved before logging and before handing the model to the main-thread overload, so the
      // project is stored before the UI learns of it.
      projectRepository.saveLocalProject(projectModel)
      logCreateProjectEvent(localProjectUUID, projectName)
      withContext(dispatcherProvider.main.immediate) { createProject(projectModel) }
    }
  }

  private fun logCreateProjectEvent(projectUUID: String, projectName: String) {
    // Runs as its own coroutine, so the caller does not wait for the log write.
    viewModelScope.launch(dispatcherProvider.io) {
      val logEntry =
          LogData(
              logType = "APP_ELEMENT_ACTION",
              elementAction = "CREATE_PROJECT",
              details =
                  "{" +
                      "uuid: " +
                      projectUUID +
                      ", " +
                      "name: " +
                      projectName +
                      "}")
      saveLogToLocalDbAction(logEntry)
    }
  }

  override fun editProject(
      name: String,
      uuid: String,
      imageFileName: String,
      moveCanvasUUID: String?,
      movingProjectUUID: String?,
  ) {
    uiItem.projectDataForResult =
        EditProjectForResultData(name, uuid, imageFileName, moveCanvasUUID, movingProjectUUID)
    _modelLiveData.postValue(ResultUiModel(uiItem))
  }

}
