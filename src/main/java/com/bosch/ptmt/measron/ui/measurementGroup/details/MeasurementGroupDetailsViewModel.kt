/*
 * Drives the detail screen of one measurement group. It loads the group, turns the group's
 * measurement references into UI entities and publishes them as date-keyed sections through
 * sectionEntities. Toolbar, bottom panel, dialog and sheet state goes out separately through
 * _modelLiveData as a ResultUiModel wrapping the one mutable uiItem. User callbacks from the
 * interaction interfaces change uiItem flags and post it again, while reads and saves run on the
 * io dispatcher and hop back to main before touching UI state. The cached measurementGroup is
 * shared by every action and stays null until the first loadGroup coroutine finishes.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.details

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.bosch.app.lib.ext.widget.BoschAlertDialog
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository
import com.bosch.ptmt.measron.functionality.measurementGroups.DeleteLocalMeasurementGroupAction
import com.bosch.ptmt.measron.functionality.measurementGroups.LoadLocalGroupMeasurementEntitiesAction
import com.bosch.ptmt.measron.model.measurementGroup.MeasurementGroupModel
import com.bosch.ptmt.measron.ui.base.AlertDialogData
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.base.ToShareAsJSON
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.bosch.ptmt.measron.ui.base.UIMeasurementEntity
import com.bosch.ptmt.measron.ui.base.UIMeasurementGroupEntity
import com.bosch.ptmt.measron.ui.compose.components.bottomPanel.helpers.BottomPanelItemProvider
import com.bosch.ptmt.measron.ui.compose.components.bottomPanel.interfaces.BottomPanelInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.AlertDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarStartItemInteraction
import com.bosch.ptmt.measron.ui.home.helpers.BottomSheetItemProvider
import com.bosch.ptmt.measron.utils.TextValidationUtils
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository
import com.github.michaelbull.result.get

import javax.inject.Inject

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class MeasurementGroupDetailsViewModel @Inject constructor(
    // Actions
    private val loadLocalGroupMeasurementEntitiesAction: LoadLocalGroupMeasurementEntitiesAction,
    private val deleteLocalMeasurementGroupAction: DeleteLocalMeasurementGroupAction,
    private val measurementGroupRepository: MeasurementGroupRepository,
    var interactionRepository: InteractionRepository,
    val savedStateHandle: SavedStateHandle
) : BaseViewModel(),
    MeasurementGroupDetailsInteraction,
    MeonToolbarStartItemInteraction,
    MeonToolbarEndItemInteraction,
    BottomPanelInteraction,
    AlertDialogInteraction,
    BottomSheetDialogInteraction {

    /**
     * Once set, loadGroup without an argument reuses this copy instead of reading the group by
     * UUID again. It is replaced only by didReceiveMeasurementFromDevice and by the saved result
     * in deleteMeasurement; renameGroup edits it in place.
     */
    private var measurementGroup: MeasurementGroupModel? = null

    /**
     * Every post wraps this same instance, so each flag set here stays set until some handler
     * clears it.
     */
    private var uiItem = MeasurementGroupDetailsUiItem()

    /**
     * Keys are formatted date texts built by groupBy in loadGroup, which keeps first-seen order,
     * so sections come out newest first.
     */
    private val _sectionEntities = MutableStateFlow<Map<String, List<UIMeasurementEntity>>>(emptyMap())
    val sectionEntities: StateFlow<Map<String, List<UIMeasurementEntity>>>
        get() = _sectionEntities.asStateFlow()

    /**
     * Read again on each access from the saved state; when the key is absent this is null and
     * loadGroup leaves the group null.
     */
    private val selectedGroupUUID: String?
        get() = savedStateHandle.getLiveData<String>("measurement_group_uuid").value

    override fun onResume() {
        super.onResume()
        // Because the cached group takes precedence, a resume refreshes the measurement list from
        // the cached references rather than refetching the group.
        loadGroup()
    }

    fun didReceiveMeasurementFromDevice() {
        // This call runs on the caller's thread, outside any coroutine; its result replaces the
        // cached group in loadGroup.
        val latestMeasurementGroup = measurementGroupRepository.getLatestMeasurementGroup()
        loadGroup(latestMeasurementGroup)
    }

    override fun onStartItemTap() {
        goTo(ToFinish)
    }

    override fun onEndItemTap() {
        goTo(ToUserAccountActivityFromHome)
    }

    override fun onBottomPanelButtonClicked(textRes: Int) {
        when (textRes) {
            // Both rename and delete build a group entity from the cached group, so before the
            // first load they carry an empty name and UUID.
            R.string.rename_0 -> openBottomSheetRename(
                UIMeasurementGroupEntity(
                    UIEntityData(
                        name = measurementGroup?.name.orEmpty()
                    )
                )
            )
            // A group entity falls into the else branch of onDeleteClicked, and its type later
            // routes the primary button to deleteGroup.
            R.string.delete_0 -> onDeleteClicked(
                UIMeasurementGroupEntity(
                    UIEntityData(
                        name = measurementGroup?.name.orEmpty(),
                        uuid = measurementGroup?.uuid.orEmpty(),
                    )
                )
            )
            R.string.share_0 -> onShareClicked()
        }
    }

    //region BottomPanelInteraction
    override fun onRestrictedButtonClicked() {
        goTo(ToSubscriptionActivity())
    }
    //endregion

    //region BottomSheetDialogInteraction
    override fun openBottomSheetRename(entity: UIEntity) {
        uiItem.shouldShowBottomSheetRename = true
        uiItem.bottomSheetRenameData.inputData.entity = entity
        // Computed from the current name so the confirm state matches the name already shown when
        // the sheet opens.
        uiItem.bottomSheetRenameData.inputData.hasValidEntityName =
            isEntityNameValid(entity.data?.name.orEmpty(), entity)

        // There is no else branch, so any other UIEntity type keeps the title and label left by
        // the previous sheet.
        when (entity) {
            is UIMeasurementGroupEntity -> {
                uiItem.bottomSheetRenameData.titleRes =
                    R.string.rename_group
                uiItem.bottomSheetRenameData.inputData.labelText =
                    textResolver.getString(R.string.group_name)
            }

            is UIMeasurementEntity -> {
                uiItem.bottomSheetRenameData.titleRes =
                    R.string.customise_measurement
                uiItem.bottomSheetRenameData.inputData.labelText =
                    textResolver.getString(
                        R.string.measurement_name,
                        textResolver.getString(
                            entity.defaultNameResId
                        )
                    )
            }
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun dismissBottomSheetRename() {
        uiItem.shouldShowBottomSheetRename = false

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onBottomSheetRenameConfirmation(entityName: String, uiEntity: UIEntity) {
        when {
            // Other entity types are ignored and the sheet stays open, because only the rename
            // paths clear the flag.
            uiEntity is UIMeasurementGroupEntity -> renameGroup(entityName)
            uiEntity is UIMeasurementEntity -> renameMeasurement(entityName, uiEntity)
        }
    }

    override fun onBottomSheetEntityNameChange(entityName: String, uiEntity: UIEntity?) {
        uiItem.bottomSheetRenameData.inputData.hasValidEntityName =
            isEntityNameValid(entityName, uiEntity)

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    // Measurement name validation can be empty as it will retain its default name
    private fun isEntityNameValid(entityName: String, uiEntity: UIEntity?) =
        if (uiEntity is UIMeasurementEntity && entityName.isEmpty()) {
            true
        } else {
            // All group names and every non-empty measurement name go through the shared name
            // check.
            TextValidationUtils.isValidName(entityName)
        }

    private fun renameGroup(entityName: String) {
        // With no loaded group nothing happens and the rename sheet stays open.
        measurementGroup?.apply {
            this.name = entityName

            viewModelScope.launch(dispatcherProvider.io) {
                val savedMeasurementGroup =
                    measurementGroupRepository.saveMeasurementGroup(this@apply).get()

                withContext(dispatcherProvider.main) {
                    // The title shows the name returned by the save, or an empty string when the
                    // result carries no value, while the cached model already holds the new name.
                    uiItem.meonToolbarData.title = savedMeasurementGroup?.name ?: ""
                    uiItem.shouldShowBottomSheetRename = false

                    _modelLiveData.postValue(ResultUiModel(uiItem))
                }
            }
        }
    }

    private fun renameMeasurement(entityName: String, uiEntity: UIMeasurementEntity) {
        // A sub-measurement lives inside its parent's subMeasurements map, so the parent is
        // fetched and saved; a top-level measurement is its own parent. For a sub-measurement "b"
        // under parent "a", "a" is fetched, entry "b" is renamed and "a" is saved.
        val parentMeasurementUUID = if (uiEntity.isSubMeasurement) {
            uiEntity.parentMeasurementUUID.orEmpty()
        } else {
            uiEntity.data.uuid
        }

        viewModelScope.launch(dispatcherProvider.io) {
            measurementRepository.getMeasurement(parentMeasurementUUID).get()?.also { measurement ->
                if (uiEntity.isSubMeasurement) {
                    // Only the first entry with a matching UUID is renamed; with no match the
                    // parent is saved unchanged.
                    measurement.subMeasurements.values.firstOrNull { mutableEntry ->
                        mutableEntry.uuid == uiEntity.data.uuid
                    }?.apply {
                        name = entityName
                        modifiedDate = DateUtils.currentDateTime
                    }
                } else {
                    measurement.name = entityName
                    measurement.modifiedDate = DateUtils.currentDateTime
                }

                measurementRepository.saveMeasurement(measurement, false)

                // loadGroup starts its own coroutine, so the list refresh and the sheet dismissal
                // below run independently. If the measurement is not found, neither happens and
                // the sheet stays open.
                loadGroup()

                withContext(dispatcherProvider.main) {
                    uiItem.shouldShowBottomSheetRename = false

                    _modelLiveData.postValue(ResultUiModel(uiItem))
                }
            }
        }
    }

    private fun onShareClicked() {
        viewModelScope.launch(dispatcherProvider.io) {

            // Each UUID under the measurement key is looked up, and mapNotNull drops any that
            // cannot be read. With three references and one unreadable measurement, two are
            // shared.
            val measurements = measurementGroup
                ?.references
                ?.get(MMModelType.MEASUREMENT.value)
                ?.mapNotNull { measurementRepository.getMeasurement(it).get() }
                ?: listOf()

            withContext(dispatcherProvider.main) {
                uiItem.shareMeasurements = measurements
                uiItem.xlsFileName = measurementGroup?.name

                _modelLiveData.postValue(ResultUiModel(uiItem))
            }
        }
    }

    /**
     * A null entity or any non-measurement entity gets the group wording.
     */
    private fun onDeleteClicked(entity: UIEntity?) {
        val title: Int
        val message: Int
        val ctaText: Int

        when (entity) {
            is UIMeasurementEntity -> {
                title = R.string.dialog_deleteMeasurement
                message = R.string.dialog_onceDeletedMeasurements
                ctaText = R.string.delete_measurement
            }

            else -> {
                title = R.string.dialog_deleteGroup
                message = R.string.dialog_onceDeletedAllMeasurements
                ctaText = R.string.delete_group
            }
        }

        uiItem.shouldShowAlertDialog = true
        uiItem.alertDialogData = AlertDialogData(
            entity = entity,
            type = BoschAlertDialog.Type.Warning,
            headlineRes = R.string.warning_0,
            titleRes = title,
            content = textResolver.getString(message),
            primaryBtnRes = ctaText,
            secondaryBtnRes = R.string.cancel,
            primaryBtnBackgroundTint = R.color.progress_limit_reached
        )

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onAlertDialogPrimaryButtonClicked(entity: UIEntity?) {
        // The dialog is closed first for every entity. An entity that is neither a group nor a
        // measurement only closes it.
        dismissAlertDialog()

        when (entity) {
            is UIMeasurementGroupEntity -> deleteGroup()
            is UIMeasurementEntity -> deleteMeasurement(entity.data.uuid)
        }
    }

    override fun onAlertDialogSecondaryButtonClicked() {
        dismissAlertDialog()
    }

    override fun onAlertDialogCloseClicked() {
        dismissAlertDialog()
    }

    override fun onAlertDialogCancelClicked() {
        dismissAlertDialog()
    }

    private fun dismissAlertDialog() {
        uiItem.shouldShowAlertDialog = false

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private fun deleteGroup() {
        viewModelScope.launch(dispatcherProvider.io) {
            // Without a loaded group nothing is deleted and the screen stays open; otherwise the
            // screen finishes after the delete action returns.
            measurementGroup?.uuid?.let { uuid ->
                deleteLocalMeasurementGroupAction.invoke(uuid)

                withContext(dispatcherProvider.main) {
                    goTo(ToFinish)
                }
            }
        }
    }

    private fun deleteMeasurement(measurementUUID: String) {
        viewModelScope.launch(dispatcherProvider.io) {
            // The block below runs only when the group has a list under the measurement key.
            measurementGroup?.let { measurementGroup ->
                measurementGroup.references[MMModelType.MEASUREMENT.value]
                    ?.lastIndexOf(measurementUUID)
                    ?.let {
                        // The measurement key of the references map is replaced, keeping the other
                        // keys, and every copy of this UUID is filtered out of its list.
                        measurementGroup.references = measurementGroup.references + (
                            MMModelType.MEASUREMENT.value to measurementGroup.references[MMModelType.MEASUREMENT.value]?.filter { it != measurementUUID }.orEmpty()
                        )
                        // The group is marked modified because its reference list changed.
                        measurementGroup.modifiedDate = DateUtils.currentDateTime

                        measurementGroupRepository
                            .saveMeasurementGroup(measurementGroup)
                            .get()
                            ?.let {
                                // The cache is replaced by the saved copy so the following
                                // loadGroup reads the trimmed references. The measurement itself
                                // is deleted only when the save returns a value, so a failed save
                                // leaves both the group and the measurement in place.
                                this@MeasurementGroupDetailsViewModel.measurementGroup = it

                                measurementRepository.deleteMeasurement(measurementUUID)

                                loadGroup()
                            }
                    }
            }
        }
    }

    override fun onMeasurementMoreButtonClicked(measurement: UIMeasurementEntity) {
        openBottomSheetDialog(measurement, BottomSheetType.MEASUREMENT)
    }

    override fun openBottomSheetDialog(
        entity: UIEntity,
        sheetType: BottomSheetType
    ) {
        // The name falls back step by step: a non-empty entity name, then the default name
        // resource of a measurement entity when its id is not 0, then an empty string. For an
        // unnamed measurement with a nonzero default id, the resolved default text is used.
        val customName = entity.data?.name?.takeIf { it.isNotEmpty() }
            ?: (entity as? UIMeasurementEntity)?.defaultNameResId?.takeIf { it != 0 }
                ?.let { textResolver.getString(it) }
            .orEmpty()

        val bottomSheetDialogData =
            BottomSheetItemProvider.initMeasurementDialog(
                entity,
                sheetType,
                customName,
                featureManager,
                appSharedPreference.getUserSelectedCountry()
            )

        // When the provider returns null, no sheet is shown and no state is posted.
        if (bottomSheetDialogData != null) {
            uiItem.shouldShowBottomSheetDialog = true
            uiItem.bottomSheetDialogData = bottomSheetDialogData

            _modelLiveData.postValue(ResultUiModel(uiItem))
        }
    }

    override fun dismissBottomSheetDialog(sheetType: BottomSheetType?) {
        uiItem.shouldShowBottomSheetDialog = false

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onBottomSheetItemClicked(
        textRes: Int,
        sheetType: BottomSheetType,
        entity: UIEntity?
    ) {
        // The sheet is closed before the action runs, so a rename sheet or alert dialog opened by
        // that action is posted after it.
        dismissBottomSheetDialog()

        when (textRes) {
            // A missing entity or UUID leads to a lookup with an empty UUID.
            R.string.share_as_x -> shareAsJSON(entity?.data?.uuid.orEmpty())
            R.string.customise_measurement -> customiseMeasurement(entity)
            R.string.delete_0 -> onDeleteClicked(entity)
        }
    }
    //endregion

    private fun shareAsJSON(measurementUUID: String) {
        viewModelScope.launch(dispatcherProvider.io) {
            // When no URI comes back, nothing is shared and no navigation happens.
            measurementRepository.getMeasurementUri(measurementUUID).get()?.let {
                withContext(dispatcherProvider.main) {
                    goTo(ToShareAsJSON(it))
                }
            }
        }
    }

    private fun customiseMeasurement(entity: UIEntity?) {
        // Only measurement entities can be customised. Without the pro feature the user is sent to
        // the subscription screen instead of the rename sheet.
        entity?.takeIf { it is UIMeasurementEntity }
            ?.let {
                if (featureManager.getProFeature().isEnabled) {
                    openBottomSheetRename(it)
                } else {
                    onRestrictedButtonClicked()
                }
            }
    }

    private fun loadGroup(latestMeasurementGroup: MeasurementGroupModel? = null) {
        viewModelScope.launch(dispatcherProvider.io) {
            // Precedence is the passed group, then the cached group, then a repository read by the
            // saved UUID. So a passed group always wins, and the UUID is read only while nothing
            // is cached.
            measurementGroup = latestMeasurementGroup ?: measurementGroup ?: selectedGroupUUID?.let { uuid ->
                measurementGroupRepository.getMeasurementGroup(uuid).get()
            }

            // A missing measurement key yields an empty list, which is still passed to the load
            // action.
            val measurementUIEntities =
                measurementGroup?.references?.get(MMModelType.MEASUREMENT.value)
                    .orEmpty()
                    .let { loadLocalGroupMeasurementEntitiesAction.invoke(it) }
                    .sortedByDescending { DateUtils.toOffsetDateTime(it.data.date ?: "") }
                    .groupBy {
                        // Entities that share a formatted date form one section and keep their
                        // sorted order inside it.
                        DateUtils.toLocalDateWithOffsetFullText(it.data.date ?: "").orEmpty()
                    }

            withContext(dispatcherProvider.main) {
                uiItem.meonToolbarData = MeonToolbarData(
                    title = measurementGroup?.name.orEmpty(),
                    endIconRes = R.drawable.ic_menu,
                    startIconRes = R.drawable.toolbar_back_button
                )
                // The flag checks whether the whole references map is null or empty, not whether
                // the measurement list is empty.
                uiItem.bottomPanelItems = BottomPanelItemProvider.createMeasurementGroupDetailsItems(
                    featureManager,
                    measurementGroup?.references.isNullOrEmpty()
                )

                // The toolbar and panel state is posted before the sections are updated.
                _modelLiveData.postValue(ResultUiModel(uiItem))

                _sectionEntities.value = measurementUIEntities
            }
        }
    }
}
