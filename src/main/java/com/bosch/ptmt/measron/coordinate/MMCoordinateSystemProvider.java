package com.bosch.ptmt.measron.coordinate;

import android.content.Context;

/**
 * Holds the coordinate system in use. It starts with an absolute system for the given context;
 * screens replace it with the one sized to their canvas.
 */
public class MMCoordinateSystemProvider {

    private ICoordinateSystem coordinateSystem;

    public MMCoordinateSystemProvider(Context context) {
        this.coordinateSystem = new MMAbsoluteCoordinateSystem(context);
    }

    public ICoordinateSystem getCoordinateSystem() {
        return coordinateSystem;
    }

    public void setCoordinateSystem(ICoordinateSystem coordinateSystem) {
        this.coordinateSystem = coordinateSystem;
    }
}
