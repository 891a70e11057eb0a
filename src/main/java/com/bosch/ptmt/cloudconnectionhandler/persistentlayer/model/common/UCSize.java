/*
 * Holds a mutable width and height as doubles with value equality. The float constructor and the
 * float Make overload both widen into the same double fields, so sizes built from floats and from
 * doubles compare directly.
 */
package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common;

import java.io.Serializable;

/**
 * A size in unit (model) coordinates.
 */
public class UCSize implements Serializable {

    private double width;
    private double height;

    public UCSize() {
    }

    public UCSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public UCSize(float width, float height) {
        // Widening float to double is exact, so new UCSize(0.1f, 1f) equals new UCSize((double)
        // 0.1f, 1.0) but not new UCSize(0.1, 1.0).
        this((double) width, (double) height);
    }

    public static UCSize Make(double width, double height) {
        return new UCSize(width, height);
    }

    public static UCSize Make(float width, float height) {
        return new UCSize(width, height);
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UCSize)) return false;
        UCSize other = (UCSize) o;
        // Double.compare counts NaN equal to itself and 0.0 unequal to -0.0, which keeps equals
        // consistent with Double.hashCode.
        return Double.compare(other.width, width) == 0 && Double.compare(other.height, height) == 0;
    }

    @Override
    public int hashCode() {
        return 31 * Double.hashCode(width) + Double.hashCode(height);
    }

    @Override
    public String toString() {
        return "UCSize(" + width + ", " + height + ")";
    }
}
