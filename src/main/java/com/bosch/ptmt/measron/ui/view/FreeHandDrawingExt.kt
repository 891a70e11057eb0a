package com.bosch.ptmt.measron.ui.view

import com.bosch.ptmt.measron.model.dataobject.AMPoint

/**
 * Rebuilds the corners a diagonal may be drawn between: one point per distinct corner of the
 * room's non-diagonal walls, holding the walls that meet there and the diagonals that end there.
 */
fun PlanDrawView.populateDiagonalTouchPoints() {
    val sketch = sketch ?: return
    val points = viewModel?.validTouchPointsForDiagonals ?: return
    points.clear()
    val walls = sketch.allWalls
    walls.filter { !it.isDiagonal }.forEach { wall ->
        listOf(wall.startPointModel.cgPointF, wall.endPointModel.cgPointF).forEach { corner ->
            points.firstOrNull { it.point == corner }?.commonForWallsWithUUID?.add(wall.uuid)
                ?: points.add(AMPoint(corner, mutableSetOf(wall.uuid)))
        }
    }
    walls.filter { it.isDiagonal }.forEach { diagonal ->
        listOf(diagonal.startPointModel.cgPointF, diagonal.endPointModel.cgPointF).forEach { end ->
            points.firstOrNull { it.point == end }?.inUseByDiagonalsWithUUID?.add(diagonal.uuid)
        }
    }
}
