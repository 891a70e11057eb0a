package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition
import com.bosch.ptmt.measron.model.LocalSettings
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.wall.WallModelConstraints

/** Checks a typed size or distance of a door or window against its wall. */
object WallObjectsDataValidator {

    /**
     * The value typed for the touched label of a wall object, in the unit of the settings. Widths
     * and distances to the sides may not pass the wall's length, heights and distances to the
     * floor or ceiling not its height (or the largest wall height while that is not measured), and
     * none may be negative: such a value is refused, the user is told the largest value allowed,
     * and the nearest allowed value is returned instead.
     */
    @JvmStatic
    fun validateAndAssignValue(
        constraintsHelper: WallModelConstraints.Helper,
        wallModel: WallModel,
        input: String?,
        touchPosition: MeasurementLabelTouchPosition
    ): Double {
        val settings = LocalSettings.getInstance()
        val unit = settings.baseUnit
        val value = NumberUtil.parseNumber(input, settings.decimalPlaces)
        val maxMetres = when (touchPosition) {
            MeasurementLabelTouchPosition.OBJECT_WIDTH,
            MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH,
            MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH,
            MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH -> wallModel.requireWallLength()
            MeasurementLabelTouchPosition.OBJECT_HEIGHT,
            MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT,
            MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_TOP_OF_HEIGHT,
            MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT ->
                wallModel.totalHeight.takeIf { it > 0 } ?: WallModelConstraints.MAX_WALL_HEIGHT
            else -> return value
        }
        val metres = unit.toMeter(value, 1)
        return when {
            metres < 0 -> {
                constraintsHelper.refuse(maxMetres, unit)
                0.0
            }
            maxMetres > 0 && metres > maxMetres -> {
                constraintsHelper.refuse(maxMetres, unit)
                unit.fromMeter(maxMetres, 1)
            }
            else -> value
        }
    }
}
