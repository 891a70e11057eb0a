/*
 * Declares the Room access to queued deletes: insert, the list of whole-project rows, two
 * existence checks and three kinds of delete. Whole-project rows carry isRemovalCompleted 1, as
 * DBHandler.addProject writes them; canvas rows carry 0.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.ProjectDeleteData
import io.reactivex.Single

@Dao
interface ProjectDeleteDao {

    @Insert
    suspend fun insertProjectInDB(projectDeleteData: ProjectDeleteData)

    /** The deletes of whole projects. */
    @Query("SELECT * FROM project_delete_data WHERE isRemovalCompleted = 1")
    fun getAllProjects(): Single<List<ProjectDeleteData>>

    @Query("SELECT EXISTS(SELECT 1 FROM project_delete_data WHERE projectID = ? AND isRemovalCompleted = 1)")
    suspend fun doesProjectExist(projectId: String): Boolean

    @Query("SELECT EXISTS(SELECT 1 FROM project_delete_data WHERE canvasUUID = ?)")
    suspend fun doesCanvasExist(canvasId: String): Boolean

    @Delete
    suspend fun delete(projectDeleteData: ProjectDeleteData)

    /**
     * In SQL, projectID = ? never matches a row whose projectID is NULL.
     */
    @Query("DELETE FROM project_delete_data WHERE canvasUUID = ? AND projectID = ?")
    suspend fun deleteCanvasById(canvasId: String, projectId: String)

    @Query("DELETE FROM project_delete_data")
    suspend fun deleteAll()
}
