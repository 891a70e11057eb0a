/*
 * Draws a photo markup's lines, rectangles and angles, with their value labels and its text boxes,
 * over the zoomed photo. It also turns one-finger touches into new shapes, moves and selections.
 * The base view hands each touch, already in photo coordinates, to onPlanTouch. There ACTION_DOWN
 * records the start, ACTION_MOVE becomes a drag once the finger has gone MIN_SHAPE_SIZE, and
 * ACTION_UP either finishes the drag or counts as a tap. The selection, the hovered shape, the
 * drag target and the half-drawn shape live in fields shared by touch handling and onDraw. Changes
 * are passed on to every registered delegate.
 */
package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.dataobject.MMAngle;
import com.bosch.ptmt.measron.model.dataobject.MMLine;
import com.bosch.ptmt.measron.model.dataobject.MMRectangle;
import com.bosch.ptmt.measron.model.dataobject.MMShape;
import com.bosch.ptmt.measron.model.dataobject.MMTextBox;
import com.bosch.ptmt.measron.model.dataobject.photomarkup.SelectionType;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasurementState;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The shapes of a photo markup drawn over the photo: lines, rectangles, angles and text boxes.
 * With a drawing tool a drag draws a new shape of that kind (a tap places a text box); with
 * "Select" a tap chooses the shape under it and a drag moves the chosen shape. The screen is
 * told through its {@link DrawPlanViewDelegate}.
 */
public class PhotoMarkupDrawView extends PhotoMarkupBaseView {

    /** The screen around the drawing. */
    public interface DrawPlanViewDelegate {
        /**
         * Called with the current zoom on each step of a pinch; endScrolling follows once when the
         * fingers lift.
         */
        void doScrolling(float zoomScale);

        void endScrolling(float zoomScale);

        /**
         * Receives every one-finger action before this view handles it, including actions it then
         * ignores.
         */
        void onImageGestureAction(int action);

        void onUserTouchEnable(boolean enabled);

        /**
         * onDragStarted, onDragging and onDragEnded are phases 0, 1 and 2 of notifyDrag.
         */
        void onDragStarted();

        void onDragging();

        void onDragEnded();

        void onSelectedShapeChanged(MMShape model);

        /**
         * This view always passes false for isSelectedForDragging.
         */
        void onSelectedTextBoxChanged(MMTextBox selectedTextBox, MMTextBox preSelectedTextBox, boolean isSelectedForDragging);

        /**
         * This view calls it when a tap with the text box tool creates a new empty box, together
         * with the previous selection.
         */
        void onDoubleTapTextBox(MMTextBox selectedTextBox, MMTextBox preTextBoxSelected);

        /**
         * Called when a tap hits no text box and no shape, after every selection has been cleared.
         */
        void onViewSpaceTapRelease();

        /**
         * This view calls it after each new shape, with the default tool and false.
         */
        void setShapeType(String shapeType, boolean storeAsDefault);
    }

    /**
     * These names are compared with equals against shapeType. shapeFor also uses them as switch
     * labels, which requires them to stay compile-time constants.
     */
    public static final String SHAPE_SELECT = "Select";
    public static final String SHAPE_LINE = "Line";
    public static final String SHAPE_RECTANGLE = "Rectangle";
    public static final String SHAPE_ANGLE = "Angle";
    public static final String SHAPE_TEXT_BOX = "TextBox";

    /** Shorter strokes are taps. */
    private static final float MIN_SHAPE_SIZE = 12f;

    /**
     * addDrawPlanViewDelegate refuses duplicates, so each delegate is told once per event, in the
     * order it was added.
     */
    private final List<DrawPlanViewDelegate> delegates = new ArrayList<>();
    private final Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The 16 dp hit radius in screen pixels; getMaxDistance turns it into photo units.
     */
    private final float maxDistance;
    private MMPhotoMarkup pictureModel;
    private String shapeType = SHAPE_SELECT;
    /**
     * The tool the delegates are asked to return to after each new shape.
     */
    private String defaultShapeType = SHAPE_SELECT;
    /**
     * A colour name for Color.parseColor; a name it cannot parse draws in red (see colorOf).
     */
    private String selectedColor = "red";
    private int selectedStrength = 4;
    /**
     * When false, a touch that never becomes a drag does nothing on release.
     */
    private boolean shouldAllowTap = true;
    private MeasurementState measurementState = MeasurementState.NONE;
    private MMShape selectedShape;
    private MMShape hoveredShape;
    /**
     * The shape a Select drag moves. ACTION_DOWN sets it only to the already selected shape under
     * the finger.
     */
    private MMShape draggingShape;
    private MMTextBox selectedTextBox;
    /**
     * Null means no gesture is being followed; ACTION_MOVE and ACTION_UP then return false.
     */
    private CGPoint touchStart;
    /**
     * The previous point of the drag, so each move shifts the shape by the step since the last
     * event, not since the start.
     */
    private CGPoint lastTouch;
    /**
     * A preview that is drawn but not yet in the model; finishDrag adds the final shape.
     */
    private MMShape shapeInProgress;
    /**
     * Set once the finger has gone MIN_SHAPE_SIZE from touchStart; it decides between a drag and a
     * tap on release.
     */
    private boolean dragging;

    public PhotoMarkupDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shapePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
        // The label paint copies the text size and then centres its text on the x passed to
        // drawText.
        labelPaint.set(textPaint);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        maxDistance = 16 * getResources().getDisplayMetrics().density;
    }

    public void addDrawPlanViewDelegate(DrawPlanViewDelegate delegate) {
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public void setPictureModel(MMPhotoMarkup pictureModel) {
        this.pictureModel = pictureModel;
        invalidate();
    }

    /** The tool: "Select", "Line", "Rectangle", "Angle" or "TextBox"; the default one is used again after each new shape. */
    public void setShapeType(String shapeType, boolean storeAsDefault) {
        // Changing the tool keeps any half-drawn shape; createStates clears that.
        this.shapeType = shapeType;
        if (storeAsDefault) {
            defaultShapeType = shapeType;
        }
    }

    public String getShapeType() {
        return shapeType;
    }

    /** Forgets a half-drawn shape or drag; with [editing] the current selection stays. */
    public void createStates(boolean editing) {
        shapeInProgress = null;
        dragging = false;
        // Clearing touchStart makes the rest of the current gesture ignored until the next
        // ACTION_DOWN.
        touchStart = null;
        if (!editing) {
            draggingShape = null;
        }
    }

    public void setSelectedColor(String colorName) {
        selectedColor = colorName;
        // A new colour also recolours the chosen shape at once, not only the shapes drawn later.
        if (selectedShape != null) {
            selectedShape.setWallColor(colorName);
        }
        invalidate();
    }

    public void setSelectedStrength(int strength) {
        selectedStrength = strength;
        if (selectedShape != null) {
            selectedShape.setWallStrength(strength);
        }
        invalidate();
    }

    public void setShouldAllowTap(boolean shouldAllowTap) {
        this.shouldAllowTap = shouldAllowTap;
    }

    public void setMeasurementState(MeasurementState measurementState) {
        this.measurementState = measurementState;
        // Only NONE clears the hover mark.
        if (measurementState == MeasurementState.NONE) {
            hoveredShape = null;
        }
        invalidate();
    }

    /** The distance within which a touch hits a shape. */
    public float getMaxDistance() {
        // For example, 16 dp at density 2 is 32 px; at zoom 4 that is 8 photo units, so the reach
        // stays the same on screen at any zoom.
        return maxDistance / getTranslationScale();
    }

    /**
     * Each of these getters returns the selected shape only when it is of that type, else null.
     */
    public MMLine getSelectedWallLine() {
        return selectedShape instanceof MMLine ? (MMLine) selectedShape : null;
    }

    public MMRectangle getSelectedWallRect() {
        return selectedShape instanceof MMRectangle ? (MMRectangle) selectedShape : null;
    }

    public MMAngle getSelectedAngleModel() {
        return selectedShape instanceof MMAngle ? (MMAngle) selectedShape : null;
    }

    public MMTextBox getSelectedTextBox() {
        return selectedTextBox;
    }

    public void setSelectedTextBox(MMTextBox textBox) {
        MMTextBox previous = selectedTextBox;
        selectedTextBox = textBox;
        // The delegates are told even when the same box is set again.
        for (DrawPlanViewDelegate delegate : delegates) {
            delegate.onSelectedTextBoxChanged(textBox, previous, false);
        }
        invalidate();
    }

    public boolean isShapeSelected() {
        // The shape and the text box selections are separate fields, and both can be set at once.
        return selectedShape != null || selectedTextBox != null;
    }

    /** Marks the shape: chosen (it becomes the selection) or pointed at. */
    public void selectShapeModel(MMShape shape, SelectionType selectionType) {
        // Hovering only marks the shape; only a selection is passed on to the delegates, including
        // a selection of null.
        if (selectionType == SelectionType.HOVERED) {
            hoveredShape = shape;
        } else {
            selectedShape = shape;
            for (DrawPlanViewDelegate delegate : delegates) {
                delegate.onSelectedShapeChanged(shape);
            }
        }
        invalidate();
    }

    /** The shape a drag moves (null: none). */
    public void selectDraggingShape(MMShape shape) {
        // ACTION_DOWN with the Select tool overwrites this value.
        draggingShape = shape;
    }

    public void deselectObjectModels() {
        // The text box selection is kept; deselectTextBox clears it.
        selectedShape = null;
        hoveredShape = null;
        draggingShape = null;
        invalidate();
    }

    public void deselectTextBox() {
        if (selectedTextBox != null) {
            setSelectedTextBox(null);
        }
    }

    /** The chosen shape loses the measurements linked to it. */
    public void resetSelectedShapeMeasurement() {
        if (selectedShape != null) {
            // Clears the list held by the shape itself, so the model loses the links too.
            selectedShape.getAssociatedMeasurements().clear();
        }
        invalidate();
    }

    public void redrawLabels() {
        invalidate();
    }

    @Override
    protected void onTranslationChanged(boolean ended) {
        // A pinch sends doScrolling on each step and endScrolling once at its end.
        for (DrawPlanViewDelegate delegate : delegates) {
            if (ended) {
                delegate.endScrolling(getTranslationScale());
            } else {
                delegate.doScrolling(getTranslationScale());
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A second finger ends a drag in progress: the base view zooms from then on.
        if (dragging && event.getPointerCount() > 1) {
            // The delegates hear the drag end, and the state is cleared with the selection kept,
            // before the base view sees the pointer count and starts zooming.
            notifyDrag(2);
            createStates(true);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected boolean onPlanTouch(int action, CGPoint point) {
        for (DrawPlanViewDelegate delegate : delegates) {
            delegate.onImageGestureAction(action);
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchStart = point;
                lastTouch = point;
                dragging = false;
                // A drag moves a shape only when the finger lands on the shape already selected.
                // Touching another shape does not grab it; a tap must select it first.
                if (SHAPE_SELECT.equals(shapeType)) {
                    MMShape hit = shapeAt(point);
                    draggingShape = hit != null && hit == selectedShape ? hit : null;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // The gesture was cancelled (see createStates), so its remaining moves are
                // ignored.
                if (touchStart == null) {
                    return false;
                }
                // Distances are in photo units, so at zoom 2 the 12-unit threshold is 24 px of
                // finger travel.
                if (!dragging && distance(touchStart, point) >= MIN_SHAPE_SIZE) {
                    dragging = true;
                    notifyDrag(0);
                }
                if (dragging) {
                    if (SHAPE_SELECT.equals(shapeType)) {
                        if (draggingShape != null) {
                            // Moves the shape by the step since the last event; lastTouch is
                            // updated below, after the move.
                            move(draggingShape, point.x - lastTouch.x, point.y - lastTouch.y);
                        }
                    } else {
                        // The preview is rebuilt from the start point on each move, and it becomes
                        // null if the finger comes back within MIN_SHAPE_SIZE.
                        shapeInProgress = shapeFor(touchStart, point);
                    }
                    notifyDrag(1);
                    lastTouch = point;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touchStart == null) {
                    return false;
                }
                if (dragging) {
                    // A touch that passed the threshold is never also a tap.
                    finishDrag(point);
                } else if (shouldAllowTap) {
                    tap(point);
                }
                // The selection set by the drag or the tap stays.
                createStates(true);
                invalidate();
                return true;
            // ACTION_CANCEL and the pointer actions end here: an open drag is reported as ended
            // and the state is cleared.
            default:
                if (dragging) {
                    notifyDrag(2);
                }
                createStates(true);
                invalidate();
                return false;
        }
    }

    private void notifyDrag(int phase) {
        for (DrawPlanViewDelegate delegate : delegates) {
            if (phase == 0) {
                delegate.onDragStarted();
            } else if (phase == 1) {
                delegate.onDragging();
            } else {
                delegate.onDragEnded();
            }
        }
    }

    private void finishDrag(CGPoint point) {
        // A Select drag has nothing to add. Otherwise the shape is rebuilt from the release point,
        // so it is null if the finger ended within MIN_SHAPE_SIZE of the start.
        if (!SHAPE_SELECT.equals(shapeType) && pictureModel != null) {
            MMShape shape = shapeFor(touchStart, point);
            if (shape != null) {
                shape.setWallColor(selectedColor);
                shape.setWallStrength(selectedStrength);
                add(shape);
                selectShapeModel(shape, SelectionType.SELECTED);
                for (DrawPlanViewDelegate delegate : delegates) {
                    // The tool goes back to the default only through the delegates, and they are
                    // asked not to store it as the new default.
                    delegate.setShapeType(defaultShapeType, false);
                }
            }
        }
        // The end is reported even when no shape was added.
        notifyDrag(2);
    }

    private void tap(CGPoint point) {
        // With the text box tool a tap makes a new empty box at the point and selects it. The box
        // is not added to the model here; the delegates receive it.
        if (SHAPE_TEXT_BOX.equals(shapeType) && pictureModel != null) {
            MMTextBox textBox = new MMTextBox();
            textBox.setCenterPoint(new float[]{point.x, point.y});
            textBox.setText("");
            MMTextBox previous = selectedTextBox;
            selectedTextBox = textBox;
            for (DrawPlanViewDelegate delegate : delegates) {
                delegate.onDoubleTapTextBox(textBox, previous);
            }
            return;
        }
        // Text boxes are checked before shapes, so a box near a line wins the tap.
        MMTextBox textBox = textBoxAt(point);
        if (textBox != null) {
            setSelectedTextBox(textBox);
            return;
        }
        MMShape hit = shapeAt(point);
        if (hit != null) {
            selectShapeModel(hit, SelectionType.SELECTED);
        } else {
            // A tap on empty space clears the shape and text box selections and then tells the
            // delegates.
            deselectObjectModels();
            deselectTextBox();
            for (DrawPlanViewDelegate delegate : delegates) {
                delegate.onViewSpaceTapRelease();
            }
        }
    }

    /** The shape of the current tool between the two points; null when too small. */
    private MMShape shapeFor(CGPoint start, CGPoint end) {
        // For example, start (0, 0) and end (6, 8) are 10 apart, which is below 12, so no shape is
        // made.
        if (distance(start, end) < MIN_SHAPE_SIZE) {
            return null;
        }
        switch (shapeType) {
            case SHAPE_LINE: {
                MMLine line = new MMLine();
                line.setStartPoint(new float[]{start.x, start.y});
                line.setEndPoint(new float[]{end.x, end.y});
                return line;
            }
            case SHAPE_RECTANGLE: {
                MMRectangle rectangle = new MMRectangle();
                rectangle.setPointA(new float[]{start.x, start.y});
                // The rectangle stays aligned to the axes. Start (10, 10) and end (50, 30) give A
                // (10, 10), B (50, 10), C (50, 30) and D (10, 30).
                rectangle.setPointB(new float[]{end.x, start.y});
                rectangle.setPointC(new float[]{end.x, end.y});
                rectangle.setPointD(new float[]{start.x, end.y});
                return rectangle;
            }
            case SHAPE_ANGLE: {
                // The corner is where the drag began; one arm runs to the right, the other to the finger.
                MMAngle angle = new MMAngle();
                angle.setMiddlePoint(new float[]{start.x, start.y});
                // The right-hand arm is as long as the drag. For example, start (0, 0) and end
                // (30, 40) are 50 apart, so the start point is (50, 0).
                angle.setStartPoint(new float[]{start.x + distance(start, end), start.y});
                angle.setEndPoint(new float[]{end.x, end.y});
                return angle;
            }
            // Select and TextBox draw no shape.
            default:
                return null;
        }
    }

    private void add(MMShape shape) {
        // Only lines, rectangles and angles are stored; any other shape is dropped.
        if (shape instanceof MMLine) {
            pictureModel.addWallLine((MMLine) shape);
        } else if (shape instanceof MMRectangle) {
            pictureModel.addWallRect((MMRectangle) shape);
        } else if (shape instanceof MMAngle) {
            pictureModel.addWallAngles((MMAngle) shape);
        }
    }

    /**
     * Gives the corners in drawing order: a rectangle is closed by repeating A, and an angle runs
     * from arm to corner to arm. move changes the arrays this returns in place.
     */
    private List<float[]> points(MMShape shape) {
        List<float[]> points = new ArrayList<>();
        if (shape instanceof MMLine) {
            points.add(((MMLine) shape).getStartPoint());
            points.add(((MMLine) shape).getEndPoint());
        } else if (shape instanceof MMRectangle) {
            MMRectangle rectangle = (MMRectangle) shape;
            points.add(rectangle.getPointA());
            points.add(rectangle.getPointB());
            points.add(rectangle.getPointC());
            points.add(rectangle.getPointD());
            points.add(rectangle.getPointA());
        } else if (shape instanceof MMAngle) {
            MMAngle angle = (MMAngle) shape;
            points.add(angle.getStartPoint());
            points.add(angle.getMiddlePoint());
            points.add(angle.getEndPoint());
        }
        return points;
    }

    private void move(MMShape shape, float dx, float dy) {
        for (float[] point : points(shape)) {
            // A missing corner is skipped rather than moved.
            if (point != null) {
                point[0] += dx;
                point[1] += dy;
            }
        }
        if (shape instanceof MMRectangle) {
            // pointA is listed twice (the closing side), so it moved twice.
            float[] a = ((MMRectangle) shape).getPointA();
            a[0] -= dx;
            a[1] -= dy;
        }
    }

    /** The shape with a side within reach of the point (the last drawn first). */
    private MMShape shapeAt(CGPoint point) {
        if (pictureModel == null) {
            return null;
        }
        // The list holds lines, then rectangles, then angles. It is scanned from the end, so
        // angles are tested first, and within each kind the last one wins.
        List<MMShape> shapes = new ArrayList<>();
        shapes.addAll(pictureModel.getAllWallLines());
        shapes.addAll(pictureModel.getAllWallRects());
        shapes.addAll(pictureModel.getAllWallAngles());
        for (int i = shapes.size() - 1; i >= 0; i--) {
            List<float[]> points = points(shapes.get(i));
            // Each pair of consecutive corners is a side: one for a line, four for a rectangle and
            // two arms for an angle.
            for (int j = 0; j + 1 < points.size(); j++) {
                if (MMShape.distanceToSegment(point, points.get(j), points.get(j + 1)) <= getMaxDistance()) {
                    return shapes.get(i);
                }
            }
        }
        return null;
    }

    private MMTextBox textBoxAt(CGPoint point) {
        if (pictureModel == null) {
            return null;
        }
        // Unlike shapes, the first box in list order wins, and its reach is twice the shape reach
        // around its centre.
        for (MMTextBox textBox : pictureModel.getAllTextBoxes()) {
            float[] center = textBox.getCenterPoint();
            if (center != null && Math.hypot(center[0] - point.x, center[1] - point.y) <= getMaxDistance() * 2) {
                return textBox;
            }
        }
        return null;
    }

    private static float distance(CGPoint a, CGPoint b) {
        return (float) Math.hypot(a.x - b.x, a.y - b.y);
    }

    private int colorOf(MMShape shape) {
        try {
            // A shape with no colour of its own uses the current colour; an unparsable name falls
            // back to red below.
            return Color.parseColor(shape.getWallColor() == null ? selectedColor : shape.getWallColor());
        } catch (IllegalArgumentException e) {
            return Color.RED;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The translation comes before the scale, so photo point p lands at dx + p * scale, which
        // is the inverse of toPhoto. For example, at scale 2 with dx -100, photo x 80 lands at
        // screen x 60.
        canvas.translate(getTranslationDx(), getTranslationDy());
        canvas.scale(getTranslationScale(), getTranslationScale());
        if (pictureModel != null) {
            List<MMShape> shapes = new ArrayList<>();
            shapes.addAll(pictureModel.getAllWallLines());
            shapes.addAll(pictureModel.getAllWallRects());
            shapes.addAll(pictureModel.getAllWallAngles());
            // Later shapes are drawn over earlier ones: lines first, then rectangles, then angles.
            for (MMShape shape : shapes) {
                drawShape(canvas, shape);
                drawLabel(canvas, shape);
            }
            for (MMTextBox textBox : pictureModel.getAllTextBoxes()) {
                float[] center = textBox.getCenterPoint();
                // Boxes in edit mode are skipped; the selected box is drawn in blue.
                if (center != null && textBox.getText() != null && !textBox.isInEditMode()) {
                    textPaint.setColor(textBox == selectedTextBox ? Color.BLUE : colorOf(textBox));
                    canvas.drawText(textBox.getText(), center[0], center[1], textPaint);
                }
            }
        }
        // The preview is drawn last, on top, and without a label.
        if (shapeInProgress != null) {
            drawShape(canvas, shapeInProgress);
        }
        canvas.restore();
    }

    /** A shape's value, in the unit of the settings, over a line's middle, in a rectangle, at an angle's corner. */
    private void drawLabel(Canvas canvas, MMShape shape) {
        List<float[]> points = points(shape);
        // There is no label without a positive value, without at least two corners, or when a
        // corner is missing.
        if (shape.getMeasuredLength() <= 0 || points.size() < 2 || points.contains(null)) {
            return;
        }
        // A line's label sits between its ends, a rectangle's between A and C (its centre), and an
        // angle's at its corner, since a and b are both the middle point. The label is raised by
        // half the text size.
        float[] a = shape instanceof MMAngle ? points.get(1) : points.get(0);
        float[] b = shape instanceof MMAngle ? points.get(1) : points.get(shape instanceof MMRectangle ? 2 : 1);
        labelPaint.setColor(colorOf(shape));
        canvas.drawText(valueOf(shape), (a[0] + b[0]) / 2, (a[1] + b[1]) / 2 - labelPaint.getTextSize() / 2, labelPaint);
    }

    private static String valueOf(MMShape shape) {
        Settings settings = LocalSettings.getInstance();
        BaseUnit unit = settings.getBaseUnit();
        if (shape instanceof MMAngle) {
            return UnitFormatterUtils.displayAngleValue(shape.getMeasuredLength());
        }
        if (shape instanceof MMRectangle) {
            // fractional units give areas and volumes in feet or inches
            BaseUnit areaUnit = unit == BaseUnit.ftfractin ? BaseUnit.ft : unit == BaseUnit.fractin ? BaseUnit.in : unit;
            return UnitFormatterUtils.getConvertedUnitAreaVolume(shape.getMeasuredLength(), true, false, areaUnit,
                    settings.getDecimalPlaces(), ((MMRectangle) shape).getMTMeasurementVolume() != null ? 3 : 2);
        }
        // Fractional units are formatted as fractions; all other units as decimals.
        return UnitFormatterUtils.getConvertedUnitValue(shape.getMeasuredLength(), !unit.isFraction(), unit.isFraction(), unit, settings.getDecimalPlaces());
    }

    private void drawShape(Canvas canvas, MMShape shape) {
        shapePaint.setColor(colorOf(shape));
        // The shape's own strength is used when it is positive; otherwise the current strength is
        // used.
        int strength = shape.getStrength() > 0 ? shape.getStrength() : selectedStrength;
        // The width is divided by the zoom because the canvas is scaled. Strength 4 at density 2
        // and zoom 2 gives 4 photo units, which is 8 px on screen at every zoom.
        float width = strength * getResources().getDisplayMetrics().density / getTranslationScale();
        // The selected and hovered shapes are drawn twice as thick.
        shapePaint.setStrokeWidth(shape == selectedShape || shape == hoveredShape ? width * 2 : width);
        List<float[]> points = points(shape);
        for (int i = 0; i + 1 < points.size(); i++) {
            float[] a = points.get(i);
            float[] b = points.get(i + 1);
            if (a != null && b != null) {
                canvas.drawLine(a[0], a[1], b[0], b[1], shapePaint);
            }
        }
    }
}
