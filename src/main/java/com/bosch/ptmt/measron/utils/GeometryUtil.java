package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.measron.model.CGVector;

/**
 * Geometry helpers of the canvas elements.
 */
public final class GeometryUtil {

    private GeometryUtil() {
    }

    /**
     * The identifier a new element starts with (a note made with its no-argument constructor):
     * a fresh one each time, so that two new elements never share a file.
     */
    public static String defaultOrigin() {
        return JsonUtils.createIdentifier();
    }

    /** A length in density-independent pixels, in screen pixels. */
    public static float toPixels(float dp) {
        return Dimensions.dpToPx(dp);
    }

    /** Stretches the vector in place to the given length, keeping its direction. */
    public static void scaleToLength(CGVector vector, double length) {
        MathUtils.CGVectorMultiply(vector, length / MathUtils.CGVectorLength(vector));
    }
}
