package com.bosch.ptmt.measron.ui.view.wallview

import com.bosch.ptmt.measron.model.CGPoint

/** How far (screen pixels) a tap may lie beside a wall object and still pick it. */
private const val TAP_TOLERANCE = 15

/** Hands the tap to the wall object tap handler, which selects the object under it. */
fun WallDrawView.handleWallObjectTap(point: CGPoint) {
    createStates()
    state.handleTap(point, translationScale, TAP_TOLERANCE)
}

/** The roof slope point whose touch area holds the tap, or null. */
fun WallDrawView.isSlopePointTapped(point: CGPoint): CGPoint? =
    slopeTouchAreas.firstOrNull { it.touchArea.contains(point.x, point.y) }?.slopePoint

/** A tap on the height label of a roof slope point opens its input: true when one was hit. */
fun WallDrawView.handleSlopePointHeightTap(point: CGPoint): Boolean {
    val slopePoint = slopePointHeightMeasurementLabels.entries
        .firstOrNull { it.key.contains(point.x, point.y) }?.value ?: return false
    selectedSlopePoint = slopePoint
    wallDrawViewDelegates.forEach { it.onSlopePointHeightTapped(slopePoint) }
    return true
}

/**
 * The wall counts as tapped only when it has a positive measured height, the tap lies inside the
 * wall rect and no object is selected; any other tap takes the wall's selection away.
 */
fun WallDrawView.handleWallTap(point: CGPoint) {
    val model = wallModel
    if (model != null && model.measuredHeight > 0 && selectedObject == null
        && wallRectTouchArea.contains(point.x, point.y)
    ) {
        delegateOnWallSelected()
    } else {
        isWallSelected = false
    }
}
