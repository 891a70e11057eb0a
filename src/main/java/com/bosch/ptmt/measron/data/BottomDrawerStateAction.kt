package com.bosch.ptmt.measron.data

import android.view.View
import android.view.ViewGroup

/**
 * What a bottom drawer (utils.BottomDrawerManager) does on its state changes. Each is optional.
 *
 * @param defaultAction runs on every state change with the new BottomSheetBehavior state
 * @param slideAction runs while the drawer slides, with the drawer's layout params, the slide
 * offset (-1 hidden, 0 collapsed, 1 expanded) and the drawer
 */
class BottomDrawerStateAction(
    val defaultAction: ((Int) -> Unit)?,
    val hiddenAction: (() -> Unit)?,
    val collapsedAction: (() -> Unit)?,
    val expandedAction: (() -> Unit)?,
    val halfExpandedAction: (() -> Unit)?,
    val slideAction: ((ViewGroup.LayoutParams, Float, View) -> Unit)?
)
