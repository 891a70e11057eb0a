/*
 * Provides one app-wide device manager and one measurement manager through Hilt. The device
 * manager is built from the application context, both measurement repositories and the measurement
 * manager. Hilt takes that manager from provideMeasurementManager below, so the device manager and
 * every other IMeasurementManager user share one instance.
 */
package com.bosch.ptmt.measron.di.module

import android.content.Context
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager
import com.bosch.ptmt.measron.bluetooth.impl.BTDeviceManager
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository
import com.bosch.ptmt.measron.mtmeasurement.IMeasurementManager
import com.bosch.ptmt.measron.mtmeasurement.MeasurementManagerImpl
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The laser device link and the list of measurements taken, one of each for the app. */
@Module
@InstallIn(SingletonComponent::class)
object BLEModule {

    @Provides
    @Singleton
    fun provideBTDeviceManager(
        @ApplicationContext context: Context,
        measurementRepository: MeasurementRepository,
        measurementGroupRepository: MeasurementGroupRepository,
        measurementManager: IMeasurementManager
    ): IBTDeviceManager =
        BTDeviceManager(context, measurementRepository, measurementGroupRepository, measurementManager)

    /**
     * Exposes the MeasurementManagerImpl that Hilt constructs as its interface, scoped once for
     * the app.
     */
    @Provides
    @Singleton
    fun provideMeasurementManager(measurementManager: MeasurementManagerImpl): IMeasurementManager =
        measurementManager
}
