package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.measron.mtmeasurement.MeasurementManagerImpl;

/** Told when the measurements kept by the measurement manager change. */
public interface OnMeasurementsChangedListener {

    void onMeasurementsChanged(MeasurementManagerImpl measurementManager);
}
