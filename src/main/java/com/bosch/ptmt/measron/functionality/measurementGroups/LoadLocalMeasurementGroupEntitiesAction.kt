package com.bosch.ptmt.measron.functionality.measurementGroups

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository
import com.bosch.ptmt.measron.functionality.ResultSuspendAction
import com.bosch.ptmt.measron.model.measurementGroup.MeasurementGroupModel
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.bosch.ptmt.measron.ui.base.UIMeasurementGroupEntity
import com.github.michaelbull.result.get
import javax.inject.Inject

/**
 * Loads every local measurement group as a list entry: its name, last change, the time span of
 * its measurements and the uuids of the measurements it holds.
 */
class LoadLocalMeasurementGroupEntitiesAction @Inject constructor(
    private val measurementGroupRepository: MeasurementGroupRepository
) : ResultSuspendAction<List<UIMeasurementGroupEntity>> {

    /** Groups that cannot be read give an empty list. */
    override suspend operator fun invoke(): List<UIMeasurementGroupEntity> =
        measurementGroupRepository.getAllMeasurementGroups().get().orEmpty().map { createEntityData(it) }

    private fun createEntityData(group: MeasurementGroupModel): UIMeasurementGroupEntity =
        UIMeasurementGroupEntity(
            data = UIEntityData(
                name = group.name ?: "",
                uuid = group.uuid,
                date = group.modifiedDate
            ),
            dateTimeRangeSubtitle = DateUtils.getRefinedOffsetDateTimeRange(listOf(group.startDate, group.endDate)),
            references = group.references[MMModelType.MEASUREMENT.value].orEmpty()
        )
}
