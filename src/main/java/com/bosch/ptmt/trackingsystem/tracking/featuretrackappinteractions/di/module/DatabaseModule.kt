/*
 * Gives Hilt the tracking Room database and its six DAOs. The database is built once for the
 * application, and each DAO request asks that one database for its DAO. Every repository built
 * from these DAOs therefore works on the same file.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.di.module

import android.content.Context
import androidx.room.Room
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.database.AppDatabase
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionPatternDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionSessionDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.log.LogDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product.ProductDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The tracking database, opened under the same file name as the Koin module uses.
 */
@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {

    /**
     * The file name ties the database to its data on disk; changing it starts an empty database.
     * No migration is registered here, so a change to the database version needs one added to this
     * builder, or Room refuses to open the file.
     */
    @Provides
    @Singleton
    fun provideAppDatabase(@ApplicationContext context: Context): AppDatabase =
        Room.databaseBuilder(context, AppDatabase::class.java, "database-tracking-system").build()

    /**
     * Unscoped, so Hilt calls this on each request, but always on the singleton database.
     */
    @Provides
    fun provideInteractionDao(appDatabase: AppDatabase): InteractionDao = appDatabase.interactionDao()

    @Provides
    fun provideInteractionPatternDao(appDatabase: AppDatabase): InteractionPatternDao = appDatabase.interactionPatternDao()

    @Provides
    fun provideInteractionSessionDao(appDatabase: AppDatabase): InteractionSessionDao = appDatabase.interactionSessionDao()

    @Provides
    fun provideApiSyncOperationDao(appDatabase: AppDatabase): ApiSyncOperationDao = appDatabase.apiSyncOperationDao()

    @Provides
    fun provideProductDao(appDatabase: AppDatabase): ProductDao = appDatabase.productDao()

    @Provides
    fun provideLogDao(appDatabase: AppDatabase): LogDao = appDatabase.logDao()
}
