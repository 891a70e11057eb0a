package com.bosch.ptmt.measron.model

import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType
import java.io.Serializable

/**
 * A point of a roof slope on a wall, given by its measurements: its distances from the wall's
 * left and right edges and its height above the floor (left, right and bottom).
 */
class GeometricEntity : Serializable {
    var associatedMeasurements: MutableList<AssociatedMeasurement> = ArrayList()
}

/** The latest associated measurement of the point for the given element, or null. */
fun GeometricEntity.getAssociatedMeasurementForType(type: MeasuredType): AssociatedMeasurement? =
    associatedMeasurements.lastOrNull { it.measuredElement == type }

@JvmName("associatedMeasurementForTypeOf")
fun getAssociatedMeasurementForType(entity: GeometricEntity, type: MeasuredType): AssociatedMeasurement? =
    entity.getAssociatedMeasurementForType(type)

/** The value (metres) of the point's measurement for the given element, or null. */
fun GeometricEntity.getMeasurementValueForType(type: MeasuredType): Double? =
    getAssociatedMeasurementForType(type)?.measuredElementParams?.measurement?.value

@JvmName("measurementValueForTypeOf")
fun getMeasurementValueForType(entity: GeometricEntity, type: MeasuredType): Double? =
    entity.getMeasurementValueForType(type)

/** Sets the value of the point's measurement for the given element, when the point has one. */
fun GeometricEntity.setMeasurementValueForType(type: MeasuredType, value: Double) {
    getAssociatedMeasurementForType(type)?.measuredElementParams?.measurement?.value = value
}

@JvmName("setMeasurementValueForTypeOf")
fun setMeasurementValueForType(entity: GeometricEntity, type: MeasuredType, value: Double) =
    entity.setMeasurementValueForType(type, value)
