/*
 * Builds one Room database as a Koin singleton and exposes each of its four DAOs as a separate
 * singleton, each taken from that shared database instance.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.di

import androidx.room.Room
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.database.AppDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val databaseModule = module {
    single {
        Room.databaseBuilder(
            androidContext(),
            AppDatabase::class.java,
            "database-tracking-system"
        ).build()
    }
    // Each DAO binding resolves the AppDatabase single above, so all DAOs share one database
    // instance.
    single { get<AppDatabase>().apiSyncOperationDao() }
    single { get<AppDatabase>().interactionDao() }
    single { get<AppDatabase>().interactionPatternDao() }
    single { get<AppDatabase>().interactionSessionDao() }
}
