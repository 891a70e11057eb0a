package com.bosch.ptmt.measron.model.dataobject;

import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.google.gson.annotations.SerializedName;
import com.bosch.ptmt.measron.data.persistence.PersistenceKt;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;

/**
 * An angle of a photo markup: two legs from the middle point to the start and end points.
 */
public class MMAngle extends MMShape {

    public static final String FOLDER = "ShapeAngle";

    @SerializedName("startPoint")
    private float[] startPoint;

    @SerializedName("middlePoint")
    private float[] middlePoint;

    @SerializedName("endPoint")
    private float[] endPoint;

    public MMAngle() {
        super(MMModelType.ANGLE.value);
    }

    @Override
    public String getShapeFolder() {
        return FOLDER;
    }

    public float[] getStartPoint() {
        return startPoint;
    }

    public void setStartPoint(float[] startPoint) {
        this.startPoint = copyOf(startPoint);
    }

    public float[] getMiddlePoint() {
        return middlePoint;
    }

    public void setMiddlePoint(float[] middlePoint) {
        this.middlePoint = copyOf(middlePoint);
    }

    public float[] getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(float[] endPoint) {
        this.endPoint = copyOf(endPoint);
    }

    /** The angle between the two legs in degrees (0 to 180), 0 while a point is missing. */
    public double getAngleDegrees() {
        if (startPoint == null || middlePoint == null || endPoint == null) {
            return 0;
        }
        double a = Math.atan2(startPoint[1] - middlePoint[1], startPoint[0] - middlePoint[0]);
        double b = Math.atan2(endPoint[1] - middlePoint[1], endPoint[0] - middlePoint[0]);
        double degrees = Math.abs(Math.toDegrees(a - b)) % 360;
        return degrees > 180 ? 360 - degrees : degrees;
    }

    /** Whether the point lies on one of the legs (within {@link #HIT_DISTANCE}). */
    public boolean isHit(CGPoint point) {
        return distanceToSegment(point, middlePoint, startPoint) <= HIT_DISTANCE
                || distanceToSegment(point, middlePoint, endPoint) <= HIT_DISTANCE;
    }

    /** Gives the angle its value in degrees. */
    public void setMeasureAngle(double measureAngle) {
        setMeasureLength(measureAngle);
    }

    /** The angle measured for the shape (kept as its width element), or null. */
    public MTMeasurement getMTMeasurementAngle() {
        return getMTMeasurement(MeasuredType.width);
    }

    public void setMTMeasurementAngle(MTMeasurement measurement) {
        setMTMeasurement(MeasuredType.width, measurement);
    }

    /** The angle with this uuid: the markup's own when it has it loaded, else the stored one (null if none). */
    public static MMAngle getAngleModel(String uuid, MMPhotoMarkup photoMarkup) {
        if (photoMarkup != null) {
            for (MMAngle shape : photoMarkup.getAllWallAngles()) {
                if (shape.getUUID() != null && shape.getUUID().equals(uuid)) {
                    return shape;
                }
            }
        }
        return PersistenceKt.getAnglePersistence().provide(uuid);
    }
}
