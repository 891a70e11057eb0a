package com.bosch.ptmt.measron.data.factory

import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement

/**
 * Turns the measurements that come with a cloud shape into the shape's own list: a missing list
 * gives an empty one, and missing entries are dropped.
 */
object AssociatedMeasurementFactory {

    @JvmStatic
    fun convertListFromCloud(cloudMeasurements: List<AssociatedMeasurement?>?): MutableList<AssociatedMeasurement> =
        cloudMeasurements?.filterNotNull()?.toMutableList() ?: ArrayList()
}
