package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The measurements associated with a door, window, opening or passage (stored as a list), read per
 * element: width, height, and the distances to the wall's sides, top and bottom.
 */
public class AssociatedWallObjectMeasurements extends ArrayList<AssociatedMeasurement> {

    public AssociatedWallObjectMeasurements() {
    }

    public AssociatedWallObjectMeasurements(Collection<AssociatedMeasurement> measurements) {
        super(measurements);
    }

    public AssociatedMeasurementsOfType getWidth() {
        return new AssociatedMeasurementsOfType(this, MeasuredType.width);
    }

    public AssociatedMeasurementsOfType getHeight() {
        return new AssociatedMeasurementsOfType(this, MeasuredType.height);
    }

    public AssociatedMeasurementsOfType getTop() {
        return new AssociatedMeasurementsOfType(this, MeasuredType.top);
    }

    public AssociatedMeasurementsOfType getLeft() {
        return new AssociatedMeasurementsOfType(this, MeasuredType.left);
    }

    public AssociatedMeasurementsOfType getRight() {
        return new AssociatedMeasurementsOfType(this, MeasuredType.right);
    }

    public AssociatedMeasurementsOfType getBottom() {
        return new AssociatedMeasurementsOfType(this, MeasuredType.bottom);
    }
}
