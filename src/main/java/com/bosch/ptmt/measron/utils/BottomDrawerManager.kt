package com.bosch.ptmt.measron.utils

import android.view.View
import com.bosch.ptmt.measron.data.BottomDrawerStateAction
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Drives a bottom drawer: its BottomSheetBehavior's peek height and state, and the screen's
 * actions on the drawer's state changes and slides. The drawer is visible only while it is open:
 * from a call that sets its state until it is dismissed.
 */
class BottomDrawerManager(private val bottomDrawer: View) {

    var bottomDrawerBehavior: BottomSheetBehavior<out View>? = null

    private var callback: BottomSheetBehavior.BottomSheetCallback? = null

    /** The drawer's height as laid out. */
    val bottomDrawerHeight: Int
        get() = bottomDrawer.height

    /**
     * Sets the drawer's peek height and state (each if given; a state shows the drawer) and runs
     * [bottomDrawerStateAction] on its later changes, in place of the actions of an earlier call.
     */
    fun initializeBottomDrawer(
        peekHeight: Int? = null,
        state: Int? = null,
        bottomDrawerStateAction: BottomDrawerStateAction? = null
    ) {
        val behavior = bottomDrawerBehavior ?: BottomSheetBehavior.from(bottomDrawer).also { bottomDrawerBehavior = it }
        peekHeight?.let { behavior.peekHeight = it }
        state?.let { bottomDrawer.visibility = View.VISIBLE; behavior.state = it }
        callback?.let { behavior.removeBottomSheetCallback(it) }
        callback = null
        if (bottomDrawerStateAction == null) return
        val newCallback = object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                bottomDrawerStateAction.defaultAction?.invoke(newState)
                when (newState) {
                    BottomSheetBehavior.STATE_HIDDEN -> bottomDrawerStateAction.hiddenAction?.invoke()
                    BottomSheetBehavior.STATE_COLLAPSED -> bottomDrawerStateAction.collapsedAction?.invoke()
                    BottomSheetBehavior.STATE_EXPANDED -> bottomDrawerStateAction.expandedAction?.invoke()
                    BottomSheetBehavior.STATE_HALF_EXPANDED -> bottomDrawerStateAction.halfExpandedAction?.invoke()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                bottomDrawerStateAction.slideAction?.invoke(bottomSheet.layoutParams, slideOffset, bottomSheet)
            }
        }
        behavior.addBottomSheetCallback(newCallback)
        callback = newCallback
    }

    /**
     * Hides the drawer and its view, then runs [onDismissed]. The screen asked for it, so the
     * drawer's actions (which answer the user's own hiding) are dropped, not run late.
     */
    fun dismissBottomDrawer(onDismissed: (() -> Unit)?) {
        bottomDrawerBehavior?.let {
            callback?.let { c -> it.removeBottomSheetCallback(c) }.also { callback = null }
            it.isHideable = true
            it.state = BottomSheetBehavior.STATE_HIDDEN
            bottomDrawer.visibility = View.GONE
        }
        onDismissed?.invoke()
    }
}
