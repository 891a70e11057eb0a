package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.PictureData
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.ProjectDeleteData

/**
 * The sync bookkeeping kept on the device: the deletes the cloud has still to learn and the
 * photo-markup pictures waiting for transfer.
 */
@Database(
    entities = [ProjectDeleteData::class, PictureData::class],
    version = 1,
    exportSchema = false
)
abstract class CloudDatabase : RoomDatabase() {
    abstract fun projectDeleteDao(): ProjectDeleteDao
    abstract fun pictureDao(): PictureDao
}
