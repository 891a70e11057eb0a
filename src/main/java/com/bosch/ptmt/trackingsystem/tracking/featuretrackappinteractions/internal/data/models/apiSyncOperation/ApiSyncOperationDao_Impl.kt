/*
 * Implements ApiSyncOperationDao over a RoomDatabase with explicit statements. Writes use reusable
 * insert and delete statements, each wrapped in a transaction and run through CoroutinesRoom. The
 * pending list is read blocking on the calling thread, and the latest lookup is a suspending read
 * with a cancellation signal. Both reads map rows through readEntity, so its column names and the
 * enum-name encoding of type must match what bind writes.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models.apiSyncOperation

import android.database.Cursor
import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import android.os.CancellationSignal
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

/**
 * Room data access for the api_sync_operations table, written as Room would generate it. The
 * operation type is stored by its enum name.
 */
class ApiSyncOperationDao_Impl(private val __db: RoomDatabase) : ApiSyncOperationDao {

    /**
     * Shared insert statement; bind fills its five placeholders in column order for each entity.
     */
    private val __insertionAdapterOfApiSyncOperationEntity =
        object : EntityInsertionAdapter<ApiSyncOperationEntity>(__db) {
            // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next rowid; any other
            // id is inserted as given, and OR ABORT makes a clash with an existing id throw.
            override fun createQuery(): String =
                "INSERT OR ABORT INTO `api_sync_operations` (`id`,`type`,`additionalData`,`isPending`,`createdAt`) VALUES (nullif(?, 0),?,?,?,?)"

            override fun bind(statement: SupportSQLiteStatement, entity: ApiSyncOperationEntity) {
                statement.bindLong(1, entity.id)
                // The type is stored as the enum constant's name, e.g. UPDATE_SUBSCRIPTION_DATA;
                // renaming a constant leaves old rows that readEntity cannot parse.
                statement.bindString(2, entity.type.name)
                val _additionalData = entity.additionalData
                // additionalData is nullable, so a null is bound as SQL NULL rather than as a
                // string.
                if (_additionalData == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, _additionalData)
                }
                // SQLite has no boolean type: true is stored as 1 and false as 0, which matches
                // the isPending = 1 filter in getPendingByType.
                statement.bindLong(4, if (entity.isPending) 1L else 0L)
                statement.bindLong(5, entity.createdAt)
            }
        }

    /**
     * Reusable DELETE statement, acquired and released around each deleteAll call.
     */
    private val __preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM api_sync_operations"
    }

    override suspend fun insert(apiSyncOperationEntity: ApiSyncOperationEntity) {
        // true selects Room's transaction dispatcher; the transaction itself is opened just below.
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __insertionAdapterOfApiSyncOperationEntity.insert(apiSyncOperationEntity)
                // Success is marked only after the insert returns; if it throws, this is skipped
                // and endTransaction rolls back.
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    /**
     * Blocking read on the calling thread; it gives an empty list when no pending row has the
     * type, and rows come ordered by createdAt ascending.
     */
    override fun getPendingByType(type: ApiSyncOperationType): List<ApiSyncOperationEntity> {
        val _statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM api_sync_operations WHERE type = ? AND isPending = 1 ORDER BY createdAt", 1
        )
        // The parameter is bound by enum name, the same encoding bind writes.
        _statement.bindString(1, type.name)
        // Room rejects this blocking query when the thread is inside a suspending transaction.
        __db.assertNotSuspendingTransaction()
        val _cursor = __db.query(_statement)
        try {
            // Presizes the list to the cursor's row count.
            val _result = ArrayList<ApiSyncOperationEntity>(_cursor.count)
            while (_cursor.moveToNext()) {
                _result.add(readEntity(_cursor))
            }
            return _result
        } finally {
            // The cursor and the pooled query are freed even when mapping a row throws.
            _cursor.close()
            _statement.release()
        }
    }

    /**
     * Returns null when no row has the type; for two rows with createdAt 1000 and ids 4 and 5, the
     * row with id 5 is returned.
     */
    override suspend fun getLatestByType(type: ApiSyncOperationType): ApiSyncOperationEntity? {
        val _statement = RoomSQLiteQuery.acquire(
            "SELECT * FROM api_sync_operations WHERE type = ? ORDER BY createdAt DESC, id DESC LIMIT 1", 1
        )
        _statement.bindString(1, type.name)
        // Lets cancelling the calling coroutine cancel the running query.
        val _cancellationSignal = CancellationSignal()
        // false selects Room's query dispatcher, since this read needs no transaction.
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable {
            val _cursor = __db.query(_statement)
            try {
                // LIMIT 1 leaves at most one row, so only the first is read.
                if (_cursor.moveToFirst()) readEntity(_cursor) else null
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }

    override suspend fun deleteAll() {
        CoroutinesRoom.execute(__db, true, Callable {
            // The shared statement is handed back in the outer finally even if the delete or the
            // transaction fails.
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

    /**
     * Maps the cursor's current row; column indices are looked up by name on each call, so the
     * column order of SELECT * does not matter.
     */
    private fun readEntity(_cursor: Cursor): ApiSyncOperationEntity {
        val _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id")
        val _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type")
        val _cursorIndexOfAdditionalData = _cursor.getColumnIndexOrThrow("additionalData")
        val _cursorIndexOfIsPending = _cursor.getColumnIndexOrThrow("isPending")
        val _cursorIndexOfCreatedAt = _cursor.getColumnIndexOrThrow("createdAt")
        // valueOf throws IllegalArgumentException for a stored type name that is no longer a
        // constant; any non-zero isPending reads as true.
        return ApiSyncOperationEntity(
            _cursor.getLong(_cursorIndexOfId),
            ApiSyncOperationType.valueOf(_cursor.getString(_cursorIndexOfType)),
            if (_cursor.isNull(_cursorIndexOfAdditionalData)) null else _cursor.getString(_cursorIndexOfAdditionalData),
            _cursor.getInt(_cursorIndexOfIsPending) != 0,
            _cursor.getLong(_cursorIndexOfCreatedAt)
        )
    }
}
