/*
 * Lists the items in the trash, which are trashed canvases and projects. It also restores them or
 * deletes them for good. loadEntities fetches both kinds, hard-deletes any whose retention period
 * has run out, sorts the rest newest first and publishes them through entities together with the
 * toolbar and dialog state. Restore and delete actions run on the IO dispatcher and then call
 * loadEntities again, so the list always comes from storage rather than from local edits. All UI
 * state lives in one mutable uiItem, which is changed in place and re-posted through
 * _modelLiveData after each change.
 */
package com.bosch.ptmt.measron.ui.trash

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import com.bosch.app.lib.ext.widget.BoschAlertDialog
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.functionality.trash.canvas.LoadLocalTrashCanvasEntitiesAction
import com.bosch.ptmt.measron.functionality.trash.project.LoadLocalTrashProjectEntitiesAction
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIProjectEntity
import com.bosch.ptmt.measron.ui.base.model.ShowBoschAlertDialog
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarContextInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarStartItemInteraction
import com.bosch.ptmt.measron.ui.home.helpers.BottomSheetItemProvider
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.measron.utils.toDate
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TrashViewModel @Inject constructor(
    private val loadLocalTrashCanvasEntitiesAction: LoadLocalTrashCanvasEntitiesAction,
    private val loadLocalTrashProjectEntitiesAction: LoadLocalTrashProjectEntitiesAction,
) : BaseViewModel(),
    TrashInteraction,
    BottomSheetDialogInteraction,
    MeonToolbarStartItemInteraction,
    MeonToolbarEndItemInteraction,
    MeonToolbarContextInteraction {

    /**
     * Written only on the main dispatcher at the end of loadEntities. It starts empty until the
     * first load has finished.
     */
    private val _entities: MutableStateFlow<List<UIEntity>> = MutableStateFlow(emptyList())
    /**
     * Shared by all handlers: each one mutates fields of this same instance and then posts it
     * again, so later posts carry the flags set by earlier ones.
     */
    private var uiItem = TrashUiItem()
    /**
     * Held only in memory, so a new ViewModel instance will again consider showing the PRO dialog
     * on its first load.
     */
    private var isTrashProDialogSeen = false

    val entities: StateFlow<List<UIEntity>> = _entities.asStateFlow()

    /**
     * Every resume reloads the list, which also runs the expiry check and hard-deletes anything
     * that has expired since the last load.
     */
    override fun onResume() {
        loadEntities()
    }

    private fun loadEntities() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each async is awaited at once, so the canvas load finishes before the project load
            // starts.
            val unfilteredCanvases = async { loadLocalTrashCanvasEntitiesAction() }.await()
            val unfilteredProjects = async { loadLocalTrashProjectEntitiesAction() }.await()

            // Filter entities and update internal state.
            val itemsToShow = buildList {
                // Filtering has a side effect: expired entries are deleted from storage here, not
                // just hidden.
                addAll(filterAndUpdateEntitiesForHardDelete(unfilteredCanvases))
                addAll(filterAndUpdateEntitiesForHardDelete(unfilteredProjects))
            }.sortEntities()

            // An empty trash closes the screen, yet the code below still runs and posts the
            // toolbar state and an empty list.
            if (itemsToShow.isEmpty()) goTo(ToFinish)

            withContext(Dispatchers.Main) {
                // once done, update the UI state
                uiItem = uiItem.apply {
                    meonToolbarData = MeonToolbarData(
                        title = textResolver.getString(R.string.trash_0),
                        endIconRes = R.drawable.ic_more,
                        contextIconRes = R.drawable.ic_menu,
                        startIconRes = R.drawable.toolbar_back_button,
                    )

                    // These are the displayed retention lengths. The per-item countdown comes from
                    // DateUtils using the same isProAccount flag.
                    deletedAfterXDays = if (encryptedSharedPreference.isProAccount) 30 else 7

                    // Check whether to show or not check the alert related to PRO version.
                    if (!isTrashProDialogSeen && isTrashProDialogAllowed()) {
                        shouldShowTrashProDialog = appSharedPreference.shouldShowTrashProDialog
                    }
                }

                _modelLiveData.postValue(ResultUiModel(uiItem))
                _entities.value = itemsToShow
            }
        }
    }

    /**
     * Checks whether the trash PRO dialog is allowed.
     */
    private fun isTrashProDialogAllowed(): Boolean {
        // The dialog is allowed only when store products are available and the user owns none of
        // the PRO purchases or a PRO cloud subscription.
        return encryptedSharedPreference.arePlayStoreProductsAvailable &&
            !encryptedSharedPreference.isProExportPurchaseSku &&
            !encryptedSharedPreference.isProCloudPurchaseSku &&
            !encryptedSharedPreference.isProCloudMultiLicenseSku &&
            !SubscriptionType.from(appSharedPreference.subscriptionType).isProCloudVariant
    }

    private suspend fun List<UIEntity>.sortEntities(): List<UIEntity> = withContext(Dispatchers.Default) {
        // Sorts newest first. Entries whose date is null or does not convert sort as null, which a
        // descending sort puts at the end.
        sortedByDescending {
            it.data?.date?.toDate()
        }
    }

    override fun onStartItemTap() {
        goTo(ToFinish)
    }

    override fun onEndItemTap() {
        goTo(ToUserAccountActivityFromHome)
    }

    override fun onContextItemTap() {
        // Sets the title and items of the shared bottomSheetDialogData to the menu for the whole
        // trash.
        uiItem = uiItem.apply {
            shouldShowBottomSheetDialog = true
            bottomSheetDialogData.also {
                it.title = textResolver.getString(R.string.trash_deletedItems)
                it.items = BottomSheetItemProvider.createTrashBinContextMenuItems()
            }
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    /**
     * Uses the same bottomSheetDialogData as the context menu, but also stores the entity, so a
     * later item click can pass it back to onBottomSheetItemClicked.
     */
    override fun openBottomSheetDialog(entity: UIEntity, sheetType: BottomSheetType) {
        uiItem = uiItem.apply {
            shouldShowBottomSheetDialog = true

            bottomSheetDialogData.also {
                it.entity = entity
                it.title = entity.data?.name ?: ""
                it.items = BottomSheetItemProvider.createTrashBinSheetItems()
            }
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun dismissBottomSheetDialog(sheetType: BottomSheetType?) {
        uiItem = uiItem.apply { shouldShowBottomSheetDialog = false }
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onBottomSheetItemClicked(@StringRes textRes: Int, sheetType: BottomSheetType, entity: UIEntity?) {
        // The sheet is closed before any action runs, so a confirm dialog never appears on top of
        // it.
        dismissBottomSheetDialog()

        when (textRes) {
            // Restore and permanent delete act only when an entity is supplied. Delete-all ignores
            // the entity, and any other text resource just closes the sheet.
            R.string.button_restore -> if (entity != null) {
                restoreEntity(entity)
            }
            R.string.button_deletePermanently -> if (entity != null) {
                showDeleteDialog(entity)
            }
            R.string.systemPopup_deleteRoom_deleteAll -> {
                showDeleteAllDialog()
            }
        }
    }

    override fun dismiss() {
        // Setting this first keeps the next loadEntities from turning the dialog back on.
        isTrashProDialogSeen = true

        uiItem = uiItem.apply {
            shouldShowTrashProDialog = false
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun upgradeToPro() {
        dismiss()
        goTo(ToSubscriptionActivity())
    }

    override fun donTShowThisAgain() {
        dismiss()
        // Stored in app preferences, so the dialog stays hidden in future sessions as well.
        appSharedPreference.shouldShowTrashProDialog = false
    }

    private fun restoreEntity(entity: UIEntity) {
        // A missing uuid becomes an empty string and is passed on unchanged. Entity types other
        // than project or canvas do nothing.
        val deletedObjectUuId = entity.data?.uuid.orEmpty()
        when (entity) {
            is UIProjectEntity -> restoreProjectEntity(deletedObjectUuId)
            is UICanvasEntity -> restoreCanvasEntity(deletedObjectUuId)
        }
    }

    private fun restoreCanvasEntity(canvasUUID: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Restoring a canvas takes two steps: first the canvas, then its link into the
            // internal project, using the uuid and modifiedDate of the restored canvas. If either
            // step fails, the error is only logged and the list is not reloaded.
            localCanvasRepository.restoreLocalCanvas(canvasUUID).onSuccess {
                projectRepository.restoreCanvasToInternalProject(it?.uuid ?: "", it?.modifiedDate ?: "").onSuccess {
                    // The UI state is changed on the main thread, like the other UI handlers.
                    withContext(Dispatchers.Main) {
                        uiItem.shouldShowBottomSheetDialog = false
                        _modelLiveData.postValue(ResultUiModel(uiItem))
                    }
                    // Reloading drops the restored item from the list and refreshes the remaining
                    // day counts.
                    loadEntities()
                }.onFailure {
                    Logger.i(it.message)
                }
            }.onFailure {
                Logger.i(it.message)
            }
        }
    }

    private fun restoreProjectEntity(projectUUID: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Projects need only one repository call, with the same on-failure logging as
            // canvases.
            projectRepository.restoreLocalProject(projectUUID).onSuccess {
                withContext(Dispatchers.Main) {
                    uiItem.shouldShowBottomSheetDialog = false
                    _modelLiveData.postValue(ResultUiModel(uiItem))
                }
                loadEntities()
            }.onFailure {
                Logger.i(it.message)
            }
        }
    }

    private fun deletePermanentlyEntity(entity: UIEntity) {
        viewModelScope.launch(Dispatchers.IO) {
            // The delete results are not checked. The reload that follows shows whatever is
            // actually still stored.
            val deletedObjectUuId = entity.data?.uuid.orEmpty()

            when (entity) {
                is UIProjectEntity -> projectRepository.hardDeleteLocalProjectWithReferences(deletedObjectUuId)
                is UICanvasEntity -> localCanvasRepository.hardDeleteLocalCanvas(deletedObjectUuId)
            }

            loadEntities()
        }
    }

    private fun deletePermanentlyAllEntities() {
        // The list is captured before the coroutine starts, so exactly the items shown when the
        // user confirmed are deleted.
        val entitiesData = entities.value
        viewModelScope.launch(Dispatchers.IO) {
            entitiesData.forEach { entity ->
                when (entity) {
                    is UIProjectEntity -> projectRepository.hardDeleteLocalProjectWithReferences(entity.data.uuid)
                    is UICanvasEntity -> localCanvasRepository.hardDeleteLocalCanvas(entity.data.uuid)
                }
            }
            loadEntities()
        }
    }

    /**
     * Filter entities which reached the end of their retention period. These entities can not be recovered anymore
     * and are permanently deleted.
     *
     * @param unfilteredList entities to be filtered.
     * @return filtered entity list.
     */
    private suspend fun filterAndUpdateEntitiesForHardDelete(unfilteredList: List<UIEntity>) =
        unfilteredList.mapNotNull { uiEntity ->
            val uuid = uiEntity.data?.uuid ?: return@mapNotNull null
            // A null date becomes the text "null" here, because Kotlin's toString works on a
            // nullable receiver.
            val date = uiEntity.data?.date.toString()

            DateUtils.getRemainingRetentionDays(
                uuid,
                date,
                encryptedSharedPreference.isProAccount,
            ).let {
                // A negative remainder means the item has expired. For example, -1 hard-deletes it
                // and drops it from the list, while 0 keeps it with daysUntilDeleted set to 0.
                if (it < 0) {
                    when (uiEntity) {
                        is UICanvasEntity -> localCanvasRepository.hardDeleteLocalCanvas(uuid)
                        is UIProjectEntity -> projectRepository.hardDeleteLocalProjectWithReferences(uuid)
                    }
                    null
                } else {
                    // Writes the countdown onto the entity object itself, so the UI can show the
                    // days left.
                    uiEntity.data?.daysUntilDeleted = it.toInt()
                    uiEntity
                }
            }
        }

    private fun showDeleteDialog(entity: UIEntity) {
        // Uses setValue, which LiveData allows only on the main thread. This path is reached from
        // the sheet click handler. Confirming runs the per-entity hard delete, and cancel does
        // nothing.
        _userRequestLiveData.value = ShowBoschAlertDialog(
            type = BoschAlertDialog.Type.Warning,
            titleRes = if (entity is UIProjectEntity) {
                // Projects get their own title, and every other entity type gets the workspace
                // title.
                R.string.should_delete_project
            } else {
                R.string.title_deleteWorkspace
            },
            headlineRes = R.string.warning_0,
            content = textResolver.getString(R.string.dialog_doYouReallyWantToDeleteX, entity.data?.name ?: ""),
            primaryBtnRes = R.string.button_deletePermanently,
            secondaryBtnRes = R.string.cancel,
            positiveAction = { deletePermanentlyEntity(entity) },
            negativeAction = { },
            primaryBtnBackgroundTint = R.color.progress_limit_reached,
            isCloseable = false,
            isCancelable = true,
        )
    }

    private fun showDeleteAllDialog() {
        // Confirming deletes every entry in the current list and then reloads, which with nothing
        // left leads loadEntities to close the screen.
        _userRequestLiveData.value = ShowBoschAlertDialog(
            type = BoschAlertDialog.Type.Warning,
            titleRes = R.string.dialog_deleteAll,
            headlineRes = R.string.warning_0,
            content = textResolver.getString(R.string.delete_all_items_warning),
            primaryBtnRes = R.string.systemPopup_deleteRoom_deleteAll,
            secondaryBtnRes = R.string.cancel,
            positiveAction = { deletePermanentlyAllEntities() },
            negativeAction = {},
            primaryBtnBackgroundTint = R.color.progress_limit_reached,
            isCloseable = false,
            isCancelable = true,
        )
    }
}
