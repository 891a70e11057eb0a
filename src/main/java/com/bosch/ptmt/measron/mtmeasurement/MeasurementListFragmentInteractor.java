package com.bosch.ptmt.measron.mtmeasurement;

/** A screen showing the measurement list and taking typed-in values. */
public interface MeasurementListFragmentInteractor {

    /** Loads the measurements again and shows them. */
    void refreshMeasurementsList();

    /** Takes the typed value and closes the input. */
    void saveInputFieldValue();
}
