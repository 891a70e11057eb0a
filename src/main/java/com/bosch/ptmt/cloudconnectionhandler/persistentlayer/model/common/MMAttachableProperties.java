package com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common;

import java.io.Serializable;

/**
 * Where an element sits on its parent (canvas or sketch), in unit coordinates: its origin and
 * its size, stored as two-value arrays.
 */
public class MMAttachableProperties implements Serializable {

    /** The size a sketch gets when nothing else is known. */
    private static final float DEFAULT_SIZE = 80f;

    private float[] origin = new float[2];
    private float[] size = new float[2];

    public MMAttachableProperties() {
    }

    /** From the cloud's properties; a missing origin or size keeps [0, 0]. */
    public MMAttachableProperties(AttachableProperties cloud) {
        if (cloud.getOrigin() != null && cloud.getOrigin().size() >= 2) {
            origin = new float[]{cloud.getOrigin().get(0), cloud.getOrigin().get(1)};
        }
        if (cloud.getSize() != null && cloud.getSize().size() >= 2) {
            size = new float[]{cloud.getSize().get(0), cloud.getSize().get(1)};
        }
    }

    public float[] getOrigin() {
        return origin;
    }

    public void setOrigin(float[] origin) {
        this.origin = origin;
    }

    public float[] getSize() {
        return size;
    }

    public void setSize(float[] size) {
        this.size = size;
    }

    public UCPoint getOriginUCPoint() {
        return UCPoint.Make(origin[0], origin[1]);
    }

    public void setOriginUCPoint(UCPoint point) {
        origin = new float[]{point.x, point.y};
    }

    public UCSize getSizeUCSize() {
        return UCSize.Make(size[0], size[1]);
    }

    public void setSizeUCSize(UCSize ucSize) {
        size = new float[]{(float) ucSize.getWidth(), (float) ucSize.getHeight()};
    }

    /**
     * Origin at the centre of the parent and the default size.
     */
    public void setdefaultUCSizeAndOrigin() {
        origin = new float[]{0f, 0f};
        size = new float[]{DEFAULT_SIZE, DEFAULT_SIZE};
    }
}
