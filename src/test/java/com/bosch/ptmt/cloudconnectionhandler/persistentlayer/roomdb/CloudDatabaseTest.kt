/*
 * Checks the project-delete DAO against an in-memory CloudDatabase. An entry whose last flag is
 * true stands for a whole project; one with false stands for a canvas of its project.
 * getAllProjects lists only whole-project entries, and doesProjectExist ignores canvas entries.
 * Each kind can then be deleted.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb

import androidx.room.Room
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.CloudDatabase
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.ProjectDeleteData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CloudDatabaseTest {

    @Test
    fun localDeletesAreStoredAndOnlyWholeProjectsAreListedForTheCloud() = runBlocking {
        val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), CloudDatabase::class.java)
            .allowMainThreadQueries().build()
        val dao = db.projectDeleteDao()
        dao.insertProjectInDB(ProjectDeleteData("p1", "", true))
        dao.insertProjectInDB(ProjectDeleteData("p2", "c1", false))

        val projects = dao.getAllProjects().blockingGet()
        // Only p1 is listed, because p2's entry names a canvas rather than a whole project.
        assertEquals(listOf("p1"), projects.map { it.projectID })
        assertTrue(dao.doesProjectExist("p1"))
        assertFalse(dao.doesProjectExist("p2"))
        assertTrue(dao.doesCanvasExist("c1"))

        // The listed entry is passed back to delete whole; the canvas entry is removed by its
        // canvas and project ids.
        dao.delete(projects.single())
        dao.deleteCanvasById("c1", "p2")
        assertFalse(dao.doesProjectExist("p1"))
        assertFalse(dao.doesCanvasExist("c1"))
        db.close()
    }
}
