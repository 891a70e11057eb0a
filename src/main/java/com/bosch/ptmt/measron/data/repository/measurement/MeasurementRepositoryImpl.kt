/*
 * Stores each measurement as a JSON file named by its uuid, inside a project folder that is
 * resolved once at construction, and uses Gson to convert in both directions. Reads, writes,
 * deletes and URI lookups all go through getFile. getFile strips any .json suffix and then appends
 * one, so a bare uuid and a file name point to the same file. getAllMeasurements passes folder
 * file names back into getMeasurement. The read, save, delete and URI operations catch their
 * failures and turn the outcome into a kotlin-result Ok or Err.
 */
package com.bosch.ptmt.measron.data.repository.measurement

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import com.bosch.ptmt.cloudconnectionhandler.core.eu_data_act.EUDataActRepository
import com.bosch.ptmt.cloudconnectionhandler.utils.FileUtil
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get
import com.google.gson.Gson
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Implementation of [MeasurementRepository]
 */
@Singleton
class MeasurementRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val gson: Gson,
    private val euDataActRepository: EUDataActRepository
) : MeasurementRepository {

    // Private fields
    private var folder: File? = FileUtil.getProjectFolderWithContext(context, "MeasurementList")

    override fun getFolder(): File? {
        return folder
    }

    /**
     * Returns an array with all the files in the folder
     */
    override fun getFilesFromFolder(): Array<File> {
        // The result is an empty array when the folder is null or when listFiles returns null, as
        // it does for a non-directory or an I/O error.
        return folder?.let { folder ->
            folder.listFiles()
        } ?: arrayOf()
    }

    /**
     * Returns a measurement given it's measurement uuid from file
     */
    override fun getMeasurement(measurementUUID: String): Result<MTMeasurement, Exception> = runCatching {
        // A missing file or malformed JSON throws here and becomes an Err.
        val measurement = gson.fromJson(getFile(measurementUUID).readText(), MTMeasurement::class.java)
        Logger.i("Measurement with uuid: ${measurement?.uuid} and value: ${measurement?.value} - was successfully retrieved from file!")
        measurement
    }.onFailure {
        Logger.i("Measurement ex ${it.message}")
    }.fold(
        onSuccess = { Ok(it) },
        onFailure = { Err(it as Exception) }
    )

    /**
     * Returns all measurements saved in files
     */
    override fun getAllMeasurements(): Result<List<MTMeasurement>, Exception> = runCatching {
        getFilesFromFolder().asSequence().mapNotNull { file ->
            val measurementUUID = file.name
            // A name such as abc.json becomes abc inside getFile and then abc.json again, so it
            // resolves to the same file. get() turns an Err into null and mapNotNull drops it, so
            // an unreadable file is skipped instead of failing the whole list.
            getMeasurement(measurementUUID).get()
        }.toList()
    }.onFailure {
        Logger.i(it.message)
    }.fold(
        onSuccess = { Ok(it) },
        onFailure = { Err(it as Exception) }
    )

    /**
     * Saves an MT measurement to a file
     */
    override fun saveMeasurement(measurement: MTMeasurement, isMeasuredFromBLEDevice: Boolean): Result<Unit, Exception> = runCatching {
        // The same JSON string is written to disk and, for BLE measurements, passed to sendJson.
        val value = gson.toJson(measurement)
        getFile(measurement.uuid).writeText(value)
        Logger.i("Measurement with uuid: ${measurement.uuid} was successfully saved to file!")
        // The file is written first, so if sendJson throws, the result is Err even though the file
        // is already saved.
        if (isMeasuredFromBLEDevice) {
            euDataActRepository.sendJson(value)
            Logger.i("Measurement with uuid: ${measurement.uuid} was successfully sent to EU Data Act!")
        }
    }.onFailure {
        Logger.e("Failed to save measurement: ${it.message}")
    }.fold(
        onSuccess = { Ok(Unit) },
        onFailure = { Err(it as Exception) }
    )

    override fun deleteMeasurement(measurementUUID: String): Result<Unit, Exception> {
        return runCatching {
            val file = getFile(measurementUUID)
            // A missing file is not an error: it is logged and the result is still Ok.
            if (file.exists()) {
                file.delete()
                Logger.i("Measurement $measurementUUID deleted successfully.")
            } else {
                Logger.w("Measurement $measurementUUID not found.")
            }
        }.fold(
            onSuccess = { Ok(Unit) },
            onFailure = { Err(it as Exception) }
        )
    }

    /**
     * Provides a content URI for the measurement file through the FileProvider.
     */
    override fun getMeasurementUri(measurementUUID: String): Result<Uri, Exception> = runCatching {
        // For example, com.example.app becomes com.example.app.provider. The authority must match
        // a declared FileProvider and the file must lie under its configured paths, or
        // getUriForFile throws and the result is Err.
        val authority = context.applicationContext.packageName.plus(".provider")
        val uri = FileProvider.getUriForFile(context, authority, getFile(measurementUUID))
        Logger.i("Measurement URI for uuid: $measurementUUID was successfully read! Uri: $uri")
        uri
    }.onFailure {
        Logger.i("Failed to load measurement: ${it.message}")
    }.fold(
        onSuccess = { Ok(it) },
        onFailure = { Err(it as Exception) }
    )

    /**
     * Provides a file based on a measurement uuid
     */
    private fun getFile(measurementUUID: String) = File(
        folder,
        "%s.json".format(measurementUUID.removeSuffix(".json"))
    )
}
