package com.bosch.ptmt.measron.model;

import java.io.Serializable;

/**
 * A point in view (content) coordinates.
 */
public class CGPoint implements Serializable {

    public double x;
    public double y;

    public CGPoint() {
    }

    public CGPoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public CGPoint(CGPoint point) {
        this(point.x, point.y);
    }

    public static CGPoint Make(double x, double y) {
        return new CGPoint(x, y);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CGPoint)) return false;
        CGPoint other = (CGPoint) o;
        return Double.compare(other.x, x) == 0 && Double.compare(other.y, y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(x) + Double.hashCode(y);
    }

    @Override
    public String toString() {
        return "CGPoint(" + x + ", " + y + ")";
    }
}
