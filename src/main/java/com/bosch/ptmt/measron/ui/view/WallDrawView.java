/*
 * Android view that turns touches on a wall drawing into gesture and listener events. Touch events
 * pass through dispatchTouchEvent to the TouchHandler and ScaleGestureDetector created in
 * initPaints. Taps and drag starts convert the touch to wall coordinates, choose object or wall
 * mode, rebuild a GestureGroup with setupGestures and feed it, while each WallDrawListener hears
 * about highlights, selection, drag mode and touch start and end. setTranslation clamps zoom and
 * pan to the content and stores them in the wall model, and updateHighlight mirrors the visible
 * area onto the activity's wall map. invalidate also syncs the model and posts a redraw runnable.
 */
package com.bosch.ptmt.measron.ui.view;

import geometry.GeometryUtil;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.annotation.Nullable;

import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.PointModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window;
import com.bosch.ptmt.measron.ui.activity.WallViewActivity;

import gestures.GestureGroup;
import interaction.ObjectMoveGesture;
import interaction.ScaleListener;
import measurement.MeasurementLabelType;
import redraw.InvalidateRunnable;
import selection.ObjectDragGesture;
import selection.ObjectSelectionListener;
import tasks.GridRunnable;
import touch.DragListener;
import touch.TouchGesture;
import touch.TouchHandler;
import touch.TouchListener;
import viewport.OnViewportChangedListener;
import walldrag.WallDragGesture;

import java.util.ArrayList;
import java.util.List;

public class WallDrawView extends WallBaseView implements TouchHandler.Gesture, TouchListener, ObjectSelectionListener, DragListener {
    public CGPoint currentPoint;
    public CGPoint touchStart;
    public GestureGroup gestureGroup;
    public ArrayList<WallDrawListener> listeners;
    public boolean wallDragEnabled = true;
    public boolean objectSelected;
    public CGPoint dragStart;
    public boolean planClickable = true;
    public OnViewportChangedListener viewportListener;
    public ScaleGestureDetector scaleDetector;
    public TouchHandler touchHandler;

    /**
     * Posted by invalidate after each redraw request; which runnable type it holds depends on the
     * constructor used, so a view inflated from XML with attributes only gets an
     * InvalidateRunnable.
     */
    public final Runnable invalidateRunnable;

    public WallDrawView(Context context) {
        super(context);
        invalidateRunnable = new GridRunnable(this);
    }

    public WallDrawView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        invalidateRunnable = new InvalidateRunnable(this);
    }

    public WallDrawView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        invalidateRunnable = new WallDrawRunnable(this, 0);
    }

    /**
     * Bounding box of the wall drawing from its first three points: point 0 gives left and top,
     * point 2 the right edge and point 1 the bottom edge. For example (10,20), (10,120), (210,120)
     * give left 10, top 20, width 200, height 100. Fewer than three points yield an empty RectF,
     * which contains no point.
     */
    private RectF getWallRectTouchArea() {
        if (wallPoints.size() > 2) {
            PointF topLeft = wallPoints.get(0).getCGPointF();
            PointF topRight = wallPoints.get(1).getCGPointF();
            PointF bottomRight = wallPoints.get(2).getCGPointF();

            float left = topLeft.x;
            float top = topLeft.y;
            float width = bottomRight.x - left;
            float height = topRight.y - top;

            return GeometryUtil.makeRect(left, top, width, height);
        } else {
            return new RectF();
        }
    }

    /**
     * Rebuilds the gesture group from scratch, handing the current wallDragEnabled and
     * objectSelected values to the gesture constructors, so callers set those flags first. The
     * object move and drag gestures go in the parallel list, and the wall drag gesture alone goes
     * in the perpendicular list.
     */
    public void setupGestures() {
        ObjectMoveGesture objectMoveGesture = new ObjectMoveGesture(getWallModel(), this, touchHandler, wallDragEnabled, 1);
        ObjectDragGesture objectDragGesture = new ObjectDragGesture(this, getWallModel(), objectSelected);
        ArrayList<TouchGesture> parallelGestures = new ArrayList<>();
        parallelGestures.add(objectMoveGesture);
        parallelGestures.add(objectDragGesture);

        WallDragGesture wallDragGesture = new WallDragGesture(this, getWallModel(), true);
        ArrayList<TouchGesture> perpendicularGestures = new ArrayList<>();
        perpendicularGestures.add(wallDragGesture);
        gestureGroup = new GestureGroup(perpendicularGestures, parallelGestures);
    }

    public void clearDraggingObject() {
        // Returns early when nothing is selected, so listeners get no repeated null selection.
        if (selectedObject == null) {
            return;
        }
        selectedObject = null;
        invalidate();
        notifySelectionChanged(selectedObject);
    }

    public void notifyOutsideTouch() {
        for (WallDrawListener l : listeners) {
            // Checked per listener against currentPoint, which must already be in wall
            // coordinates. With one or two wall points the touch area is empty, so every touch
            // counts as outside; with no points no listener is called.
            if (!wallPoints.isEmpty() && !getWallRectTouchArea().contains(currentPoint.x, currentPoint.y)) {
                l.onOutsideTouch();
            }
        }
    }

    /**
     * Each listener receives onSelectionCleared; the drag and tap paths call this to drop any
     * listener-side selection.
     */
    public final void notifyTouchEnd() {
        for (WallDrawListener l : listeners) {
            l.onSelectionCleared();
        }
    }

    public final void notifySelectionChanged(WallObject selected) {
        for (WallDrawListener l : listeners) {
            l.onObjectSelected(selected, this);
        }
    }

    public final void notifyHighlight(double height, Pair<WallObject, MeasurementLabelType> aPair) {
        for (WallDrawListener l : listeners) {
            l.onHighlight(height, aPair);
        }
    }

    // Maps the visible part of the view onto the wall map and highlights it there.
    public void updateHighlight() {
        RectF wallRect = getWallRectTouchArea();

        // Nothing to map without a listener or with fewer than three wall points.
        if (viewportListener == null || wallRect.isEmpty()) {
            return;
        }

        float scale = getTranslationScale();
        float originX = -getTranslationDx();
        float originY = -getTranslationDy();

        float scaledW = getWidth() * scale;
        float scaledH = getHeight() * scale;

        float leftPercent = wallRect.left;
        float topPercent = wallRect.top;

        // Converts view units to wall-map units: the wall model's length divided by the drawn wall
        // width.
        float wallRectScale = (float) getWallModel().lengthWallView() / wallRect.width();

        float worldW = getWidth() * wallRectScale;
        float worldH = getHeight() * wallRectScale;

        int heightSet = getWallModel().getMeasuredHeight() > 0 ? 1 : 0;

        // Simplifies to originX * wallRectScale / scale; with a pan of 200 px, scale 2 and
        // wallRectScale 0.5, the left edge is 50 before the wall offset is removed.
        float left = originX / scaledW * worldW;
        float top = originY / scaledH * worldH;
        float w = getWidth() / scale * wallRectScale;
        // Without a measured wall height the highlight has no bottom limit; the map view clips it
        // to its bounds.
        float h = Float.MAX_VALUE;
        if (heightSet == 1) {
            h = getHeight() / scale * wallRectScale;
        }

        // Shifts the result so it is relative to the wall rectangle's own left and top rather than
        // the view origin.
        left -= leftPercent * wallRectScale;
        top -= topPercent * wallRectScale;
        float right = left + w;
        float bottom = top + h;

        // The viewport listener must be a WallViewActivity, or this cast throws
        // ClassCastException.
        WallViewActivity viewport = ((WallViewActivity) viewportListener);
        viewport.wallMapView.setHighlight(left, top, right, bottom);
    }

    @Override
    public void onDragStart(TouchHandler data) {
        currentPoint = new CGPoint();
        dragStart = new CGPoint();
        currentPoint.set(data.position);
        // touchStart is created in initPaints, which must have run before any touch arrives.
        touchStart.set(data.position);
        toWallPoint(currentPoint);
        // dragStart copies currentPoint after toWallPoint has been applied to it, so both start
        // equal and onDragMove begins with zero offset.
        dragStart.set(currentPoint);
        setDragMode(true);

        // Hit-tests objects at the wall-space start point, passing the zoom scale along. A hit
        // switches to object mode: the wall is deselected, listeners are told to clear selection
        // and, if the point lies outside the wall area, about an outside touch. A miss enables
        // wall dragging.
        WallObject obj = getWallModel().objectAtPosition(dragStart, getWallModel(), getTranslationScale());
        if (obj != null) {
            objectSelected = true;
            wallDragEnabled = false;
            setWallSelected(false);
            notifyTouchEnd();
            notifyOutsideTouch();
        } else {
            wallDragEnabled = true;
            objectSelected = false;
        }
        // Gestures are rebuilt after the flags above are set; the group then starts at the
        // wall-space point with the same 15.0f value onTap passes.
        setupGestures();
        gestureGroup.start(currentPoint, getTranslationScale(), 15.0f);

    }

    @Override
    public void onDragMove(TouchHandler data) {
        MotionEvent event = data.motionEvent;

        // The raw event position is mapped by toWallPoint, then shifted by dragStart minus
        // currentPoint. That offset is zero until setTranslatedDragStart replaces dragStart; for
        // example dragStart (110,50), currentPoint (100,50) and a mapped touch (300,80) move the
        // group to (310,80).
        CGPoint startDrag = CGPoint.Make(event.getX(), event.getY());
        PointF startTranslated = toWallPoint(startDrag);

        float dx = dragStart.x - currentPoint.x;
        float dy = dragStart.y - currentPoint.y;
        CGPoint newStart = CGPoint.Make(startTranslated.x + dx, startTranslated.y + dy);

        gestureGroup.move(data.motionEvent, newStart.x, newStart.y);
        invalidate();
        // Every move also tells listeners to clear selection.
        notifyTouchEnd();
    }

    @Override
    public void setDragMode(boolean dragMode) {
        // Only forwards the mode to listeners; no state is kept here.
        for (WallDrawListener l : listeners) {
            l.onDragModeChanged(dragMode);
        }
    }

    @Override
    public void onScale(float scaleFactor) {
        // Scaling drops any selected object and may report an outside touch.
        clearDraggingObject();
        notifyOutsideTouch();
    }

    @Override
    public void onScaleBegin(float factor) {

    }

    @Override
    public void onAction(int action) {

    }

    @Override
    public void onRelease(TouchHandler g) {
        wallDragEnabled = false;
        objectSelected = false;
        setDragMode(false);
        // gestureGroup is dereferenced without a check, so a release relies on an earlier
        // onDragStart or onTap having built it.
        gestureGroup.end();

        // After the group ends, each ObjectDragGesture in it also gets finish; the gesture list is
        // cast unchecked to TouchGesture.
        for (TouchGesture gg : (List<TouchGesture>) gestureGroup.gestures) {
            if (gg instanceof ObjectDragGesture) {
                gg.finish();
            }
        }
        invalidate();
        for (WallDrawListener l : listeners) {
            l.onTouchEnd();
        }
    }

    @Override
    public void onTap(TouchHandler tapEvent) {
        // The tap point is converted to wall coordinates as in onDragStart; the label area left of
        // the wall and any touched measurement label are looked up before the gesture state
        // changes.
        currentPoint = new CGPoint();
        currentPoint.set(tapEvent.position);
        toWallPoint(currentPoint);
        touchStart.set(tapEvent.position);
        RectF detectionRect = getWallRectFromDrawing();
        Pair<WallObject, MeasurementLabelType> aPair = findTouchedMeasurement(currentPoint, getWallModel());

        GestureGroup gestureGroup = this.gestureGroup;
        // The tap goes to the group built by the previous touch, before setupGestures replaces it,
        // so getSelectedObject below is read after the old group has handled the tap.
        if (gestureGroup != null) {
            gestureGroup.tap(currentPoint, getTranslationScale(), 15.0f);
        }
        if (getSelectedObject() != null) {
            objectSelected = true;
            wallDragEnabled = false;
        } else {
            wallDragEnabled = true;
            objectSelected = false;
        }
        setupGestures();

        // A tap in the height label area highlights with aPair, which is null when no object label
        // was hit. If the tap also hits a label, the next block fires onHighlight again for the
        // same pair.
        if (getWallModel() != null
                && detectionRect != null
                && detectionRect.contains(currentPoint.x, currentPoint.y)
                && getSelectedObject() == null) {
            notifyHighlight(getWallModel().getMeasuredHeight(), aPair);
        }


        if (getWallModel() != null
                && aPair != null
                && getSelectedObject() == null) {
            notifyHighlight(getWallModel().getMeasuredHeight(), aPair);
        }

        // The wall counts as touched only with a positive measured height, a point inside the wall
        // box and no selected object. Then listeners get onTouchStart followed by
        // onSelectionCleared; otherwise the wall is deselected and listeners get clear and
        // outside-touch calls.
        if (getWallModel() == null
                || getWallModel().getMeasuredHeight() <= 0
                || !getWallRectTouchArea().contains(currentPoint.x, currentPoint.y)
                || getSelectedObject() != null) {
            setWallSelected(false);
            notifyTouchEnd();
            notifyOutsideTouch();
        } else {
            for (WallDrawListener l : listeners) {
                l.onTouchStart(this);
            }
            notifyTouchEnd();
        }

        final CGPoint point = currentPoint;

        // Every tap ends by reporting the wall-space point to all listeners.
        for (WallDrawListener l : listeners) {
            l.onPointChanged(point);
        }
    }

    @Override
    public void onPress(TouchHandler tapData) {

    }

    /**
     * Callbacks through which the view reports touch results; each notification loop calls every
     * registered listener in list order.
     */
    public interface WallDrawListener {
        void onPointChanged(CGPoint point);

        void onHighlight(double height, Pair<WallObject, MeasurementLabelType> aPair);

        void onObjectSelected(WallObject selected, WallDrawView view);

        void onSelectionCleared();

        void onOutsideTouch();

        void onDragModeChanged(boolean dragMode);

        void onTouchStart(WallDrawView wallDrawView);

        void onTouchEnd();
    }

    @Override
    public void initPaints(Context context) {
        // Builds the touch state, listener list, TouchHandler and scale detector before the base
        // setup; the touch callbacks and notify methods dereference these fields.
        currentPoint = new CGPoint();
        touchStart = new CGPoint();
        listeners = new ArrayList<WallDrawListener>();
        touchHandler = new TouchHandler(this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));
        super.initPaints(context);
    }

    public void setOnViewportChangedListener(OnViewportChangedListener onViewPortChangedListener) {
        this.viewportListener = onViewPortChangedListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When the plan is not clickable, events are dropped. Returning true without calling super
        // consumes every event, so child views and onTouchEvent never receive one.
        if (planClickable) {
            touchHandler.onTouchEvent(event);
            scaleDetector.onTouchEvent(event);
        }
        return true;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Highlight size depends on getWidth and getHeight, so it is recomputed after a resize.
        updateHighlight();
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Every invalidate also syncs the wall model. Removing before posting keeps at most one
        // pending runnable; without a handler, as when detached, nothing is posted.
        syncWallModel();
        if (getHandler() != null) {
            getHandler().removeCallbacks(invalidateRunnable);
            getHandler().post(invalidateRunnable);
        }
    }

    @Override
    public void setSelectedObject(WallObject obj) {
        super.setSelectedObject(obj);
        // Listeners learn of selection changes made through this setter.
        notifySelectionChanged(getSelectedObject());
    }

    @Override
    public void setSelectedObjectWhileDragging(WallObject object) {
        // Sets the field directly, skipping the invalidate and the listener notification that
        // setSelectedObject performs.
        selectedObject = object;
    }

    @Override
    public void setTranslatedDragStart(CGPoint point) {
        // Stores the reference itself; onDragMove offsets later touches by its distance from
        // currentPoint.
        dragStart = point;
    }

    @Override
    public void setTranslation(float scale, float x, float y) {
        // Before layout the height is 0 and the fit scale below cannot be computed, so the call
        // returns without change.
        if (getHeight() == 0) {
            return;
        }

        // Keeps 15% of the view height free above and below the content; with height 1000, padding
        // is 150 and the usable height is 700.
        float padding = getHeight() * 0.15f;

        float wallHeight = contentRect.bottom;
        float screenY = getHeight() - padding * 2f;
        float scaleY = screenY / wallHeight;

        // Caps zoom so the content fits that height: contentRect.bottom 350 gives scaleY 2, so a
        // requested 3 becomes 2.
        scale = Math.min(scaleY, scale);


        float newX;
        float newY;

        // At or below scale 1 the content is centred: width 800 at scale 0.5 gives newX 200. Above
        // 1, the pan -x is clamped to 0..(scale - 1) * width, so at scale 2 and width 800, x =
        // -1000 gives newX -800 and any positive x gives 0.
        if ((scale <= 1.0f ? 1 : 0) == 1) {
            float gap = 1.0f - scale;
            newX = (getWidth() * gap) / 2.0f;
        } else {
            float max_x = (scale - 1.0f) * getWidth();
            newX = -Math.max(0, Math.min(max_x, -x));
        }

        float scaledHeight = contentRect.bottom * scale;
        float wallY = contentRect.top * scale;
        // Places the scaled content bottom one padding above the view bottom: bottom 350, top 0,
        // scale 2, height 1000 and padding 150 give newY 150, so the content ends at 850.
        newY = -(scaledHeight + wallY - getHeight() + padding);
        super.setTranslation(scale, newX, newY);
        if (getWallModel() != null) {
            // The model keeps the negated translation as its content offset, together with the
            // zoom.
            getWallModel().getContentOffset().x = -newX;
            getWallModel().getContentOffset().y = -newY;
            getWallModel().setZoomScale(scale);
        }
        updateHighlight();
    }

    public void setTranslation(float x, float y) {
        // Pans at the model's stored zoom, so a wall model must be set; panning also drops a
        // dragged selection.
        setTranslation(getWallModel().getZoomScale(), x, y);
        clearDraggingObject();
        notifyOutsideTouch();
    }

    public void setPlanClickable(boolean isPlanClickable) {
        this.planClickable = isPlanClickable;
    }

    public CGPoint getTouchStart() {
        return touchStart;
    }

    @Override
    public void setWallPoints(List<PointModel> newPoints) {
        // Applies the update later by posting a WallDrawRunnable to the view's queue.
        post(new WallDrawRunnable(this, 1));
    }

    // Touch area left of the wall, where the wall height is labelled.
    @Nullable
    public RectF getWallRectFromDrawing() {
        RectF rectF = null;
        // Needs at least two wall points; otherwise the result is null, which onTap checks.
        if (wallPoints != null && wallPoints.size() > 1) {
            float topLeftX = wallPoints.get(0).getCGPointF().x;
            float topLeftY = wallPoints.get(0).getCGPointF().y;
            float bottomEdgeY = wallPoints.get(1).getCGPointF().y;

            float rectH = bottomEdgeY - topLeftY;

            // The rect ends 50 units left of the wall and spans the wall's height: topLeft
            // (200,50) with point 1 at y 350 gives left 83.33, width 66.67, top 50, height 300.
            rectF = GeometryUtil.makeRect(topLeftX - 100.0f - 16.666666f, topLeftY, 66.66667f, rectH);
        }
        return rectF;
    }

    @Nullable
    public Pair<WallObject, MeasurementLabelType> findTouchedMeasurement(
            CGPoint touchPoint, WallModel model) {
        // Returns the first label whose rect holds the point: windows are scanned before doors,
        // and within an object labels are checked in the order below, so overlapping labels
        // resolve to the earlier one. Objects with a null or empty rect map are skipped; a
        // non-empty map is expected to hold a rect for each type checked.
        if (model == null) {
            return null;
        }
        Pair<WallObject, MeasurementLabelType> aPair;
        MeasurementLabelType objectMeasurementTopOfHeight = MeasurementLabelType.OBJECT_MEASUREMENT_TOP_OF_HEIGHT;
        MeasurementLabelType objectMeasurementRightOfWidth = MeasurementLabelType.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH;
        MeasurementLabelType objectMeasurementLeftOfWidth = MeasurementLabelType.OBJECT_MEASUREMENT_LEFT_OF_WIDTH;
        MeasurementLabelType objectHeight = MeasurementLabelType.OBJECT_HEIGHT;
        MeasurementLabelType objectWidth = MeasurementLabelType.OBJECT_WIDTH;
        for (Window w : model.getAllWindows()) {
            if (w.getRectFHashMap() == null || w.getRectFHashMap().isEmpty()) {
                continue;
            }
            if (w.getRectFHashMap().get(objectWidth).contains(touchPoint.x, touchPoint.y)) {
                aPair = Pair.create(w, objectWidth);
                return aPair;
            }
            if (w.getRectFHashMap().get(objectHeight).contains(touchPoint.x, touchPoint.y)) {
                aPair = Pair.create(w, objectHeight);
                return aPair;
            }
            if (w.getRectFHashMap().get(objectMeasurementLeftOfWidth).contains(touchPoint.x, touchPoint.y)) {
                aPair = Pair.create(w, objectMeasurementLeftOfWidth);
                return aPair;
            }
            if (w.getRectFHashMap().get(objectMeasurementRightOfWidth).contains(touchPoint.x, touchPoint.y)) {
                aPair = Pair.create(w, objectMeasurementRightOfWidth);
                return aPair;
            }
            if (w.getRectFHashMap().get(objectMeasurementTopOfHeight).contains(touchPoint.x, touchPoint.y)) {
                aPair = Pair.create(w, objectMeasurementTopOfHeight);
                return aPair;
            }
            // Only windows are checked for the bottom-of-height label.
            if (w.getRectFHashMap().get(MeasurementLabelType.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT).contains(touchPoint.x, touchPoint.y)) {
                aPair = Pair.create(w, MeasurementLabelType.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT);
                return aPair;
            }
        }
        for (Door d : model.getAllDoors()) {
            if (d.getRectFHashMap() == null || d.getRectFHashMap().isEmpty()) {
                continue;
            }
            if (d.getRectFHashMap().get(objectWidth).contains(touchPoint.x, touchPoint.y)) {
                aPair = Pair.create(d, objectWidth);
                return aPair;
            }
            if (d.getRectFHashMap().get(objectHeight).contains(touchPoint.x, touchPoint.y)) {
                aPair = Pair.create(d, objectHeight);
                return aPair;
            }
            if (d.getRectFHashMap().get(objectMeasurementLeftOfWidth).contains(touchPoint.x, touchPoint.y)) {
                aPair = Pair.create(d, objectMeasurementLeftOfWidth);
                return aPair;
            }
            if (d.getRectFHashMap().get(objectMeasurementRightOfWidth).contains(touchPoint.x, touchPoint.y)) {
                aPair = Pair.create(d, objectMeasurementRightOfWidth);
                return aPair;
            }
            if (d.getRectFHashMap().get(objectMeasurementTopOfHeight).contains(touchPoint.x, touchPoint.y)) {
                aPair = Pair.create(d, objectMeasurementTopOfHeight);
                return aPair;
            }
        }
        // Null when no label of any window or door contains the point.
        return null;
    }
}
