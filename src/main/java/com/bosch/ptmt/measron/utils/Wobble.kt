package com.bosch.ptmt.measron.utils

import android.animation.ValueAnimator
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject

/** A view that can turn the object it shows as misplaced a little to and fro ("wobble"). */
interface Wobblybar {
    /** The object's turn in degrees; 0 stands still. */
    fun setWobbleRotation(wobbleRotation: Float)
}

/** Largest turn of a wobbling object, in degrees. */
private const val WOBBLE_DEGREES = 2f

/** Time of one swing from one side to the other, in milliseconds. */
private const val WOBBLE_SWING_MS = 120L

/**
 * Makes the selected wall object wobble while it overlaps another object or the wall's edge,
 * and stops it (back at rest) once it is placed well or deselected.
 */
class WobbleHandler<T : Wobblybar>(private val wobblybar: T) {

    private var animator: ValueAnimator? = null
    private var wobbling: WallObject? = null

    /** Called on every draw with the current selection. */
    fun update(selectedObject: WallObject?, wallModel: WallModel?) {
        val misplaced = selectedObject != null && wallModel != null && selectedObject.hasOverlaps(wallModel)
        if (!misplaced) {
            stop()
        } else if (wobbling !== selectedObject) {
            stop()
            start(selectedObject!!)
        }
    }

    private fun start(wallObject: WallObject) {
        wobbling = wallObject
        animator = ValueAnimator.ofFloat(-WOBBLE_DEGREES, WOBBLE_DEGREES).apply {
            duration = WOBBLE_SWING_MS
            repeatMode = ValueAnimator.REVERSE
            repeatCount = ValueAnimator.INFINITE
            addUpdateListener { wobblybar.setWobbleRotation(it.animatedValue as Float) }
            start()
        }
    }

    private fun stop() {
        animator?.cancel()
        animator = null
        if (wobbling != null) {
            wobbling = null
            wobblybar.setWobbleRotation(0f)
        }
    }
}
