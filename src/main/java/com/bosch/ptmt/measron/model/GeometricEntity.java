package com.bosch.ptmt.measron.model;

import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A point of a roof slope on a wall, given by its measurements: its distances from the wall's
 * left and right edges and its height above the floor (left, right and bottom).
 */
public class GeometricEntity implements Serializable {

    private List<AssociatedMeasurement> associatedMeasurements = new ArrayList<>();

    public List<AssociatedMeasurement> getAssociatedMeasurements() {
        return associatedMeasurements;
    }

    public void setAssociatedMeasurements(List<AssociatedMeasurement> associatedMeasurements) {
        this.associatedMeasurements = associatedMeasurements;
    }
}
