package com.bosch.ptmt.measron.model.dataobject;

import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.measron.model.CGPoint;
import com.google.gson.annotations.SerializedName;
import com.bosch.ptmt.measron.data.persistence.PersistenceKt;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;

/**
 * A rectangle of a photo markup, given by its four corners A, B, C and D in order.
 */
public class MMRectangle extends MMShape {

    public static final String FOLDER = "ShapeRectangle";

    @SerializedName("pointA")
    private float[] pointA;

    @SerializedName("pointB")
    private float[] pointB;

    @SerializedName("pointC")
    private float[] pointC;

    @SerializedName("pointD")
    private float[] pointD;

    public MMRectangle() {
        super(MMModelType.RECTANGLE.value);
    }

    @Override
    public String getShapeFolder() {
        return FOLDER;
    }

    public float[] getPointA() {
        return pointA;
    }

    public void setPointA(float[] pointA) {
        this.pointA = copyOf(pointA);
    }

    public float[] getPointB() {
        return pointB;
    }

    public void setPointB(float[] pointB) {
        this.pointB = copyOf(pointB);
    }

    public float[] getPointC() {
        return pointC;
    }

    public void setPointC(float[] pointC) {
        this.pointC = copyOf(pointC);
    }

    public float[] getPointD() {
        return pointD;
    }

    public void setPointD(float[] pointD) {
        this.pointD = copyOf(pointD);
    }

    /** The area measured for the rectangle (kept as its height element), or null. */
    /** Whether the point lies inside the rectangle or on its sides (within {@link #HIT_DISTANCE}). */
    public boolean isHit(CGPoint point) {
        if (pointA == null || pointC == null) {
            return false;
        }
        float left = Math.min(pointA[0], pointC[0]) - HIT_DISTANCE;
        float right = Math.max(pointA[0], pointC[0]) + HIT_DISTANCE;
        float top = Math.min(pointA[1], pointC[1]) - HIT_DISTANCE;
        float bottom = Math.max(pointA[1], pointC[1]) + HIT_DISTANCE;
        return point.x >= left && point.x <= right && point.y >= top && point.y <= bottom;
    }

    public MTMeasurement getMTMeasurementArea() {
        return getMTMeasurement(MeasuredType.height);
    }

    public void setMTMeasurementArea(MTMeasurement measurement) {
        setMTMeasurement(MeasuredType.height, measurement);
    }

    /** The volume measured for the rectangle (kept as its depth element), or null. */
    public MTMeasurement getMTMeasurementVolume() {
        return getMTMeasurement(MeasuredType.depth);
    }

    public void setMTMeasurementVolume(MTMeasurement measurement) {
        setMTMeasurement(MeasuredType.depth, measurement);
    }

    /** The rectangle with this uuid: the markup's own when it has it loaded, else the stored one (null if none). */
    public static MMRectangle getRectangleModel(String uuid, MMPhotoMarkup photoMarkup) {
        if (photoMarkup != null) {
            for (MMRectangle shape : photoMarkup.getAllWallRects()) {
                if (shape.getUUID() != null && shape.getUUID().equals(uuid)) {
                    return shape;
                }
            }
        }
        return PersistenceKt.getRectanglePersistence().provide(uuid);
    }
}
