/*
 * Round-trips sketches through local storage. The first test builds a 4 by 3 m room of four
 * measured walls, each 2.5 m high, and puts a door, a window and a roof slope on three of them. It
 * saves the sketch under a canvas and project, loads it by uuid and finds walls by id. The second
 * test holds a read stream open on the stored JSON while the sketch is saved again, and checks
 * that the stream still yields the first version whole.
 */
package com.bosch.ptmt.measron.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.data.repository.sketch.SketchRepository;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window;
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.wall.WallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * A room kept with its measured walls, a door, a window and a roof slope is read back as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class SketchStorageTest {

    /**
     * Wraps a value in a measurement of the given type marked measured, with an empty list as the
     * last argument; used for lengths, heights and slope points.
     */
    private static AssociatedMeasurement metres(MeasuredType type, double value) {
        MTMeasurement measurement = new MTMeasurement();
        measurement.setValue(value);
        return AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(
                type, measurement, MeasuredElementState.measured, new ArrayList<>());
    }

    /**
     * A slope point given as its distance from the wall's left end and its height, both as
     * measurements.
     */
    private static GeometricEntity slopePoint(double left, double height) {
        GeometricEntity point = new GeometricEntity();
        point.getAssociatedMeasurements().add(metres(MeasuredType.left, left));
        point.getAssociatedMeasurements().add(metres(MeasuredType.bottom, height));
        return point;
    }

    /**
     * Walls are looked up by uuid, so the loaded list's order does not matter. A missing wall
     * fails with a message naming it rather than with a null dereference.
     */
    private static WallModel wallOf(MMSketch sketch, String uuid) {
        for (WallModel wall : sketch.getAllWalls()) {
            if (wall.getUUID().equals(uuid)) return wall;
        }
        throw new AssertionError("wall " + uuid + " was not read back");
    }

    @Test
    public void roomWithDoorWindowAndRoofSlopeIsReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        MMSketch sketch = new MMSketch();
        sketch.setName("Living room");
        float[][] corners = {{0f, 0f}, {4f, 0f}, {4f, 3f}, {0f, 3f}};
        List<WallModel> walls = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        // Each wall runs from corner i to corner i + 1, the last one wrapping to the first. Even
        // walls run along x at 4 m and odd ones along y at 3 m.
        for (int i = 0; i < 4; i++) {
            WallModel wall = new WallModel(corners[i], corners[(i + 1) % 4]);
            wall.setUUID(JsonUtils.createIdentifier());
            double length = i % 2 == 0 ? 4.0 : 3.0;
            wall.setMtMeasurementLength(metres(MeasuredType.length, length).getMeasuredMTMeasurement(), MeasuredElementState.measured);
            wall.setMeasureLength(length, true, WallState.MEASURED);
            wall.setMtMeasurementHeight(metres(MeasuredType.height, 2.5).getMeasuredMTMeasurement());
            wall.setMeasureHeight(2.5);
            walls.add(wall);
            ids.add(wall.getUUID());
        }
        // The door at (1,0) lies on wall 0, from (0,0) to (4,0). The window at (4,1) lies on wall
        // 1, from (4,0) to (4,3).
        walls.get(0).addDoor(new Door(new CGPoint(1f, 0f), null));
        walls.get(1).addWindow(new Window(new CGPoint(4f, 1f), null));
        GeometricShape slope = new GeometricShape();
        // The slope rises from 2 m at the left end to 3 m at 4 m along, on wall 2. Its mean height
        // is (2 + 3) / 2 = 2.5 m, so the expected gross area is 4 × 2.5 = 10 m².
        slope.getEntities().add(slopePoint(0.0, 2.0));
        slope.getEntities().add(slopePoint(4.0, 3.0));
        walls.get(2).setRoofSlope(slope);
        sketch.setWallIds(walls);
        sketch.setAllWallReferenceIds(ids);
        sketch.updateWallPointsOnLoad();

        // Saved through the canvas and project repositories, then read back by the sketch's own
        // uuid through a new SketchRepository.
        sketch.saveSketch("canvas-1", "project-1", false, true, false,
                new ProjectRepository(context), new LocalCanvasRepository(context));

        MMSketch loaded = new SketchRepository().getLocalSketch(sketch.getUUID()).component1();
        assertNotNull(loaded);
        assertEquals("Living room", loaded.getName());
        assertEquals(4, loaded.getAllWalls().size());
        // The net-area check below works out to 10 − 1.8288 = 8.1712 m², within 0.001.
        WallModel doorWall = wallOf(loaded, ids.get(0));
        assertEquals(4.0, doorWall.getMeasuredLength(), 1e-9);
        assertEquals(1, doorWall.getAllDoors().size());
        // 4 m x 2.5 m less the door's 0.9 m x 2.032 m
        assertEquals(10.0 - 0.9 * 2.032, doorWall.getNetAreaSquareMeters(), 1e-3);
        WallModel windowWall = wallOf(loaded, ids.get(1));
        assertEquals(3.0, windowWall.getMeasuredLength(), 1e-9);
        assertEquals(1, windowWall.getAllWindows().size());
        // under the slope: 4 m wide, from 2 m up to 3 m high
        assertEquals(10.0, wallOf(loaded, ids.get(2)).getGrossAreaSquareMeters(), 1e-3);
    }

    /** Sketches are read on other threads (home's thumbnails, the exports) while saved: a read begun goes on in the copy it began with. */
    @Test
    public void sketchBeingReadWhenSavedAgainIsReadWhole() throws Exception {
        MMSketch sketch = new MMSketch();
        sketch.setName("Living room");
        // The first save writes Sketch/<uuid>.json in the files directory, the path opened below.
        sketch.save();
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Sketch/" + sketch.getUUID() + ".json");
        // The whole first version, kept for comparison.
        String stored = new String(Files.readAllBytes(file.toPath()));
        try (InputStream reader = new FileInputStream(file)) {
            // Reads the first 20 bytes and leaves the stream open partway through the file.
            String begun = new String(reader.readNBytes(20));
            sketch.setName("Kitchen");
            // Saves again under a new name while the stream is still open.
            sketch.save();
            // Passes only if the open stream keeps reading the first version. An overwrite in
            // place would join its first 20 bytes to the new version's remainder.
            assertEquals(stored, begun + new String(reader.readAllBytes()));
        }
    }
}
