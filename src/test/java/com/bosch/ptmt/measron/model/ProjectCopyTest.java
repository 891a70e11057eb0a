/*
 * Tests two ways of copying local data. The first builds project p-1 with canvas c-1, a thumbnail
 * file and a sketch holding one measured 5 m wall with a door. It wires
 * DuplicateLocalProjectAction from its real parts. It then checks that each checked id in the copy
 * differs from the original while names, the measured length and the door carry over, and that the
 * original sketch still reads back. The second copies a single workspace through
 * ProjectRepository.duplicateWorkspaceForProject: the first call is refused, and a later one
 * succeeds once a home project is stored.
 */
package com.bosch.ptmt.measron.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.AppSharedPreference;
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;
import com.bosch.ptmt.measron.data.repository.note.NoteRepository;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.data.repository.sketch.SketchRepository;
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository;
import com.bosch.ptmt.measron.functionality.canvas.CopyCanvasAction;
import com.bosch.ptmt.measron.functionality.canvas.DuplicateCanvasAction;
import com.bosch.ptmt.measron.functionality.canvas.DuplicateHomeCanvasAction;
import com.bosch.ptmt.measron.functionality.project.DuplicateLocalProjectAction;
import com.bosch.ptmt.measron.functionality.thumbnail.DuplicateThumbnailPathAction;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.utils.TextResolver;
import com.bosch.ptmt.measron.wall.WallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Pair;

/**
 * Duplicating a project copies its canvases with their sketches (measured walls and their doors
 * included) and thumbnails, so that the copy and the original no longer share a file.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectCopyTest {

    @Test
    public void duplicatedProjectHasItsOwnCanvasSketchAndThumbnail() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ProjectRepository projects = new ProjectRepository(context);
        LocalCanvasRepository canvases = new LocalCanvasRepository(context);
        ThumbnailRepository thumbnails = new ThumbnailRepository(context);

        MMSketch sketch = new MMSketch();
        // A 5 m wall along x from (0,0) to (5,0).
        WallModel wall = new WallModel(new float[]{0f, 0f}, new float[]{5f, 0f});
        wall.setUUID(JsonUtils.createIdentifier());
        MTMeasurement measurement = new MTMeasurement();
        measurement.setValue(5.0);
        // The length is set both as a measurement object and as a value in MEASURED state, the
        // same pair of calls SketchStorageTest makes for each wall.
        wall.setMtMeasurementLength(AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(MeasuredType.length,
                measurement, MeasuredElementState.measured, new ArrayList<>()).getMeasuredMTMeasurement(), MeasuredElementState.measured);
        wall.setMeasureLength(5.0, true, WallState.MEASURED);
        // The door sits at (1,0), on the wall.
        wall.addDoor(new Door(new CGPoint(1f, 0f), null));
        List<WallModel> walls = new ArrayList<>(Collections.singletonList(wall));
        sketch.setWallIds(walls);
        sketch.setAllWallReferenceIds(Collections.singletonList(wall.getUUID()));
        sketch.updateWallPointsOnLoad();
        sketch.saveSketch("c-1", "p-1", false, false, false, projects, canvases);

        // Written under the name the canvas will reference; later checks look only at whether the
        // copy's file exists, never at its content.
        Files.write(new File(thumbnails.getLocalThumbnailFolder(), "c-1.png").toPath(), new byte[]{1, 2, 3});
        CanvasModel canvas = new CanvasModel("2026-01-01T00:00:00Z", "Ground floor", "c-1", "c-1.png",
                "2026-01-01T00:00:00Z", Collections.singletonList(sketch.getUUID()), null, null);
        canvases.saveLocalCanvas(canvas);
        projects.saveLocalProject(new ProjectModel("House", null, null, "", "p-1", Collections.singletonList("c-1")));

        // One thumbnail copier is shared by the canvas copy, the home canvas copy and the project
        // duplicate.
        DuplicateThumbnailPathAction thumbnailCopy = new DuplicateThumbnailPathAction(thumbnails);
        CopyCanvasAction copyCanvas = new CopyCanvasAction(canvases, new NoteRepository(), thumbnailCopy);
        DuplicateLocalProjectAction duplicate = new DuplicateLocalProjectAction(projects, thumbnailCopy,
                new TextResolver(context), new DuplicateCanvasAction(copyCanvas, canvases),
                new DuplicateHomeCanvasAction(canvases, new NoteRepository(), thumbnailCopy),
                new AppSharedPreference(context));

        // component1 is the Result's value, which is null if duplication failed; the next
        // assertion checks for that.
        ProjectModel copy = duplicate.invoke(new Pair<>("p-1", true)).component1();

        assertNotNull(copy);
        assertNotEquals("p-1", copy.getUUID());
        assertEquals("House", copy.getName());
        // Each id is compared with its original to show that a new record was made instead of a
        // reference to the old one.
        String canvasCopyId = copy.canvasReferences().get(0);
        assertNotEquals("c-1", canvasCopyId);
        CanvasModel canvasCopy = canvases.getLocalCanvas(canvasCopyId).component1();
        assertEquals("Ground floor", canvasCopy.getName());
        // The copy names its own image file, and that file exists in the thumbnail folder.
        assertTrue(new File(thumbnails.getLocalThumbnailFolder(), canvasCopy.getImageFilename()).exists());
        String sketchCopyId = canvasCopy.sketchReferences().get(0);
        assertNotEquals(sketch.getUUID(), sketchCopyId);
        MMSketch sketchCopy = new SketchRepository().getLocalSketch(sketchCopyId).component1();
        assertEquals(1, sketchCopy.getAllWalls().size());
        WallModel wallCopy = sketchCopy.getAllWalls().get(0);
        assertNotEquals(wall.getUUID(), wallCopy.getUUID());
        // the measured wall keeps its length and its door, both its own
        assertEquals(5.0, wallCopy.getMeasuredLength(), 1e-9);
        assertEquals(1, wallCopy.getAllDoors().size());
        // The door ids differ as well, so the copied wall holds a new door rather than sharing the
        // original's.
        assertNotEquals(wall.getAllDoors().get(0).getUUID(), wallCopy.getAllDoors().get(0).getUUID());
        // the original is still there as it was
        assertEquals(1, new SketchRepository().getLocalSketch(sketch.getUUID()).component1().getAllWalls().size());
    }

    @Test
    public void workspaceDuplicatedFromHomeGoesToTheInternalProjectAndNeedsAProject() {
        Context context = RuntimeEnvironment.getApplication();
        ProjectRepository projects = new ProjectRepository(context);
        LocalCanvasRepository canvases = new LocalCanvasRepository(context);
        // Canvas c-h is stored on its own, in no project. In the refused call below, a non-null
        // component2, the Result's error, marks the refusal.
        canvases.saveLocalCanvas(new CanvasModel(null, "Garage", "c-h", null, null, null, null, null));

        // not from the home page and no project: refused, nothing stored
        assertTrue(projects.duplicateWorkspaceForProject(null, "c-h", false, false, true).component2() != null);

        // A home project p-home with no canvases is stored before the second attempt.
        ProjectModel home = new ProjectModel("Home", null, null, "", "p-home", new ArrayList<>());
        home.setIsHomeWorkspaces(true);
        projects.saveLocalProject(home);
        // With a home project stored and all three flags true, the call returns a canvas.
        CanvasModel copy = projects.duplicateWorkspaceForProject(null, "c-h", true, true, true).component1();

        // The copy takes the source name with " Copy" appended.
        assertEquals("Garage Copy", copy.getName());
        assertTrue(copy.isOfflineOnly());
        // The copy is listed among the internal project's canvases.
        assertTrue(projects.getInternalProject().component1().canvasReferences().contains(copy.getUUID()));
    }
}
