package com.bosch.ptmt.measron.di.module

import com.bosch.ptmt.measron.data.repository.bluetooth.BluetoothDeviceRepository
import com.bosch.ptmt.measron.data.repository.bluetooth.BluetoothDeviceRepositoryImpl
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepositoryImpl
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepositoryImpl
import com.google.gson.Gson
import com.squareup.moshi.Moshi
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The app's own repositories behind their interfaces, one of each for the app. */
@Module
@InstallIn(SingletonComponent::class)
abstract class RepositoryModule {

    @Binds
    @Singleton
    abstract fun bindMeasurementGroupRepository(repository: MeasurementGroupRepositoryImpl): MeasurementGroupRepository

    @Binds
    @Singleton
    abstract fun bindBluetoothDeviceRepository(repository: BluetoothDeviceRepositoryImpl): BluetoothDeviceRepository

    @Binds
    @Singleton
    abstract fun bindMeasurementRepository(repository: MeasurementRepositoryImpl): MeasurementRepository

    companion object {
        /** The JSON converter the repositories that store JSON share. */
        @Provides
        @Singleton
        fun provideGson(): Gson = Gson()

        /** The JSON converter of the repositories whose models have generated Moshi adapters. */
        @Provides
        @Singleton
        fun provideMoshi(): Moshi = Moshi.Builder().build()
    }
}
