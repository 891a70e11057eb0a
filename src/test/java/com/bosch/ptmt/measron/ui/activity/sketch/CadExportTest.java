package com.bosch.ptmt.measron.ui.activity.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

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

/** The CAD options of a canvas write its sketch as a DXF drawing and share it. */
@RunWith(RobolectricTestRunner.class)
public class CadExportTest {

    @Test
    public void sketchIsExportedAsDxfAndShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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

        AppCompatActivity canvasScreen = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        new ToCADOptionScreenScreen("Ground floor", Collections.singletonList(sketch.getUUID())).goTo(canvasScreen);
        Intent options = shadowOf(canvasScreen).getNextStartedActivity();
        CADOptionsActivity screen = Robolectric.buildActivity(CADOptionsActivity.class, options).setup().get();
        screen.findViewById(R.id.cad_export).performClick();
        Intent chooser = null;
        for (int i = 0; i < 100 && chooser == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(screen).getNextStartedActivity();
        }
        assertNotNull(chooser);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/dxf", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(uri.getPath().endsWith("Ground floor.dxf"));

        String dxf = new String(Files.readAllBytes(new File(new File(app.getFilesDir(), "SharedCAD"), "Ground floor.dxf").toPath()),
                StandardCharsets.UTF_8);
        assertEquals(dxf, 4 + 1, dxf.split("\nLINE\n").length - 1); // four walls and the door
        assertTrue(dxf, dxf.contains("\n8\nKitchen\n"));
        assertTrue(dxf, dxf.contains("\n1\n4.00 m\n"));
        // the door on a layer of its own
        assertTrue(dxf, dxf.contains("\n8\nDOORS\n"));
        assertTrue(dxf, dxf.endsWith("0\nEOF\n"));
    }
}
