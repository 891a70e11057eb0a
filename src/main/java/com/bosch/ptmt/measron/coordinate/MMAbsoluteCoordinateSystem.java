package com.bosch.ptmt.measron.coordinate;

import android.content.Context;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCRect;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGRect;
import com.bosch.ptmt.measron.model.CGSize;

/**
 * Unit coordinates centred on a view: the unit origin (0, 0) is the centre of the view whose size
 * is set with {@link #setSize(CGSize)}, and one unit is {@link #PX_PER_UNIT} pixels on every screen
 * (a new 80-unit board is 4000 px, as the sketch and drawing screens' scrolls take it). Lengths
 * convert before the size is known; points need it.
 */
public class MMAbsoluteCoordinateSystem implements ICoordinateSystem {

    /** Pixels per unit. */
    public static final float PX_PER_UNIT = 50f;

    private CGSize size;

    /** The scale is the same on every screen: {@code context} is not read. */
    public MMAbsoluteCoordinateSystem(Context context) {
    }

    public CGSize getSize() {
        return size;
    }

    public void setSize(CGSize size) {
        this.size = size;
    }

    public boolean isSizeSet() {
        return size != null;
    }

    private double centerX() {
        return size == null ? 0 : size.getWidth() / 2.0;
    }

    private double centerY() {
        return size == null ? 0 : size.getHeight() / 2.0;
    }

    @Override
    public CGPoint getCGPoint(UCPoint point) {
        return CGPoint.Make(point.x * PX_PER_UNIT + centerX(), point.y * PX_PER_UNIT + centerY());
    }

    @Override
    public UCPoint getUCPoint(CGPoint point) {
        return UCPoint.Make((point.x - centerX()) / PX_PER_UNIT, (point.y - centerY()) / PX_PER_UNIT);
    }

    @Override
    public CGSize getCGSize(UCSize ucSize) {
        return CGSize.Make(ucSize.getWidth() * PX_PER_UNIT, ucSize.getHeight() * PX_PER_UNIT);
    }

    @Override
    public UCSize getUCSize(CGSize cgSize) {
        return UCSize.Make(cgSize.getWidth() / PX_PER_UNIT, cgSize.getHeight() / PX_PER_UNIT);
    }

    @Override
    public CGRect getCGRect(UCRect rect) {
        return CGRect.Make(getCGPoint(rect.origin), getCGSize(rect.size));
    }

    @Override
    public UCRect getUCRect(CGRect rect) {
        return UCRect.Make(getUCPoint(rect.origin), getUCSize(rect.size));
    }

    @Override
    public float getCGFloat(float ucValue) {
        return ucValue * PX_PER_UNIT;
    }

    @Override
    public float getUCFloat(float cgValue) {
        return cgValue / PX_PER_UNIT;
    }
}
