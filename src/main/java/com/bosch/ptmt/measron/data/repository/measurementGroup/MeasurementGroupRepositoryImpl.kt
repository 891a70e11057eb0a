/*
 * Stores measurement groups as JSON files, one per group and named after its uuid, in a project
 * folder, using a Moshi adapter. Single reads go through getMeasurementGroup, which
 * getAllMeasurementGroups calls once for each file in the folder. Deleting a group also deletes
 * the measurements it references. addMeasurementToMeasurementGroup picks a target group: the
 * default group when the export-pro feature is off; otherwise the most recently modified
 * non-default group if the stored grouping rule allows it, or else a new group named after the
 * connected device with a unique numeric suffix. The measurement's uuid is appended to that group,
 * its date range is widened and the group is saved.
 */
package com.bosch.ptmt.measron.data.repository.measurementGroup

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.cloudconnectionhandler.utils.FileUtil
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.bluetooth.BluetoothDeviceRepository
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository
import com.bosch.ptmt.measron.feature_manager.FeatureManager
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.model.measurementGroup.MeasurementGroupModel
import com.bosch.ptmt.measron.ui.measurementGroup.settings.MeasurementGroupType
import com.bosch.ptmt.measron.utils.Logger
import com.bosch.ptmt.measron.utils.TextResolver
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MeasurementGroupRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val moshi: Moshi,
    private val textResolver: TextResolver,
    private val measurementRepository: MeasurementRepository,
    private val bluetoothDeviceRepository: BluetoothDeviceRepository,
    private val featureManager: FeatureManager,
    private val encryptedSharedPreference: EncryptedSharedPreference,
    private val appSharedPreference: AppSharedPreference,
) : MeasurementGroupRepository {
    /**
     * Created on first use, so Moshi builds the adapter only when a group is first read or
     * written.
     */
    private val adapter: JsonAdapter<MeasurementGroupModel> by lazy {
        moshi.adapter(MeasurementGroupModel::class.java)
    }

    /**
     * May be null. Then getFilesFromFolder returns an empty array, and getFile builds a path from
     * the file name alone.
     */
    private var folder: File? = FileUtil.getProjectFolderWithContext(context, "MeasurementGroups")

    /**
     * Overwrites any existing file for the same uuid and returns the same model on success. Any
     * failure is logged and returned as Err rather than thrown.
     */
    override fun saveMeasurementGroup(model: MeasurementGroupModel): Result<MeasurementGroupModel, Exception> {
        return runCatching {
            val measurementGroupFile = getFile(model.uuid)
            val result = adapter.toJson(model)
            measurementGroupFile.writeText(result)
            model
        }.fold(
            onSuccess = { Ok(it) },
            onFailure = {
                Logger.i(it.message)
                Err(it as Exception)
            },
        )
    }

    /**
     * Returns a [File] of the measurement groups folder.
     */
    override fun getFolder() = folder

    /**
     * A null folder, or a listing that returns null, gives an empty array.
     */
    override fun getFilesFromFolder(): Array<File> = folder?.listFiles() ?: arrayOf()

    /**
     * Get the measurement group by the given [measurementGroupUUID].
     */
    override fun getMeasurementGroup(measurementGroupUUID: String): Result<MeasurementGroupModel?, Exception> {
        return runCatching {
            // Takes either a bare uuid or a file name, because getFile strips a ".json" suffix
            // before adding one.
            val measurementGroup = adapter.fromJson(getFile(measurementGroupUUID).readText())
            Logger.i("Measurement with uuid: ${measurementGroup?.uuid} and name: ${measurementGroup?.name} - was successfully retrieved from file!")
            measurementGroup
        }.onFailure {
            Logger.i("Measurement ex ${it.message}")
        }.fold(
            onSuccess = { Ok(it) },
            onFailure = { Err(it as Exception) },
        )
    }

    /**
     * Get all the measurement groups from json files.
     */
    override fun getAllMeasurementGroups(): Result<List<MeasurementGroupModel>, Exception> {
        return runCatching {
            getFilesFromFolder()
                .asSequence()
                .mapNotNull {
                    // Passes the file name, for example "abc.json", which getFile maps back to
                    // "abc.json". Files that fail to parse, or that parse to null, are dropped by
                    // mapNotNull instead of failing the whole list.
                    getMeasurementGroup(it.name).get()
                }.toList()
        }.fold(
            onSuccess = { Ok(it) },
            onFailure = {
                Logger.i(it.message)
                Err(it as Exception)
            },
        )
    }

    override fun deleteMeasurementGroup(measurementGroupUUID: String) {
        // Nothing is deleted when the group is missing or cannot be read.
        val measurementGroup = getMeasurementGroup(measurementGroupUUID).get()
        if (measurementGroup != null) {
            val measurements = measurementGroup.references[MMModelType.MEASUREMENT.value] ?: emptyList()
            try {
                // Measurements are deleted only after the group file has been removed. If the file
                // delete returns false, they are kept.
                if (getFile(measurementGroupUUID).delete()) {
                    measurements.forEach { measurementUUID ->
                        measurementRepository.deleteMeasurement(measurementUUID)
                    }
                    Logger.i("Measurement Group with uuid: ${measurementGroup.uuid} and name: ${measurementGroup.name} - was successfully deleted from file!")
                }
            } catch (ex: Exception) {
                // Errors are logged, not rethrown. If one measurement deletion throws, the ones
                // after it are not attempted.
                Logger.e(ex.message)
            }
        }
    }

    override fun getLatestMeasurementGroup(): MeasurementGroupModel {
        // The device name is looked up by the stored MAC address. It is empty when no device is
        // stored or found.
        val connectedDevice = bluetoothDeviceRepository.getBluetoothDevice(encryptedSharedPreference.getConnectedDeviceMacAddress().orEmpty()).get()?.deviceName.orEmpty()
        val allMeasurementGroups = getAllMeasurementGroups().get().orEmpty()
        return if (!featureManager.exportProFeature.isEnabled) {
            // With the feature off, a new default group is returned when none exists. It is named
            // from a string resource and is not saved here.
            allMeasurementGroups.firstOrNull { it.isDefault } ?: MeasurementGroupModel(name = textResolver.getString(R.string.measurements), isDefault = true)
        } else {
            val nonDefaultMeasurementGroups = allMeasurementGroups.filter { !it.isDefault }

            // Picks the non-default group with the largest modifiedDate.
            nonDefaultMeasurementGroups.maxByOrNull { it.modifiedDate }?.let { measurementGroupModel ->
                measurementGroupModel
            } ?: let {
                // A fallback group that is not saved here; it is saved once a measurement is added
                // to it. Its grouping type comes from the stored preference.
                MeasurementGroupModel(isDefault = false, name = connectedDevice).apply {
                    groupType = MeasurementGroupType.from(appSharedPreference.getMeasurementGroupByInfo())
                }
            }
        }
    }

    override fun addMeasurementToMeasurementGroup(measurementUUID: String) {
        // Runs before getLatestMeasurementGroup and the branch below, so both read the export-pro
        // flag after the conditions are updated.
        featureManager.updateConditions()
        val latestMeasurementFromGroup = getLatestMeasurementGroup()

        // An unknown measurement uuid makes the whole call do nothing.
        measurementRepository.getMeasurement(measurementUUID).get()?.let { measurement ->
            if (featureManager.exportProFeature.isEnabled) {
                assignMeasurementToNonDefaultGroup(latestMeasurementFromGroup, measurement)
            } else {
                addMeasurementToLatestGroup(latestMeasurementFromGroup, measurement)
            }
        }
    }

    private fun addMeasurementToLatestGroup(
        latestGroup: MeasurementGroupModel,
        measurement: MTMeasurement,
    ) {
        // Appends the uuid to the MEASUREMENT list and widens the date range. For example, a group
        // start of 10:00 and a measurement created at 09:00 fail the "before" check, so startDate
        // becomes 09:00. endDate is handled the same way with "after".
        val latestGroupModel =
            latestGroup.copy(
                references = latestGroup.references +
                    mapOf(
                        MMModelType.MEASUREMENT.value to
                            ((latestGroup.references[MMModelType.MEASUREMENT.value] ?: emptyList()) + measurement.uuid),
                    ),
                startDate = (if (DateUtils.before(latestGroup.startDate, measurement.createdDate)) latestGroup.startDate else null) ?: measurement.createdDate,
                endDate = (if (DateUtils.after(latestGroup.endDate, measurement.createdDate)) latestGroup.endDate else null) ?: measurement.createdDate,
                modifiedDate = DateUtils.currentDateTime,
            )
        // The Result is ignored; a failed write is only logged inside saveMeasurementGroup.
        saveMeasurementGroup(latestGroupModel)
    }

    /**
     * Decides whether the measurement may join the latest group, using the grouping type stored in
     * preferences.
     */
    private fun checkIfMeasurementCanBeAddedToLatestGroup(
        latestGroup: MeasurementGroupModel,
        measurementModel: MTMeasurement,
    ): Boolean {
        // This holds the connection time of the stored device, not its name. It is empty when no
        // device is found.
        val connectedDevice = bluetoothDeviceRepository.getBluetoothDevice(encryptedSharedPreference.getConnectedDeviceMacAddress().orEmpty()).get()?.deviceConnectedTime.orEmpty()

        return when (MeasurementGroupType.from(appSharedPreference.getMeasurementGroupByInfo())) {
            // Sessions: join only if the device connected before the group started, meaning the
            // group began during the current connection.
            MeasurementGroupType.Sessions -> DateUtils.before(connectedDevice, latestGroup.startDate)
            // Days: for example, a group last modified on day 1, a measurement created on day 3
            // and a limit of 2 give 2 <= 2, so the measurement joins.
            MeasurementGroupType.Days -> DateUtils.getDaysDifference(latestGroup.modifiedDate, measurementModel.createdDate) <= appSharedPreference.getMeasurementGroupResumptionTimeInDays()
            // Same rule as Days, counted in minutes against the stored minute limit.
            MeasurementGroupType.TimeIntervals -> DateUtils.getMinutesDifference(latestGroup.modifiedDate, measurementModel.createdDate) <= appSharedPreference.getMeasurementGroupResumptionTimeInMinutes()
        }
    }

    private fun assignMeasurementToNonDefaultGroup(
        latestGroup: MeasurementGroupModel,
        measurement: MTMeasurement,
    ) {
        val connectedDevice = bluetoothDeviceRepository.getBluetoothDevice(encryptedSharedPreference.getConnectedDeviceMacAddress().orEmpty()).get()?.deviceName.orEmpty()

        var measurementGroup: MeasurementGroupModel

        if (checkIfMeasurementCanBeAddedToLatestGroup(latestGroup, measurement)) {
            measurementGroup = latestGroup
        } else {
            measurementGroup =
                MeasurementGroupModel(isDefault = false, name = getUniqueGroupName(name = connectedDevice, existingNames = null)).apply {
                    groupType = MeasurementGroupType.from(appSharedPreference.getMeasurementGroupByInfo())
                }
        }

        // Whichever group was chosen is updated and saved. A new group gets this measurement as
        // its first entry and its dates as the range.
        addMeasurementToLatestGroup(measurementGroup, measurement)
    }

    override fun getUniqueGroupName(
        name: String,
        existingNames: List<String>?,
    ): String {
        // names is null only when reading all groups fails. In that case usedNumbers is empty and
        // the bare name is returned.
        val names = existingNames ?: getAllMeasurementGroups().get()?.mapNotNull { it.name }

        // Collects the trailing numbers of names that equal name or start with "name ". For "GLM"
        // with ["GLM", "GLM 1", "GLM 3"], this gives [1, 3], so the loop stops at 2 and the result
        // is "GLM 2".
        val usedNumbers =
            names?.filter { it == name || it.startsWith("$name ") }
                ?.mapNotNull { it.split(" ").lastOrNull()?.toIntOrNull() }
                ?.sorted().orEmpty()

        var candidateNumber = 1
        while (candidateNumber in usedNumbers) {
            // Stops before the increment would overflow and falls back to the bare name.
            if (candidateNumber == Int.MAX_VALUE) return name
            candidateNumber++
        }
        // The bare name is returned only when no numbered variant exists and no group has exactly
        // that name. With only ["GLM"] stored, the result is "GLM 1".
        return if (usedNumbers.isEmpty() && names?.any { it == name } != true) {
            name
        } else {
            "$name $candidateNumber"
        }
    }

    /**
     * Removes any ".json" suffix before adding one, so a uuid and its file name resolve to the
     * same "<uuid>.json" file.
     */
    private fun getFile(groupUUID: String): File = File(folder, String.format("%s.json", groupUUID.removeSuffix(".json")))
}
