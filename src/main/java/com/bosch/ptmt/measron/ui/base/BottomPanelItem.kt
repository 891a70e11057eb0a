/*
 * Holds one bottom panel entry's resource ids and flags; text and image ids default to 0, and the
 * pro label to R.string.pro.
 */
package com.bosch.ptmt.measron.ui.base

import com.bosch.ptmt.measron.R

data class BottomPanelItem(
    val textRes: Int = 0,
    val imageRes: Int = 0,
    val proTextRes: Int = R.string.pro,
    val isDestructiveRed: Boolean = false,
    val isRestricted: Boolean = false
)
