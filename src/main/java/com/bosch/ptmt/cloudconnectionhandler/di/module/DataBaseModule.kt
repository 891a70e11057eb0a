/*
 * Gives Hilt one Room CloudDatabase for the whole app and hands out its DAOs, so every injected
 * ProjectDeleteDao and PictureDao works on that same database instance.
 */
package com.bosch.ptmt.cloudconnectionhandler.di.module

import android.content.Context
import androidx.room.Room
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.PictureDao
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.ProjectDeleteDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The cloud library's database (local deletes and pictures waiting for the cloud) and its DAOs.
 */
@Module
@InstallIn(SingletonComponent::class)
object DataBaseModule {

    /**
     * The file name Room opens under the app's database folder; a different name opens a separate,
     * empty database and leaves the old rows unread.
     */
    private const val DATABASE_NAME = "cloud_database"

    @Provides
    @Singleton
    @JvmStatic
    fun provideCloudDatabase(@ApplicationContext context: Context): CloudDatabase =
        Room.databaseBuilder(context, CloudDatabase::class.java, DATABASE_NAME).build()

    /**
     * Unscoped, so each injection calls the database's accessor again; the DAO still comes from
     * the one singleton CloudDatabase.
     */
    @Provides
    @JvmStatic
    fun provideProjectDeleteDao(cloudDatabase: CloudDatabase): ProjectDeleteDao = cloudDatabase.projectDeleteDao()

    @Provides
    @JvmStatic
    fun providePictureDao(cloudDatabase: CloudDatabase): PictureDao = cloudDatabase.pictureDao()
}
