package com.bosch.ptmt.measron.di.module

import com.bosch.ptmt.measron.data.repository.bluetooth.BluetoothDeviceRepository
import com.bosch.ptmt.measron.data.repository.bluetooth.BluetoothDeviceRepositoryImpl
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepository
import com.bosch.ptmt.measron.data.repository.measurementGroup.MeasurementGroupRepositoryImpl
import dagger.Binds
import dagger.Module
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
}
