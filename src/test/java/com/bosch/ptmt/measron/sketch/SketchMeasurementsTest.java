/*
 * Builds measurement entries from a plain metre value and a measured state, then checks how the
 * wall and roof-slope helpers pick from them. Only an entry in the measured state is returned as a
 * wall's length or height, and removing the height leaves the length in place. A roof-slope corner
 * with left 0.0, right 4.0 and bottom 2.5 is expected to count as a left-edge point and not a
 * right-edge point. Its height can be changed on a separate temporary copy without touching the
 * original.
 */
package com.bosch.ptmt.measron.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bosch.ptmt.measron.model.GeometricEntity;
import com.bosch.ptmt.measron.model.GeometricEntityKt;
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.roofslope.RoofSlopeUtilsKt;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.utils.AssociatedWallMeasurements;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A wall's measurements are read per element (the measured one counts), and a roof slope point
 * is told apart by its measurements: on the left edge, on the right edge, and its height.
 */
@RunWith(RobolectricTestRunner.class)
public class SketchMeasurementsTest {

    /**
     * Only the value is set; the test does not set a unit.
     */
    private static MTMeasurement metres(double value) {
        MTMeasurement measurement = new MTMeasurement();
        measurement.setValue(value);
        return measurement;
    }

    private static AssociatedMeasurement entry(MeasuredType type, double value, MeasuredElementState state) {
        // Each entry gets its own new empty list as its last argument.
        return AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(
                type, metres(value), state, new java.util.ArrayList<>());
    }

    @Test
    public void wallReadsItsMeasuredLengthAndHeight() {
        AssociatedWallMeasurements measurements = new AssociatedWallMeasurements();
        measurements.add(entry(MeasuredType.length, 3.2, MeasuredElementState.notMeasured));
        // With a single notMeasured length, no measured length is returned.
        assertNull(measurements.getLength().getMeasuredMTMeasurement());

        // Once a measured 3.87 entry is added next to the unmeasured 3.2, the measured one is what
        // getLength reports.
        measurements.add(entry(MeasuredType.length, 3.87, MeasuredElementState.measured));
        measurements.add(entry(MeasuredType.height, 2.5, MeasuredElementState.measured));
        assertEquals(3.87, measurements.getLength().getMeasuredMTMeasurement().getValue(), 1e-9);

        measurements.getHeight().removeMeasured();
        assertNull(measurements.getHeight().getMeasuredMTMeasurement());
        assertEquals(3.87, measurements.getLength().getMeasuredMTMeasurement().getValue(), 1e-9);
    }

    @Test
    public void roofSlopePointEdgesAndHeight() {
        GeometricEntity corner = new GeometricEntity();
        corner.getAssociatedMeasurements().add(entry(MeasuredType.left, 0.0, MeasuredElementState.measured));
        corner.getAssociatedMeasurements().add(entry(MeasuredType.right, 4.0, MeasuredElementState.measured));
        corner.getAssociatedMeasurements().add(entry(MeasuredType.bottom, 2.5, MeasuredElementState.measured));
        assertTrue(RoofSlopeUtilsKt.isLeftEdgeSlopePoint(corner));
        assertFalse(RoofSlopeUtilsKt.isRightEdgeSlopePoint(corner));

        GeometricEntity edited = RoofSlopeUtilsKt.generateTempGeometricEntity(corner);
        RoofSlopeUtilsKt.updateHeightForGeometricEntity(3.1, edited);
        assertNotSame(corner, edited);
        // The copy's bottom measurement now reads 3.1 while the original still reads 2.5, so the
        // copy does not share that measurement with the original.
        assertEquals(3.1, GeometricEntityKt.getMeasurementValueForType(edited, MeasuredType.bottom), 1e-9);
        assertEquals(2.5, GeometricEntityKt.getMeasurementValueForType(corner, MeasuredType.bottom), 1e-9);
    }
}
