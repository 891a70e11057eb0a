package com.bosch.ptmt.measron.converter;

import android.content.Context;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.measron.coordinate.MMAbsoluteCoordinateSystem;
import com.bosch.ptmt.measron.model.CGSize;

/**
 * Turns a size on screen (pixels) into the size kept in the model, by the app's coordinate system.
 */
public class SizeConverter {

    private final MMAbsoluteCoordinateSystem coordinateSystem;

    public SizeConverter(Context context) {
        coordinateSystem = new MMAbsoluteCoordinateSystem(context);
    }

    public UCSize toUCSize(CGSize size) {
        return coordinateSystem.getUCSize(size);
    }
}
