/*
 * Backs the measurement groups screen. Each load, on resume or after a device measurement, reads
 * the local groups on the IO dispatcher, sorts them newest first, buckets them by date text and
 * publishes them through sectionEntities. Toolbar and bottom panel state goes out on the main
 * dispatcher through the shared uiItem. The bottom panel can create a uniquely named group, share
 * every referenced measurement, or delete all groups after a confirmation dialog. Create, share
 * and delete all work on the most recently loaded sections.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.group

import androidx.lifecycle.viewModelScope
import com.bosch.app.lib.ext.widget.BoschAlertDialog
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository
import com.bosch.ptmt.measron.functionality.measurementGroups.DeleteLocalMeasurementGroupAction
import com.bosch.ptmt.measron.model.measurementGroup.MeasurementGroupModel
import com.bosch.ptmt.measron.ui.base.AlertDialogData
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.base.ToMeasurementGroupDetailsActivity
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIMeasurementGroupEntity
import com.bosch.ptmt.measron.ui.compose.components.bottomPanel.helpers.BottomPanelItemProvider
import com.bosch.ptmt.measron.ui.compose.components.bottomPanel.interfaces.BottomPanelInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.AlertDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarStartItemInteraction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository
import com.github.michaelbull.result.get
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject

class MeasurementGroupsViewModel @Inject constructor(
    private val deleteLocalMeasurementGroupAction: DeleteLocalMeasurementGroupAction,
    private val measurementGroupRepository: MeasurementGroupRepository,
    var interactionRepository: InteractionRepository
) : BaseViewModel(),
    MeasurementGroupsInteraction,
    MeonToolbarStartItemInteraction,
    MeonToolbarEndItemInteraction,
    BottomPanelInteraction,
    AlertDialogInteraction {

    /**
     * One mutable instance is changed in place and re-posted, so each post also carries fields set
     * earlier, such as shareMeasurements or the dialog data.
     */
    private var uiItem: MeasurementGroupsUiItem = MeasurementGroupsUiItem()

    /**
     * Maps date text to that day's groups. Name deduplication, share all and delete all read its
     * current value, so they see only what the last load produced.
     */
    private val _sectionEntities = MutableStateFlow<Map<String, List<UIMeasurementGroupEntity>>>(emptyMap())
    val sectionEntities: StateFlow<Map<String, List<UIMeasurementGroupEntity>>> get() = _sectionEntities.asStateFlow()

    /**
     * Reloads on every resume so groups changed on other screens show up here.
     */
    override fun onResume() {
        super.onResume()
        loadMeasurementGroups()
    }

    // region toolbar interaction

    override fun onStartItemTap() {
        goTo(ToUserAccountActivityFromHome)
    }

    override fun onEndItemTap() {
        goTo(ToFinish)
    }

    // endregion

    // region data interaction

    fun didReceiveMeasurementFromDevice() {
        // Reloads so that groups affected by the new measurement are shown.
        loadMeasurementGroups()
    }

    // endregion

    // region bottom panel interaction

    override fun onBottomPanelButtonClicked(textRes: Int) {
        // Buttons are matched by their label resource. Any other id is ignored.
        when (textRes) {
            R.string.measurementGroup_addGroup -> onNewGroupClicked()
            R.string.share_all -> onShareAllClicked()
            R.string.systemPopup_deleteRoom_deleteAll -> onDeleteAllClicked()
        }
    }

    override fun onRestrictedButtonClicked() {
        goTo(ToSubscriptionActivity())
    }

    private fun onNewGroupClicked() {
        // Passes every currently shown group name, so the new default name differs from the names
        // loaded so far.
        val groupName = resolveNameDuplicates(textResolver.getString(R.string.measurements))
        val measurementGroupModel = MeasurementGroupModel(modelType = "measurementGroup", name = groupName)
        // Saves on the calling thread, then reloads so the new group appears in its date section.
        measurementGroupRepository.saveMeasurementGroup(measurementGroupModel)
        loadMeasurementGroups()
    }

    private fun resolveNameDuplicates(name: String): String = measurementGroupRepository.getUniqueGroupName(
        name,
        sectionEntities.value.asSequence().flatMap { it.value }.map { it.data.name }.toList()
    )

    private fun onShareAllClicked() {
        viewModelScope.launch(dispatcherProvider.io) {
            // Flattens the measurement references of all groups. Lookups that return an error give
            // null from get() and are dropped by mapNotNull. A reference held by two groups is
            // looked up and shared twice.
            val measurements = sectionEntities.value.asSequence().flatMap { entry ->
                entry.value.flatMap { it.references }
            }.mapNotNull { measurementRepository.getMeasurement(it).get() }.toList()

            withContext(dispatcherProvider.main) {
                // The list stays on uiItem, so later posts still carry it.
                uiItem.shareMeasurements = measurements
                _modelLiveData.postValue(ResultUiModel(uiItem))
            }
        }
    }

    private fun onDeleteAllClicked() {
        // Opens the dialog whose primary button deletes all groups.
        uiItem.shouldShowAlertDialog = true
        uiItem.alertDialogData = AlertDialogData(
            headlineRes = R.string.warning_0,
            content = textResolver.getString(R.string.dialog_deletingAllGroups),
            titleRes = R.string.dialog_deleteAllGroups,
            primaryBtnRes = R.string.delete_allGroups,
            secondaryBtnRes = R.string.cancel,
            primaryBtnBackgroundTint = R.color.progress_limit_reached,
            type = BoschAlertDialog.Type.Warning
        )

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    // endregion

    // region alert dialog interaction

    override fun onAlertDialogPrimaryButtonClicked(uiEntity: UIEntity?) {
        // The dialog is hidden before the deletion starts.
        dismissAlertDialog()

        viewModelScope.launch(dispatcherProvider.io) {
            // Works on the sections captured at tap time. It deletes each group by uuid one after
            // another on IO, then closes the screen on main.
            val sections = sectionEntities.value
            for (section in sections) {
                for (groupEntity in section.value) {
                    deleteLocalMeasurementGroupAction.invoke(groupEntity.data.uuid)
                }
            }

            withContext(dispatcherProvider.main.immediate) {
                goTo(ToFinish)
            }
        }
    }

    override fun onAlertDialogSecondaryButtonClicked() = dismissAlertDialog()

    override fun onAlertDialogCloseClicked() = dismissAlertDialog()

    override fun onAlertDialogCancelClicked() = dismissAlertDialog()

    private fun dismissAlertDialog() {
        uiItem.shouldShowAlertDialog = false
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    // endregion

    // region group interaction

    override fun onGroupClicked(group: UIMeasurementGroupEntity) {
        // Opens the details screen for the tapped group's uuid.
        goTo(ToMeasurementGroupDetailsActivity(group.data.uuid))
    }

    // endregion

    private fun loadMeasurementGroups() {
        viewModelScope.launch(dispatcherProvider.io) {
            val uiMeasurementGroupEntities = loadLocalMeasurementGroupEntitiesAction.invoke()

            // Navigation is requested here, but the method does not return, so the empty map is
            // still built and posted below.
            if (uiMeasurementGroupEntities.isEmpty()) {
                withContext(dispatcherProvider.main.immediate) {
                    goTo(ToFinish)
                }
            }

            // Groups are sorted by date, newest first, and a missing date is passed as an empty
            // string. groupBy keeps first-seen key order. So for groups at 10:00 and 09:00 on one
            // day and 18:00 on the previous day, the result is {day1: [10:00, 09:00], day0:
            // [18:00]}. Groups whose date text is null share the "" key.
            val sectionEntities = uiMeasurementGroupEntities.sortedByDescending {
                DateUtils.toOffsetDateTime(it.data.date ?: "")
            }.groupBy { DateUtils.toLocalDateWithOffsetFullText(it.data.date ?: "").orEmpty() }

            withContext(dispatcherProvider.main.immediate) {
                uiItem.meonToolbarData = MeonToolbarData(
                    title = textResolver.getString(R.string.measurementGroups),
                    startIconRes = R.drawable.ic_menu,
                    endIconRes = R.drawable.btn_close_black
                )
                // Rebuilt on every load from featureManager.
                uiItem.bottomPanelItems = BottomPanelItemProvider.createMeasurementGroupsItems(featureManager)

                // Toolbar and panel state is posted before the sections are replaced, and both
                // happen on main.
                _modelLiveData.postValue(ResultUiModel(uiItem))
                _sectionEntities.value = sectionEntities
            }
        }
    }
}
