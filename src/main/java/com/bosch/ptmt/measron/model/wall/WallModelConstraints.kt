package com.bosch.ptmt.measron.model.wall

import android.content.Context
import android.widget.Toast
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.measurement.BaseUnit
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.utils.UnitFormatterUtils

/**
 * The lengths (metres) a wall and its objects may take: more than nothing and at most
 * [MAX_WALL_LENGTH] long and [MAX_WALL_HEIGHT] high.
 */
object WallModelConstraints {
    const val MAX_WALL_LENGTH = 100.0
    const val MAX_WALL_HEIGHT = 10.0

    @JvmStatic
    fun isValidWallWidth(metres: Double): Boolean = metres > 0 && metres <= MAX_WALL_LENGTH

    @JvmStatic
    fun isValidWallHeight(metres: Double): Boolean = metres > 0 && metres <= MAX_WALL_HEIGHT

    /**
     * Runs an edit only when its value is allowed; otherwise the value is refused and the user is
     * told the largest value allowed, in the unit the value was given in.
     */
    class Helper(private val context: Context) {

        fun onValidWallWidth(value: Double, unit: BaseUnit, onValid: Runnable) =
            onValid(unit.toMeter(value, 1), ::isValidWallWidth, MAX_WALL_LENGTH, unit, onValid)

        fun onValidWallWidth(measurement: MTMeasurement, onValid: Runnable) =
            onValidWallWidth(measurement.value, BaseUnit.m, onValid)

        fun onValidWallHeight(value: Double, unit: BaseUnit, onValid: Runnable) =
            onValid(unit.toMeter(value, 1), ::isValidWallHeight, MAX_WALL_HEIGHT, unit, onValid)

        fun onValidWallHeight(measurement: MTMeasurement, onValid: Runnable) =
            onValidWallHeight(measurement.value, BaseUnit.m, onValid)

        private fun onValid(metres: Double, isValid: (Double) -> Boolean, max: Double, unit: BaseUnit, onValid: Runnable) {
            if (isValid(metres)) onValid.run() else refuse(max, unit)
        }

        /** Tells the user that a value was refused, with the largest value allowed (metres). */
        fun refuse(maxMetres: Double, unit: BaseUnit) {
            val max = UnitFormatterUtils.getConvertedUnitValue(maxMetres, true, unit.isFraction, unit, 2)
            Toast.makeText(context, context.getString(R.string.value_out_of_range, max), Toast.LENGTH_LONG).show()
        }
    }
}
