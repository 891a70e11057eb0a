package com.bosch.ptmt.measron.model;

import java.io.Serializable;

/**
 * A rectangle in view (content) coordinates: its origin and its size.
 */
public class CGRect implements Serializable {

    public CGPoint origin;
    public CGSize size;

    public CGRect() {
        this(new CGPoint(), new CGSize());
    }

    public CGRect(CGPoint origin, CGSize size) {
        this.origin = origin;
        this.size = size;
    }

    public static CGRect Make(CGPoint origin, CGSize size) {
        return new CGRect(origin, size);
    }

    /** Whether the two rectangles share an area (touching edges do not count). */
    public boolean intersects(CGRect other) {
        return origin.x < other.origin.x + other.size.getWidth() && other.origin.x < origin.x + size.getWidth()
                && origin.y < other.origin.y + other.size.getHeight() && other.origin.y < origin.y + size.getHeight();
    }

    @Override
    public String toString() {
        return "CGRect(" + origin + ", " + size + ")";
    }
}
