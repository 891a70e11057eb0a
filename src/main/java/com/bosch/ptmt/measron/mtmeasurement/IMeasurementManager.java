package com.bosch.ptmt.measron.mtmeasurement;

import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.utils.OnMeasurementsChangedListener;

import java.util.List;

/** Keeps the measurements of the running session and tells its listeners when they change. */
public interface IMeasurementManager {

    /**
     * A measurement was added (isAdded true, at position, 0 being the newest) or removed (isAdded
     * false).
     */
    void onMeasurementListChanged(MTMeasurement measurement, boolean isAdded, int position);

    List<MTMeasurement> getMeasurements();

    void addOnMeasurementsChangedListener(OnMeasurementsChangedListener listener);

    void removeOnMeasurementsChangedListener(OnMeasurementsChangedListener listener);
}
