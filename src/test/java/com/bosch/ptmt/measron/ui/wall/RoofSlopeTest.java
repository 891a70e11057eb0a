/*
 * Checks roof slopes on a 4 m by 2.5 m wall through the view model, the slope factory and
 * validator, and the mirror and path helpers. The first test sets a slope type and reads the gross
 * area. It then mirrors a single slope and reads its point measurements and the outline height at
 * two x positions. The second builds each slope type, reads the type back from its points, mirrors
 * the slope and reads the type again.
 */
package com.bosch.ptmt.measron.ui.wall;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.bosch.ptmt.measron.data.repository.objectDimension.ObjectDimensionRepository;
import com.bosch.ptmt.measron.model.GeometricEntity;
import com.bosch.ptmt.measron.model.GeometricEntityKt;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeFactoryKt;
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeType;
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeValidatorKt;
import com.bosch.ptmt.measron.model.wall.WallModelCalculations;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.WallMirrorExtKt;
import com.bosch.ptmt.measron.utils.WallPathExtKt;
import com.bosch.ptmt.measron.wall.WallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Collections;
import java.util.List;

/**
 * A roof slope chosen for a wall shapes its gross area and outline, mirroring it swaps its sides,
 * and its type is read back from its points.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoofSlopeTest {

    @Test
    public void chosenSlopeSetsTheAreaAndMirrorsLeftToRight() {
        Context context = RuntimeEnvironment.getApplication();
        // The view model is backed by a repository built from the application context.
        WallViewModel viewModel = new WallViewModel(new ObjectDimensionRepository(context));
        WallModel wall = new WallModel(new float[]{0f, 0f}, new float[]{4f, 0f});
        wall.setMeasureLength(4.0, true, WallState.MEASURED);
        MTMeasurement height = new MTMeasurement();
        height.setValue(2.5);
        // The height is given both as a measurement object and as a plain value.
        wall.setMtMeasurementHeight(height);
        wall.setMeasureHeight(2.5);

        // 4.0 is passed as the wall length, and each call gets a fresh UndoManager, so no undo
        // history carries over.
        viewModel.updateRoofSlopeForSelectedType(wall, RoofSlopeType.DOUBLE_SLOPE, 4.0,
                Collections.singletonList(wall), 0, new UndoManager());
        // knee walls of 1.25 m at both ends, ridge of 2.5 m in the middle
        assertEquals(7.5, WallModelCalculations.calculatedGrossAreaIncludingRoofSlope(wall), 1e-4);
        // The total height is the ridge, equal to the 2.5 m wall height.
        assertEquals(2.5, wall.getTotalHeight(), 1e-9);

        viewModel.updateRoofSlopeForSelectedType(wall, RoofSlopeType.SINGLE_SLOPE, 4.0,
                Collections.singletonList(wall), 0, new UndoManager());
        viewModel.onMirrorRoofSlope(wall);
        // The slope's points in order; the first two are checked.
        List<GeometricEntity> points = wall.getRoofSlope().getEntities();
        // low on the left before, low on the right after
        assertEquals(0.0, GeometricEntityKt.getMeasurementValueForType(points.get(0), MeasuredType.left), 1e-9);
        assertEquals(2.5, GeometricEntityKt.getMeasurementValueForType(points.get(0), MeasuredType.bottom), 1e-9);
        assertEquals(1.25, GeometricEntityKt.getMeasurementValueForType(points.get(1), MeasuredType.bottom), 1e-9);
        // A single slope from 2.5 m down to 1.25 m over 4 m also gives (2.5 + 1.25) / 2 × 4 = 7.5
        // m², so mirroring keeps the area.
        assertEquals(7.5, WallModelCalculations.calculatedGrossAreaIncludingRoofSlope(wall), 1e-4);
        // the outline under the mirrored slope falls from 2.5 m at the left edge to 1.25 m at the right
        assertEquals(1.875f, WallPathExtKt.heightAtX(WallPathExtKt.getRoofSlopeWallPath(wall), 2f), 1e-3f);
        // At x = 0.5, 2.5 − 1.25 × 0.5/4 = 2.34375.
        assertEquals(2.34375f, WallPathExtKt.heightAtX(WallPathExtKt.getRoofSlopeWallPath(wall), 0.5f), 1e-3f);
    }

    @Test
    public void everySlopeTypeIsRecognisedAgainEvenMirrored() {
        // Each type gets a fresh wall, so mirroring one slope cannot affect the next.
        for (RoofSlopeType type : RoofSlopeType.values()) {
            WallModel wall = new WallModel(new float[]{0f, 0f}, new float[]{4f, 0f});
            wall.setMeasureLength(4.0, true, WallState.MEASURED);
            // The slope is built for height 2.5 and length 4.
            wall.setRoofSlope(RoofSlopeFactoryKt.createRoofSlope(type, 2.5, 4.0));
            assertEquals(type, RoofSlopeValidatorKt.getRoofSlopeType(wall.getRoofSlope()));
            // Mirroring must not change the recognised type.
            WallMirrorExtKt.mirrorRoofSlope(wall);
            assertEquals(type, RoofSlopeValidatorKt.getRoofSlopeType(wall.getRoofSlope()));
        }
    }
}
