/*
 * Defines how single measurements are stored: finding their folder and files, reading one or all,
 * saving, deleting and getting a shareable URI. Failures come back as Result errors.
 */
package com.bosch.ptmt.measron.data.repository.measurement

import android.net.Uri
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.github.michaelbull.result.Result
import java.io.File

interface MeasurementRepository {

    fun getFolder(): File?

    fun getFilesFromFolder(): Array<File>

    fun getMeasurement(measurementUUID: String): Result<MTMeasurement, Exception>

    fun getAllMeasurements(): Result<List<MTMeasurement>, Exception>

    /**
     * The flag decides whether the saved measurement is also passed on after it is written.
     */
    fun saveMeasurement(measurement: MTMeasurement, isMeasuredFromBLEDevice: Boolean): Result<Unit, Exception>

    fun deleteMeasurement(measurementUUID: String): Result<Unit, Exception>

    fun getMeasurementUri(measurementUUID: String): Result<Uri, Exception>
}
