/*
 * Holds the display state for a measurement group's details screen. Three fixed resource ids cover
 * the section header background and the empty-group image and text. The mutable properties hold
 * the toolbar, the bottom panel items, the alert dialog, the rename sheet, the bottom sheet, the
 * measurements to share and an optional XLS file name. Each dialog or sheet pairs a boolean
 * visibility flag with the data it shows.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.details

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.ui.base.AlertDialogData
import com.bosch.ptmt.measron.ui.base.BaseUiItem
import com.bosch.ptmt.measron.ui.base.BottomPanelItem
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType

/**
 * Every parameter has a default, so a bare constructor call gives a state with all dialogs and
 * sheets hidden, nothing to share and no file name, and the bottom sheet type is MEASUREMENT.
 */
class MeasurementGroupDetailsUiItem(
    val sectionHeaderBackgroundRes: Int = R.color.device_page_grey_bg,
    val emptyGroupImageResId: Int = R.drawable.empty_group,
    val emptyGroupTextResId: Int = R.string.group_emptyState,

    var meonToolbarData: MeonToolbarData = MeonToolbarData(),
    var bottomPanelItems: Set<BottomPanelItem> = emptySet(),

    var shouldShowAlertDialog: Boolean = false,
    var alertDialogData: AlertDialogData = AlertDialogData(),

    var shouldShowBottomSheetRename: Boolean = false,
    var bottomSheetRenameData: BottomSheetRenameData = BottomSheetRenameData(),

    var shouldShowBottomSheetDialog: Boolean = false,
    var bottomSheetDialogData: BottomSheetDialogData = BottomSheetDialogData(sheetType = BottomSheetType.MEASUREMENT),

    var shareMeasurements: List<MTMeasurement> = listOf(),

    var xlsFileName: String? = null
) : BaseUiItem()
