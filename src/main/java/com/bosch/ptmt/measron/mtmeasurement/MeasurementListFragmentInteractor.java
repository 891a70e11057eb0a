package com.bosch.ptmt.measron.mtmeasurement;

import com.bosch.ptmt.measron.model.measurement.MTMeasurement;

/** A screen showing the measurement list and taking typed-in values. */
public interface MeasurementListFragmentInteractor {

    /** Loads the measurements again and shows them. */
    default void refreshMeasurementsList() {
    }

    /** A measurement of the list was tapped. */
    void onMeasurementItemSelected(MTMeasurement measurement);

    /** A measurement of the list was long-pressed. */
    void onMeasurementItemLongPressed();

    /** A measurement of the list is being dragged out of it. */
    void onMeasurementItemDragged(MTMeasurement measurement);

    /** The menu of the measurement list was opened. */
    void onMeasurementMenuItemPressed();
}
