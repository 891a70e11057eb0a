/*
 * Runs the project_delete_data SQL for ProjectDeleteDao through the shared RoomDatabase. Writes go
 * through cached statements, an insert adapter, a delete-by-id adapter and two shared DELETE
 * statements, each inside a transaction on Room's transaction dispatcher. Both existence checks
 * share one helper that runs a single-value query on Room's query dispatcher. getAllProjects is
 * lazy: each subscription queries on the subscribing thread and rebuilds every row, keeping a NULL
 * projectID as null.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database

import androidx.room.CoroutinesRoom
import androidx.room.EntityDeletionOrUpdateAdapter
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.SharedSQLiteStatement
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.createCancellationSignal
import androidx.room.util.query
import androidx.sqlite.db.SupportSQLiteStatement
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.ProjectDeleteData
import io.reactivex.Single
import java.util.concurrent.Callable

/**
 * Room data access for the project_delete_data table, written as Room would generate it. The
 * RxJava query is a Single over the same callable (room-rxjava2 is not on the class path).
 */
class ProjectDeleteDao_Impl(private val __db: RoomDatabase) : ProjectDeleteDao {

    /**
     * nullif(?, 0) turns the default id 0 into NULL, so AUTOINCREMENT picks the next id; a
     * non-zero id is written as given, and OR ABORT fails the insert if a row already has it, as
     * with a row read back from getAllProjects.
     */
    private val __insertionAdapterOfProjectDeleteData = object : EntityInsertionAdapter<ProjectDeleteData>(__db) {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `project_delete_data` (`projectID`,`canvasUUID`,`isRemovalCompleted`,`id`) VALUES (?,?,?,nullif(?, 0))"

        override fun bind(statement: SupportSQLiteStatement, entity: ProjectDeleteData) {
            val _projectID = entity.projectID
            // projectID is the one nullable column, so NULL is bound explicitly; the framework's
            // bindString rejects null.
            if (_projectID == null) {
                statement.bindNull(1)
            } else {
                statement.bindString(1, _projectID)
            }
            statement.bindString(2, entity.canvasUUID)
            statement.bindLong(3, if (entity.isRemovalCompleted) 1L else 0L)
            statement.bindLong(4, entity.id)
        }
    }

    /**
     * Deletes by primary key alone; the other fields of the passed object play no part, and an
     * object still holding id 0 matches no stored row.
     */
    private val __deletionAdapterOfProjectDeleteData = object : EntityDeletionOrUpdateAdapter<ProjectDeleteData>(__db) {
        override fun createQuery(): String = "DELETE FROM `project_delete_data` WHERE `id` = ?"

        override fun bind(statement: SupportSQLiteStatement, entity: ProjectDeleteData) {
            statement.bindLong(1, entity.id)
        }
    }

    /**
     * Slot 1 takes the canvas id and slot 2 the project id, matching the argument order of
     * deleteCanvasById.
     */
    private val __preparedStmtOfDeleteCanvasById = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String =
            "DELETE FROM project_delete_data WHERE canvasUUID = ? AND projectID = ?"
    }

    private val __preparedStmtOfDeleteAll = object : SharedSQLiteStatement(__db) {
        override fun createQuery(): String = "DELETE FROM project_delete_data"
    }

    override suspend fun insertProjectInDB(projectDeleteData: ProjectDeleteData) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                // The new row id is not returned, so the caller's object keeps id 0 and cannot be
                // passed to delete as it is.
                __insertionAdapterOfProjectDeleteData.insert(projectDeleteData)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override fun getAllProjects(): Single<List<ProjectDeleteData>> {
        val _sql = "SELECT * FROM project_delete_data WHERE isRemovalCompleted = 1"
        return Single.fromCallable {
            // No arguments: the flag value 1 is written into the SQL itself.
            val _statement = RoomSQLiteQuery.acquire(_sql, 0)
            val _cursor = query(__db, _statement, false, null)
            try {
                val _cursorIndexOfProjectID = getColumnIndexOrThrow(_cursor, "projectID")
                val _cursorIndexOfCanvasUUID = getColumnIndexOrThrow(_cursor, "canvasUUID")
                val _cursorIndexOfIsRemovalCompleted = getColumnIndexOrThrow(_cursor, "isRemovalCompleted")
                val _cursorIndexOfId = getColumnIndexOrThrow(_cursor, "id")
                val _result = ArrayList<ProjectDeleteData>(_cursor.count)
                while (_cursor.moveToNext()) {
                    _result.add(
                        ProjectDeleteData(
                            if (_cursor.isNull(_cursorIndexOfProjectID)) null else _cursor.getString(_cursorIndexOfProjectID),
                            _cursor.getString(_cursorIndexOfCanvasUUID),
                            _cursor.getInt(_cursorIndexOfIsRemovalCompleted) != 0,
                            _cursor.getLong(_cursorIndexOfId)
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

    /**
     * Counts only whole-project rows; a project that has just canvas rows queued gives false.
     */
    override suspend fun doesProjectExist(projectId: String): Boolean =
        exists("SELECT EXISTS(SELECT 1 FROM project_delete_data WHERE projectID = ? AND isRemovalCompleted = 1)", projectId)

    override suspend fun doesCanvasExist(canvasId: String): Boolean =
        exists("SELECT EXISTS(SELECT 1 FROM project_delete_data WHERE canvasUUID = ?)", canvasId)

    /**
     * Binds the single argument before handing the query to CoroutinesRoom with false, so it runs
     * on Room's query dispatcher without a transaction.
     */
    private suspend fun exists(_sql: String, argument: String): Boolean {
        val _statement = RoomSQLiteQuery.acquire(_sql, 1)
        _statement.bindString(1, argument)
        val _cancellationSignal = createCancellationSignal()
        return CoroutinesRoom.execute(__db, false, _cancellationSignal, Callable {
            val _cursor = query(__db, _statement, false, null)
            try {
                // SELECT EXISTS yields one row holding 0 or 1; an empty cursor makes moveToFirst
                // false and so the result false.
                _cursor.moveToFirst() && _cursor.getInt(0) != 0
            } finally {
                _cursor.close()
                _statement.release()
            }
        })
    }

    override suspend fun delete(projectDeleteData: ProjectDeleteData) {
        CoroutinesRoom.execute(__db, true, Callable {
            __db.beginTransaction()
            try {
                // handle binds the entity's id and runs the DELETE, removing at most one row.
                __deletionAdapterOfProjectDeleteData.handle(projectDeleteData)
                __db.setTransactionSuccessful()
            } finally {
                __db.endTransaction()
            }
        })
    }

    override suspend fun deleteCanvasById(canvasId: String, projectId: String) {
        CoroutinesRoom.execute(__db, true, Callable {
            val _stmt = __preparedStmtOfDeleteCanvasById.acquire()
            // Both arguments are bound before the transaction begins; no matching rows simply
            // changes nothing.
            _stmt.bindString(1, canvasId)
            _stmt.bindString(2, projectId)
            try {
                __db.beginTransaction()
                try {
                    _stmt.executeUpdateDelete()
                    __db.setTransactionSuccessful()
                } finally {
                    __db.endTransaction()
                }
            } finally {
                __preparedStmtOfDeleteCanvasById.release(_stmt)
            }
        })
    }

    /**
     * Clears every queued delete, whole-project and canvas rows alike.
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
