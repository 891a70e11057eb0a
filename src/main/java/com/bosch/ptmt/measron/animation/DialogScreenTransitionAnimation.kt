package com.bosch.ptmt.measron.animation

import android.app.Activity
import android.app.Dialog
import android.graphics.Point
import android.view.View

/**
 * Opens a bottom-anchored dialog's page out of the point where the user tapped (the device icon)
 * and closes it back into the icon's resting place, then dismisses the dialog.
 *
 * @param clickPosition where the icon was tapped, in screen coordinates
 * @param fixedPosition where the icon rests, in screen coordinates (the tap point if null)
 * @param displayHeight the height of the display the dialog fills from the bottom
 */
class DialogScreenTransitionAnimation(
    private val activity: Activity,
    private val dialog: Dialog,
    private val container: View,
    private val clickPosition: Point,
    private val fixedPosition: Point?,
    private val displayHeight: Int
) {
    /**
     * Scales the page up from the tap point ([isOpening]) or down into the icon and then
     * dismisses the dialog. [viewHeight] is the page's height, whose top sits at
     * displayHeight - viewHeight.
     */
    fun transitionAnimation(isOpening: Boolean, viewHeight: Int) {
        val target = if (isOpening) clickPosition else fixedPosition ?: clickPosition
        container.pivotX = target.x.toFloat()
        container.pivotY = (target.y - (displayHeight - viewHeight)).toFloat()
        container.animate().cancel()
        if (isOpening) {
            container.scaleX = 0f
            container.scaleY = 0f
            container.alpha = 0f
            container.visibility = View.VISIBLE
            container.animate().scaleX(1f).scaleY(1f).alpha(1f).setDuration(DURATION_MILLIS).start()
        } else {
            container.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(DURATION_MILLIS)
                .withEndAction {
                    if (!activity.isFinishing && dialog.isShowing) dialog.dismiss()
                }.start()
        }
    }

    companion object {
        private const val DURATION_MILLIS = 250L
    }
}
