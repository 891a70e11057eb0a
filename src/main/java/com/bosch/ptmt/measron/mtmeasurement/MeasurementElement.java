package com.bosch.ptmt.measron.mtmeasurement;

import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;

/** Builds the result of a value the user typed in, as the device would report it. */
public class MeasurementElement {

    /** A distance (result type 1). */
    public DistanceMeasurementModel createMeasurementItem(int operator, double value) {
        return createMeasurementItem(operator, value, 1);
    }

    /**
     * A result of the given type (1 distance, 2 area, 3 volume, 4 angle) in meters, square meters,
     * cubic meters or degrees, made now, with the value as its only single value.
     */
    public DistanceMeasurementModel createMeasurementItem(int operator, double value, int resultType) {
        DistanceMeasurementModel model = new DistanceMeasurementModel();
        String now = DateUtils.getCurrentDateTime();
        long timestamp = System.currentTimeMillis();
        model.setCreatedDate(now);
        model.setModifiedDate(now);
        model.setOperator(operator);
        model.setResultType(resultType);
        model.setResultValue(value);
        model.setResultTimestamp(timestamp);
        model.setType1(resultType);
        model.setValue1(value);
        model.setTimestamp1(timestamp);
        return model;
    }
}
