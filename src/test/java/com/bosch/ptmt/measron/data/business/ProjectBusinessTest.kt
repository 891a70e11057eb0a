/*
 * Runs CanvasBusiness and ProjectBusiness against a real ProjectRepository. The IHomeAdapter
 * object records its callbacks, so a test can tell when background work has finished. Projects are
 * built and saved through project(), which attaches the given canvases only as references. The
 * copy test waits on the workspace callback counter before it reads storage; the delete test reads
 * storage right after the call.
 */
package com.bosch.ptmt.measron.data.business

import org.robolectric.RuntimeEnvironment
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.providers.IHomeAdapter
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.github.michaelbull.result.get
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The business rules of the older lists: a copy lands in its project only; a deleted project goes to the trash. */
@RunWith(RobolectricTestRunner::class)
class ProjectBusinessTest {

    private val context = RuntimeEnvironment.getApplication()
    private val projects = ProjectRepository(context)
    private val merged = mutableListOf<Persistable>()
    /**
     * Raised by updateProjectWorkspaces; the copy test polls it to know the duplicate has
     * finished.
     */
    private var workspacesChanged = 0
    private val list = object : IHomeAdapter {
        override fun updateHomeAdapterOnDelete() {}
        override fun updateHomeAdapterOnMerge(persistable: Persistable) { merged += persistable }
        override fun updateProjectWorkspaces() { workspacesChanged++ }
    }

    /**
     * Only the canvases' uuids are stored in the project; the canvas models themselves are not
     * saved here.
     */
    private fun project(name: String, uuid: String, vararg canvases: CanvasModel): ProjectModel {
        val now = DateUtils.currentDateTime
        val model = ProjectModel(name = name, createdDate = now, modifiedDate = now, uuid = uuid)
        canvases.forEach { model.addCanvasReferenceToProject(it.uuid) }
        projects.saveLocalProject(model)
        return model
    }

    /**
     * Polls up to 200 times at 20 ms, about four seconds, then returns silently, so a timeout
     * shows up as a failing assertion afterwards rather than here.
     */
    private fun waitUntil(done: () -> Boolean) {
        repeat(200) { if (done()) return; Thread.sleep(20) }
    }

    @Test
    fun workspaceCopiedIntoProjectJoinsOnlyThatProject() {
        val hall = CanvasModel.createCanvasInsideProject("9a7e1c20-3b5d-4f6a-8c9d-0e1f2a3b0001", "Hall", "")
        // The home flag is set after the helper's save, so the project is saved again to store it.
        project("Home", "9a7e1c20-3b5d-4f6a-8c9d-0e1f2a3b0002", hall).also { it.setIsHomeWorkspaces(true); projects.saveLocalProject(it) }
        val kitchen = project("Kitchen", "9a7e1c20-3b5d-4f6a-8c9d-0e1f2a3b0003")

        CanvasBusiness(list, null, null, null, null).duplicateWorkspaceInsideProject(context, hall.uuid, kitchen)
        waitUntil { workspacesChanged > 0 }

        // Kitchen must hold exactly one reference, a new canvas id rather than the source's, while
        // the home project still lists only the original canvas.
        val copies = projects.getLocalProject(kitchen.uuid).get()!!.canvasReferences()
        assertEquals(1, copies.size)
        assertFalse(hall.uuid in copies)
        assertEquals(listOf(hall.uuid), projects.getInternalProject().get()!!.canvasReferences())
    }

    @Test
    fun deletedProjectGoesToTrash() {
        val attic = project("Attic", "9a7e1c20-3b5d-4f6a-8c9d-0e1f2a3b0006")
        ProjectBusiness(list, null, null, null, null).delete(attic.uuid)
        // The project is still found after delete, with isDeleted set, so delete moves it to the
        // trash rather than removing it.
        assertTrue(projects.getLocalProject(attic.uuid).get()!!.isDeleted)
    }
}
