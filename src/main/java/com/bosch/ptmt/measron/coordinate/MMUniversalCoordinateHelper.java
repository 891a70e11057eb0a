/*
 * Hands out one shared helper that turns canvas-unit lengths into pixels through an absolute
 * coordinate system; length conversion needs no view size, so its one system never gets one.
 */
package com.bosch.ptmt.measron.coordinate;

import android.content.Context;

/** Converts lengths between canvas units and view pixels, at the scale the canvas uses. */
public final class MMUniversalCoordinateHelper {

    private static MMUniversalCoordinateHelper instance;
    private final MMAbsoluteCoordinateSystem coordinateSystem;

    private MMUniversalCoordinateHelper(Context context) {
        coordinateSystem = new MMAbsoluteCoordinateSystem(context.getApplicationContext());
    }

    public static synchronized MMUniversalCoordinateHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MMUniversalCoordinateHelper(context);
        }
        return instance;
    }

    public float convertUcToCg(float ucValue) {
        // Multiplies by PX_PER_UNIT, so 2 units give 100 px.
        return coordinateSystem.getCGFloat(ucValue);
    }
}
