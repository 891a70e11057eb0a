package com.bosch.ptmt.measron.ui.activity.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.ui.base.ToCADOptionScreenScreen;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.wall.WallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The CAD options of a canvas write its sketch as a DXF drawing and share it; the options leave out
 * the lengths and the doors, and a canvas without a sketch has nothing to export.
 */
@RunWith(RobolectricTestRunner.class)
public class CadExportTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sketch "Kitchen": a 4 m x 3 m room with a door, saved in canvas c-1. */
    private String saveKitchen() throws Exception {
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        TealiumHelper.init(app);
        MMSketch sketch = new MMSketch();
        sketch.setName("Kitchen");
        float[][] corners = {{0f, 0f}, {4f, 0f}, {4f, 3f}, {0f, 3f}};
        List<WallModel> walls = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            WallModel wall = new WallModel(corners[i], corners[(i + 1) % 4]);
            wall.setUUID(JsonUtils.createIdentifier());
            double length = i % 2 == 0 ? 4.0 : 3.0;
            MTMeasurement measurement = new MTMeasurement();
            measurement.setValue(length);
            wall.setMtMeasurementLength(measurement, MeasuredElementState.measured);
            wall.setMeasureLength(length, true, WallState.MEASURED);
            walls.add(wall);
            ids.add(wall.getUUID());
        }
        Door door = new Door(new CGPoint(1f, 0f), null);
        walls.get(0).addDoor(door);
        sketch.setWallIds(walls);
        sketch.setAllWallReferenceIds(ids);
        sketch.updateWallPointsOnLoad();
        sketch.saveSketch("c-1", "p-1", false, false, false, new ProjectRepository(app), new LocalCanvasRepository(app));
        return sketch.getUUID();
    }

    /** The CAD options of canvas "Ground floor", opened as the canvas screen opens them. */
    private CADOptionsActivity open(List<String> sketches) {
        AppCompatActivity canvasScreen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new ToCADOptionScreenScreen("Ground floor", sketches).goTo(canvasScreen);
        Intent options = shadowOf(canvasScreen).getNextStartedActivity();
        return Robolectric.buildActivity(CADOptionsActivity.class, options).setup().get();
    }

    /** Exports and gives the share chooser, or null when none came. */
    private static Intent export(CADOptionsActivity screen) throws Exception {
        screen.findViewById(R.id.cad_export).performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(screen).getNextStartedActivity();
        }
        return chooser;
    }

    private String dxf() throws Exception {
        return new String(Files.readAllBytes(new File(new File(app.getFilesDir(), "SharedCAD"), "Ground floor.dxf").toPath()),
                StandardCharsets.UTF_8);
    }

    @Test
    public void sketchIsExportedAsDxfAndShared() throws Exception {
        Intent chooser = export(open(Collections.singletonList(saveKitchen())));
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/dxf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith("Ground floor.dxf"));

        String dxf = dxf();
        assertEquals(dxf, 4 + 1, dxf.split("\nLINE\n").length - 1); // four walls and the door
        assertTrue(dxf, dxf.contains("\n8\nKitchen\n"));
        assertTrue(dxf, dxf.contains("\n1\n4.00 m\n"));
        // the door on a layer of its own
        assertTrue(dxf, dxf.contains("\n8\nDOORS\n"));
        assertTrue(dxf, dxf.endsWith("0\nEOF\n"));
    }

    @Test
    public void theOptionsLeaveOutLengthsAndDoorsAndACanvasWithoutSketchHasNothingToExport() throws Exception {
        CADOptionsActivity screen = open(Collections.singletonList(saveKitchen()));
        screen.findViewById(R.id.cad_include_lengths).performClick();
        screen.findViewById(R.id.cad_include_wall_objects).performClick();
        assertNotNull(export(screen));
        String dxf = dxf();
        assertEquals(dxf, 4, dxf.split("\nLINE\n").length - 1);
        assertFalse(dxf, dxf.contains("4.00 m") || dxf.contains("\n8\nDOORS\n"));

        CADOptionsActivity empty = open(Collections.emptyList());
        assertNull(export(empty));
        assertEquals(app.getString(R.string.cad_nothing_to_export),
                ((TextView) empty.findViewById(R.id.cad_status)).getText().toString());
    }
}
