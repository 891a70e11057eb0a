package com.bosch.ptmt.measron.utils

import android.graphics.Path
import android.graphics.PointF
import com.bosch.ptmt.measron.model.CGPoint
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.getMeasurementValueForType
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType

/** How closely a curved path is followed when it is turned into a polygon. */
private const val PATH_TOLERANCE = 0.01f

/** The corners of the (closed) path, in order. */
private fun Path.corners(): List<PointF> {
    val samples = approximate(PATH_TOLERANCE)
    val corners = ArrayList<PointF>(samples.size / 3)
    for (i in samples.indices step 3) {
        val point = PointF(samples[i + 1], samples[i + 2])
        if (corners.isEmpty() || corners.last() != point) corners.add(point)
    }
    if (corners.size > 1 && corners.first() == corners.last()) corners.removeAt(corners.size - 1)
    return corners
}

private fun List<PointF>.edges(): List<Pair<PointF, PointF>> =
    indices.map { this[it] to this[(it + 1) % size] }

/** True when the point lies inside the closed path (even-odd rule). */
fun Path.contains(point: PointF): Boolean {
    var inside = false
    for ((a, b) in corners().edges()) {
        if ((a.y > point.y) != (b.y > point.y) &&
            point.x < (b.x - a.x) * (point.y - a.y) / (b.y - a.y) + a.x
        ) inside = !inside
    }
    return inside
}

fun Path.contains(point: CGPoint): Boolean = contains(PointF(point.x, point.y))

/** The centre of the area the closed path encloses (its corners' mean for a flat path). */
fun Path.getCentroid(): PointF {
    val corners = corners()
    if (corners.isEmpty()) return PointF()
    var area = 0f
    var x = 0f
    var y = 0f
    for ((a, b) in corners.edges()) {
        val cross = a.x * b.y - b.x * a.y
        area += cross
        x += (a.x + b.x) * cross
        y += (a.y + b.y) * cross
    }
    if (kotlin.math.abs(area) < 1e-6f) {
        return PointF(corners.map { it.x }.average().toFloat(), corners.map { it.y }.average().toFloat())
    }
    return PointF(x / (3 * area), y / (3 * area))
}

/** Where the horizontal line at [y] crosses the path's edges, from left to right. */
fun Path.getIntersectionPointsAtY(y: Float): List<CGPoint> =
    corners().edges()
        .filter { (a, b) -> a.y != b.y && y >= minOf(a.y, b.y) && y <= maxOf(a.y, b.y) }
        .map { (a, b) -> CGPoint(a.x + (b.x - a.x) * (y - a.y) / (b.y - a.y), y) }
        .distinctBy { it.x }
        .sortedBy { it.x }

/** Where the vertical line at [x] crosses the path's edges, from the highest y down. */
fun Path.getIntersectionPointsAtX(x: Float): List<CGPoint> =
    corners().edges()
        .filter { (a, b) -> a.x != b.x && x >= minOf(a.x, b.x) && x <= maxOf(a.x, b.x) }
        .map { (a, b) -> CGPoint(x, a.y + (b.y - a.y) * (x - a.x) / (b.x - a.x)) }
        .distinctBy { it.y }
        .sortedByDescending { it.y }

/** The path's width at [y]: from its leftmost to its rightmost crossing; 0 when it misses. */
fun Path.widthAtY(y: Float): Float {
    val crossings = getIntersectionPointsAtY(y)
    return if (crossings.size < 2) 0f else crossings.last().x - crossings.first().x
}

/** The path's height at [x]: from its lowest to its highest crossing; 0 when it misses. */
fun Path.heightAtX(x: Float): Float {
    val crossings = getIntersectionPointsAtX(x)
    return if (crossings.size < 2) 0f else crossings.first().y - crossings.last().y
}

/** True when the measurement was taken (not only drawn or estimated). */
fun AssociatedMeasurement?.isMeasured(): Boolean =
    this?.measuredElementParams?.state == MeasuredElementState.measured

/**
 * The wall's height in metres as the wall view draws it: the highest point of its roof slope, else
 * (without a slope) the measured one; its length as drawn while that is not above 0.
 */
fun WallModel.requireWallHeight(): Double = totalHeight.takeIf { it > 0 } ?: lengthWallView()

/**
 * The outline of a wall with a roof slope, in metres with y up from the floor: along the floor
 * from the left edge to the right edge, then along the slope points back to the left edge. Null
 * for a wall without a slope.
 */
val WallModel.roofSlopeWallPath: Path?
    get() {
        val points = roofSlope?.entities?.takeIf { it.isNotEmpty() } ?: return null
        val length = requireWallLength().toFloat()
        val path = Path()
        path.moveTo(0f, 0f)
        path.lineTo(length, 0f)
        points.sortedBy { it.getMeasurementValueForType(MeasuredType.left) ?: 0.0 }.reversed().forEach {
            path.lineTo(
                (it.getMeasurementValueForType(MeasuredType.left) ?: 0.0).toFloat(),
                (it.getMeasurementValueForType(MeasuredType.bottom) ?: 0.0).toFloat()
            )
        }
        path.close()
        return path
    }
