package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common;

import java.io.Serializable;

/**
 * A rectangle in unit (model) coordinates: its origin and its size.
 */
public class UCRect implements Serializable {

    public UCPoint origin;
    public UCSize size;

    public UCRect() {
        this(new UCPoint(), new UCSize());
    }

    public UCRect(UCPoint origin, UCSize size) {
        this.origin = origin;
        this.size = size;
    }

    public static UCRect Make(UCPoint origin, UCSize size) {
        return new UCRect(origin, size);
    }

    /** A rectangle at the origin with no size. */
    public static UCRect empty() {
        return new UCRect();
    }

    /** Moves and sizes the rectangle to the given edges. */
    public void set(float left, float top, float right, float bottom) {
        origin = new UCPoint(left, top);
        size = new UCSize(right - left, bottom - top);
    }

    @Override
    public String toString() {
        return "UCRect(" + origin + ", " + size + ")";
    }
}
