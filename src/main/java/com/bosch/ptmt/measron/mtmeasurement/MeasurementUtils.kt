/*
 * Maps each mode to a dimension code (1 length, 2 area, 3 volume, 4 angle) in
 * getMMMeasurementResultType. The shape, the icon and the value text are all derived from that one
 * code, so they stay consistent for a mode. The name string is instead chosen per mode. getRange
 * buckets values for statistics, and getMeasurementElementState finds an object's associated
 * measurement from the label that was touched.
 */
package com.bosch.ptmt.measron.mtmeasurement

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode
import com.bosch.ptmt.measron.utils.TextResolver
import java.util.Locale

/** What the app shows for a measurement: its kind's name and icon, its value, its shape. */
object MeasurementUtils {

    /** Line shapes take lengths. */
    const val TYPE_LINE = 0

    /** Rectangle shapes take areas and volumes. */
    const val TYPE_RECTANGLE = 1

    /** Angle shapes take angles. */
    const val TYPE_ANGLE = 2

    /** Which kind of shape a measurement of the mode can be put on: line, rectangle or angle. */
    @JvmStatic
    fun getMTMeasurementType(mode: MTMeasurementMode?): Int = when (getMMMeasurementResultType(mode)) {
        // Areas and volumes both go on rectangles; code 1, and so a null or unlisted mode, gives a
        // line.
        2, 3 -> TYPE_RECTANGLE
        4 -> TYPE_ANGLE
        else -> TYPE_LINE
    }

    /** The dimension of the mode's value: 1 length, 2 area, 3 volume, 4 angle. */
    @JvmStatic
    fun getMMMeasurementResultType(mode: MTMeasurementMode?): Int = when (mode) {
        // A null mode, and every mode not listed here (such as distance, indirectHeight, minMax or
        // rail), yields 1.
        MTMeasurementMode.area,
        MTMeasurementMode.wallArea,
        MTMeasurementMode.calculatedAreaPlus,
        MTMeasurementMode.calculatedAreaMinus -> 2

        // Because trapezoid yields 1, it gets a line shape, the distance icon and a value in plain
        // metres, though its name is its own.
        MTMeasurementMode.trapezoid -> 1

        MTMeasurementMode.volume,
        MTMeasurementMode.calculatedVolumePlus,
        MTMeasurementMode.calculatedVolumeMinus -> 3

        MTMeasurementMode.angle -> 4
        else -> 1
    }

    @JvmStatic
    @StringRes
    fun getMeasurementNameResId(mode: MTMeasurementMode?): Int = when (mode) {
        // A null mode, and plain distance, get the fallback distance name.
        MTMeasurementMode.area -> R.string.measurement_type_area
        MTMeasurementMode.volume -> R.string.volume
        MTMeasurementMode.angle -> R.string.angle
        MTMeasurementMode.wallArea -> R.string.measurement_type_wall_area
        MTMeasurementMode.trapezoid -> R.string.trapezoid
        MTMeasurementMode.indirectHeight -> R.string.measurement_type_indirect_height
        MTMeasurementMode.indirectLength -> R.string.measurement_type_indirect_length
        MTMeasurementMode.doubleIndirectHeight -> R.string.measurement_type_double_indirect_height
        MTMeasurementMode.minMax -> R.string.measurement_type_continuous
        MTMeasurementMode.rail -> R.string.measurement_type_rail
        MTMeasurementMode.calculatedAreaPlus -> R.string.measurement_type_calculated_area_plus
        MTMeasurementMode.calculatedAreaMinus -> R.string.measurement_type_calculated_area_minus
        MTMeasurementMode.calculatedVolumePlus -> R.string.measurement_type_calculated_volume_plus
        MTMeasurementMode.calculatedVolumeMinus -> R.string.measurement_type_calculated_volume_minus
        else -> R.string.distance
    }

    @JvmStatic
    @DrawableRes
    fun getMeasurementImageResId(mode: MTMeasurementMode?): Int = when (getMMMeasurementResultType(mode)) {
        // The icon follows the dimension, so the calculated area and volume modes share the plain
        // area and volume icons.
        2 -> R.drawable.ic_measurement_type_area
        3 -> R.drawable.ic_measurement_type_volume
        4 -> R.drawable.ic_measurement_type_angle
        else -> R.drawable.ic_measurement_type_distance
    }

    /** The value with its unit, e.g. "2.500 m", "12.000 m²" or "45.0°"; null without a measurement. */
    @JvmStatic
    fun getMeasurementValueText(measurement: MTMeasurement?, textResolver: TextResolver): String? {
        measurement ?: return null
        return when (getMMMeasurementResultType(measurement.measurementMode)) {
            // The value is printed as stored, with no unit conversion, in the device locale, so
            // the decimal separator may be a comma; area and volume append ² or ³ to the metre
            // symbol.
            2 -> String.format(Locale.getDefault(), "%.3f %s²", measurement.value, textResolver.getString(R.string.unit_meter_symbol))
            3 -> String.format(Locale.getDefault(), "%.3f %s³", measurement.value, textResolver.getString(R.string.unit_meter_symbol))
            // Angles take one decimal and a literal degree sign, with no unit resource.
            4 -> String.format(Locale.getDefault(), "%.1f°", measurement.value)
            else -> String.format(Locale.getDefault(), "%.3f %s", measurement.value, textResolver.getString(R.string.unit_meter_symbol))
        }
    }

    /** The range the value falls in, in whole units (e.g. "1-5"), for the usage statistics. */
    @JvmStatic
    fun getRange(measurement: MTMeasurement?): String {
        // Without a measurement the range is "0".
        val value = measurement?.value ?: return "0"
        val bounds = intArrayOf(1, 5, 10, 25, 50, 100)
        var lower = 0
        for (upper in bounds) {
            // Upper bounds are exclusive: 7.2 fails the checks at 1 and 5 and then matches 10,
            // giving "5-10"; exactly 5 also gives "5-10"; negative values give "0-1".
            if (value < upper) {
                return "$lower-$upper"
            }
            lower = upper
        }
        // Reached only when the value is 100 or more (or NaN), giving ">100".
        return ">$lower"
    }

    /** Whether the object's dimension that the label shows holds a measurement taken (measured) or not. */
    @JvmStatic
    fun getMeasurementElementState(wallObject: WallObject, label: MeasurementLabelTouchPosition?): MeasuredElementState {
        // Object and wall-view labels for the same dimension map to the same measured type; a null
        // or unlisted label returns notMeasured at once.
        val type = when (label) {
            MeasurementLabelTouchPosition.OBJECT_WIDTH, MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH -> MeasuredType.width
            MeasurementLabelTouchPosition.OBJECT_HEIGHT, MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT -> MeasuredType.height
            MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH -> MeasuredType.left
            MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH -> MeasuredType.right
            MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_TOP_OF_HEIGHT -> MeasuredType.top
            MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT -> MeasuredType.bottom
            MeasurementLabelTouchPosition.REVEAL_DEPTH -> MeasuredType.depth
            else -> return MeasuredElementState.notMeasured
        }
        val measurements = wallObject.associatedMeasurements
        val index = AssociatedMeasurement.getFirstMTAssociatedMeasurementIndexByType(type, measurements)
        // getOrNull turns an index outside the list into null; a null list, element, params or
        // state also ends in notMeasured.
        return measurements?.getOrNull(index)?.measuredElementParams?.state ?: MeasuredElementState.notMeasured
    }
}
