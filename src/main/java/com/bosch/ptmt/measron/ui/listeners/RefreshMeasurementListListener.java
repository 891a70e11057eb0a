package com.bosch.ptmt.measron.ui.listeners;

/** Told when the measurement list has to be loaded and shown again. */
public interface RefreshMeasurementListListener {
    void refreshMeasurementsList();
}
