/*
 * Backs InteractionPatternDao with one row per type. insert upserts through INSERT OR REPLACE
 * inside a transaction, deleteByType runs a shared compiled statement, and getByType returns a
 * Flow that rereads the row whenever interaction_patterns is invalidated. Because each write ends
 * a transaction, an observer of a type sees the new row, or null, after every insert or delete.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable
import kotlinx.coroutines.flow.Flow

/**
 * Room data access for the interaction_patterns table, written as Room would generate it.
 */
class InteractionPatternDao_Impl(private val __db: RoomDatabase) : InteractionPatternDao {

    private val __insertionAdapterOfInteractionPatternEntity =
        object : EntityInsertionAdapter<InteractionPatternEntity>(__db) {
            // REPLACE deletes the existing row with the same type before inserting. Storing
            // ("scan", 3, 1000) and then ("scan", 4, 2000) leaves one row with count 4 and date
            // 2000.
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `interaction_patterns` (`type`,`count`,`date`) VALUES (?,?,?)"

            override fun bind(statement: SupportSQLiteStatement, entity: InteractionPatternEntity) {
                statement.bindString(1, entity.type)
                // count is an Int widened to Long for binding, and it is read back with getInt.
                statement.bindLong(2, entity.count.toLong())
                statement.bindLong(3, entity.date)
            }
        }

    private val __preparedStmtOfDeleteByType = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM interaction_patterns WHERE type = ?"
    }

    override suspend fun insert(interactionPatternEntity: InteractionPatternEntity) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __insertionAdapterOfInteractionPatternEntity.insert(interactionPatternEntity)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override suspend fun deleteByType(type: String) {
        CoroutinesRoom.execute(__db, true, Callable {
            // The type is bound before the transaction starts, and the statement is released in
            // the outer finally even if the delete throws.
            val _stmt = __preparedStmtOfDeleteByType.acquire()
            _stmt.bindString(1, type)
            try {
                __db.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            } finally {
                __preparedStmtOfDeleteByType.release(_stmt)
            }
        })
    }

    override fun getByType(type: String): Flow<InteractionPatternEntity?> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM interaction_patterns WHERE type = ?", 1)
        _statement.bindString(1, type)
        return CoroutinesRoom.createFlow(__db, false, arrayOf("interaction_patterns"), Callable {
            val _cursor = __db.query(_statement)
            try {
                val _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type")
                val _cursorIndexOfCount = _cursor.getColumnIndexOrThrow("count")
                val _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date")
                // type is the primary key, so at most one row matches. With none, the Flow emits
                // null, for instance after deleteByType for that type.
                if (_cursor.moveToFirst()) {
                    InteractionPatternEntity(
                        _cursor.getString(_cursorIndexOfType),
                        _cursor.getInt(_cursorIndexOfCount),
                        _cursor.getLong(_cursorIndexOfDate)
                    )
                } else {
                    null
                }
            } finally {
                _cursor.close()
            }
        })
    }
}
