/*
 * Implements LogDao over a RoomDatabase. Each insert binds a LogEntity into one shared statement
 * and runs it in its own transaction on Room's transaction dispatcher.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.log

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

/**
 * Room data access for the logs table, written as Room would generate it.
 */
class LogDao_Impl(private val __db: RoomDatabase) : LogDao {

    private val __insertionAdapterOfLogEntity = object : EntityInsertionAdapter<LogEntity>(__db) {
        // nullif(?, 0) lets SQLite assign the id when the entity keeps its default 0; OR ABORT
        // throws on a clash with an existing id.
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `logs` (`id`,`environment`,`action`,`details`,`date`) VALUES (nullif(?, 0),?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: LogEntity) {
            statement.bindLong(1, entity.id)
            statement.bindString(2, entity.environment)
            statement.bindString(3, entity.action)
            val _details = entity.details
            // details is optional and is stored as SQL NULL when absent.
            if (_details == null) {
                statement.bindNull(4)
            } else {
                statement.bindString(4, _details)
            }
            statement.bindLong(5, entity.date)
        }
    }

    override suspend fun insert(logEntity: LogEntity) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __insertionAdapterOfLogEntity.insert(logEntity)
                // Commits only after the insert succeeds; a throw skips this, and endTransaction
                // rolls back.
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

}
