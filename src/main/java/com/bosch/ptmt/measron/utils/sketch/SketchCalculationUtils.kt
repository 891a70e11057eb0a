package com.bosch.ptmt.measron.utils.sketch

import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.utils.WallModelUtils
import kotlin.math.abs

/*
 * The figures of a room in metres, m² and m³, from its walls: a wall counts with its measured
 * length, else with its estimated one; the floor area comes from the drawn outline at the plan's
 * scale (0 while no wall is measured).
 */

private fun WallModel.usedLength(): Double = if (measuredLength > 0) measuredLength else estimatedLength

private fun MMSketch.outlineWalls(): List<WallModel> = allWallsWithoutDiagonals.filter { it.hasStartAndEndPoint() }

fun calculatePerimeter(sketch: MMSketch): Float = sketch.outlineWalls().sumOf { it.usedLength() }.toFloat()

fun calculateArea(sketch: MMSketch): Float {
    val walls = sketch.outlineWalls()
    val scale = WallModelUtils.planScale(walls)
    if (scale <= 0) return 0f
    val doubledArea = walls.sumOf { wall ->
        val start = wall.startPointModel.cgPointF
        val end = wall.endPointModel.cgPointF
        start.x.toDouble() * end.y - end.x.toDouble() * start.y
    }
    return (abs(doubledArea) / 2 / (scale * scale)).toFloat()
}

/** The room's height: the highest measured wall height (0 without one). */
fun calculateHeight(sketch: MMSketch): Double = sketch.outlineWalls().maxOfOrNull { it.measuredHeight } ?: 0.0

fun calculateWallGrossArea(sketch: MMSketch, roomHeight: Double): Float = (calculatePerimeter(sketch) * roomHeight).toFloat()

/** The wall area without the doors, windows and openings in the walls. */
fun calculateWallNetArea(sketch: MMSketch, roomHeight: Double): Float {
    val objectsArea = sketch.outlineWalls().sumOf { wall -> wall.wallObjects.sumOf { it.areaSquareMeters.toDouble() } }
    return maxOf(0.0, calculateWallGrossArea(sketch, roomHeight) - objectsArea).toFloat()
}

fun calculateVolume(sketch: MMSketch): Float = (calculateArea(sketch) * calculateHeight(sketch)).toFloat()
