/*
 * Adds value equality, copying and explicit serialization of the coordinates to PointF; every
 * constructor and Make method ends in PointF's float (x, y).
 */
package com.bosch.ptmt.measron.model;

import android.graphics.Point;
import android.graphics.PointF;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A point in view (content) coordinates. It is a PointF, so it goes wherever the drawing code
 * takes one.
 */
public class CGPoint extends PointF implements Serializable {

    public CGPoint() {
    }

    public CGPoint(float x, float y) {
        super(x, y);
    }

    /**
     * Narrows each coordinate to float, so a double with more precision than a float can hold is
     * rounded to the nearest float.
     */
    public CGPoint(double x, double y) {
        this((float) x, (float) y);
    }

    public CGPoint(PointF point) {
        this(point.x, point.y);
    }

    public static CGPoint Make(double x, double y) {
        return new CGPoint(x, y);
    }

    public static CGPoint Make(float x, float y) {
        return new CGPoint(x, y);
    }

    /** The point in whole pixels (each coordinate rounded). */
    public Point getPoint() {
        return new Point(Math.round(x), Math.round(y));
    }

    public CGPoint copy() {
        return new CGPoint(x, y);
    }

    /**
     * defaultWriteObject covers only fields this class declares, and it declares none; x and y
     * belong to PointF, so they are written after it, and readObject must take them back in the
     * same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeFloat(x);
        out.writeFloat(y);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        x = in.readFloat();
        y = in.readFloat();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only another CGPoint can be equal, not a plain PointF; Float.compare counts NaN equal to
        // NaN and 0.0 unequal to -0.0, matching the Float.hashCode used below.
        if (!(o instanceof CGPoint)) return false;
        CGPoint other = (CGPoint) o;
        return Float.compare(other.x, x) == 0 && Float.compare(other.y, y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Float.hashCode(x) + Float.hashCode(y);
    }

    @Override
    public String toString() {
        return "CGPoint(" + x + ", " + y + ")";
    }
}
