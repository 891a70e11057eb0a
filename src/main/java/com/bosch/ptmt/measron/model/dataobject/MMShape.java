package com.bosch.ptmt.measron.model.dataobject;

import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.abstractdata.MMBaseItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.Exclude;
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A shape drawn on a photo markup (line, angle, rectangle or text box), kept as one JSON file in
 * the folder of its kind, with its colour, stroke and the measurements taken for it.
 */
public abstract class MMShape extends MMBaseItem {

    @SerializedName("wallColor")
    private String wallColor;

    @SerializedName("wallStrength")
    private int wallStrength;

    @SerializedName("measurementType")
    private MTMeasurementMode measurementType;

    @SerializedName("associatedMeasurements")
    private List<AssociatedMeasurement> associatedMeasurements = new ArrayList<>();

    @SerializedName("measureLength")
    private double measureLength;

    @Exclude
    protected transient UndoManager undoManager;

    /** How near (in the photo's pixels) a point must come to a shape's side to hit it. */
    public static final float HIT_DISTANCE = 40f;

    protected MMShape(String modelType) {
        this.modelType = modelType;
        setUUID(JsonUtils.createIdentifier());
    }

    /** The folder (under the app's files) that keeps the shapes of this kind. */
    public abstract String getShapeFolder();

    public String getWallColor() {
        return wallColor;
    }

    public void setWallColor(String wallColor) {
        this.wallColor = wallColor;
    }

    public int getStrength() {
        return wallStrength;
    }

    public int getWallStrength() {
        return wallStrength;
    }

    public void setWallStrength(int wallStrength) {
        this.wallStrength = wallStrength;
    }

    public MTMeasurementMode getMeasurementType() {
        return measurementType;
    }

    public void setMeasurementType(MTMeasurementMode measurementType) {
        this.measurementType = measurementType;
    }

    public List<AssociatedMeasurement> getAssociatedMeasurements() {
        if (associatedMeasurements == null) {
            associatedMeasurements = new ArrayList<>();
        }
        return associatedMeasurements;
    }

    public void setAssociatedMeasurements(List<AssociatedMeasurement> associatedMeasurements) {
        this.associatedMeasurements = associatedMeasurements;
    }

    public UndoManager getUndoManager() {
        return undoManager;
    }

    public void setUndoManager(UndoManager undoManager) {
        this.undoManager = undoManager;
    }

    /** A copy of {@code points}, so that a copied shape does not move with its original. */
    protected static float[] copyOf(float[] points) {
        return points == null ? null : points.clone();
    }

    /** The value (metres, or degrees for an angle) given to the shape, typed in or measured. */
    public double getMeasureLength() {
        return measureLength;
    }

    public void setMeasureLength(double measureLength) {
        this.measureLength = measureLength;
    }

    /** Gives the shape its value (see {@link #getMeasureLength()}). */
    public void setMeasureValue(double measureValue) {
        setMeasureLength(measureValue);
    }

    /** The shape's value as shown on its label: see {@link #getMeasureLength()}. */
    public double getMeasuredLength() {
        return measureLength;
    }

    /** Links the measurement to the shape under the element, replacing an earlier one; null unlinks. */
    protected void setMTMeasurement(MeasuredType element, MTMeasurement measurement) {
        AssociatedMeasurement associated = AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(
                element, measurement, MeasuredElementState.measured, getAssociatedMeasurements());
        if (associated != null) {
            getAssociatedMeasurements().add(associated);
            measureLength = measurement.getValue();
        }
    }

    /** The distance from the point to the segment from a to b; the largest value while a point is missing. */
    public static double distanceToSegment(CGPoint p, float[] a, float[] b) {
        if (a == null || b == null) {
            return Double.MAX_VALUE;
        }
        double dx = b[0] - a[0];
        double dy = b[1] - a[1];
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a[0]) * dx + (p.y - a[1]) * dy) / lengthSquared));
        return Math.hypot(p.x - (a[0] + t * dx), p.y - (a[1] + t * dy));
    }

    /** The measurement linked to the shape under the element, or null. */
    protected MTMeasurement getMTMeasurement(MeasuredType element) {
        int index = AssociatedMeasurement.getFirstMTAssociatedMeasurementIndexByType(element, getAssociatedMeasurements());
        return index == -1 ? null : getAssociatedMeasurements().get(index).getMeasuredMTMeasurement();
    }
}
