/*
 * Defines the operations on measurement groups: folder and file access, lookup by uuid, adding a
 * measurement uuid to a group, fetching the latest group, saving, deleting and building a unique
 * group name.
 */
package com.bosch.ptmt.measron.data.repository.measurementGroup

import com.bosch.ptmt.measron.model.measurementGroup.MeasurementGroupModel
import com.github.michaelbull.result.Result
import java.io.File

interface MeasurementGroupRepository {

    fun getFolder(): File?

    fun getFilesFromFolder(): Array<File>

    /**
     * The Ok value may itself be null, which is a separate case from Err.
     */
    fun getMeasurementGroup(measurementGroupUUID: String): Result<MeasurementGroupModel?, Exception>

    fun addMeasurementToMeasurementGroup(measurementUUID: String)

    fun getLatestMeasurementGroup(): MeasurementGroupModel

    fun getAllMeasurementGroups(): Result<List<MeasurementGroupModel>, Exception>

    fun saveMeasurementGroup(model: MeasurementGroupModel): Result<MeasurementGroupModel, Exception>

    fun deleteMeasurementGroup(measurementGroupUUID: String): Unit

    fun getUniqueGroupName(name: String, existingNames: List<String>?): String
}
