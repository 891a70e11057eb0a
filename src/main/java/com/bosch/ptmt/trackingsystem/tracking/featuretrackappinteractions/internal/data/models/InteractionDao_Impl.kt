/*
 * Backs InteractionDao. Writes run on Room's executor inside a transaction. Reads return Flows
 * from CoroutinesRoom.createFlow that rerun their bound statement each time the interactions table
 * is invalidated, and getByType and getAll share readAll to turn rows into entities. The two
 * delete statements are compiled once and lent out per call.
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
 * Room data access for the interactions table, written as Room would generate it.
 */
class InteractionDao_Impl(private val __db: RoomDatabase) : InteractionDao {

    private val __insertionAdapterOfInteractionEntity =
        object : EntityInsertionAdapter<InteractionEntity>(__db) {
            // nullif turns the default id 0 into NULL, so SQLite assigns the next key. A non-zero
            // id is inserted as given, and if that id already exists, OR ABORT fails the insert
            // with a constraint error.
            override fun createQuery(): String =
                "INSERT OR ABORT INTO `interactions` (`id`,`type`,`date`) VALUES (nullif(?, 0),?,?)"

            override fun bind(statement: SupportSQLiteStatement, entity: InteractionEntity) {
                statement.bindLong(1, entity.id)
                statement.bindString(2, entity.type)
                statement.bindLong(3, entity.date)
            }
        }

    /**
     * SharedSQLiteStatement keeps one compiled statement for reuse; every acquire must be paired
     * with a release, as deleteType does in its outer finally.
     */
    private val __preparedStmtOfDeleteType = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM interactions WHERE type = ?"
    }

    private val __preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM interactions"
    }

    override suspend fun insert(interactionEntity: InteractionEntity) {
        // The transaction makes the insert its own unit of work, and ending it lets the
        // invalidation tracker notify the Flows watching this table.
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __insertionAdapterOfInteractionEntity.insert(interactionEntity)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override fun getByType(type: String): Flow<List<InteractionEntity>> {
        // The statement is bound once here and rerun by the Flow on every change, so a caller
        // passing another type gets its own Flow and statement.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM interactions WHERE type = ? ORDER BY date", 1)
        _statement.bindString(1, type)
        return CoroutinesRoom.createFlow(__db, false, arrayOf("interactions"), Callable { readAll(_statement) })
    }

    override fun getCountByType(type: String): Flow<Int> {
        val _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM interactions WHERE type = ?", 1)
        _statement.bindString(1, type)
        return CoroutinesRoom.createFlow(__db, false, arrayOf("interactions"), Callable {
            val _cursor = __db.query(_statement)
            try {
                // COUNT(*) always yields one row, so the 0 fallback only covers a cursor with no
                // row; a type with no stored rows counts 0 through the query itself.
                if (_cursor.moveToFirst()) _cursor.getInt(0) else 0
            } finally {
                _cursor.close()
            }
        })
    }

    override suspend fun deleteType(type: String) {
        CoroutinesRoom.execute(__db, true, Callable {
            val _stmt = __preparedStmtOfDeleteType.acquire()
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
                __preparedStmtOfDeleteType.release(_stmt)
            }
        })
    }

    override suspend fun deleteAll() {
        CoroutinesRoom.execute(__db, true, Callable {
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

    override fun getAll(): Flow<List<InteractionEntity>> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM interactions ORDER BY date", 0)
        return CoroutinesRoom.createFlow(__db, false, arrayOf("interactions"), Callable { readAll(_statement) })
    }

    /**
     * Column indexes are looked up once per run, and rows come back in ascending date order: rows
     * dated 1000, 500 and 800 are listed as 500, 800, 1000. Rows with equal dates have no defined
     * order.
     */
    private fun readAll(_statement: RoomSQLiteQuery): List<InteractionEntity> {
        val _cursor = __db.query(_statement)
        try {
            val _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id")
            val _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type")
            val _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date")
            val _result = ArrayList<InteractionEntity>(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(
                    InteractionEntity(
                        _cursor.getLong(_cursorIndexOfId),
                        _cursor.getString(_cursorIndexOfType),
                        _cursor.getLong(_cursorIndexOfDate)
                    )
                )
            }
            return _result
        } finally {
            _cursor.close()
        }
    }
}
