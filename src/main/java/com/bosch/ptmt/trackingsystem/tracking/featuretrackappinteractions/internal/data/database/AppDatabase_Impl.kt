/*
 * Implements the database over a SupportSQLiteOpenHelper. createOpenHelper wraps a RoomOpenHelper
 * delegate that builds the seven tables on creation, drops them when Room must rebuild, and on
 * each open stores the connection and starts invalidation tracking. createInvalidationTracker
 * names the same tables, so writes through any DAO notify the Flow queries observing them. The
 * DAOs are created lazily against this object and share its connection and transactions, and
 * clearAllTables empties every table in one transaction before compacting the file.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.database

import androidx.room.DatabaseConfiguration
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenHelper
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.DuplicatePictureDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.DuplicatePictureDao_Impl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionDao_Impl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionPatternDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionPatternDao_Impl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionSessionDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.InteractionSessionDao_Impl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation.ApiSyncOperationDao_Impl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.log.LogDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.log.LogDao_Impl
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product.ProductDao
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.product.ProductDao_Impl

/**
 * The database class Room would generate for [AppDatabase]; Room.databaseBuilder finds it by name.
 */
class AppDatabase_Impl : AppDatabase() {

    /**
     * by lazy uses synchronized initialization by default, so each DAO is built once per database
     * on first use, and every later getter call returns that same instance.
     */
    private val _interactionDao by lazy { InteractionDao_Impl(this) }
    private val _interactionPatternDao by lazy { InteractionPatternDao_Impl(this) }
    private val _interactionSessionDao by lazy { InteractionSessionDao_Impl(this) }
    private val _apiSyncOperationDao by lazy { ApiSyncOperationDao_Impl(this) }
    private val _productDao by lazy { ProductDao_Impl(this) }
    private val _logDao by lazy { LogDao_Impl(this) }
    private val _duplicatePictureDao by lazy { DuplicatePictureDao_Impl(this) }

    override fun createOpenHelper(config: DatabaseConfiguration): SupportSQLiteOpenHelper {
        // RoomOpenHelper writes the identity string into its master table when the file is created
        // and compares it on each later open. Editing the string therefore makes an existing
        // database file fail that check.
        val _openCallback = RoomOpenHelper(config, object : RoomOpenHelper.Delegate(1) {
            // Runs when the file is created and again after dropAllTables in a rebuild. Booleans
            // are stored as INTEGER 0 or 1, and only the nullable Kotlin fields lack NOT NULL.
            // Each autoGenerate id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite never reuses a
            // deleted id, while interaction_patterns and products use a text key.
            override fun createAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `interactions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `date` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `interaction_patterns` (`type` TEXT NOT NULL, `count` INTEGER NOT NULL, `date` INTEGER NOT NULL, PRIMARY KEY(`type`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `interaction_sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `screen` TEXT NOT NULL, `date` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `api_sync_operations` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `type` TEXT NOT NULL, `additionalData` TEXT, `isPending` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `products` (`id` TEXT NOT NULL, `offerId` TEXT NOT NULL, `productId` TEXT NOT NULL, `basePlanId` TEXT NOT NULL, `originalPrice` TEXT NOT NULL, `hasMonthlyDiscount` INTEGER NOT NULL, `hasAnnualDiscount` INTEGER NOT NULL, `hasMonthlyTrial` INTEGER NOT NULL, `hasAnnualTrial` INTEGER NOT NULL, `discountedMonthlyPrice` TEXT NOT NULL, `discountedAnnualPrice` TEXT NOT NULL, `isRegularProduct` INTEGER NOT NULL, `currencyCode` TEXT NOT NULL, `discountPercentage` TEXT NOT NULL, `paymentDuration` TEXT NOT NULL, `token` TEXT NOT NULL, `tag` TEXT NOT NULL, PRIMARY KEY(`id`))")
                db.execSQL("CREATE TABLE IF NOT EXISTS `logs` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `environment` TEXT NOT NULL, `action` TEXT NOT NULL, `details` TEXT, `date` INTEGER NOT NULL)")
                db.execSQL("CREATE TABLE IF NOT EXISTS `duplicate_pictures` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `projectId` TEXT, `canvasId` TEXT, `sketchId` TEXT, `pictureFileName` TEXT, `isUploadAction` INTEGER NOT NULL)")
            }

            // Room calls this when it must recreate the schema instead of migrating; the list has
            // to name every table createAllTables makes, or a stale table survives the rebuild.
            override fun dropAllTables(db: SupportSQLiteDatabase) {
                db.execSQL("DROP TABLE IF EXISTS `interactions`")
                db.execSQL("DROP TABLE IF EXISTS `interaction_patterns`")
                db.execSQL("DROP TABLE IF EXISTS `interaction_sessions`")
                db.execSQL("DROP TABLE IF EXISTS `api_sync_operations`")
                db.execSQL("DROP TABLE IF EXISTS `products`")
                db.execSQL("DROP TABLE IF EXISTS `logs`")
                db.execSQL("DROP TABLE IF EXISTS `duplicate_pictures`")
            }

            override fun onCreate(db: SupportSQLiteDatabase) {
            }

            // Stores the open connection and attaches the invalidation tracker to it; without
            // this, writes would not reach the observers behind the DAOs' Flow queries.
            override fun onOpen(db: SupportSQLiteDatabase) {
                mDatabase = db
                internalInitInvalidationTracker(db)
            }
        }, "tracking-system-1")
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
            .name(config.name)
            .callback(_openCallback)
            .build()
        return config.sqliteOpenHelperFactory.create(_sqliteConfig)
    }

    override fun createInvalidationTracker(): InvalidationTracker {
        // The two empty maps mean there are no shadow tables and no views. The listed names are
        // the only tables observers can watch, and a Flow query naming any other table fails when
        // it registers, so a new table must be added here too.
        return InvalidationTracker(
            this, HashMap(0), HashMap(0),
            "interactions", "interaction_patterns", "interaction_sessions", "api_sync_operations", "products", "logs", "duplicate_pictures"
        )
    }

    override fun clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed when the
        // database was built.
        super.assertNotMainThread()
        val _db = super.openHelper.writableDatabase
        try {
            // All seven deletes commit together or not at all. DELETE leaves the sqlite_sequence
            // counters intact, so AUTOINCREMENT ids continue: if interactions with ids 1 to 5 are
            // cleared, the next insert gets id 6.
            super.beginTransaction()
            _db.execSQL("DELETE FROM `interactions`")
            _db.execSQL("DELETE FROM `interaction_patterns`")
            _db.execSQL("DELETE FROM `interaction_sessions`")
            _db.execSQL("DELETE FROM `api_sync_operations`")
            _db.execSQL("DELETE FROM `products`")
            _db.execSQL("DELETE FROM `logs`")
            _db.execSQL("DELETE FROM `duplicate_pictures`")
            super.setTransactionSuccessful()
        } finally {
            super.endTransaction()
            // The checkpoint moves the write-ahead log into the main file first. VACUUM cannot run
            // inside a transaction, so it is skipped when this call was nested in an outer
            // transaction that is still open, and the freed space then stays in the file.
            _db.query("PRAGMA wal_checkpoint(FULL)").close()
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM")
            }
        }
    }

    /**
     * Room checks the converters given to the builder against this map. Only the products DAO asks
     * for any, reporting them through ProductDao_Impl, and every other DAO needs none.
     */
    override fun getRequiredTypeConverters(): Map<Class<*>, List<Class<*>>> {
        val _typeConvertersMap = HashMap<Class<*>, List<Class<*>>>()
        _typeConvertersMap[InteractionDao::class.java] = emptyList()
        _typeConvertersMap[InteractionPatternDao::class.java] = emptyList()
        _typeConvertersMap[InteractionSessionDao::class.java] = emptyList()
        _typeConvertersMap[ApiSyncOperationDao::class.java] = emptyList()
        _typeConvertersMap[ProductDao::class.java] = ProductDao_Impl.getRequiredConverters()
        _typeConvertersMap[LogDao::class.java] = emptyList()
        _typeConvertersMap[DuplicatePictureDao::class.java] = emptyList()
        return _typeConvertersMap
    }

    /**
     * There are no auto-migration specs or auto-migrations, so a change of schema version needs
     * migrations supplied to the builder or a destructive rebuild.
     */
    override fun getRequiredAutoMigrationSpecs(): Set<Class<out AutoMigrationSpec>> = HashSet()

    override fun getAutoMigrations(
        autoMigrationSpecs: Map<Class<out AutoMigrationSpec>, AutoMigrationSpec>
    ): List<Migration> = ArrayList()

    override fun interactionDao(): InteractionDao = _interactionDao

    override fun interactionPatternDao(): InteractionPatternDao = _interactionPatternDao

    override fun interactionSessionDao(): InteractionSessionDao = _interactionSessionDao

    override fun apiSyncOperationDao(): ApiSyncOperationDao = _apiSyncOperationDao

    override fun productDao(): ProductDao = _productDao

    override fun logDao(): LogDao = _logDao

    override fun duplicatePictureDao(): DuplicatePictureDao = _duplicatePictureDao
}
