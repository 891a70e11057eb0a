package com.bosch.ptmt.measron.di.module

import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/** Gives the measurement repository to model classes that are not injected (walls, objects). */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface MeasurementRepositoryEntryPoint {
    fun measurementRepository(): MeasurementRepository
}
