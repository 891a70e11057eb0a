package com.bosch.ptmt.measron.model.measurement;

import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/** A measurement tied to one dimension (length, height, left...) of a wall or a wall object. */
public class AssociatedMeasurement implements Serializable {

    @SerializedName("measuredElement")
    private MeasuredType measuredElement;

    @SerializedName("measuredElementParams")
    private MeasuredElementParams measuredElementParams;

    public MeasuredType getMeasuredElement() {
        return measuredElement;
    }

    public void setMeasuredElement(MeasuredType measuredElement) {
        this.measuredElement = measuredElement;
    }

    public MeasuredElementParams getMeasuredElementParams() {
        return measuredElementParams;
    }

    public void setMeasuredElementParams(MeasuredElementParams measuredElementParams) {
        this.measuredElementParams = measuredElementParams;
    }

    /** The measurement held, or null when there is none. */
    public MTMeasurement getMeasuredMTMeasurement() {
        return measuredElementParams == null ? null : measuredElementParams.getMeasurement();
    }

    /** The index of the first entry for the dimension in the list, or -1. */
    public static int getFirstMTAssociatedMeasurementIndexByType(MeasuredType type, List<AssociatedMeasurement> measurements) {
        if (measurements == null) {
            return -1;
        }
        for (int i = 0; i < measurements.size(); i++) {
            AssociatedMeasurement measurement = measurements.get(i);
            if (measurement != null && measurement.getMeasuredElement() == type) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The entry for the dimension holding the measurement. The list's earlier entry for that
     * dimension is removed, so the new one replaces it once added; without a measurement only the
     * removal happens and null is returned.
     */
    public static AssociatedMeasurement createAssociatedMeasurementFromMTMeasurement(
            MeasuredType type, MTMeasurement measurement, MeasuredElementState state,
            List<AssociatedMeasurement> measurements) {
        int index = getFirstMTAssociatedMeasurementIndexByType(type, measurements);
        if (index != -1) {
            measurements.remove(index);
        }
        if (measurement == null) {
            return null;
        }
        MeasuredElementParams params = new MeasuredElementParams();
        params.setMeasurement(measurement);
        params.setState(state);
        AssociatedMeasurement associatedMeasurement = new AssociatedMeasurement();
        associatedMeasurement.setMeasuredElement(type);
        associatedMeasurement.setMeasuredElementParams(params);
        return associatedMeasurement;
    }
}
