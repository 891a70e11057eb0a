package com.bosch.ptmt.measron.di.module

import com.bosch.ptmt.measron.feature_manager.AppFeatureConditions
import com.bosch.ptmt.measron.feature_manager.FeatureConditions
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** The app's parts behind their interfaces: what the feature gates read. */
@Module
@InstallIn(SingletonComponent::class)
abstract class ComponentModule {

    @Binds
    @Singleton
    abstract fun bindFeatureConditions(conditions: AppFeatureConditions): FeatureConditions
}
