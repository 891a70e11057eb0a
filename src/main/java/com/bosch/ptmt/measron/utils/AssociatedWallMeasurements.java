package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The measurements associated with a wall (stored as a list), read per element: length and height.
 * The proposed length, estimated from the other walls when the sketch is loaded or changed, is
 * kept beside them and not stored.
 */
public class AssociatedWallMeasurements extends ArrayList<AssociatedMeasurement> {

    private transient double proposedLength;

    public AssociatedWallMeasurements() {
    }

    public AssociatedWallMeasurements(Collection<AssociatedMeasurement> measurements) {
        super(measurements);
    }

    public AssociatedMeasurementsOfType getLength() {
        return new AssociatedMeasurementsOfType(this, MeasuredType.length);
    }

    public AssociatedMeasurementsOfType getHeight() {
        return new AssociatedMeasurementsOfType(this, MeasuredType.height);
    }

    public double getProposedLength() {
        return proposedLength;
    }

    public void setProposedLength(double proposedLength) {
        this.proposedLength = proposedLength;
    }
}
