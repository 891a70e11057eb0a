/*
 * Backs DuplicatePictureDao. getAll runs one pooled, bound query on Room's executor and maps each
 * row to an entity, and delete removes a row by its id inside a transaction. Both go through
 * CoroutinesRoom.execute, so callers just suspend.
 */
package com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.data.models

import android.os.CancellationSignal
import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import java.util.concurrent.Callable

/**
 * Room data access for the duplicate_pictures table, written as Room would generate it.
 */
class DuplicatePictureDao_Impl(private val __db: RoomDatabase) : DuplicatePictureDao {

    /**
     * Only the id is bound, so delete matches the stored row by key alone; an entity whose id is
     * not in the table deletes nothing and raises no error.
     */
    private val __deletionAdapterOfDuplicatePictureEntity =
        object : EntityDeletionOrUpdateAdapter<DuplicatePictureEntity>(__db) {
            override fun createQuery(): String = "DELETE FROM `duplicate_pictures` WHERE `id` = ?"

            override fun bind(statement: SupportSQLiteStatement, entity: DuplicatePictureEntity) {
                statement.bindLong(1, entity.id)
            }
        }

    override suspend fun getAll(isUploadAction: Boolean): List<DuplicatePictureEntity> {
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM duplicate_pictures WHERE isUploadAction = ?", 1)
        // SQLite has no boolean type, so the flag is bound as 1 or 0 to match the INTEGER column.
        _statement.bindLong(1, if (isUploadAction) 1L else 0L)
        // The CancellationSignal lets a cancelled coroutine abort the running query.
        return CoroutinesRoom.execute(__db, false, CancellationSignal(), Callable {
            val _cursor = __db.query(_statement)
            try {
                val _result = ArrayList<DuplicatePictureEntity>(_cursor.count)
                while (_cursor.moveToNext()) {
                    // Checks isNull first so that the four nullable text columns come back as null
                    // instead of depending on how the cursor handles NULL.
                    fun text(column: String): String? = _cursor.getColumnIndexOrThrow(column)
                        .let { if (_cursor.isNull(it)) null else _cursor.getString(it) }
                    _result.add(
                        DuplicatePictureEntity(
                            _cursor.getLong(_cursor.getColumnIndexOrThrow("id")),
                            text("projectId"),
                            text("canvasId"),
                            text("sketchId"),
                            text("pictureFileName"),
                            _cursor.getInt(_cursor.getColumnIndexOrThrow("isUploadAction")) != 0
                        )
                    )
                }
                // When no row has the requested flag, the result is an empty list, never null.
                _result
            } finally {
                _cursor.close()
                // The statement goes back to Room's pool only after the cursor is closed, so each
                // call acquires its own.
                _statement.release()
            }
        })
    }

    override suspend fun delete(duplicatePictureEntity: DuplicatePictureEntity) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __deletionAdapterOfDuplicatePictureEntity.handle(duplicatePictureEntity)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }
}
