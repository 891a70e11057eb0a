/*
 * Builds the SQLite side of CloudDatabase: an open helper whose delegate creates or drops the
 * project_delete_data and picture_data tables, an invalidation tracker over those two tables, and
 * one DAO per table made on first use. Room calls createOpenHelper with the builder's
 * configuration, and on each open the delegate records the database and starts the tracker.
 * clearAllTables empties both tables in one transaction and then compacts the file.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper

/**
 * The database class Room would generate for [CloudDatabase]; Room.databaseBuilder finds it by name.
 */
class CloudDatabase_Impl : CloudDatabase() {

    /**
     * Made once on first request and then shared; each DAO runs all its statements through this
     * database.
     */
    private val _projectDeleteDao by lazy { ProjectDeleteDao_Impl(this) }
    private val _pictureDao by lazy { PictureDao_Impl(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            override fun createAllTables(db: SupportSQLiteDatabase) {
                // Columns follow ProjectDeleteData: projectID may be NULL because the field is
                // String?, and AUTOINCREMENT gives a fresh id to an insert whose id is NULL.
                db.execSQL("CREATE TABLE IF NOT EXISTS `project_delete_data` (`projectID` TEXT, `canvasUUID` TEXT NOT NULL, `isRemovalCompleted` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)")
                // pictureID is the key, so the picture DAO's INSERT OR REPLACE keeps at most one
                // row per picture.
                db.execSQL("CREATE TABLE IF NOT EXISTS `picture_data` (`pictureID` TEXT NOT NULL, `projectID` TEXT NOT NULL, `canvasID` TEXT NOT NULL, `photoMarkupID` TEXT NOT NULL, `fileName` TEXT NOT NULL, `isUpload` INTEGER NOT NULL, PRIMARY KEY(`pictureID`))")
            }

            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `project_delete_data`")
                db.execSQL("DROP TABLE IF EXISTS `picture_data`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
            }

            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }, "cloud-database-1")
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // The names must match the tables made in createAllTables, so observers of either table
        // hear of writes to it.
        return InvalidationTracker(this, HashMap(0), HashMap(0), "project_delete_data", "picture_data")
    }

    override fun clearAllTables() {
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            super.beginTransaction()
            _db.execSQL("DELETE FROM `project_delete_data`")
            _db.execSQL("DELETE FROM `picture_data`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // Runs after the transaction ends: the WAL checkpoint moves the deleted pages into the
            // main file, and VACUUM, which SQLite refuses inside a transaction, then shrinks it;
            // the check skips VACUUM while an outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap[ProjectDeleteDao::class.java] = emptyList()
        _typeConvertersMap[PictureDao::class.java] = emptyList()
        return _typeConvertersMap
    }

    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

    override fun getAutoMigrations(
        autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = ArrayList()

    override fun projectDeleteDao(): ProjectDeleteDao = _projectDeleteDao

    override fun pictureDao(): PictureDao = _pictureDao
}
