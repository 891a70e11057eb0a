/*
 * Base model for objects placed on a wall, such as the Door, Window, Opening and Passage
 * subclasses. It keeps the object's position and size along the wall, its subtype, its measure
 * values and the measurements tied to each of its sides. Persisted state is the startPoint and
 * size arrays, doorType, the measure width, height and depth, and the associated measurement list;
 * drawing, label and touch state is transient. Most setters push an UndoEntry holding the old
 * value before changing anything, and UndoEntry.execute calls the same setter again, so undoing a
 * change records its own inverse. Overlap and wall-edge checks compare rounded startPoint/size
 * rectangles, while delete and duplicate keep the measurement repository in step with the
 * associated measurements.
 */
package com.bosch.ptmt.measron.model.canvas.dataelement.wall;

import android.graphics.RectF;
import android.util.Pair;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.Exclude;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.coordinate.ICoordinateSystem;
import com.bosch.ptmt.measron.data.repository.measurement.MeasurementRepository;
import com.bosch.ptmt.measron.di.module.MeasurementRepositoryEntryPoint;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.CGVector;
import com.bosch.ptmt.measron.model.measurement.AssociatedMeasurement;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.model.measurement.MeasuredElementParams;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.ui.overview.BasePersistableItem;
import com.bosch.ptmt.measron.utils.AssociatedWallObjectMeasurements;
import com.bosch.ptmt.measron.utils.JsonUtils;
import com.bosch.ptmt.measron.utils.MathUtils;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.google.gson.annotations.SerializedName;

import dagger.hilt.android.EntryPointAccessors;

import java.io.Serializable;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class WallObject extends BasePersistableItem implements Serializable {
    /**
     * Margin used by checkOverlapping, checkOverlappingTop and the wall side and top checks. It
     * either shifts or widens a rectangle by this amount or is the smallest allowed gap to a wall
     * edge, in the same units as startPoint and size.
     */
    public static final float OBJECT_OVERLAP_THRESHOLD = 0.1f;
    @Exclude
    public transient CGPoint startCGPoint;
    @Exclude
    transient CGSize defaultSize;
    @SerializedName("associatedMeasurement")
    public AssociatedWallObjectMeasurements associatedMeasurements = new AssociatedWallObjectMeasurements();
    @Exclude
    private transient double measureLeft;
    @Exclude
    private transient double measureRight;
    @Exclude
    private transient double measureTop;
    @Exclude
    private transient double measureBottom;
    @Exclude
    private transient float objectDistanceFromStartPoint;
    @Exclude
    private transient float cloneObjectDistanceFromStartPoint;
    /**
     * These three are not transient, so Gson writes them. With isMeasureOp true, setMeasureWidth
     * and setMeasureHeight also push them into objectSize.
     */
    private double measureWidth;
    private double measureHeight;
    private double measureDepth;
    @SerializedName("doorType")
    WallObjectType doorType;
    @SerializedName("size")
    public float[] size = new float[2];
    @SerializedName("startPoint")
    public float[] startPoint = new float[2];
    /**
     * Updated by setMeasureWidth and setMeasureHeight when isMeasureOp is true, and read by
     * getAreaSquareMeters. setObjectSize stores the reference it is given, so two objects can
     * share one CGSize.
     */
    CGSize objectSize;
    @Exclude
    private transient Map<MeasurementLabelTouchPosition, RectF> rectFHashMap;
    @Exclude
    private transient Map<MeasurementLabelTouchPosition, CGPoint> wallObjectLabelHashMap;
    @Exclude
    private transient RectF objectRect;
    @Exclude
    private transient Pair<WallObject, MeasurementLabelTouchPosition> objectMeasurementLabelTouchPositionPair;
    @Exclude
    private transient boolean isObjectTapped;
    @Exclude
    private transient MTMeasurement top;
    @Exclude
    private transient MTMeasurement left;
    @Exclude
    private transient MTMeasurement right;
    @Exclude
    private transient MTMeasurement bottom;
    @Exclude
    private transient MTMeasurement width;
    @Exclude
    private transient MTMeasurement depth;
    @Exclude
    private transient MTMeasurement height;
    @Exclude
    private transient boolean redrawWallObject;
    @Exclude
    private transient RectF objectRectForLabels;
    @Exclude
    private transient boolean reDrawInPortrait;
    @Exclude
    private transient boolean reDrawInLandscape;
    @Exclude
    private transient RectF objectSelectorRect;
    @Exclude
    private transient CGPoint indicatorPosition;
    @Exclude
    private transient WallObjectPositionChangeListener positionChangeListener;
    @Exclude
    private transient MeasurementRepository measurementRepo;
    @Exclude
    private transient float referenceLengthX;
    @Exclude
    private transient float referenceLengthY;

    public WallObject() {
    }

    public void setPositionChangeListener(WallObjectPositionChangeListener positionChangeListener) {
        this.positionChangeListener = positionChangeListener;
    }

    /**
     * Replaces a wall object with a new one of another subtype at the same start point, inside one
     * undo group so a single undo restores the old object. The old object is removed from the
     * model first. The model then creates the new one, and its UUID, tap state, measurements,
     * size, undo manager and measure values are copied over before it is added back. type must be
     * window, passage, opening or door; any other string throws IllegalStateException.
     */
    public static WallObject changeWallObjectType(String type, WallModel wallModel, WallObject selectedWallObject) {
        selectedWallObject.getUndoManager().beginUndoGrouping();
        if (selectedWallObject instanceof Door) {
            wallModel.deleteDoor((Door) selectedWallObject);
        } else if (selectedWallObject instanceof Window) {
            wallModel.deleteWindow((Window) selectedWallObject);
        } else if (selectedWallObject instanceof Opening) {
            wallModel.deleteOpening((Opening) selectedWallObject);
        } else if (selectedWallObject instanceof Passage) {
            wallModel.deletePassage((Passage) selectedWallObject);
        }
        WallObject updatedWallObject;
        switch (type) {
            case "window":
                updatedWallObject = wallModel.createWindow(selectedWallObject.getStartCGPoint());
                break;

            case "passage":
                updatedWallObject = wallModel.createPassage(selectedWallObject.getStartCGPoint());
                break;

            case "opening":
                updatedWallObject = wallModel.createOpening(selectedWallObject.getStartCGPoint());
                break;

            case "door":
                updatedWallObject = wallModel.createDoor(selectedWallObject.getStartCGPoint());
                break;

            default:
                throw new IllegalStateException("Unexpected value: " + type);
        }

        // Copying the UUID gives the replacement the same identifier as the object it replaces.
        updatedWallObject.setUUID(selectedWallObject.getUUID());
        updatedWallObject.setObjectTapped(selectedWallObject.isObjectTapped());
        updatedWallObject.setAssociatedMeasurements(selectedWallObject.getAssociatedMeasurements());
        // The CGSize is shared rather than copied, because setObjectSize keeps the reference.
        updatedWallObject.setObjectSize(selectedWallObject.getObjectSize());

        // The undo manager is set before the setters below run, so any undo entries they record go
        // into the group that is already open.
        updatedWallObject.setUndoManager(selectedWallObject.getUndoManager());

        updatedWallObject.setHeight(selectedWallObject.getHeight());
        updatedWallObject.setWidth(selectedWallObject.getWidth());

        // The Value setters record no undo entry and leave objectSize untouched.
        updatedWallObject.setMeasureWidthValue(selectedWallObject.getMeasureWidth());
        updatedWallObject.setMeasureBottomValue(selectedWallObject.getMeasureBottom());
        updatedWallObject.setMeasureHeightValue(selectedWallObject.getMeasureHeight());

        updatedWallObject.setRight(selectedWallObject.getRight());
        updatedWallObject.setBottom(selectedWallObject.getBottom());
        updatedWallObject.setLeft(selectedWallObject.getLeft());

        updatedWallObject.setTop(selectedWallObject.getTop());

        // With isMeasureOp true, a depth of zero or less becomes 0.2, so copying a depth of 0
        // gives the replacement a measureDepth of 0.2.
        updatedWallObject.setMeasureDepth(selectedWallObject.getMeasureDepth(), true);
        updatedWallObject.setDepth(selectedWallObject.getDepth());

        // Any subtype other than Door, Window or Opening reaches the last branch and is cast to
        // Passage.
        if (updatedWallObject instanceof Door) {
            wallModel.addDoor((Door) updatedWallObject);
        } else if (updatedWallObject instanceof Window) {
            wallModel.addWindow((Window) updatedWallObject);
        } else if (updatedWallObject instanceof Opening) {
            wallModel.addOpening((Opening) updatedWallObject);
        } else {
            wallModel.addPassage((Passage) updatedWallObject);
        }
        selectedWallObject.getUndoManager().endUndoGrouping();
        return updatedWallObject;
    }

    public CGPoint getIndicatorPosition() {
        return indicatorPosition;
    }

    public void setIndicatorPosition(CGPoint indicatorPosition) {
        this.indicatorPosition = indicatorPosition;
    }

    public MTMeasurement getDepth() {
        return depth;
    }

    /**
     * Unlike the other side setters, depth is stored in the field and is also appended to the
     * associated measurements as a measured depth entry. The check is by reference, so passing the
     * same MTMeasurement instance again records nothing.
     */
    public void setDepth(MTMeasurement depth) {
        if (this.depth == depth) {
            return;
        }
        if (undoManager != null) {
            // The entry keeps the previous MTMeasurement, so undo calls setDepth with it, and that
            // call in turn records the current value for redo.
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set Depth", UndoEntry.SET_DEPTH, this.depth));
        }

        this.depth = depth;

        // Adding depth object to associated measurements
        AssociatedMeasurement associatedMeasurementFromMTMeasurement = AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(MeasuredType.depth, depth, MeasuredElementState.measured, getAssociatedMeasurements());
        addAssociatedMeasurements(associatedMeasurementFromMTMeasurement);
    }

    public RectF getObjectRectForLabels() {
        return objectRectForLabels;
    }

    public void setObjectRectForLabels(RectF objectRectForLabels) {
        this.objectRectForLabels = objectRectForLabels;
    }

    public boolean isReDrawInLandscape() {
        return reDrawInLandscape;
    }

    public void setReDrawInLandscape(boolean reDrawInLandscape) {
        this.reDrawInLandscape = reDrawInLandscape;
    }

    public boolean isReDrawInPortrait() {
        return reDrawInPortrait;
    }

    public void setReDrawInPortrait(boolean reDrawInPortrait) {
        this.reDrawInPortrait = reDrawInPortrait;
    }

    public float getCloneObjectDistanceFromStartPoint() {
        return cloneObjectDistanceFromStartPoint;
    }

    /**
     * Takes a snapshot of the current distance; moves made afterwards do not change the snapshot.
     */
    public void cloneObjectDistanceFromStartPoint() {
        cloneObjectDistanceFromStartPoint = objectDistanceFromStartPoint;
    }

    public float[] getStartPoint() {
        return startPoint;
    }

    /**
     * Stores the array itself, with no undo entry, and does not update
     * objectDistanceFromStartPoint.
     */
    public void setStartPoint(float[] startPoint) {
        this.startPoint = startPoint;
    }

    public float[] getSize() {
        return size;
    }

    public void setSize(float[] size) {
        this.size = size;
    }

    public boolean isRedrawWallObject() {
        return redrawWallObject;
    }

    public void setRedrawWallObject(boolean redrawWallObject) {
        this.redrawWallObject = redrawWallObject;
    }

    public AssociatedWallObjectMeasurements getAssociatedMeasurements() {
        return associatedMeasurements;
    }

    /**
     * A null list becomes an empty one. The field is always replaced by a new
     * AssociatedWallObjectMeasurements built from the list.
     */
    public void setAssociatedMeasurements(List<AssociatedMeasurement> associatedMeasurements) {
        List<AssociatedMeasurement> list;

        if (associatedMeasurements == null) {
            list = Collections.emptyList();
        } else {
            list = associatedMeasurements;
        }

        this.associatedMeasurements = new AssociatedWallObjectMeasurements(list);
    }

    /**
     * A null argument, or a null field, is ignored without any error.
     */
    public void addAssociatedMeasurements(AssociatedMeasurement associatedMeasurement) {
        if (associatedMeasurements != null && associatedMeasurement != null) {
            associatedMeasurements.add(associatedMeasurement);
        }
    }

    public RectF getObjectSelectorRect() {
        return objectSelectorRect;
    }

    public void setObjectSelectorRect(RectF objectSelectorRect) {
        this.objectSelectorRect = objectSelectorRect;
    }

    public double getMeasureWidth() {
        return measureWidth;
    }

    /**
     * Records the old width for undo. When isMeasureOp is true it also sets objectSize's width: a
     * positive value is used as it is, otherwise 0.9, or 1.0 for a Window. objectSize must be
     * non-null in that case. For example, a Window given 0 keeps measureWidth 0, but its
     * objectSize width becomes 1.0.
     */
    public void setMeasureWidth(double measureWidth, boolean isMeasureOp) {
        if (this.measureWidth == measureWidth) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set object width", UndoEntry.SET_MEASURE_WIDTH, this.measureWidth));
        }

        this.measureWidth = measureWidth;
        if (isMeasureOp) {
            double value = 0.9D;
            if (this instanceof Window) value = 1.0D;
            objectSize.setWidth((measureWidth > 0) ? measureWidth : value);
        }
    }



    /**
     * Sets the width with no undo entry and without touching objectSize.
     */
    public void setMeasureWidthValue(double measureWidth) {
        if (this.measureWidth == measureWidth) {
            return;
        }

        this.measureWidth = measureWidth;
    }

    public double getMeasureHeight() {
        return measureHeight;
    }

    /**
     * Works like setMeasureWidth. When isMeasureOp is true, a height of zero or less puts 2.032
     * into objectSize, or 1.0 for a Window, while measureHeight keeps the value passed in.
     */
    public void setMeasureHeight(double measureHeight, boolean isMeasureOp) {
        if (this.measureHeight == measureHeight) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set object height", UndoEntry.SET_MEASURE_HEIGHT, this.measureHeight));
        }

        this.measureHeight = measureHeight;
        if (isMeasureOp) {
            double value = 2.032D;
            if (this instanceof Window) value = 1.0D;

            objectSize.setHeight((measureHeight > 0) ? measureHeight : value);

        }

    }

    public double getMeasureDepth() {
        return measureDepth;
    }

    /**
     * When isMeasureOp is true, a value of zero or less is replaced by 0.2 in measureDepth itself.
     * The early return compares the raw argument, so setting 0 while the depth is already 0.2
     * still records an undo entry holding 0.2.
     */
    public void setMeasureDepth(double measureDepth, boolean isMeasureOp) {
        if (this.measureDepth == measureDepth) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set object depth", UndoEntry.SET_MEASURE_DEPTH, this.measureDepth));
        }

        this.measureDepth = measureDepth;
        if (isMeasureOp) {
            this.measureDepth = (measureDepth > 0) ? measureDepth : .2;
        }

    }

    public void setMeasureHeightValue(double measureHeight) {
        if (this.measureHeight == measureHeight) {
            return;
        }
        this.measureHeight = measureHeight;
    }

    public double getMeasureLeft() {
        return measureLeft;
    }

    /**
     * This undoable setter records the old value before assigning; the Value variant sets the same
     * field with no undo entry. The right, top and bottom pairs below follow the same pattern.
     */
    public void setMeasureLeft(double measureLeft) {
        if (this.measureLeft == measureLeft) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set measure left", UndoEntry.SET_MEASURE_LEFT, this.measureLeft));
        }

        this.measureLeft = measureLeft;
    }

    public void setMeasureLeftValue(double measureLeft) {
        if (this.measureLeft == measureLeft) {
            return;
        }

        this.measureLeft = measureLeft;
    }

    public double getMeasureRight() {
        return measureRight;
    }

    public void setMeasureRight(double measureRight) {
        if (this.measureRight == measureRight) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set measure right", UndoEntry.SET_MEASURE_RIGHT, this.measureRight));
        }

        this.measureRight = measureRight;
    }

    public void setMeasureRightValue(double measureRight) {
        if (this.measureRight == measureRight) {
            return;
        }

        this.measureRight = measureRight;
    }

    public double getMeasureTop() {
        return measureTop;
    }

    public void setMeasureTop(double measureTop) {
        if (this.measureTop == measureTop) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set measure top", UndoEntry.SET_MEASURE_TOP, this.measureTop));
        }

        this.measureTop = measureTop;
    }

    public void setMeasureTopValue(double measureTop) {
        if (this.measureTop == measureTop) {
            return;
        }

        this.measureTop = measureTop;
    }

    public double getMeasureBottom() {
        return measureBottom;
    }

    public void setMeasureBottom(double measureBottom) {
        if (this.measureBottom == measureBottom) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set measure bottom", UndoEntry.SET_MEASURE_BOTTOM, this.measureBottom));
        }

        this.measureBottom = measureBottom;
    }

    public void setMeasureBottomValue(double measureBottom) {
        if (this.measureBottom == measureBottom) {
            return;
        }

        this.measureBottom = measureBottom;
    }

    /**
     * The field is transient and starts as null, so the map is created on first access and callers
     * never receive null.
     */
    public Map<MeasurementLabelTouchPosition, RectF> getRectFHashMap() {

        if (rectFHashMap == null) {
            rectFHashMap = new HashMap<>();
        }
        return rectFHashMap;
    }

    /**
     * Created lazily in the same way as getRectFHashMap.
     */
    public Map<MeasurementLabelTouchPosition, CGPoint> getWallObjectLabelHashMap() {
        if (wallObjectLabelHashMap == null) {
            wallObjectLabelHashMap = new HashMap<>();
        }
        return wallObjectLabelHashMap;
    }

    public void setObjectMeasurementLabelTouchPositionPair(Pair<WallObject, MeasurementLabelTouchPosition> objectMeasurementLabelTouchPositionPair) {
        this.objectMeasurementLabelTouchPositionPair = objectMeasurementLabelTouchPositionPair;
    }

    public Pair<WallObject, MeasurementLabelTouchPosition> getObjectMeasurementLabelTouchPositionPair() {
        return objectMeasurementLabelTouchPositionPair;
    }

    /**
     * The width comes from the width entry in associatedMeasurements, not from the width field.
     */
    public MTMeasurement getWidth() {
        return associatedMeasurements.getWidth().getMeasuredMTMeasurement();
    }

    /**
     * Nothing is assigned directly: the new measurement is appended as a measured width entry, and
     * getWidth reads width back from that list. The undo entry keeps the previous MTMeasurement,
     * so undo appends that one again.
     */
    public void setWidth(MTMeasurement width) {
        if (getWidth() == width) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set width", UndoEntry.SET_WIDTH, getWidth()));
        }

        AssociatedMeasurement associatedMeasurementFromMTMeasurement = AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(MeasuredType.width, width, MeasuredElementState.measured, getAssociatedMeasurements());

        addAssociatedMeasurements(associatedMeasurementFromMTMeasurement);
    }

    public MTMeasurement getHeight() {
        return associatedMeasurements.getHeight().getMeasuredMTMeasurement();
    }

    /**
     * Same append pattern as setWidth, for the height entry.
     */
    public void setHeight(MTMeasurement height) {
        if (getHeight() == height) {
            return;
        }

        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set height", UndoEntry.SET_HEIGHT, getHeight()));
        }

        AssociatedMeasurement associatedMeasurementFromMTMeasurement = AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(MeasuredType.height, height, MeasuredElementState.measured, getAssociatedMeasurements());
        addAssociatedMeasurements(associatedMeasurementFromMTMeasurement);
    }

    public MTMeasurement getTop() {
        return associatedMeasurements.getTop().getMeasuredMTMeasurement();
    }

    /**
     * Same append pattern as setWidth, for the top entry.
     */
    public void setTop(MTMeasurement top) {
        if (getTop() == top) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set top", UndoEntry.SET_TOP, getTop()));
        }
        AssociatedMeasurement associatedMeasurementFromMTMeasurement = AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(MeasuredType.top, top, MeasuredElementState.measured, getAssociatedMeasurements());

        addAssociatedMeasurements(associatedMeasurementFromMTMeasurement);
    }

    public MTMeasurement getLeft() {
        return associatedMeasurements.getLeft().getMeasuredMTMeasurement();
    }

    /**
     * Same append pattern as setWidth. When this change is undone, UndoEntry also calls
     * setDistanceFromStartPoint(0f) after restoring the old measurement.
     */
    public void setLeft(MTMeasurement left) {
        if (getLeft() == left) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set measure left", UndoEntry.SET_LEFT, getLeft()));
        }

        AssociatedMeasurement associatedMeasurementFromMTMeasurement = AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(MeasuredType.left, left, MeasuredElementState.measured, getAssociatedMeasurements());

        addAssociatedMeasurements(associatedMeasurementFromMTMeasurement);
    }

    public MTMeasurement getRight() {
        return associatedMeasurements.getRight().getMeasuredMTMeasurement();
    }

    /**
     * Same pattern as setLeft, including the distance reset to 0 when undone.
     */
    public void setRight(MTMeasurement right) {
        if (getRight() == right) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set measure right", UndoEntry.SET_RIGHT, getRight()));
        }

        AssociatedMeasurement associatedMeasurementFromMTMeasurement = AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(MeasuredType.right, right, MeasuredElementState.measured, getAssociatedMeasurements());
        addAssociatedMeasurements(associatedMeasurementFromMTMeasurement);
    }

    public MTMeasurement getBottom() {
        return associatedMeasurements.getBottom().getMeasuredMTMeasurement();
    }

    /**
     * Same append pattern as setWidth, for the bottom entry.
     */
    public void setBottom(MTMeasurement bottom) {
        if (getBottom() == bottom) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set bottom", UndoEntry.SET_BOTTOM, getBottom()));
        }

        AssociatedMeasurement associatedMeasurementFromMTMeasurement = AssociatedMeasurement.createAssociatedMeasurementFromMTMeasurement(MeasuredType.bottom, bottom, MeasuredElementState.measured, getAssociatedMeasurements());
        addAssociatedMeasurements(associatedMeasurementFromMTMeasurement);
    }

    public void setRectFHashMap(HashMap<MeasurementLabelTouchPosition, RectF> rectFHashMap) {
        this.rectFHashMap = rectFHashMap;
    }

    public void setObjectSize(CGSize objectSize) {
        this.objectSize = objectSize;
    }

    public float getX() {
        return startCGPoint.x;
    }

    public float getY() {
        return startCGPoint.y;
    }

    /**
     * setX and setY change the existing startCGPoint in place, with no undo entry.
     */
    public void setX(float startPointX) {
        startCGPoint.x = startPointX;
    }

    public void setY(float startPointY) {
        startCGPoint.y = startPointY;
    }

    public boolean isObjectTapped() {
        return isObjectTapped;
    }

    public void setObjectTapped(boolean objectTapped) {
        isObjectTapped = objectTapped;
    }

    public CGPoint getStartCGPoint() {
        return startCGPoint;
    }

    public CGSize getObjectSize() {
        return objectSize;
    }

    public float getDistanceFromStartPoint() {
        return objectDistanceFromStartPoint;
    }

    public void setObjectRect(RectF objectRect) {
        this.objectRect = objectRect;
    }

    /**
     * Creates an empty rect on first access, so callers never receive null.
     */
    public RectF getObjectRect() {
        if (objectRect == null) {
            objectRect = new RectF();
        }
        return objectRect;
    }

    /**
     * Keeps the raw distance and writes its getUCFloat conversion into startPoint[0], which is the
     * value the overlap checks and persistence use. No undo entry is recorded here;
     * setDistanceFromStartPointForUndo adds one.
     */
    public void setDistanceFromStartPoint(float distanceFromWallStart) {
        this.objectDistanceFromStartPoint = distanceFromWallStart;

        ICoordinateSystem mmCoordinateSystem = Measr.getMmCordinateSystemprovider().getCoordinateSystem();

        this.startPoint[0] = mmCoordinateSystem.getUCFloat(distanceFromWallStart);

    }

    /**
     * Records the current distance for undo, then moves the object. A current distance of 0 is
     * first turned into -1, so the entry stores -1 instead of 0, and replaying that entry calls
     * this method with -1.
     */
    public void setDistanceFromStartPointForUndo(float newValue) {
        if (objectDistanceFromStartPoint == 0) {
            objectDistanceFromStartPoint = -1f;
        }
        float oldValue = objectDistanceFromStartPoint;

        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set distance from start point", UndoEntry.SET_DISTANCE_FROM_START_POINT, oldValue));
        }
        setDistanceFromStartPoint(newValue);
    }

    public CGSize getDefaultSize() {
        return defaultSize;
    }

    public WallObjectType getDoorType() {
        return doorType;
    }

    /**
     * The check is by reference on the enum value. Undo replays setDoorType with the previous
     * subtype.
     */
    public void setDoorType(WallObjectType doorType) {
        if (this.doorType == doorType) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Set object subtype", UndoEntry.SET_WALL_OBJECT_TYPE, this.doorType));
        }

        this.doorType = doorType;
    }

    /**
     * Moves the object and records a copy of the previous point for undo, unless the new point
     * equals the old one. For a Door, the comparison point takes its y from cgPoint, because
     * startCGPoint.y - (startCGPoint.y - cgPoint.y) equals cgPoint.y, so only x decides. A door
     * moved only vertically therefore returns early and keeps its old point. startCGPoint must be
     * non-null.
     */
    public void setStartCGPoint(CGPoint cgPoint) {
        CGPoint oldCGPoint = startCGPoint;
        CGPoint movedPoint = cgPoint;

        if (this instanceof Door) {
            oldCGPoint = new CGPoint(startCGPoint.x, startCGPoint.y - (startCGPoint.y - cgPoint.y));
        }

        if (MathUtils.CGPointEqualToPoint(oldCGPoint, movedPoint.x, movedPoint.y)) {
            return;
        }
        if (undoManager != null) {
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Move object position", UndoEntry.SET_POSITION, startCGPoint.copy()));
        }

        startCGPoint = cgPoint;
    }

    /**
     * Assigns the point with no comparison and no undo entry.
     */
    public void setStartPosition(CGPoint point) {
        this.startCGPoint = point;
    }

    public float getReferenceLengthX() {
        return referenceLengthX;
    }


    public void setReferenceLengthX(float referenceLengthX) {
        this.referenceLengthX = referenceLengthX;
    }

    public float getReferenceLengthY() {
        return referenceLengthY;
    }

    public void setReferenceLengthY(float referenceLengthY) {
        this.referenceLengthY = referenceLengthY;
    }

    /**
     * Clamps a dragged point onto the wall, turns it into a distance from the wall start, and
     * limits that distance so the object stays within the wall length. Unless
     * isObjFromDraggedPositionForCornered is true, the current distance is first recorded for undo
     * by setting it again through setDistanceFromStartPointForUndo. wallObject is used only to
     * test for Door.
     */
    public void setObjectPosition(CGPoint cgPoint, WallObject wallObject, WallModel wallModel, boolean isObjFromDraggedPositionForCornered) {
        if (!isObjFromDraggedPositionForCornered) {
            setDistanceFromStartPointForUndo(getDistanceFromStartPoint());
        }
        float offset;
        CGPoint wallModelStartPoint = wallModel.getStartPointModel().getCGPointF();
        CGPoint wallModelEndPoint = wallModel.getEndPointModel().getCGPointF();

        // Clamping x and y to the box spanned by the wall's two end points keeps the point between
        // them. For example, with a wall from (0,0) to (4,0), the point (5,1) becomes (4,0).
        final float bounds1 = Math.min(wallModelStartPoint.x, wallModelEndPoint.x);
        final float bounds2 = Math.max(wallModelStartPoint.x, wallModelEndPoint.x);

        final float bounds3 = Math.min(wallModelStartPoint.y, wallModelEndPoint.y);
        final float bounds4 = Math.max(wallModelStartPoint.y, wallModelEndPoint.y);

        float newXPos = (float) MathUtils.coerceIn(bounds1, cgPoint.x, bounds2);
        float newYPos = (float) MathUtils.coerceIn(bounds3, cgPoint.y, bounds4);

        CGPoint newPoint = CGPoint.Make(newXPos, newYPos);

        CGVector cgVector = new CGVector(wallModel.getStartPointModel().getCGPointF(), newPoint);
        double distanceFromWallStart = MathUtils.CGVectorLength(cgVector);

        // A distance of zero, meaning the point sits on the wall start, becomes -1; NaN does too,
        // because the comparison is written as !(d > 0).
        if (!(distanceFromWallStart > 0)) distanceFromWallStart = -1;

        // A Door uses half its rect width, with the sign set by whether the oriented arc is the
        // same reference as the wall arc. Other objects use their full rect width.
        if (wallObject instanceof Door) {
            if (wallModel.getOrientedArc() == wallModel.getWallArc()) {
                offset = (objectRect.width() / 2);
            } else {
                offset = -(objectRect.width() / 2);
            }
        } else {
            offset = objectRect.width();
        }


        // Example with wall length 5 and matching arcs: a window of rect width 1 at distance 4.5
        // exceeds 5 - 1 = 4, so it is set to 4, while a door of width 1 is limited to 4.5. When
        // the arcs differ, a door's limit is 5 + (-0.5) = 4.5 and a window's is 5 + 1 = 6.
        if (wallModel.getOrientedArc() == wallModel.getWallArc()) {
            if (distanceFromWallStart > (wallModel.getWallLength() - offset)) {
                setDistanceFromStartPoint((float) wallModel.getWallLength() - offset);
            } else {
                setDistanceFromStartPoint((float) distanceFromWallStart);
            }
        } else {
            if (distanceFromWallStart > (wallModel.getWallLength() + offset)) {
                setDistanceFromStartPoint((float) wallModel.getWallLength() + offset);
            } else {
                setDistanceFromStartPoint((float) distanceFromWallStart);
            }
        }
    }


    /**
     * Returns how much wall length remains past the object's far end; a negative result means the
     * object extends beyond the wall end. The width is taken as an absolute value. For example,
     * wall 5, distance 3.5 and width -2 give 5 - (3.5 + 2) = -0.5.
     */
    public double validateObjectPosition(WallModel wallModel, float objectWidth) {
        float objXPos = getDistanceFromStartPoint() + Math.abs(objectWidth);
        return wallModel.getWallLength() - objXPos;
    }

    /**
     * Area is objectSize width times height, and 0 when no size is set.
     */
    public float getAreaSquareMeters() {
        if (objectSize == null) {
            return 0.0f;
        }
        return (float) (objectSize.getWidth() * objectSize.getHeight());
    }

    /**
     * True if any other non-null object on the wall overlaps this one's rectangle; objects equal
     * to this one are skipped. Touching edges do not count, because intersects uses strict
     * comparisons.
     */
    public boolean hasOverlaps(WallModel wallModel) {
        if (wallModel != null) {
            return wallModel.getWallObjects().stream().filter(wallObject -> wallObject != null && !this.equals(wallObject)).anyMatch(this::intersects);
        }
        return false;
    }

    /**
     * Same as hasOverlaps, but each other object's rectangle is shifted along the wall by
     * OBJECT_OVERLAP_THRESHOLD before the test, as done in isWallObjectsIntersects.
     */
    public boolean checkOverlapping(WallModel wallModel) {
        if (wallModel != null) {
            return wallModel.getWallObjects().stream().filter(wallObject -> wallObject != null && !this.equals(wallObject)).anyMatch(this::isWallObjectsIntersects);
        }
        return false;
    }


    /**
     * Same as hasOverlaps, but this object's vertical span is lengthened by the threshold at its
     * startPoint[1] + size[1] edge, as done in intersectsWallObjectsTop.
     */
    public boolean checkOverlappingTop(WallModel wallModel) {
        if (wallModel != null) {
            return wallModel.getWallObjects().stream().filter(wallObject -> wallObject != null && !this.equals(wallObject)).anyMatch(this::intersectsWallObjectsTop);
        }
        return false;
    }

    public boolean checkOverlapWithWallSide(WallModel wallModel) {
        return intersectWithWallSide(wallModel);
    }

    public boolean checkOverlapWithWallTop(WallModel wallModel) {
        return intersectWithWallTop(wallModel);
    }

    /**
     * True when any stored geometry disagrees with its measurement according to
     * MTMeasurement.isDisproportional. The pairs are: width with size[0], height with size[1],
     * left with startPoint[0], bottom with startPoint[1], right with the wall left over after the
     * object, and top with size[1] + startPoint[1]. For example, wall 5, size[0] 1 and
     * startPoint[0] 1.5 give a right value of 2.5.
     */
    public boolean hasBracketValues(double wallLength) {

        return MTMeasurement.isDisproportional(size[0], getWidth()) ||

                MTMeasurement.isDisproportional(size[1], getHeight()) ||

                MTMeasurement.isDisproportional(startPoint[0], getLeft()) ||

                MTMeasurement.isDisproportional(startPoint[1], getBottom()) ||

                MTMeasurement.isDisproportional(wallLength - size[0] - startPoint[0], getRight()) ||
                MTMeasurement.isDisproportional(size[1] + startPoint[1], getTop());
    }

    /**
     * Axis-aligned overlap test on rectangles built from startPoint and size, with every edge
     * passed through rounded. The comparisons are strict, so spans [0,1] and [1,2] along the wall
     * do not overlap.
     */
    private boolean intersects(WallObject other) {
        boolean result = false;

        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }

        // The far edge is rounded again after adding the size to the already rounded near edge.
        float left1 = rounded(startPoint[0]);
        float right1 = rounded(left1 + size[0]);

        float top1 = rounded(startPoint[1]);
        float bottom1 = rounded(top1 + size[1]);

        float left2 = rounded(other.startPoint[0]);
        float right2 = rounded(left2 + other.size[0]);

        float top2 = rounded(other.startPoint[1]);
        float bottom2 = rounded(top2 + other.size[1]);

        if (left1 < right2 && left2 < right1 && top2 < bottom1 && top1 < bottom2) {
            result = true;
        }

        return result;
    }

    private boolean isWallObjectsIntersects(WallObject other) {
        boolean result = false;

        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }

        float left1 = rounded(startPoint[0]);
        float right1 = rounded(left1 + size[0]);

        float top1 = rounded(startPoint[1]);
        float bottom1 = rounded(top1 + size[1]);

        // The other object's span along the wall is moved by OBJECT_OVERLAP_THRESHOLD. For
        // example, if this object spans [0,1], another starting at 0.95 with width 1 becomes
        // [1.05,2.05] and does not overlap, while one starting at 0.85 becomes [0.95,1.95] and
        // does.
        float left2 = rounded(other.startPoint[0] + OBJECT_OVERLAP_THRESHOLD);
        float right2 = rounded(left2 + other.size[0]);

        float top2 = rounded(other.startPoint[1]);
        float bottom2 = rounded(top2 + other.size[1]);

        if (left1 < right2 && left2 < right1 && top2 < bottom1 && top1 < bottom2) {
            result = true;
        }

        return result;
    }

    private boolean intersectsWallObjectsTop(WallObject other) {
        boolean result = false;

        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }

        float left1 = rounded(startPoint[0]);
        float right1 = rounded(left1 + size[0]);

        float top1 = rounded(startPoint[1]);
        // This object's vertical span is lengthened by the threshold. If it spans [0,1], another
        // object spanning [1.05,2] falls within [0,1.1] and counts as overlapping when their spans
        // along the wall also overlap.
        float bottom1 = rounded(top1 + size[1] + OBJECT_OVERLAP_THRESHOLD);

        float left2 = rounded(other.startPoint[0]);
        float right2 = rounded(left2 + other.size[0]);

        float top2 = rounded(other.startPoint[1]);
        float bottom2 = rounded(top2 + other.size[1]);

        if (left1 < right2 && left2 < right1 && top2 < bottom1 && top1 < bottom2) {
            result = true;
        }

        return result;
    }


    private boolean intersectWithWallSide(WallModel wallModel) {
        boolean result = false;

        if (wallModel == null) {
            return false;
        }
        // True when the rounded startPoint[0] is below the threshold, meaning the object starts
        // within 0.1 of the wall start or before it. wallModel is only checked for null.
        float left1 = rounded(startPoint[0]);
        if (left1 < OBJECT_OVERLAP_THRESHOLD)
            result = true;
        return result;
    }

    private boolean intersectWithWallTop(WallModel wallModel) {
        boolean result = false;

        if (wallModel == null) {
            return false;
        }

        // True when the gap between the object's upper edge and the wall's measured height is
        // below the threshold, which includes an object taller than the wall. For example, height
        // 2.5 and edge 2.45 give a gap of 0.05, so the result is true.
        float bottom1 = rounded(startPoint[1] + size[1]);
        if (wallModel.getMeasuredHeight() - bottom1 < OBJECT_OVERLAP_THRESHOLD)
            result = true;
        return result;
    }


    /**
     * Every edge in the overlap tests goes through MathUtils.roundValue with 5, so both rectangles
     * are compared after the same rounding.
     */
    public static float rounded(float x) {
        return MathUtils.roundValue(x, 5);
    }

    /**
     * The attached measurements are removed from the repository before super.delete runs.
     */
    @Override
    public boolean delete() {
        deleteAssociatedMeasurements();
        return super.delete();
    }

    /**
     * Entries without params, or without a measurement, are skipped; the repository is created
     * only when there is a measurement to delete.
     */
    private void deleteAssociatedMeasurements() {
        // remove all measurements assigned to this wall object.
        if (associatedMeasurements == null) return;

        for (AssociatedMeasurement associatedMeasurement : associatedMeasurements) {
            MeasuredElementParams measuredElementParams = associatedMeasurement.getMeasuredElementParams();

            if (measuredElementParams != null) {
                MTMeasurement measurement = measuredElementParams.getMeasurement();
                if (measurement != null) {
                    if (measurementRepo == null) {
                        initRepository();
                    }

                    measurementRepo.deleteMeasurement(measurement.getUUID());
                }
            }
        }
    }

    /**
     * Looks up the MeasurementRepository through the Hilt entry point on the application context.
     */
    private void initRepository() {
        measurementRepo = EntryPointAccessors.fromApplication(Measr.getContext(), MeasurementRepositoryEntryPoint.class)
                .measurementRepository();
    }

    /**
     * Duplicates through the base class, gives each attached measurement of the copy a new
     * identifier and saves it, then saves the copy itself. Returns null when the base duplicate
     * returns null. The MTMeasurement instances changed are the ones reached through the
     * duplicate's list.
     */
    @Override
    public WallObject duplicate() {
        WallObject duplicateObj = (WallObject) super.duplicate();

        if (duplicateObj == null) return null;

        if (duplicateObj.associatedMeasurements != null) {
            for (AssociatedMeasurement associatedMeasurement : duplicateObj.associatedMeasurements) {
                MeasuredElementParams measuredElementParams = associatedMeasurement.getMeasuredElementParams();
                if (measuredElementParams == null || measuredElementParams.getMeasurement() == null) {
                    continue;
                }
                MTMeasurement mtMeasurement = measuredElementParams.getMeasurement();
                mtMeasurement.setUUID(JsonUtils.createIdentifier());

                if (measurementRepo == null) {
                    initRepository();
                }

                measurementRepo.saveMeasurement(mtMeasurement,false);
            }
        }


        duplicateObj.save();

        return duplicateObj;
    }

    /**
     * Sets startPoint[0] to the mirrored value, saves, and notifies the listener, all inside one
     * undo group. The entry stores (existing, updated), and replaying it passes them in that
     * order, so undo moves the object back to existingStartPointX and records the mirror again for
     * redo. The whole change sits inside the undo-manager check.
     */
    public void mirrorObjectPosition(float updatedStartPointX, float existingStartPointX) {
        if (undoManager != null) {
            undoManager.beginUndoGrouping();
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "Move object position", UndoEntry.MIRROR_WALL_OBJECT_POSITIONS, existingStartPointX, updatedStartPointX));
            startPoint[0] = updatedStartPointX;

            save();
            if (positionChangeListener != null) {
                positionChangeListener.onWallObjectPositionChanged(this);
            }
        }
        if (undoManager != null) {
            undoManager.endUndoGrouping();
        }

    }

    /**
     * Relabels the given measurement with updatedObjectSide and saves, inside one undo group. The
     * entry stores (measurement, existing, updated), so replaying it sets the side back to
     * existingObjectSide and records the reverse step.
     */
    public void mirrorLeftAndRightValues(AssociatedMeasurement associatedMeasurement, MeasuredType updatedObjectSide, MeasuredType existingObjectSide) {
        if (undoManager != null) {
            undoManager.beginUndoGrouping();
            undoManager.prepareWithInvocationTarget(new UndoEntry(this, "mirror object sides left and right) values", UndoEntry.MIRROR_WALL_OBJECT_SIDE_VALUES, associatedMeasurement, existingObjectSide, updatedObjectSide));
            associatedMeasurement.setMeasuredElement(updatedObjectSide);

            save();
        }
        if (undoManager != null) {
            undoManager.endUndoGrouping();
        }
    }

    /**
     * Holds one undoable change: action selects the setter, data holds the earlier arguments, and
     * execute calls that setter on target. Because most setters record their own entry when
     * called, executing an entry during undo registers the inverse step.
     */
    private static class UndoEntry implements UndoManager.IUndoEntry {

        /**
         * The codes only need to be distinct from one another; each one maps to a single case in
         * execute.
         */
        private static final int SET_WALL_OBJECT_TYPE = 0x01;
        private static final int SET_POSITION = 0x02;
        private static final int SET_MEASURE_WIDTH = 0x03;
        private static final int SET_MEASURE_HEIGHT = 0x04;
        private static final int SET_MEASURE_TOP = 0x05;
        private static final int SET_MEASURE_BOTTOM = 0x06;
        private static final int SET_MEASURE_LEFT = 0x07;
        private static final int SET_MEASURE_RIGHT = 0x08;
        private static final int SET_DISTANCE_FROM_START_POINT = 0x09;
        private static final int SET_TOP = 0x0A;
        private static final int SET_BOTTOM = 0x0B;
        private static final int SET_LEFT = 0x0C;
        private static final int SET_RIGHT = 0x0D;
        private static final int SET_WIDTH = 0x0E;
        private static final int SET_HEIGHT = 0x0F;
        private static final int SET_MEASURE_DEPTH = 0x10;
        private static final int SET_DEPTH = 0x11;
        private static final int MIRROR_WALL_OBJECT_POSITIONS = 0x12;
        private static final int MIRROR_WALL_OBJECT_SIDE_VALUES = 0x13;
        private final int action;
        private final WallObject target;
        private final Object[] data;
        private final String actionName;

        UndoEntry(WallObject wallObject, String actionName, int action, Object... data) {
            this.target = wallObject;
            this.actionName = actionName;
            this.action = action;
            this.data = data;
        }

        @Override
        public void execute() {
            switch (action) {

                case SET_WALL_OBJECT_TYPE:
                    target.setDoorType((WallObjectType) data[0]);
                    break;
                // data[0] is the copy of the old point taken in setStartCGPoint, so later edits to
                // the live point do not alter it.
                case SET_POSITION:
                    target.setStartCGPoint((CGPoint) data[0]);
                    break;
                // Replays always pass isMeasureOp true, so objectSize is updated as well and
                // non-positive values turn into the defaults.
                case SET_MEASURE_WIDTH:
                    target.setMeasureWidth((double) data[0], true);
                    break;
                case SET_MEASURE_HEIGHT:
                    target.setMeasureHeight((double) data[0], true);
                    break;
                case SET_MEASURE_TOP:
                    target.setMeasureTop((double) data[0]);
                    break;
                case SET_MEASURE_BOTTOM:
                    target.setMeasureBottom((double) data[0]);
                    break;
                case SET_MEASURE_LEFT:
                    target.setMeasureLeft((double) data[0]);
                    break;
                case SET_MEASURE_RIGHT:
                    target.setMeasureRight((double) data[0]);
                    break;
                // Goes through the undoable variant, so the move back is itself recorded.
                case SET_DISTANCE_FROM_START_POINT:
                    target.setDistanceFromStartPointForUndo((float) data[0]);
                    break;
                case SET_TOP:
                    target.setTop((MTMeasurement) data[0]);
                    break;
                case SET_BOTTOM:
                    target.setBottom((MTMeasurement) data[0]);
                    break;
                // Besides restoring the left measurement, the stored distance from the wall start
                // is reset to 0; the right case below does the same.
                case SET_LEFT:
                    target.setLeft((MTMeasurement) data[0]);
                    target.setDistanceFromStartPoint(0f);
                    break;
                case SET_RIGHT:
                    target.setRight((MTMeasurement) data[0]);
                    target.setDistanceFromStartPoint(0f);
                    break;
                case SET_WIDTH:
                    target.setWidth((MTMeasurement) data[0]);
                    break;

                case SET_HEIGHT:
                    target.setHeight((MTMeasurement) data[0]);
                    break;

                case SET_MEASURE_DEPTH:
                    target.setMeasureDepth((double) data[0], true);
                    break;

                case SET_DEPTH:
                    target.setDepth((MTMeasurement) data[0]);
                    break;

                // data holds the existing value and then the updated one; passing them in this
                // order swaps their roles and reverts the mirror.
                case MIRROR_WALL_OBJECT_POSITIONS:

                    target.mirrorObjectPosition((float) data[0], (float) data[1]);
                    break;
                case MIRROR_WALL_OBJECT_SIDE_VALUES:
                    target.mirrorLeftAndRightValues((AssociatedMeasurement) data[0], (MeasuredType) data[1], (MeasuredType) data[2]);

                    break;
            }
        }

        @Override
        public String getActionName() {
            return actionName;
        }
    }

    /**
     * Orders wall objects by creation date, oldest first.
     */
    public static class SortByDate implements Comparator<WallObject> {
        @Override
        public int compare(WallObject a, WallObject b) {
            return a.getCreatedDate().compareTo(b.getCreatedDate());
        }
    }


}
