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

/** The cloud sync's own database (deletes and pictures waiting for the cloud), one for the app. */
@Module
@InstallIn(SingletonComponent::class)
object DataBaseModule {

    @Provides
    @Singleton
    fun provideCloudDatabase(@ApplicationContext context: Context): CloudDatabase =
        Room.databaseBuilder(context, CloudDatabase::class.java, "cloud-database").build()

    @Provides
    fun provideProjectDeleteDao(cloudDatabase: CloudDatabase): ProjectDeleteDao = cloudDatabase.projectDeleteDao()

    @Provides
    fun providePictureDao(cloudDatabase: CloudDatabase): PictureDao = cloudDatabase.pictureDao()
}
