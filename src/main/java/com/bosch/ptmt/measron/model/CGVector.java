/*
 * Plain double components, public and mutable, with no length or arithmetic of its own.
 */
package com.bosch.ptmt.measron.model;

import java.io.Serializable;

/**
 * A vector in view (content) coordinates.
 */
public class CGVector implements Serializable {

    public double dx;
    public double dy;

    public CGVector() {
    }

    public CGVector(double dx, double dy) {
        this.dx = dx;
        this.dy = dy;
    }

    /** The vector from {@code from} to {@code to}. */
    public CGVector(CGPoint from, CGPoint to) {
        // The float coordinates are widened to double; from (1, 2) to (4, 6) this gives (3, 4).
        this(to.x - from.x, to.y - from.y);
    }

    /**
     * Copies the components, so later changes to either vector do not reach the other.
     */
    public CGVector(CGVector vector) {
        this(vector.dx, vector.dy);
    }

    public static CGVector Make(double dx, double dy) {
        return new CGVector(dx, dy);
    }

    @Override
    public String toString() {
        return "CGVector(" + dx + ", " + dy + ")";
    }
}
