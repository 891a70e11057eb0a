package com.bosch.ptmt.measron.model.dataobject;

import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.google.gson.annotations.SerializedName;
import com.bosch.ptmt.measron.data.persistence.PersistenceKt;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;

/**
 * A line between two points of a photo markup (in the photo's pixels).
 */
public class MMLine extends MMShape {

    public static final String FOLDER = "ShapeLine";

    @SerializedName("startPoint")
    private float[] startPoint;

    @SerializedName("endPoint")
    private float[] endPoint;

    public MMLine() {
        super(MMModelType.LINE.value);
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

    public float[] getEndPoint() {
        return endPoint;
    }

    public void setEndPoint(float[] endPoint) {
        this.endPoint = copyOf(endPoint);
    }

    /** The distance between the two points, 0 while one is missing. */
    public float getLength() {
        if (startPoint == null || endPoint == null) {
            return 0f;
        }
        return (float) Math.hypot(endPoint[0] - startPoint[0], endPoint[1] - startPoint[1]);
    }

    /** Whether the point lies on the line (within {@link #HIT_DISTANCE}). */
    public boolean isHit(CGPoint point) {
        return distanceToSegment(point, startPoint, endPoint) <= HIT_DISTANCE;
    }

    public MTMeasurement getMTMeasurementLength() {
        return getMTMeasurement(MeasuredType.length);
    }

    public void setMTMeasurementLength(MTMeasurement measurement) {
        setMTMeasurement(MeasuredType.length, measurement);
    }

    /** The line with this uuid: the markup's own when it has it loaded, else the stored one (null if none). */
    public static MMLine getLineModel(String uuid, MMPhotoMarkup photoMarkup) {
        if (photoMarkup != null) {
            for (MMLine shape : photoMarkup.getAllWallLines()) {
                if (shape.getUUID() != null && shape.getUUID().equals(uuid)) {
                    return shape;
                }
            }
        }
        return PersistenceKt.getLinePersistence().provide(uuid);
    }
}
