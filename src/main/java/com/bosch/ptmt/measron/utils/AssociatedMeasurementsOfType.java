package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;

import java.util.List;

/**
 * The associated measurements of one element (a wall's length, an object's width...) within an
 * element's list. The latest one added counts.
 */
public class AssociatedMeasurementsOfType {

    private final List<AssociatedMeasurement> measurements;
    private final MeasuredType type;

    AssociatedMeasurementsOfType(List<AssociatedMeasurement> measurements, MeasuredType type) {
        this.measurements = measurements;
        this.type = type;
    }

    private boolean isMeasured(AssociatedMeasurement measurement) {
        return measurement.getMeasuredElement() == type
                && measurement.getMeasuredElementParams() != null
                && measurement.getMeasuredElementParams().getState() == MeasuredElementState.measured;
    }

    /** The measurement of the latest measured entry of this element, or null. */
    public MTMeasurement getMeasuredMTMeasurement() {
        for (int i = measurements.size() - 1; i >= 0; i--) {
            AssociatedMeasurement measurement = measurements.get(i);
            if (isMeasured(measurement)) {
                return measurement.getMeasuredElementParams().getMeasurement();
            }
        }
        return null;
    }

    /** Drops the measured entries of this element. */
    public void removeMeasured() {
        measurements.removeIf(this::isMeasured);
    }
}
