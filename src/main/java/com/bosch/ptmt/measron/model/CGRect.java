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

    @Override
    public String toString() {
        return "CGRect(" + origin + ", " + size + ")";
    }
}
