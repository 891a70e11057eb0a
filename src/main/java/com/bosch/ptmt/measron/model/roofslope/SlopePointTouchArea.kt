package com.bosch.ptmt.measron.model.roofslope

import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.bosch.ptmt.measron.model.CGPoint

/**
 * Where a roof slope point is drawn on the wall view, the area that picks it up on a touch, and
 * its icon.
 */
data class SlopePointTouchArea(
    val slopePoint: CGPoint,
    val touchArea: RectF,
    val icon: Drawable
)
