package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCRect
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window

/**
 * Where a new object goes inside the free stretch of the wall that takes it: 0 at the stretch's
 * left end, 1 at its right end (the debug view of the wall lets it be changed).
 */
var horizontalAlignment: Float = 0.5f

/** Height of a window's sill above the floor, when the wall is high enough for it. */
private const val WINDOW_SILL_HEIGHT = 0.9

/** Wall height assumed while the wall's height is not measured. */
private const val UNMEASURED_WALL_HEIGHT = 2.5

/**
 * Finds a place for a new door or window on a wall, in metres: x from the wall's left edge and y
 * from the floor to the object's bottom. An object keeps [WallObject.OBJECT_OVERLAP_THRESHOLD]
 * away from the wall's sides and from the objects that share its height range.
 */
abstract class WallObjectPlacement<T : WallObject>(protected val wallModel: WallModel) {

    /** Width and height (metres) of the object to place. */
    var wallObjectSize: UCSize = UCSize(0.0, 0.0)

    /** The height of the new object's bottom above the floor. */
    protected abstract fun bottomHeight(wallHeight: Double): Double

    private fun wallHeight(): Double =
        wallModel.totalHeight.takeIf { it > 0 } ?: UNMEASURED_WALL_HEIGHT

    /** True while the wall has a free stretch as wide as the object. */
    fun isFreeSpaceLeft(): Boolean =
        freeStretches().any { it.endInclusive - it.start >= wallObjectSize.width }

    /**
     * The place for the object, or null when no free stretch is wide enough. Stretches seen in the
     * viewport (the visible part of the wall, in metres) come first; of those the widest is taken
     * and the object is put in it by [horizontalAlignment].
     */
    fun suggestedPlacement(viewport: UCRect?): UCPoint? {
        val width = wallObjectSize.width
        val stretches = freeStretches().filter { it.endInclusive - it.start >= width }
        if (stretches.isEmpty()) return null
        val visible = viewport?.takeIf { it.size.width > 0 }?.let { view ->
            val viewLeft = view.origin.x.toDouble()
            val viewRight = viewLeft + view.size.width
            stretches.mapNotNull {
                val start = maxOf(it.start, viewLeft)
                val end = minOf(it.endInclusive, viewRight)
                if (end - start >= width) start..end else null
            }
        }.orEmpty()
        val chosen = (visible.ifEmpty { stretches }).maxBy { it.endInclusive - it.start }
        val x = chosen.start + (chosen.endInclusive - chosen.start - width) * horizontalAlignment
        return UCPoint.Make(x, bottomHeight(wallHeight()))
    }

    /** The stretches of the wall (metres from its left edge) that no object of the same heights takes. */
    fun freeStretches(): List<ClosedFloatingPointRange<Double>> {
        val gap = WallObject.OBJECT_OVERLAP_THRESHOLD.toDouble()
        val bottom = bottomHeight(wallHeight())
        val top = bottom + wallObjectSize.height
        val taken = wallModel.wallObjects
            .filter { it.startPoint[1] < top && bottom < it.startPoint[1] + it.size[1] }
            .map { (it.startPoint[0] - gap)..(it.startPoint[0] + it.size[0] + gap) }
            .sortedBy { it.start }
        val stretches = mutableListOf<ClosedFloatingPointRange<Double>>()
        var start = gap
        val end = wallModel.requireWallLength() - gap
        for (range in taken) {
            if (range.start > start) stretches.add(start..minOf(range.start, end))
            start = maxOf(start, range.endInclusive)
            if (start >= end) break
        }
        if (start < end) stretches.add(start..end)
        return stretches
    }
}

/** Doors stand on the floor. */
class DoorPlacement(wallModel: WallModel) : WallObjectPlacement<Door>(wallModel) {
    override fun bottomHeight(wallHeight: Double): Double = 0.0
}

/** Windows sit at sill height, lower when the wall is too low for that. */
class WindowPlacement(wallModel: WallModel) : WallObjectPlacement<Window>(wallModel) {
    override fun bottomHeight(wallHeight: Double): Double =
        minOf(WINDOW_SILL_HEIGHT, (wallHeight - wallObjectSize.height).coerceAtLeast(0.0))
}
