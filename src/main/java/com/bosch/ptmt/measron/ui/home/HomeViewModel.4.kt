package com.bosch.ptmt.measron.ui.home

import androidx.annotation.StringRes
import androidx.lifecycle.viewModelScope
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference.SortingType
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.canvas.local.AddCanvasToProjectAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.CreateDialogItem
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.ResultUiModel
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIProjectEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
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
import com.bosch.ptmt.measron.ui.home.helpers.BottomSheetItemProvider
import com.bosch.ptmt.measron.utils.decideContactEmail
import com.bosch.ptmt.measron.utils.sort.initSortDialogItems
import com.bosch.ptmt.measron.utils.sort.sortEntities
import com.github.michaelbull.result.get
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class HomeViewModel(
    private val localProjectRepository: ProjectRepository,
    private val addCanvasToProjectAction: AddCanvasToProjectAction
) : BaseViewModel(),
    HomeInteraction, RenameDialogInteraction, MeonToolbarContextInteraction,
    MeonToolbarEndItemInteraction, MeonToolbarSearchInteraction,
    MeonToolbarProInteraction, CreateDialogInteraction, CreateProjectInteraction,
    CreateCanvasInteraction, BottomSheetDialogInteraction, ConvertDialogInteraction,
    MoveDialogInteraction, SortDialogInteraction, CanvasEntityInteraction {

    private var internalProjectModel: ProjectModel? = null

    private lateinit var uiItem: HomeUiItem
    /**
     * Reassigned from the IO coroutine in onSortOptionSelected. Like uiItem, reading it before its
     * first assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var allEntities: List<UIEntity>

    override fun createCanvas() {
        // Does nothing when no project model has been set, so no canvas is created outside a
        // project.
        internalProjectModel?.let { projectModel ->
            viewModelScope.launch(dispatcherProvider.io) {
                // The canvas is created on the IO dispatcher. The result is then handed to the
                // main dispatcher's immediate variant, so onCanvasCreated runs at once when
                // already on the main thread and is queued otherwise.
                val canvasModel = addCanvasToProjectAction(projectModel.uuid)

                withContext(dispatcherProvider.main.immediate) {
                    onCanvasCreated(canvasModel, projectModel)
                }
            }
        }
    }

    override fun editCanvas(name: String, uuid: String) {
        uiItem.canvasDataForResult = CanvasDataForResult(
            canvasName = name,
            canvasUUID = uuid,
            projectUUID = internalProjectModel?.uuid ?: ""
        )

        // postValue may be called from any thread. Values posted before the main thread handles
        // them are merged, and only the last one is delivered.
        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun openBottomSheetDialog(entity: UIEntity, sheetType: BottomSheetType) {
        uiItem.apply {
            shouldShowBottomSheetDialog = true
            bottomSheetDialogData.sheetType = sheetType
            bottomSheetDialogData.entity = entity
            bottomSheetDialogData.title = entity.data?.name.orEmpty()
            bottomSheetDialogData.items =
                BottomSheetItemProvider.initBottomSheetItems(entity, featureManager)
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun dismissBottomSheetDialog(sheetType: BottomSheetType?) {
        uiItem.shouldShowBottomSheetDialog = false

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onBottomSheetItemClicked(
        @StringRes textRes: Int, sheetType: BottomSheetType, entity: UIEntity?
    ) {
        // Any textRes not listed here is ignored. For move, share, copy, trash and rename, a null
        // entity is also ignored.
        when (textRes) {
            R.string.move_0 -> entity?.let { openMoveDialog(it) }
            R.string.share_0 -> if (entity != null) share(entity, sheetType)
            // Both PDF and CAD export cast the entity to UICanvasEntity.
            R.string.share_as_pdf -> if (entity != null) shareAsPDF(entity as UICanvasEntity)
            R.string.share_as_x -> if (entity != null) shareAsCAD(entity as UICanvasEntity)
            R.string.make_copy -> entity?.let { makeACopy(it) }
            R.string.action_moveToTrash -> entity?.let { moveToTrash(it) }
            R.string.rename_0 -> entity?.let { openRenameDialog(it) }
            R.string.cancel -> dismissBottomSheetDialog()
        }
    }

    private fun makeACopy(entity: UIEntity) {
        // A missing uuid becomes an empty string. Entities that are neither canvas nor project are
        // not copied.
        val uuid = entity.data?.uuid.orEmpty()

        if (entity is UICanvasEntity) {
            makeCanvasCopy(canvasUUID = uuid)
        } else if (entity is UIProjectEntity) {
            makeProjectCopy(projectUUID = uuid, isDemo = entity.data.isDemo)
        }
    }

    override fun openSortDialog() {
        uiItem.apply {
            shouldShowSortDialog = true
            sortDialogData.items = initSortDialogItems(appSharedPreference)
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun dismissSortDialog() {
        uiItem.shouldShowSortDialog = false

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun onSortOptionSelected(@StringRes textRes: Int) {
        viewModelScope.launch(dispatcherProvider.io) {
            // Set the new sort value in the shared preference.
            appSharedPreference.sort = when (textRes) {
                R.string.editing_date_ascending -> SortingType.DATE_ASCENDING.value
                R.string.editing_date_descending -> SortingType.DATE_DESCENDING.value
                R.string.name_ascending -> SortingType.NAME_ASCENDING.value
                R.string.name_descending -> SortingType.NAME_DESCENDING.value
                else -> SortingType.DATE_ASCENDING.value
            }

            // Sort all entities again.
            allEntities = sortEntities(allEntities, appSharedPreference)

            // The sorted list is pushed to the UI only after the IO work is done, on the main
            // thread.
            withContext(dispatcherProvider.main.immediate) {
                refreshSortedEntities(textRes)
            }
        }
    }

    private fun initSwitchPlanDialog(): ExpiryDialogData {
        // get() yields null for a failed result, and the project name then falls back to an empty
        // string.
        val project = localProjectRepository.getLocalDemoProject().get()

        return ExpiryDialogData(
            contactEmail = decideContactEmail(encryptedSharedPreference),
            projectName = project?.name.orEmpty()
        )
    }

    /**
     * Callers that pass no value get -1 as daysLeft.
     */
    private fun initExpiryTrialDialog(daysLeft: Int = -1): ExpiryDialogData {
        val contentList = setOf(
            R.string.five_gb_cloud_storage,
            R.string.no_limit_on_creation_of_projects_and_workspaces,
            R.string.pdf_export_with_own_company_logo
        )

        return ExpiryDialogData(
            title = R.string.expiry_headline_yourProTrialExpiresIn,
            message = R.string.expiry_text_yourProTrialExpiresIn,
            contentList = contentList,
            iconRes = 0,
            daysLeft = daysLeft
        )
    }

    private fun isSubscriptionPlanSwitch(): Boolean {
        val showProToFreePlanSwitch = appSharedPreference.showProToFreePlanSwitch
        val userLoggedIn = authRepository.isUserLoggedIn
        // This is one-shot. The flag is cleared when the switch is reported, so later calls return
        // false until the flag is set again. The stored cloud period and SKU are blanked at the
        // same time.
        return if (showProToFreePlanSwitch && userLoggedIn) {
            appSharedPreference.showProToFreePlanSwitch = false

            encryptedSharedPreference.proCloudPeriod = ""
            encryptedSharedPreference.inAppPurchaseSku = ""

            true
        } else {
            false
        }
    }

    override fun gotIt() {
        uiItem.apply {
            // The toolbar is rebuilt from the current title and plan label, and only the search
            // state is carried over. signUp does the same.
            meonToolbarData = MeonToolbarData(
                title = decideToolbarTitle(),
                subscriptionTypeText = decideProLabelTitle(),
                proLabelBackgroundRes = decideProLabelBackground(),
                endIcon1Res = R.drawable.ic_search,
                endIcon2Res = R.drawable.ic_menu,
                isSearch = meonToolbarData.isSearch
            )
            shouldShowExpiryDialog = false
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun signUp() {
        uiItem.apply {
            meonToolbarData = MeonToolbarData(
                title = decideToolbarTitle(),
                subscriptionTypeText = decideProLabelTitle(),
                proLabelBackgroundRes = decideProLabelBackground(),
                endIcon1Res = R.drawable.ic_search,
                endIcon2Res = R.drawable.ic_menu,
                isSearch = meonToolbarData.isSearch
            )
            shouldShowExpiryDialog = false
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun openCreateDialog() {
        uiItem.apply {
            shouldShowCreateDialog = true
            createDialogData.items = initCreateDialogItems()
        }

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    override fun dismissCreateDialog() {
        uiItem.shouldShowCreateDialog = false

        _modelLiveData.postValue(ResultUiModel(uiItem))
    }

    private fun initCreateDialogItems(): Set<CreateDialogItem> {
        // setOf keeps insertion order, so the project entry is listed before the workspace entry.
        return setOf(
            CreateDialogItem(
                iconRes = R.drawable.ic_icon_document_blue,
                titleRes = R.string.project
            ),
            CreateDialogItem(
                iconRes = R.drawable.ic_canvas_blue,
                titleRes = R.string.workspace
            )
        )
    }

}
