/*
 * Carries the display state for the measurement groups screen: fixed resources for section headers
 * and row arrows, plus mutable toolbar data, bottom-panel items, a flag and content for an alert
 * dialog, and measurements to share.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.group

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.ui.base.AlertDialogData
import com.bosch.ptmt.measron.ui.base.BaseUiItem
import com.bosch.ptmt.measron.ui.base.BottomPanelItem
import com.bosch.ptmt.measron.ui.base.MeonToolbarData

class MeasurementGroupsUiItem(
    val sectionHeaderBackgroundRes: Int = R.color.device_page_grey_bg,
    val groupRowRightArrowRes: Int = R.drawable.ic_arrowgray_right,
    var meonToolbarData: MeonToolbarData = MeonToolbarData(),
    var bottomPanelItems: Set<BottomPanelItem> = setOf(),
    var shouldShowAlertDialog: Boolean = false,
    var alertDialogData: AlertDialogData = AlertDialogData(),
    var shareMeasurements: List<MTMeasurement> = listOf(),
) : BaseUiItem()
