package com.bosch.ptmt.measron.mtmeasurement.converter;

import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;

/** Turns device results and entered values into the app's measurements. */
public interface MTMeasurementConverter {

    /** A measurement entered by the user: the value in meters and the device result type. */
    MTMeasurement createMtMeasurementItem(double value, int resultType);

    /** A measurement taken by the laser device, with its single values as sub-measurements. */
    MTMeasurement createMtMeasurementItem(DistanceMeasurementModel distanceMeasurement);

    /** The mode of a device result type. */
    MTMeasurementMode getMeasurementResultType(int resultType);
}
