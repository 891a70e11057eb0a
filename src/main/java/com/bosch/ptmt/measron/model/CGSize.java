/*
 * A mutable width and height in doubles, compared by value; no setter checks its argument, so
 * negative or NaN sizes are kept as given.
 */
package com.bosch.ptmt.measron.model;

import java.io.Serializable;

/**
 * A size in view (content) coordinates.
 */
public class CGSize implements Serializable {

    private double width;
    private double height;

    public CGSize() {
    }

    public CGSize(double width, double height) {
        this.width = width;
        this.height = height;
    }

    public static CGSize Make(double width, double height) {
        return new CGSize(width, height);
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
        if (!(o instanceof CGSize)) return false;
        CGSize other = (CGSize) o;
        // Double.compare counts NaN equal to NaN and 0.0 unequal to -0.0, the same bits
        // Double.hashCode uses, so equal sizes hash alike.
        return Double.compare(other.width, width) == 0 && Double.compare(other.height, height) == 0;
    }

    @Override
    public int hashCode() {
        // A size changed through a setter while it is a hash key is no longer found under its old
        // hash.
        return 31 * Double.hashCode(width) + Double.hashCode(height);
    }

    @Override
    public String toString() {
        return "CGSize(" + width + ", " + height + ")";
    }
}
