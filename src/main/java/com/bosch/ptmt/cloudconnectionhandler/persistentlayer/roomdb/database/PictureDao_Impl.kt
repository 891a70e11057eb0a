/*
 * Runs the picture_data SQL for PictureDao against the shared RoomDatabase. The insert adapter and
 * two shared DELETE statements are compiled once and reused, each acquired and released around a
 * call. The suspend writes run through CoroutinesRoom.execute in a transaction, while
 * deleteByPictureId runs its transaction on the caller's thread. loadAllPictures does no work
 * until subscribed; each subscription queries and maps every row to a PictureData.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database

import androidx.room.CoroutinesRoom
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.PictureData
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Room data access for the picture_data table, written as Room would generate it. The RxJava
 * query is a Single over the same query code (room-rxjava2 is not on the class path).
 */
class PictureDao_Impl(private val __db: RoomDatabase) : PictureDao {

    /**
     * With OR REPLACE a second insert of the same pictureID removes the old row and writes the new
     * one; the six bind slots follow the column order here.
     */
    private val __insertionAdapterOfPictureData = object : EntityInsertionAdapter<PictureData>(__db) {
        override fun createQuery(): String =
            "INSERT OR REPLACE INTO `picture_data` (`pictureID`,`projectID`,`canvasID`,`photoMarkupID`,`fileName`,`isUpload`) VALUES (?,?,?,?,?,?)"

        override fun bind(statement: SupportSQLiteStatement, entity: PictureData) {
            statement.bindString(1, entity.pictureID)
            statement.bindString(2, entity.projectID)
            statement.bindString(3, entity.canvasID)
            statement.bindString(4, entity.photoMarkupID)
            statement.bindString(5, entity.fileName)
            // Stored as 1 or 0; loadAllPictures reads any non-zero value back as true.
            statement.bindLong(6, if (entity.isUpload) 1L else 0L)
        }
    }

    /**
     * A shared statement serves one caller at a time, so every acquire must be matched by a
     * release, as the finally blocks below do.
     */
    private val __preparedStmtOfDeleteByPictureId = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM picture_data WHERE pictureID = ?"
    }

    private val __preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM picture_data"
    }

    override suspend fun insertPicture(pictureData: PictureData) {
        // With true, CoroutinesRoom moves the callable onto Room's transaction dispatcher unless a
        // transaction is already open, so a suspending caller's thread is not blocked.
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                __insertionAdapterOfPictureData.insert(pictureData)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override fun loadAllPictures(isUpload: Boolean): Single<List<PictureData>> {
        val _sql = "SELECT * FROM picture_data WHERE isUpload = ?"
        // fromCallable defers the query: each subscription runs it anew on the subscribing thread,
        // and a failure reaches the subscriber's error callback.
        return Single.fromCallable {
            // One argument slot, taken from Room's statement pool and given back by release in the
            // finally block.
            val _statement = RoomSQLiteQuery.acquire(_sql, 1)
            _statement.bindLong(1, if (isUpload) 1L else 0L)
            val _cursor = query(__db, _statement, false, null)
            try {
                // Looking each column up by name makes the read fail at once if a column is
                // missing, instead of reading the wrong one.
                val _cursorIndexOfPictureID = getColumnIndexOrThrow(_cursor, "pictureID")
                val _cursorIndexOfProjectID = getColumnIndexOrThrow(_cursor, "projectID")
                val _cursorIndexOfCanvasID = getColumnIndexOrThrow(_cursor, "canvasID")
                val _cursorIndexOfPhotoMarkupID = getColumnIndexOrThrow(_cursor, "photoMarkupID")
                val _cursorIndexOfFileName = getColumnIndexOrThrow(_cursor, "fileName")
                val _cursorIndexOfIsUpload = getColumnIndexOrThrow(_cursor, "isUpload")
                // Sized to the row count; no matching rows give an empty list, which DBHandler
                // turns into false.
                val _result = ArrayList<PictureData>(_cursor.count)
                while (_cursor.moveToNext()) {
                    _result.add(
                        PictureData(
                            _cursor.getString(_cursorIndexOfPictureID),
                            _cursor.getString(_cursorIndexOfProjectID),
                            _cursor.getString(_cursorIndexOfCanvasID),
                            _cursor.getString(_cursorIndexOfPhotoMarkupID),
                            _cursor.getString(_cursorIndexOfFileName),
                            _cursor.getInt(_cursorIndexOfIsUpload) != 0
                        )
                    )
                }
                _result
            } finally {
                _cursor.close()
                _statement.release()
            }
        }
    }

    override fun deleteByPictureId(pictureId: String) {
        // Room's check that this blocking call is not made while a suspending transaction is in
        // progress.
        __db.assertNotSuspendingTransaction()
        val _stmt = __preparedStmtOfDeleteByPictureId.acquire()
        // Deleting an id that has no row changes nothing and raises no error.
        _stmt.bindString(1, pictureId)
        try {
            __db.beginTransaction()
            try {
                _stmt.executeUpdateDelete()
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        } finally {
            __preparedStmtOfDeleteByPictureId.release(_stmt)
        }
    }

    /**
     * Removes every picture row, both the ones waiting for upload and the ones waiting for
     * download.
     */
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
}
