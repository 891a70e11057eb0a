/*
 * Finds the group by the UUID given, collects the measurement UUIDs stored under the measurement
 * type in its references, then deletes the group and each listed measurement; an unknown UUID
 * deletes nothing.
 */
package com.bosch.ptmt.measron.functionality.measurementGroups

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.github.michaelbull.result.get
import javax.inject.Inject

/**
 * Deletes the local measurement group and all the measurements associated with it
 *
 */
class DeleteLocalMeasurementGroupAction @Inject constructor(
    private val measurementGroupRepository: MeasurementGroupRepository,
    private var measurementRepository: MeasurementRepository
) : SuspendInputAction<String> {
    override suspend operator fun invoke(input: String) {
        // The UUIDs are read before the group is deleted; a missing entry gives an empty list, so
        // only the group is removed.
        measurementGroupRepository.getMeasurementGroup(input).get()?.let { group ->
            @Suppress("UNCHECKED_CAST") val measurements =
                group.references[MMModelType.MEASUREMENT.value] as List<String>? ?: listOf()
            measurementGroupRepository.deleteMeasurementGroup(group.uuid)
            measurements.forEach { uuid ->
                measurementRepository.deleteMeasurement(uuid)
            }
        }
    }
}
