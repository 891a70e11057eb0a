/*
 * Holds a mutable pair of float coordinates with value equality. Points can therefore be compared
 * or used as hash keys. Code that shares one instance sees every write to x and y, which copy
 * avoids.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common;

import java.io.Serializable;

/**
 * A point in unit (model) coordinates, the space the sketch and the canvas are stored in.
 */
public class UCPoint implements Serializable {

    public float x;
    public float y;

    public UCPoint() {
    }

    public UCPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static UCPoint Make(float x, float y) {
        return new UCPoint(x, y);
    }

    /**
     * Narrows each double to the nearest float, so any precision beyond float is lost.
     */
    public static UCPoint Make(double x, double y) {
        return new UCPoint((float) x, (float) y);
    }

    public UCPoint copy() {
        return new UCPoint(x, y);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UCPoint)) return false;
        UCPoint other = (UCPoint) o;
        // Float.compare, unlike ==, counts NaN equal to NaN and 0.0f unequal to -0.0f, which
        // matches Float.hashCode so equal points hash alike.
        return Float.compare(other.x, x) == 0 && Float.compare(other.y, y) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Float.hashCode(x) + Float.hashCode(y);
    }

    @Override
    public String toString() {
        return "UCPoint(" + x + ", " + y + ")";
    }
}
