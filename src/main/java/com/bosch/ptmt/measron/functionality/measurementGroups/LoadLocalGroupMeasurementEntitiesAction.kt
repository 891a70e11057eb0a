/*
 * Turns measurement UUIDs into UI entities: each UUID is loaded from the repository, mapped to an
 * entity with name, icon, value text and local time, and given child entities for its
 * sub-measurements. Each child carries its parent's UUID and a more-button flag decided from
 * feature settings and the selected country.
 */
package com.bosch.ptmt.measron.functionality.measurementGroups

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository
import com.bosch.ptmt.measron.feature_manager.FeatureManager
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.mtmeasurement.MeasurementUtils
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.bosch.ptmt.measron.ui.base.UIMeasurementEntity
import com.bosch.ptmt.measron.ui.home.helpers.BottomSheetItemProvider
import com.bosch.ptmt.measron.utils.TextResolver
import com.github.michaelbull.result.get
import javax.inject.Inject

class LoadLocalGroupMeasurementEntitiesAction @Inject constructor(
    private val measurementRepository: MeasurementRepository,
    private val textResolver: TextResolver,
    private val featureManager: FeatureManager,
    private var appSharedPreference: AppSharedPreference
) : SuspendAction<List<String>, List<UIMeasurementEntity>> {
    override suspend operator fun invoke(input: List<String>): List<UIMeasurementEntity> {
        val measurementItems = mutableListOf<UIMeasurementEntity>()
        for (uuid in input) {
            // UUIDs the repository cannot resolve are skipped, so the result may be shorter than
            // the input but keeps its order.
            measurementRepository.getMeasurement(uuid).get()?.let {
                measurementItems.add(createEntityData(it))
            }
        }
        return measurementItems
    }

    /**
     * Throws if the measurement's uuid or its value text is null; a null name becomes an empty
     * string.
     */
    private suspend fun createEntityData(measurement: MTMeasurement): UIMeasurementEntity {
        val measurementNameResId = MeasurementUtils.getMeasurementNameResId(measurement.measurementMode)
        val measurementImageResId = MeasurementUtils.getMeasurementImageResId(measurement.measurementMode)
        val measurementValueText = MeasurementUtils.getMeasurementValueText(measurement, textResolver)
        // The time text is the modified date shifted to local time as a string; the raw
        // modifiedDate is kept in the entity data.
        val dateText = DateUtils.toLocalTimeWithOffset(measurement.modifiedDate).toString()
        val subEntityList = getSubMeasurements(measurement)
        return UIMeasurementEntity(
            data = UIEntityData(
                name = measurement.name ?: "",
                uuid = measurement.uuid!!,
                date = measurement.modifiedDate,
                iconRes = measurementImageResId
            ),
            defaultNameResId = measurementNameResId,
            value = measurementValueText!!,
            time = dateText,
            subMeasurements = subEntityList
        )
    }

    private suspend fun getSubMeasurements(mtMeasurement: MTMeasurement): MutableList<UIMeasurementEntity> {
        // On a null collection the safe call yields null, and != false counts that as true, so
        // null and empty both return an empty list.
        return if (mtMeasurement.subMeasurements?.isNullOrEmpty() != false) mutableListOf()
        else {
            val subList = mutableListOf<UIMeasurementEntity>()
            // The second element of each pair is the sub-measurement; unlike top-level entities,
            // no time argument is passed.
            mtMeasurement.subMeasurements!!.toList().forEach {
                val subNameResId = MeasurementUtils.getMeasurementNameResId(it.second.measurementMode)
                val subImageId = MeasurementUtils.getMeasurementImageResId(it.second.measurementMode)
                val subValueText = MeasurementUtils.getMeasurementValueText(it.second, textResolver)
                val subListEntity = UIMeasurementEntity(
                    data = UIEntityData(
                        name = it.second.name ?: "",
                        uuid = it.second.uuid!!,
                        date = it.second.modifiedDate,
                        iconRes = subImageId
                    ),
                    defaultNameResId = subNameResId,
                    value = subValueText!!,
                    isSubMeasurement = true,
                    parentMeasurementUUID = mtMeasurement.uuid
                )
                // Set after construction because the check needs the built entity together with
                // the feature manager and the user's selected country.
                subListEntity.shouldHaveMoreButton =
                    BottomSheetItemProvider.isThereItemsForMeasurementDialog(
                        featureManager, appSharedPreference.userSelectedCountry, subListEntity
                    )
                subList.add(subListEntity)
            }
            subList
        }
    }
}
