/*
 * Builds sample projects, workspaces, notes, photo markups and room sketches and writes them
 * through the same repositories the app uses. createProjectWithWorkspaces calls createProject and
 * then createWorkspace once per workspace. createWorkspace stores the notes and markups first,
 * then the room sketch, then the canvas, and finally saves the project again with the new canvas
 * reference. Every public function catches any exception and reports it only as empty ids, so
 * callers test emptiness rather than handle errors.
 */
package com.bosch.ptmt.measron.testdata

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.ProjectCustomerModel
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.CGPoint
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window
import com.bosch.ptmt.measron.model.dataobject.MMAngle
import com.bosch.ptmt.measron.model.dataobject.MMLine
import com.bosch.ptmt.measron.model.dataobject.MMRectangle
import com.bosch.ptmt.measron.model.dataobject.MMTextBox
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.mtmeasurement.converter.impl.MTMeasurementConverterImpl
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState
import com.bosch.ptmt.measron.testdata.objectsonsketch.model.TestAttachableElementsCountData
import com.bosch.ptmt.measron.testdata.objectsonsketch.photomarkup.TestPhotoMarkupObjectCount
import com.bosch.ptmt.measron.testdata.objectsonsketch.room.model.TestRoom
import com.bosch.ptmt.measron.utils.FileUtils
import com.bosch.ptmt.measron.utils.JsonUtils
import com.bosch.ptmt.measron.wall.WallState
import java.io.File

/*
 * Test data for the development screen: projects and workspaces (canvases) stored through the
 * app's repositories, as if a user had made them. Each function gives back the new ids, or empty
 * ids when something could not be stored.
 */

/** A project without workspaces; with [imageMarkups] it gets a project image, with [clientInfo] a client. */
fun createProject(context: Context, imageMarkups: Boolean = false, clientInfo: Boolean = false): String =
    try {
        // One timestamp serves as both the created and the modified date, so a new project shows
        // as unchanged.
        val now = DateUtils.currentDateTime
        val uuid = JsonUtils.createIdentifier()
        // The name adds the first four characters of the new uuid, which keeps several test
        // projects apart in the list.
        val project = ProjectModel(
            name = "${context.getString(R.string.project)} ${uuid.take(4)}",
            createdDate = now,
            modifiedDate = now,
            imageFilename = if (imageMarkups) writeImage("$uuid.png", Color.BLUE) else "",
            uuid = uuid,
            projectCustomerModel = if (clientInfo) testClient() else null,
            isOfflineOnly = true
        )
        // The saved project comes from the first component of the repository result; a null there,
        // or any exception from saving or from writing the image, yields an empty id.
        ProjectRepository(context).saveLocalProject(project).component1()?.uuid.orEmpty()
    } catch (e: Exception) {
        ""
    }

/** A project with [workspaceCount] workspaces, each filled as [createWorkspace] does. */
fun createProjectWithWorkspaces(
    context: Context,
    workspaceCount: Int = 1,
    room: TestRoom? = null,
    noteCount: Int = 0,
    photoMarkupCount: TestPhotoMarkupObjectCount? = null,
    projectImage: Boolean = false,
    clientInfo: Boolean = false,
    attachableElementsCount: TestAttachableElementsCountData = TestAttachableElementsCountData()
): String {
    val projectId = createProject(context, projectImage, clientInfo)
    if (projectId.isEmpty()) return ""
    // Stops at the first workspace that fails; the project and the workspaces stored before it
    // stay saved.
    repeat(workspaceCount) {
        // No preference is passed, so the workspace number comes from the repository.
        val (_, canvasId) = createWorkspace(
            context, room, noteCount, photoMarkupCount, attachableElementsCount, null, projectId
        )
        if (canvasId.isEmpty()) return ""
    }
    return projectId
}

/**
 * A workspace with a room drawn from [room], the notes ([noteCount] text lines each) and photo
 * markups ([photoMarkupCount] shapes each) counted in [attachableElementsCount]. Without
 * [projectId] it goes to the home workspace project (made if missing) and is numbered through
 * [sharedPreference]'s canvas count. Gives back (project id, canvas id).
 */
fun createWorkspace(
    context: Context,
    room: TestRoom? = null,
    noteCount: Int = 0,
    photoMarkupCount: TestPhotoMarkupObjectCount? = null,
    attachableElementsCount: TestAttachableElementsCountData,
    sharedPreference: AppSharedPreference? = null,
    projectId: String? = null
): Pair<String, String> = try {
    val projectRepository = ProjectRepository(context)
    val canvasRepository = LocalCanvasRepository(context)
    // An explicit id must name a stored project; otherwise the internal project is used, or a home
    // project is made. If no project is found, the throw lands in the catch below.
    val project = if (projectId != null) {
        projectRepository.getLocalProject(projectId).component1()
    } else {
        projectRepository.getInternalProject().component1() ?: homeProject(context, projectRepository)
    } ?: throw IllegalStateException("no project $projectId")

    // With a preference, the stored count is raised before it is used: a count of 3 becomes 4 and
    // gives "Workspace 4". Without one, the next free number is derived from the project's canvas
    // references.
    val number = sharedPreference?.let { it.canvasCount = it.canvasCount + 1; it.canvasCount }
        ?: (canvasRepository.getNextWorkspaceNumber(project.canvasReferences()))
    val canvas = CanvasModel.createCanvasInsideProject(
        JsonUtils.createIdentifier(), "${context.getString(R.string.workspace)} $number", ""
    )
    // Missing shape counts become all zeros, so markups, including those attached to the room, get
    // no shapes.
    val shapes = photoMarkupCount ?: TestPhotoMarkupObjectCount()
    // A count of 0 gives an empty range and so no notes. Counts 2 and 3 give "Note 1" and "Note
    // 2", each with three text lines.
    canvas.setNoteReferences((1..attachableElementsCount.noteCount).map { createNote(it, noteCount) })
    // Markups with shapes come first, then plain photos; each group is numbered from 1, so counts
    // 2 and 1 give "Photo 1", "Photo 2", "Photo 1".
    canvas.setPhotoMarkupReferences(
        (1..attachableElementsCount.photoMarkupCount).map {
            createPhotoMarkup(it, shapes.photoArrowsCount, shapes.photoRectanglesCount, shapes.photoAnglesCount, shapes.photoTextsCount)
        } + (1..attachableElementsCount.photoCount).map { createPhotoMarkup(it, 0, 0, 0, 0) })
    // Without a room the sketch list is empty.
    canvas.setSketchReferences(listOfNotNull(room?.let {
        createRoom(it, shapes, canvas.uuid, project.uuid, projectRepository, canvasRepository)
    }))
    // The canvas is stored first, then the project takes its reference and is saved again, so the
    // project lists the new canvas.
    canvasRepository.saveLocalCanvas(canvas)
    project.addCanvasReferenceToProject(canvas.uuid)
    projectRepository.saveLocalProject(project)
    Pair(project.uuid, canvas.uuid)
} catch (e: Exception) {
    // Any failure, including a missing project, leaves both ids empty.
    Pair("", "")
}

/**
 * Flagged as home workspaces and not demo, saved, and returned as built so the caller can attach
 * the canvas to it.
 */
private fun homeProject(context: Context, projectRepository: ProjectRepository): ProjectModel {
    val now = DateUtils.currentDateTime
    val project = ProjectModel(context.getString(R.string.project), now, now, "", JsonUtils.createIdentifier(), isOfflineOnly = true)
    project.setIsHomeWorkspaces(true)
    project.setIsDemo(false)
    projectRepository.saveLocalProject(project)
    return project
}

/**
 * Fixed client details, so every test client looks the same.
 */
private fun testClient() = ProjectCustomerModel().apply {
    firstName = "Test"
    lastName = "Client"
    companyName = "Test Company"
    street = "Main Street 1"
    postalCode = "12345"
    city = "Test City"
    emailAddress = "client@example.com"
    telephoneNumber = "0123456789"
}

/** A plain image in ThumbImages; gives back its file name. */
private fun writeImage(fileName: String, color: Int): String {
    // A 64 by 48 pixel bitmap filled with one colour.
    val bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)
    bitmap.eraseColor(color)
    // The file goes into the ThumbImages project folder, and use closes the stream; write errors
    // reach the callers' catch.
    File(FileUtils.getProjectFolder("ThumbImages"), fileName).outputStream().use {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
    }
    return fileName
}

private fun createNote(number: Int, lines: Int): String {
    val note = NoteModel()
    note.setNoteIdentifier(JsonUtils.createIdentifier())
    note.setName("Note $number")
    note.setNoteText((1..lines).joinToString("\n") { "Line $it" }, true)
    NoteRepository().saveLocalNote(note)
    return note.uuid
}

private fun createPhotoMarkup(number: Int, arrows: Int, rectangles: Int, angles: Int, texts: Int): String {
    val markup = MMPhotoMarkup()
    markup.setUUID(JsonUtils.createIdentifier())
    markup.name = "Photo $number"
    markup.createdDate = DateUtils.currentDateTime
    markup.modifiedDate = markup.createdDate
    markup.imageFilename = writeImage("${markup.uuid}.png", Color.GRAY)
    // Each arrow is a horizontal line from x 4 to x 40, stacked 8 apart: i 0, 1 and 2 sit at y 4,
    // 12 and 20.
    repeat(arrows) { i ->
        markup.addWallLine(MMLine().apply {
            setUUID(JsonUtils.createIdentifier())
            setStartPoint(floatArrayOf(4f, 4f + 8f * i))
            setEndPoint(floatArrayOf(40f, 4f + 8f * i))
        })
    }
    // Rectangles and angles carry only an id; texts are numbered from 1.
    repeat(rectangles) { markup.addWallRect(MMRectangle().apply { setUUID(JsonUtils.createIdentifier()) }) }
    repeat(angles) { markup.addWallAngles(MMAngle().apply { setUUID(JsonUtils.createIdentifier()) }) }
    repeat(texts) { i -> markup.addTextBox(MMTextBox().apply { setUUID(JsonUtils.createIdentifier()); setText("Text ${i + 1}") }) }
    // Stored before its uuid is handed back for referencing.
    PhotoMarkupRepository().saveLocalPhotoMarkup(markup, true)
    return markup.uuid
}

/** The room's sketch: walls turning clockwise, doors and windows round the walls; gives back its uuid. */
private fun createRoom(
    room: TestRoom,
    shapes: TestPhotoMarkupObjectCount,
    canvasId: String,
    projectId: String,
    projectRepository: ProjectRepository,
    canvasRepository: LocalCanvasRepository
): String {
    val sketch = MMSketch()
    sketch.setUUID(JsonUtils.createIdentifier())
    sketch.name = "Room"
    sketch.createdDate = DateUtils.currentDateTime
    sketch.modifiedDate = sketch.createdDate
    // Step vectors for right, negative y, left and positive y, used in that order.
    val directions = arrayOf(floatArrayOf(1f, 0f), floatArrayOf(0f, -1f), floatArrayOf(-1f, 0f), floatArrayOf(0f, 1f))
    var direction = 0
    var x = 0f
    var y = 0f
    // Each wall starts where the last one ended. Entries (4, true), (3, true), (4, true), (3,
    // true) run from (0,0) to (4,0), (4,-3), (0,-3) and back to (0,0).
    val walls = room.roomOptions.map { (length, turns) ->
        val end = floatArrayOf(x + directions[direction][0] * length, y + directions[direction][1] * length)
        val wall = WallModel(floatArrayOf(x, y), end)
        wall.setUUID(JsonUtils.createIdentifier())
        wall.createdDate = sketch.createdDate
        wall.modifiedDate = sketch.createdDate
        // Only measured rooms get a length value on each wall.
        if (room.shouldMeasure) {
            wall.setMeasureLength(length.toDouble(), true, WallState.MEASURED)
            // As the app does: the measured length is kept in the wall's length measurement.
            wall.setMtMeasurementLength(MTMeasurementConverterImpl().createMtMeasurementItem(length.toDouble(), 1), MeasuredElementState.measured)
        }
        // A height of 0 leaves the walls without a height.
        if (room.roomHeight > 0) {
            wall.setMeasureHeight(room.roomHeight)
            wall.setMtMeasurementHeight(MTMeasurementConverterImpl().createMtMeasurementItem(room.roomHeight, 1))
        }
        x = end[0]
        y = end[1]
        // Without a turn the next wall goes on in the same direction; the modulo wraps to the
        // first direction after the fourth.
        if (turns) direction = (direction + 1) % directions.size
        wall
    }
    // The check avoids a modulo by zero. Doors fill the walls from the first; windows continue
    // after them: 4 walls, 2 doors and 3 windows put doors on walls 0 and 1 and windows on 2, 3
    // and 0.
    if (walls.isNotEmpty()) {
        // Placed in metres from the wall's start and the floor, kept as given when the sketch is saved.
        repeat(room.doorCount) { walls[it % walls.size].addDoor(Door(CGPoint(0.5f, 0f), null).apply { startPoint = floatArrayOf(0.5f, 0f) }) }
        repeat(room.windowCount) { walls[(it + room.doorCount) % walls.size].addWindow(Window(CGPoint(2f, 0f), null).apply { startPoint = floatArrayOf(2f, 0f) }) }
    }
    // Both the wall objects and their ids are set on the sketch.
    sketch.setWallIds(walls)
    sketch.setAllWallReferenceIds(walls.map { it.uuid })
    sketch.updateWallPointsOnLoad()
    // Room notes have one line each; room photos use the attached shape counts.
    sketch.setAllAttachedNoteIds((1..room.attachedNoteCount).map { createNote(it, 1) })
    sketch.setAllAttachedPhotoMarkupIds((1..room.attachedPhotoCount).map {
        createPhotoMarkup(it, shapes.attachedPhotoArrowsCount, shapes.attachedPhotoRectanglesCount,
            shapes.attachedPhotoAnglesCount, shapes.attachedPhotoTextsCount)
    })
    // The sketch is saved into the given canvas and project.
    sketch.saveSketch(canvasId, projectId, false, true, true, projectRepository, canvasRepository)
    return sketch.uuid
}
