/*
 * Backs InteractionSessionDao. Inserts and the delete run in transactions on Room's executor.
 * getLatest is a Flow that rereads the single newest row whenever interaction_sessions is
 * invalidated, so each insert or deleteAll makes it emit again.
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
 * Room data access for the interaction_sessions table, written as Room would generate it.
 */
class InteractionSessionDao_Impl(private val __db: RoomDatabase) : InteractionSessionDao {

    private val __insertionAdapterOfInteractionSessionEntity =
        object : EntityInsertionAdapter<InteractionSessionEntity>(__db) {
            // nullif maps the default id 0 to NULL, so SQLite picks the key; a non-zero id that
            // already exists makes OR ABORT fail the insert.
            override fun createQuery(): String =
                "INSERT OR ABORT INTO `interaction_sessions` (`id`,`screen`,`date`) VALUES (nullif(?, 0),?,?)"

            override fun bind(statement: SupportSQLiteStatement, entity: InteractionSessionEntity) {
                statement.bindLong(1, entity.id)
                statement.bindString(2, entity.screen)
                statement.bindLong(3, entity.date)
            }
        }

    private val __preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM interaction_sessions"
    }

    override suspend fun insert(interactionSessionEntity: InteractionSessionEntity) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __insertionAdapterOfInteractionSessionEntity.insert(interactionSessionEntity)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override fun getLatest(): Flow<InteractionSessionEntity?> {
        // Newest means highest id, not latest date. With AUTOINCREMENT and default ids that is the
        // most recent insert, but an entity inserted with an explicit larger id wins whatever its
        // date.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM interaction_sessions ORDER BY id DESC LIMIT 1", 0)
        return CoroutinesRoom.createFlow(__db, false, arrayOf("interaction_sessions"), Callable {
            val _cursor = __db.query(_statement)
            try {
                val _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id")
                val _cursorIndexOfScreen = _cursor.getColumnIndexOrThrow("screen")
                val _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date")
                // An empty table makes the Flow emit null. After deleteAll on rows with ids 1 to
                // 3, the Flow emits null, and the next insert gets id 4 because AUTOINCREMENT
                // never reuses ids.
                if (_cursor.moveToFirst()) {
                    InteractionSessionEntity(
                        _cursor.getLong(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfScreen),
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

    override suspend fun deleteAll() {
        CoroutinesRoom.execute(__db, true, Callable {
            // The shared statement is acquired before the transaction and is always released in
            // the outer finally.
            val _stmt = __preparedStmtOfDeleteAll.acquire()
            try {
                __db.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            } finally {
                __preparedStmtOfDeleteAll.release(_stmt)
            }
        })
    }
}
