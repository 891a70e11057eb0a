/*
 * Describes one bottom sheet row; textResAddOn is its only var, and changing it alters hashCode
 * while the item sits in a Set.
 */
package com.bosch.ptmt.measron.ui.base

import com.bosch.ptmt.measron.R

data class BottomSheetItem(
    val iconRes: Int = 0,
    val textRes: Int = 0,
    var textResAddOn: String = "",
    val textResColor: Int = R.color.boschBlue50,
    val isItemVisible: Boolean = true,
    val isItemDisabled: Boolean = false
)
