/*
 * Holds one shared, ordered list of measurements and tells every registered listener after each
 * add or remove. Changes and reads are synchronized on the instance, and getMeasurements hands out
 * an unmodifiable copy, so callers can neither change the list nor see it change under them.
 * Listeners sit in a copy-on-write list, so one may register or unregister while notification is
 * running.
 */
package com.bosch.ptmt.measron.mtmeasurement;

import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.utils.OnMeasurementsChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class MeasurementManagerImpl implements IMeasurementManager {

    private final List<MTMeasurement> measurements = new ArrayList<>();
    private final List<OnMeasurementsChangedListener> listeners = new CopyOnWriteArrayList<>();

    @Inject
    public MeasurementManagerImpl() {
    }

    @Override
    public synchronized void onMeasurementListChanged(MTMeasurement measurement, boolean isAdded, int position) {
        if (isAdded) {
            // The position is clamped to 0..size, so it cannot throw: position 7 on a 3-item list
            // inserts at 3 (the end), and -1 inserts at 0.
            measurements.add(Math.max(0, Math.min(position, measurements.size())), measurement);
        } else {
            // Removes the first equal element; if none matches, nothing changes, but listeners are
            // still told.
            measurements.remove(measurement);
        }
        // Listeners run while this instance's lock is held.
        for (OnMeasurementsChangedListener listener : listeners) {
            listener.onMeasurementsChanged(this);
        }
    }

    @Override
    public synchronized List<MTMeasurement> getMeasurements() {
        return Collections.unmodifiableList(new ArrayList<>(measurements));
    }

    @Override
    public void addOnMeasurementsChangedListener(OnMeasurementsChangedListener listener) {
        // Keeps duplicates out, so a listener added twice is told only once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeOnMeasurementsChangedListener(OnMeasurementsChangedListener listener) {
        listeners.remove(listener);
    }
}
