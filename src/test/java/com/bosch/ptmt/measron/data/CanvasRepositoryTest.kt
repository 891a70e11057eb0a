/*
 * Checks the local storage of canvases and projects against the app's files. Each test saves
 * models through LocalCanvasRepository and ProjectRepository, runs one action over them and reads
 * the outcome back. Along the way it covers renaming, the trash, workspace numbering, what logout
 * deletes, the generic Persistence store and thumbnail files. Repositories return Result values;
 * component1() gives the value, or null for an Err.
 */
package com.bosch.ptmt.measron.data

import android.content.Context
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.measron.data.persistence.Persistence
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.canvas.local.AddCanvasToProjectAction
import com.bosch.ptmt.measron.functionality.home.canvas.UpdateLocalCanvasNameAction
import com.bosch.ptmt.measron.functionality.trash.canvas.LoadLocalTrashCanvasEntitiesAction
import com.bosch.ptmt.measron.utils.TextResolver
import com.bosch.ptmt.measron.functionality.canvas.DeleteLocalCanvasesOnLogoutAction
import com.bosch.ptmt.measron.functionality.project.DeleteLocalProjectsUponLogoutAction
import com.bosch.ptmt.measron.functionality.project.OnLogoutActionForTrashBin
import com.bosch.ptmt.measron.functionality.thumbnail.DuplicateThumbnailPathAction
import com.bosch.ptmt.measron.model.DeleteReason
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.base.RenameActionInput
import com.github.michaelbull.result.Err
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CanvasRepositoryTest {

    private lateinit var context: Context
    private lateinit var canvases: LocalCanvasRepository
    private lateinit var projects: ProjectRepository

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        canvases = LocalCanvasRepository(context)
        projects = ProjectRepository(context)
    }

    /**
     * Builds a canvas with one sketch reference and one other reference and a raw size of 51 by
     * 40, then saves it before returning it; callers that change the model must save it again.
     */
    private fun canvas(uuid: String, name: String) =
        CanvasModel("2024-01-01T10:00:00Z", name, uuid, "", "2024-01-01T10:00:00Z", listOf("s1"), null, listOf("n1"))
            .also { it.setRawSize(51f, 40f); canvases.saveLocalCanvas(it) }

    @Test
    fun savedCanvasLoadsBackWithItsReferencesAndSize() {
        canvas("c1", "Workspace 1")
        val loaded = canvases.getLocalCanvas("c1").component1()!!
        assertEquals("Workspace 1", loaded.name)
        assertEquals(listOf("s1"), loaded.sketchReferences())
        // One sketch reference plus one other reference gives 2.
        assertEquals(2, loaded.totalReferenceCount)
        assertEquals(51f, loaded.getRawSize().x, 0f)
        // An unknown uuid yields an Err or a null value, and component1 is null either way.
        assertNull(canvases.getLocalCanvas("missing").component1())
        assertTrue(canvases.saveLocalCanvas(CanvasModel()) is Err)
        // the older screens read the same file
        assertEquals("Workspace 1", CanvasModel.getCanvasModel("c1")!!.name)
    }

    @Test
    fun renameMarksCanvasForSyncAndRefusesUnknownCanvas() {
        canvas("c1", "Workspace 1")
        val rename = UpdateLocalCanvasNameAction(canvases)
        // The action is invoked as a function; for a known canvas the change is saved, so a fresh
        // load sees it.
        rename(RenameActionInput("c1", "Kitchen"))
        val loaded = canvases.getLocalCanvas("c1").component1()!!
        assertEquals("Kitchen", loaded.name)
        assertEquals(CanvasSyncStatusType.SYNCING, loaded.syncStatus)
        assertTrue(rename(RenameActionInput("nope", "X")) is Err)
    }

    @Test
    fun canvasDeletedFromHomeGoesToTrashAndIsRestoredIntoHome() {
        canvas("c1", "Workspace 1")
        // Marked as home so that getInternalProject returns it; its canvas list holds c1.
        val home = ProjectModel("Home", null, null, "", "home", listOf("c1"))
        home.setIsHomeWorkspaces(true)
        projects.saveLocalProject(home)

        // Deleting from the home project soft-deletes the canvas instead of erasing it, and drops
        // it from the project's list.
        projects.deleteCanvasFromProject("home", "c1")
        assertEquals(1, canvases.softDeletedCanvasesCount)
        assertTrue(canvases.getAllActiveCanvases().component1()!!.isEmpty())
        assertTrue(projects.getInternalProject().component1()!!.canvasReferences().isEmpty())

        val restored = canvases.restoreLocalCanvas("c1").component1()!!
        // The canvas and the project are restored by separate calls; this one adds the uuid back
        // to the home project's references.
        projects.restoreCanvasToInternalProject(restored.uuid, restored.modifiedDate)
        assertEquals(listOf("c1"), projects.getInternalProject().component1()!!.canvasReferences())
        // an active canvas cannot be restored again
        assertTrue(canvases.restoreLocalCanvas("c1") is Err)
    }

    @Test
    fun newWorkspaceOfAProjectIsNumberedAndListedInTheTrashOnceDeleted() = runBlocking {
        projects.saveLocalProject(ProjectModel("Kitchen", null, null, "", "p1", emptyList()))
        // create returns the new canvas, or null when the project does not exist.
        val create = AddCanvasToProjectAction(projects, canvases, TextResolver(context))
        assertEquals("Workspace 1", create("p1")!!.name)
        val second = create("p1")!!
        assertEquals("Workspace 2", second.name)
        // The second canvas is appended after the first, so dropping one entry leaves only its
        // uuid.
        assertEquals(listOf(second.uuid), projects.getLocalProject("p1").component1()!!.canvasReferences().drop(1))
        // no project, no workspace
        assertNull(create("missing"))

        projects.deleteCanvasFromProject("p1", second.uuid)
        // The trash lists only soft-deleted canvases, here the second one; the first stays in the
        // project.
        val trash = LoadLocalTrashCanvasEntitiesAction(canvases, ThumbnailRepository(context))()
        assertEquals(listOf("Workspace 2"), trash.map { it.data.name })
    }

    @Test
    fun logoutEmptiesTheTrashForGood() = runBlocking {
        canvas("c1", "Workspace 1")
        canvas("c2", "Workspace 2")
        canvases.softDeleteLocalCanvas("c1", DeleteReason.USER_INITIATED)
        // Runs after a user-initiated soft delete: the trashed c1 is erased for good while the
        // active c2 stays.
        OnLogoutActionForTrashBin(projects, canvases)()
        assertNull(canvases.getLocalCanvas("c1").component1())
        assertEquals("Workspace 2", canvases.getLocalCanvas("c2").component1()!!.name)
    }

    @Test
    fun logoutRemovesCloudProjectsButKeepsOfflineOnesAndTheHomeWorkspace() {
        canvas("c1", "Cloud workspace")
        // offlineOnly is set after the helper already saved the canvas, so it is saved again.
        canvas("c2", "Offline workspace").also { it.offlineOnly = true; canvases.saveLocalCanvas(it) }
        canvas("c3", "Home cloud workspace")
        projects.saveLocalProject(ProjectModel("Cloud", null, null, "", "p1", listOf("c1")))
        // Unlike p1, p2 is built with true as an extra last constructor argument.
        projects.saveLocalProject(ProjectModel("Offline", null, null, "", "p2", listOf("c2"), null, true))
        val home = ProjectModel("Home", null, null, "", "home", listOf("c3"))
        home.setIsHomeWorkspaces(true)
        projects.saveLocalProject(home)

        // The project action hands canvas removal to DeleteLocalCanvasesOnLogoutAction and is
        // given the thumbnail repository too.
        DeleteLocalProjectsUponLogoutAction(projects, DeleteLocalCanvasesOnLogoutAction(canvases), ThumbnailRepository(context))()

        assertNull(projects.getLocalProject("p1").component1())
        assertNull(canvases.getLocalCanvas("c1").component1())
        assertEquals("Offline workspace", canvases.getLocalCanvas("c2").component1()!!.name)
        // The home project itself stays, but its non-offline canvas c3 is removed.
        assertEquals("Home", projects.getInternalProject().component1()!!.name)
        assertNull(canvases.getLocalCanvas("c3").component1())
    }

    @Test
    fun logoutGoesOnPastAnOfflineCanvasOfTheHomeWorkspace() {
        canvas("c1", "Offline workspace").also { it.offlineOnly = true; canvases.saveLocalCanvas(it) }
        canvas("c2", "Home cloud workspace")
        projects.saveLocalProject(ProjectModel("Home", null, null, "", "home", listOf("c1", "c2")).apply { setIsHomeWorkspaces(true) })

        // With the offline canvas first in the home list, the cloud canvas after it must still be
        // deleted.
        DeleteLocalProjectsUponLogoutAction(projects, DeleteLocalCanvasesOnLogoutAction(canvases), ThumbnailRepository(context))()

        assertEquals("Offline workspace", canvases.getLocalCanvas("c1").component1()!!.name)
        assertNull(canvases.getLocalCanvas("c2").component1())
    }

    @Test
    fun elementStoreKeepsItemsByUuidAndRefusesOneWithout() {
        // A store of CanvasModel items built with the name Sketch; saving reports success as a
        // boolean instead of throwing.
        val store = Persistence("Sketch", CanvasModel::class.java)
        val item = CanvasModel("2024-01-01T10:00:00Z", "Room", "s1", "", "2024-01-01T10:00:00Z", null, null, null)
        assertTrue(store.saveAndFailSilently(item))
        assertEquals("Room", store.provide("s1")!!.name)
        // A default-constructed model is refused with false, not with an exception.
        assertFalse(store.saveAndFailSilently(CanvasModel()))
        assertTrue(store.delete("s1"))
        assertNull(store.provide("s1"))
    }

    @Test
    fun thumbnailIsFoundByFileNameAndDeletedByUuid() {
        val thumbnails = ThumbnailRepository(context)
        // Written straight into the folder the repository reads, with two bytes so the copy's
        // length can be checked.
        val file = java.io.File(thumbnails.localThumbnailFolder, "c1.png").apply { writeBytes(byteArrayOf(1, 2)) }
        assertEquals(file.path, thumbnails.getFile("c1.png")!!.path)
        assertNull(thumbnails.getFile(""))
        // a copied canvas gets its own copy of the thumbnail; no thumbnail, no copy
        val duplicate = DuplicateThumbnailPathAction(thumbnails)
        // The input pairs the old thumbnail path with the new canvas uuid; the copy is named after
        // the uuid with .png added.
        assertEquals("c9.png", duplicate("c1.png" to "c9"))
        assertEquals(2L, thumbnails.getFile("c9.png")!!.length())
        assertEquals("", duplicate(null to "c10"))
        // Deleted by uuid alone; the repository derives the .png file name itself.
        assertTrue(thumbnails.deleteLocalThumbnail("c1"))
        assertNull(thumbnails.getFile("c1.png"))
    }
}
