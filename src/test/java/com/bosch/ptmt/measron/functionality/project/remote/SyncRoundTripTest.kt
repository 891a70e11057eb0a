/*
 * Each test saves data on the device and runs SyncProjects once to upload it. It then erases the
 * local copy: the database rows through hardDeleteLocalProjectWithReferences, plus the files and
 * folders the data lives in. It runs the same SyncProjects instance again and checks that the data
 * came back. The shared fields give every test the component's repositories and one timestamp.
 * setUp points the cloud at the local server and makes the user a cloud subscriber before any
 * sync. The markup and room tests run on Dispatchers.IO and read notes through storedNote.
 */
package com.bosch.ptmt.measron.functionality.project.remote

import com.bosch.ptmt.cloudconnectionhandler.connection.CloudEnvironment
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.PictureDao
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.PictureData
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.bosch.ptmt.measron.model.dataobject.MMLine
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.testdata.createWorkspace
import com.bosch.ptmt.measron.testdata.objectsonsketch.model.TestAttachableElementsCountData
import com.bosch.ptmt.measron.testdata.objectsonsketch.room.model.TestRoom
import com.github.michaelbull.result.get
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.cloud.LocalCloudServer

/**
 * Round trips through the sync engine: what goes up (a project with its canvas and thumbnail; a
 * photo markup with its shapes and picture; a room with its walls and door, and a note) comes back
 * down once the device has lost it (a new install).
 */
@RunWith(RobolectricTestRunner::class)
class SyncRoundTripTest {

    /**
     * A new server for each test instance, stopped in tearDown.
     */
    private val server = LocalCloudServer().also { it.start() }
    private val context = Measr.context
    private val component = Measr.get().component
    private val projects = ProjectRepository(context)
    private val canvases = LocalCanvasRepository(context)
    private val thumbnails = ThumbnailRepository(context)
    /**
     * Used as both the creation and the modification date throughout.
     */
    private val date = "2024-05-03T10:00:00.000Z"

    @Before
    fun setUp() {
        CloudEnvironment.setBaseUrl(context, server.baseUrl())
        component.get(AppSharedPreference::class.java).subscriptionType = SubscriptionType.PRO_CLOUD.name
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun aProjectGoesUpAndComesBackWithItsCanvasAndThumbnail() = runBlocking {
        projects.saveLocalProject(ProjectModel("Cellar", date, date, "p-r.png", "p-r", listOf("c-r")))
        canvases.saveLocalCanvas(CanvasModel(date, "East wall", "c-r", null, date, emptyList(), emptyList(), emptyList()))
        // The thumbnail is a file in the thumbnail folder named after the project's thumbnail
        // field; its three bytes are checked after the round trip.
        File(thumbnails.localThumbnailFolder, "p-r.png").writeBytes(byteArrayOf(7, 1, 3))
        val sync = component.get(SyncProjects::class.java)

        // The first pass uploads.
        sync.handle()
        // Removes the project and what it references from the device; the thumbnail file is
        // deleted separately on the next line.
        projects.hardDeleteLocalProjectWithReferences("p-r")
        File(thumbnails.localThumbnailFolder, "p-r.png").delete()
        // Confirms the device has lost the project before the second pass.
        assertNull(projects.getLocalProject("p-r").get())
        // Second pass: the project now exists only in the cloud, so it has to come down.
        sync.handle()

        val back = projects.getLocalProject("p-r").get()!!
        assertEquals("Cellar", back.name)
        assertEquals(listOf("c-r"), back.canvasReferences())
        assertEquals("East wall", canvases.getLocalCanvas("c-r").get()!!.name)
        assertArrayEquals(byteArrayOf(7, 1, 3), File(thumbnails.localThumbnailFolder, "p-r.png").readBytes())
    }

    /** Off the main thread, as the sync worker runs it (the picture download writes to Room). */
    @Test
    fun aPhotoMarkupGoesUpAndComesBackWithItsLineAndPicture() = runBlocking(Dispatchers.IO) {
        val markups = component.get(PhotoMarkupRepository::class.java)
        val markup = MMPhotoMarkup.newInstance().apply {
            name = "Door frame"
            imageFilename = "m-r.jpeg"
            // One wall line from (1, 2) to (30, 40); only its end point is compared after the
            // round trip.
            addWallLine(MMLine().apply { startPoint = floatArrayOf(1f, 2f); endPoint = floatArrayOf(30f, 40f) })
        }
        markups.saveLocalPhotoMarkup(markup, true)
        projects.saveLocalProject(ProjectModel("Attic", date, date, null, "p-m", listOf("c-m")))
        // The canvas refers to the markup by its uuid.
        canvases.saveLocalCanvas(CanvasModel(date, "North wall", "c-m", null, date, emptyList(), listOf(markup.uuid), emptyList()))
        // The markup's picture is written into the thumbnail folder under its image file name.
        File(thumbnails.localThumbnailFolder, "m-r.jpeg").writeBytes(byteArrayOf(9, 8, 7))
        val pictures = component.get(PictureDao::class.java)
        // A picture row tying the file to project p-m, canvas c-m and the markup.
        pictures.insertPicture(PictureData("m-r.jpeg", "p-m", "c-m", markup.uuid, "m-r.jpeg", true))
        val sync = component.get(SyncProjects::class.java)

        sync.handle()
        projects.hardDeleteLocalProjectWithReferences("p-m")
        // Deletes the folders under filesDir named by the two classes' FOLDER constants, where
        // markups and lines are kept as files.
        listOf(MMPhotoMarkup.FOLDER, MMLine.FOLDER).forEach { File(context.filesDir, it).deleteRecursively() }
        File(thumbnails.localThumbnailFolder, "m-r.jpeg").delete()
        // The picture rows are cleared too, so anything found afterwards came down with the second
        // pass.
        pictures.deleteAll()
        sync.handle()

        // The loaded markup goes through addShapeObjects before its lines are read.
        val back = markups.getLocalPhotoMarkup(markup.uuid).get()!!.apply { addShapeObjects(this) }
        assertEquals("Door frame", back.name)
        // single() fails unless exactly one line came back, and a delta of 0 requires exact
        // floats.
        assertArrayEquals(floatArrayOf(30f, 40f), back.allWallLines.single().endPoint, 0f)
        assertArrayEquals(byteArrayOf(9, 8, 7), File(thumbnails.localThumbnailFolder, "m-r.jpeg").readBytes())
    }

    /** Opened on the other device: the room's walls with their lengths and height, its door where it was placed, the note. */
    @Test
    fun aRoomWithADoorAndANoteGoesUpAndComesBackWhole() = runBlocking(Dispatchers.IO) {
        // A room 2.5 high with one door and measurement on; the asserted wall lengths are 5, 4, 5
        // and 4.
        val room = TestRoom(2.5, doorCount = 1, shouldMeasure = true, roomOptions = listOf(5f to true, 4f to true, 5f to true, 4f to true))
        projects.saveLocalProject(ProjectModel("Flat", date, date, null, "p-w", emptyList()))
        // createWorkspace returns a pair whose second element is the new canvas id; the canvas is
        // made with one note and tied to project p-w.
        val canvasId = createWorkspace(context, room, attachableElementsCount = TestAttachableElementsCountData(noteCount = 1), projectId = "p-w").second
        val canvas = canvases.getLocalCanvas(canvasId).get()!!
        // single() requires the canvas to hold exactly one note.
        val noteId = canvas.noteReferences().single()
        assertEquals("Note 1", storedNote(noteId)?.name)
        val sync = component.get(SyncProjects::class.java)

        sync.handle()
        projects.hardDeleteLocalProjectWithReferences("p-w")
        // Removes the file folders for sketches, walls, doors and notes, so the second pass must
        // rebuild them from the cloud.
        listOf("Sketch", "WallModel", "Door", "Note").forEach { File(context.filesDir, it).deleteRecursively() }
        sync.handle()

        // Uses the sketch id from the canvas read before the upload, so the check passes only if
        // the downloaded sketch keeps that id.
        val walls = MMSketch.load(canvas.sketchReferences().single())!!.allWalls
        assertEquals(listOf(5.0, 4.0, 5.0, 4.0), walls.map { it.measuredLength })
        // A delta of 0.0 means the height must come back exactly.
        assertEquals(2.5, walls[0].measuredHeight, 0.0)
        // The first wall's door must start at (0.5, 0).
        assertArrayEquals(floatArrayOf(0.5f, 0f), walls[0].allDoors.single().startPoint, 0f)
        assertEquals("Note 1", storedNote(noteId)?.name)
    }

    /** Notes are written on the persistence thread: a load there runs after the saves queued before it. */
    private fun storedNote(uuid: String): NoteModel? {
        // The loaded value is dropped because only the wait matters; afterwards the repository
        // read below returns the stored note, or null if there is none.
        GenericPersistenceLayer(NoteModel::class.java).loadFromFile(File(context.filesDir, "Note/$uuid.json").path)
        return NoteRepository().getLocalNote(uuid).get()
    }
}
