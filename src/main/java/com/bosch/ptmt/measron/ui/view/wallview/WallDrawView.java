/*
 * Turns touches on a wall drawing into wall edits and tells registered delegates about them.
 * Touches go through a custom gesture detector and a scale detector into the drag, tap and scroll
 * callbacks here. Each drag start converts the touch into wall space, picks wall or object
 * dragging by hit-testing, and then rebuilds a State of drag and tap handlers that does the
 * moving. Taps are checked against measurement labels, slope markers, the height strip and the
 * wall, in that order. Zoom and pan are clamped to keep the wall bottom in view, stored on the
 * wall model and reported as a wall-space viewport.
 */
package com.bosch.ptmt.measron.ui.view.wallview;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.gesture.gesturehandling.CustomGestureDetector;
import com.bosch.ptmt.measron.gesture.gesturehandling.CustomGestureListener;
import com.bosch.ptmt.measron.gesture.gesturehandling.IDragHandler;
import com.bosch.ptmt.measron.gesture.gesturehandling.IScrollable;
import com.bosch.ptmt.measron.gesture.gesturehandling.ITapHandler;
import com.bosch.ptmt.measron.gesture.gesturehandling.IUserTouchEnabled;
import com.bosch.ptmt.measron.gesture.gesturehandling.State;
import com.bosch.ptmt.measron.gesture.gesturehandling.picture.ScaleListener;
import com.bosch.ptmt.measron.gesture.gesturehandling.wall.IObjectSelector;
import com.bosch.ptmt.measron.gesture.gesturehandling.wall.WallDragHandler;
import com.bosch.ptmt.measron.gesture.gesturehandling.wall.WallObjectDragHandler;
import com.bosch.ptmt.measron.gesture.gesturehandling.wall.WallObjectTapHandler;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.GeometricEntity;
import com.bosch.ptmt.measron.model.PointModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.utils.MathUtils;
import com.bosch.ptmt.measron.utils.OnViewportChangedListener;
import com.bosch.ptmt.measron.utils.WallModelExtKt;

import java.util.ArrayList;
import java.util.List;

public class WallDrawView extends WallBaseView implements
        CustomGestureListener, IScrollable, IObjectSelector, IUserTouchEnabled {

    /**
     * Passed into WallDragHandler by createStates, so its value at that call decides how the wall
     * handler starts; onDragBegin sets it and isObjectDragStarted first.
     */
    protected boolean isDragStarted = true;
    protected boolean isObjectDragStarted;
    protected ArrayList<WallDrawViewDelegate> wallDrawViewDelegates;
    /**
     * Rebuilt on every drag start by createStates; onDrag and onDragEnd use the instance made by
     * the latest onDragBegin.
     */
    protected State state;
    /**
     * Raw screen coordinates of the last drag start or tap; translatedStart holds the same touch
     * in wall space.
     */
    private CGPoint touchStart;
    private CustomGestureDetector gestureDetector;
    private ScaleGestureDetector scaleDetector;
    private CGPoint translatedStart;
    /**
     * Starts equal to translatedStart, but handlers may move it through setTranslatedDragStart;
     * onDrag uses the difference as a fixed grab offset.
     */
    private CGPoint translatedDragStart;
    private boolean isPlanClickable = true;
    /**
     * Kept as one instance so invalidate can remove the pending post before posting again, which
     * leaves at most one queued call.
     */
    private final Runnable fireOnWallChangedEventRunnable = this::fireOnWallChangedEvent;
    private OnViewportChangedListener onViewportChangedListener;

    public WallDrawView(Context context) {
        super(context);
    }

    public WallDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WallDrawView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public WallDrawView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setTranslatedDragStart(CGPoint translatedDragStart) {
        this.translatedDragStart = translatedDragStart;
    }

    /**
     * The flags are read when the handlers are built, so they must be set before this call. The
     * wall drag handler goes into the list before the object drag handler.
     */
    public void createStates() {

        final WallDragHandler wallDragHandler = new WallDragHandler(getWallModel(), this, isDragStarted);
        final WallObjectDragHandler wallObjectDragHandler = new WallObjectDragHandler(this, getWallModel(), isObjectDragStarted);
        final List<IDragHandler> dragHandlerList = new ArrayList<>();
        dragHandlerList.add(wallDragHandler);
        dragHandlerList.add(wallObjectDragHandler);

        final WallObjectTapHandler wallObjectTapHandler = new WallObjectTapHandler(this, getWallModel(), true);
        final List<ITapHandler> tapHandlerList = new ArrayList<>();
        tapHandlerList.add(wallObjectTapHandler);

        state = new State(tapHandlerList, dragHandlerList);
    }


    /**
     * Notifies listeners straight away and again on the next pass of the handler's queue. When the
     * view has no handler, for example while detached, only the immediate call happens.
     */
    @Override
    public void invalidate() {
        super.invalidate();
        fireOnWallChangedEvent();
        if (getHandler() != null) {
            getHandler().removeCallbacks(fireOnWallChangedEventRunnable);
            getHandler().post(fireOnWallChangedEventRunnable);
        }
    }

    @Override
    public void onDragBegin(MotionEvent mDownEvent, MotionEvent mCurrentEvent) {

        // Fresh instances on each drag, so point objects handed out during an earlier drag are not
        // changed by this one.
        translatedStart = new CGPoint();
        translatedDragStart = new CGPoint();

        translatedStart.set(mDownEvent.getX(), mDownEvent.getY());
        touchStart.set(mDownEvent.getX(), mDownEvent.getY());
        convertToPoint(translatedStart);
        translatedDragStart.set(translatedStart);

        delegateOnTouchStarted(true);

        // Hit-tests the start point in wall space at the current scale. A hit means object
        // dragging; a miss means wall dragging.
        final WallObject selectedObject =
                getWallModel().objectAtPosition(translatedDragStart, getWallModel(),
                        getTranslationScale());
        if (selectedObject != null) {
            isObjectDragStarted = true;
            isDragStarted = false;
            // On an object hit the wall selection is dropped, delegates hear of the drag, and
            // deSelectWallOrObject may send a view-space release if the start lies outside the
            // wall rectangle.
            setWallSelected(false);
            delegateOnDragging();
            deSelectWallOrObject();
        } else {
            isDragStarted = true;
            isObjectDragStarted = false;
        }
        // Must come after the flags above so that the new handlers see this drag's mode.
        createStates();
        state.handleDragBegin(translatedStart, getTranslationScale(), 15);
    }

    @Override
    public void onDrag(MotionEvent mDownEvent, MotionEvent mCurrentEvent) {

        CGPoint targetTouch = CGPoint.Make(mCurrentEvent.getX(), mCurrentEvent.getY());
        targetTouch = convertToPoint(targetTouch);

        // The offset is zero unless a handler moved translatedDragStart. Example: start (100,200)
        // and drag start moved to (90,195) give an offset of (-10,-5), so a finger at wall point
        // (150,260) targets (140,255).
        final float offsetX = translatedDragStart.x - translatedStart.x;
        final float offsetY = translatedDragStart.y - translatedStart.y;

        final float targetX = targetTouch.x + offsetX;
        final float targetY = targetTouch.y + offsetY;

        state.handleDrag(mCurrentEvent, targetX, targetY);
        // Redraws after the handlers have moved things, which also fires the wall-changed event.
        invalidate();
        delegateOnDragging();
    }

    @Override
    public void onDragEnd(MotionEvent mUpEvent) {

        // Both modes are cleared before the handlers finish, so the next createStates starts from
        // the flags onDragBegin sets.
        isDragStarted = false;
        isObjectDragStarted = false;

        delegateOnTouchStarted(false);

        state.handleDragEnd();
        // Besides the state's own end handling, each WallObjectDragHandler in the list is also
        // given handleDragEnd directly.
        for (IDragHandler d : state.getDragHandlers()) {
            if (d instanceof WallObjectDragHandler) {
                d.handleDragEnd();
            }

        }
        invalidate();
        delegateOnDragEnded();
    }

    /**
     * Each delegate helper walks wallDrawViewDelegates in the order delegates were added; the list
     * is created in init.
     */
    protected void delegateOnDragging() {
        for (WallDrawViewDelegate delegate : wallDrawViewDelegates) {
            delegate.onDragging();
        }
    }

    private void delegateOnDragEnded() {
        for (WallDrawViewDelegate delegate : wallDrawViewDelegates) {
            delegate.onDragEnded();
        }
    }


    protected void delegateOnWallSelected() {
        for (WallDrawViewDelegate delegate : wallDrawViewDelegates) {
            delegate.onWallSelected(this);
        }
    }


    /**
     * The checks run in priority order and each hit returns early: measurement label, slope
     * indicator, slope height, then the height strip left of the wall. Only a tap that misses all
     * of these reaches handleWallTap and the tapped-outside event.
     */
    @Override
    public void onTap(MotionEvent motionEvent) {

        translatedStart = new CGPoint(motionEvent.getX(),
                motionEvent.getY());

        convertToPoint(translatedStart);
        touchStart.set(motionEvent.getX(), motionEvent.getY());

        final Pair<WallObject, MeasurementLabelTouchPosition> objectSelectedMeasurementLabel = computeMeasurementRectTouchArea(translatedStart, getWallModel());
        if (objectSelectedMeasurementLabel != null) {
            delegateOnShowWallObjectMeasurement(objectSelectedMeasurementLabel);
            return;
        }

        // Runs for every tap that missed a label, before the slope checks, so an object tap is
        // handled even when a slope check then returns.
        WallDrawViewExtKt.handleWallObjectTap(this, translatedStart);
        CGPoint touchedSlopeIndicator = WallDrawViewExtKt.isSlopePointTapped(this, translatedStart);
        if (touchedSlopeIndicator != null) {
            delegateOnSlopePointTapped(touchedSlopeIndicator);
            return;
        }

        if (WallDrawViewExtKt.handleSlopePointHeightTap(this, translatedStart)) {
            return;
        }

        RectF leftRectTouchArea = computeLeftRectTouchArea();
        if (getWallModel() != null && leftRectTouchArea != null
                && leftRectTouchArea.contains(translatedStart.x, translatedStart.y)
                && getSelectedObject() == null) {
            // The pair passed here is always null, because a non-null result returned earlier.
            delegateOnShowWallHeightPopup(getWallModel().getMeasuredHeight(), objectSelectedMeasurementLabel);
            return;
        }

        WallDrawViewExtKt.handleWallTap(this, translatedStart);

        // Fired for every tap that gets this far, after handleWallTap has run.
        delegateOnTappedOutside(this.translatedStart);
    }

    @Override
    public void onSingleTapConfirmed(MotionEvent motionEvent) {
    }

    @Override
    public void onLongTap(MotionEvent motionEvent) {
    }

    @Override
    public void onDoubleTap(MotionEvent motionEvent) {
    }

    private void delegateOnSlopePointTapped(CGPoint touchedSlopePoint) {
        for (WallDrawViewDelegate delegate : wallDrawViewDelegates) {
            delegate.onSlopePointTapped(touchedSlopePoint);
        }
    }

    private void delegateOnTappedOutside(CGPoint touchedPoint) {
        for (WallDrawViewDelegate delegate : wallDrawViewDelegates) {
            delegate.onTappedOutside(touchedPoint);
        }
    }

    /**
     * Returns the first hit. Objects are checked in list order, and within each object the eight
     * label keys are checked in the fixed order below. Objects with a null or empty rectangle map
     * are skipped. Returns null for a null model or when nothing contains the point; onTap passes
     * a wall-space point.
     */
    public Pair<WallObject, MeasurementLabelTouchPosition> computeMeasurementRectTouchArea(CGPoint touchedPoint, WallModel wallModel) {
        if (wallModel == null) {
            return null;
        }
        for (WallObject wallObject : wallModel.getWallObjects()) {
            if (wallObject.getRectFHashMap() == null || wallObject.getRectFHashMap().isEmpty()) {
                continue;
            }
            if (wallObject.getRectFHashMap().containsKey(MeasurementLabelTouchPosition.OBJECT_WIDTH)
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.OBJECT_WIDTH) != null
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.OBJECT_WIDTH).contains(touchedPoint.x, touchedPoint.y)) {
                return Pair.create(wallObject, MeasurementLabelTouchPosition.OBJECT_WIDTH);
            } else if (wallObject.getRectFHashMap().containsKey(MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH) && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH) != null
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH).contains(touchedPoint.x, touchedPoint.y)) {
                return Pair.create(wallObject, MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_WIDTH);
            } else if (wallObject.getRectFHashMap().containsKey(MeasurementLabelTouchPosition.OBJECT_HEIGHT) && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.OBJECT_HEIGHT) != null
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.OBJECT_HEIGHT).contains(touchedPoint.x, touchedPoint.y)) {
                return Pair.create(wallObject, MeasurementLabelTouchPosition.OBJECT_HEIGHT);
            } else if (wallObject.getRectFHashMap().containsKey(MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT)
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT) != null
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT).contains(touchedPoint.x, touchedPoint.y)) {
                return Pair.create(wallObject, MeasurementLabelTouchPosition.WALL_VIEW_OBJECT_HEIGHT);
            } else if (wallObject.getRectFHashMap().containsKey(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH)
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH) != null
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH)
                    .contains(touchedPoint.x, touchedPoint.y)) {
                return Pair.create(wallObject, MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_LEFT_OF_WIDTH);
            } else if (wallObject.getRectFHashMap().containsKey(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH)
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH) != null
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH)
                    .contains(touchedPoint.x, touchedPoint.y)) {
                return Pair.create(wallObject, MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH);
            } else if (wallObject.getRectFHashMap().containsKey(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_TOP_OF_HEIGHT)
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_TOP_OF_HEIGHT) != null
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_TOP_OF_HEIGHT)
                    .contains(touchedPoint.x, touchedPoint.y)) {
                return Pair.create(wallObject, MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_TOP_OF_HEIGHT);
            } else if (wallObject.getRectFHashMap().containsKey(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT)
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT) != null
                    && wallObject.getRectFHashMap().get(MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT)
                    .contains(touchedPoint.x, touchedPoint.y)) {
                return Pair.create(wallObject, MeasurementLabelTouchPosition.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT);
            }
        }
        return null;
    }

    /**
     * Needs at least two points, otherwise null. The x is about 116.7 left of the first point (100
     * plus 250/15), the width about 66.7 (250/3.75), and the height is the y span from point 0 to
     * point 1. Example: points (200,50) and (200,350) give a strip from x 83.3 to 150 and y 50 to
     * 350.
     */
    public RectF computeLeftRectTouchArea() {
        if (allPoints != null && allPoints.size() >= 2) {
            return MathUtils.CGRectMake(allPoints.get(0).getCGPointF().x - 100 - (250 / 15f),
                    allPoints.get(0).getCGPointF().y, 250 / 3.75f,
                    allPoints.get(1).getCGPointF().y - allPoints.get(0).getCGPointF().y);
        }
        return null;
    }

    /**
     * Needs at least three points: point 0 gives the top-left, point 1 the bottom and point 2 the
     * right edge. With fewer it returns an empty RectF, which contains no point and makes
     * fireOnViewportChangedEvent do nothing.
     */
    protected RectF getWallRectTouchArea() {
        if (allPoints.size() > 2) {
            CGPoint topPoint = allPoints.get(0).getCGPointF();
            CGPoint bottomPoint = allPoints.get(1).getCGPointF();
            CGPoint rightPoint = allPoints.get(2).getCGPointF();
            return MathUtils.CGRectMake(topPoint.x, topPoint.y, rightPoint.x - topPoint.x, bottomPoint.y - topPoint.y);
        } else {
            return new RectF();
        }
    }

    public void updateWall(double measuredHeight) {
        getWallModel().setMeasureHeight(measuredHeight);
        invalidate();
    }

    /**
     * Returns before layout, while height is 0. The zoom cap keeps the wall bottom above the
     * bottom margin. Example: height 1000, top margin 50 and requested zoom 2 give a bottom offset
     * of 300; with wallRect.bottom 400 the zoom becomes min(650/400, 2) = 1.625. The bottom offset
     * is worked out from the requested zoom, not the capped one.
     */
    @Override
    public void setTranslation(float tZoomScale, float tDx, float tDy) {
        if (getHeight() == 0) {
            return;
        }

        final float topOffset = getResources().getDimension(R.dimen.wall_view_margin_top);
        final float bottomOffset = 100 * tZoomScale * 1.5f;
        // Limit the max zoom on the Y axis
        tZoomScale = Math.min(
                (getHeight() - topOffset - bottomOffset) / wallRect.bottom,
                tZoomScale);

        if (tZoomScale <= 1f) {
            // At zoom 1 or less the wall is centred: width 1080 at zoom 0.8 gives tDx = 1080 * 0.2
            // / 2 = 108.
            tDx = (getWidth() * (1 - tZoomScale)) / 2f;
        } else {
            // Limit the max translation on the X axis
            final float overscroll = getWidth() * (tZoomScale - 1f);
            // Clamps tDx into [-overscroll, 0]. Example: width 1000 at zoom 1.5 gives overscroll
            // 500, so -700 becomes -500 and +50 becomes 0.
            tDx = -Math.max(0, Math.min(overscroll, -tDx));
        }

        // Translate the y axis to always keep the wall bottom aligned with the new
        // container height
        tDy = -(wallRect.top * tZoomScale + wallRect.bottom * tZoomScale
                - getHeight() + bottomOffset);
        // Example: wallRect top 0 and bottom 400, zoom 1.625, height 1000 and bottom offset 300
        // give tDy = -(650 - 1000 + 300) = 50.
        super.setTranslation(tZoomScale, tDx, tDy);
        if (getWallModel() != null) {
            // The model keeps the negated translation and the zoom, which setTranslation(dX, dY)
            // reads back.
            getWallModel().getContentOffset().x = -tDx;
            getWallModel().getContentOffset().y = -tDy;
            getWallModel().setZoomScale(tZoomScale);
        }
        fireOnViewportChangedEvent();
    }

    /**
     * Scrolling drops any selected object and may send a view-space release for the last touch.
     */
    @Override
    public void delegateDoScrolling(float scaleFactor) {
        deSelectWallObject();
        deSelectWallOrObject();
    }

    @Override
    public void setSelectedObject(WallObject object) {
        super.setSelectedObject(object);
        delegateOnSelectedObjectChanged(getSelectedObject());
    }

    /**
     * Does nothing when no object is selected, so delegates only hear of real changes.
     */
    public void deSelectWallObject() {
        if (selectedObject == null) {
            return;
        }
        selectedObject = null;
        invalidate();
        delegateOnSelectedObjectChanged(selectedObject);
    }

    @Override
    public void delegateEndScrolling(float scaleFactor) {
    }


    private void delegateOnSelectedObjectChanged(WallObject wallObject) {
        for (WallDrawViewDelegate delegate : wallDrawViewDelegates) {
            delegate.onSelectedObjectChanged(wallObject, this);
        }
    }

    /**
     * Tests the last stored translatedStart, from the latest drag or tap, not a new touch. Each
     * delegate gets onViewSpaceTapRelease when points exist and that start lies outside the wall
     * rectangle; with one or two points the rectangle is empty, so the release is always sent.
     */
    @Override
    public void deSelectWallOrObject() {
        for(WallDrawViewDelegate delegate : wallDrawViewDelegates) {
            if (!allPoints.isEmpty() && !getWallRectTouchArea().contains(translatedStart.x,
                    translatedStart.y)) {
                delegate.onViewSpaceTapRelease();
            }
        }
    }

    /**
     * Sets the field without notifying delegates, unlike setSelectedObject.
     */
    @Override
    public void setSelectedObjectWhileDragging(WallObject wallObject) {
        selectedObject = wallObject;
    }

    @Override
    public void setSelectedObjectWhileChanging(WallObject wallObject) {
        this.selectedObject = wallObject;
    }

    @Override
    protected void onAllPointsChanged(List<PointModel> points) {
    }

    @Override
    public void onDown(MotionEvent mDownEvent) {
    }

    @Override
    public void onUp(MotionEvent mUpEvent) {

    }

    /**
     * Called with true when a drag begins and with false when it ends.
     */
    @Override
    public void delegateOnTouchStarted(boolean isTouched) {
        for (WallDrawViewDelegate delegate : wallDrawViewDelegates) {
            delegate.onUserTouchEnable(isTouched);

        }
    }


    /**
     * Duplicates, judged by equals, are ignored, so a delegate gets each event only once.
     */
    public void addWallDrawViewDelegate(final WallDrawViewDelegate newWallDrawViewDelegate) {
        if (!wallDrawViewDelegates.contains(newWallDrawViewDelegate)) {
            wallDrawViewDelegates.add(newWallDrawViewDelegate);
        }
    }

    private void delegateOnShowWallHeightPopup(double measuredHeight, Pair<WallObject, MeasurementLabelTouchPosition> objectSelectedMeasurementLabel) {
        for (WallDrawViewDelegate delegate : wallDrawViewDelegates) {
            delegate.showHeightInputView(measuredHeight, objectSelectedMeasurementLabel);
        }
    }

    private void delegateOnShowWallObjectMeasurement(Pair<WallObject, MeasurementLabelTouchPosition> objectMeasurementLabelTouchPosition) {
        for (WallDrawViewDelegate delegate : wallDrawViewDelegates) {
            delegate.showWallObjectMeasurementInputView(objectMeasurementLabelTouchPosition);
        }
    }

    /**
     * Always returns true, so every touch is consumed here even when the plan is not clickable; in
     * that case the events are just dropped. Both detectors get the same event. Because super is
     * not called, onTouchEvent and touch listeners on this view are not reached.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isPlanClickable) {
            gestureDetector.dispatchTouchEvent(ev);
            scaleDetector.onTouchEvent(ev);
        }
        return true;
    }

    /**
     * Creates the points, delegate list and detectors before super.init runs, so they are in place
     * when the base initialisation continues.
     */
    @Override
    protected void init(final Context context) {
        translatedStart = new CGPoint();
        touchStart = new CGPoint();
        wallDrawViewDelegates = new ArrayList<>();
        gestureDetector = new CustomGestureDetector(context, this);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener(this));

        super.init(context);
    }

    @Override
    public CGPoint getTouchStart() {
        return touchStart;
    }

    @Override
    public void setTranslation(final float dX, final float dY) {
        // Keeps the zoom stored on the wall model, so the wall model must be set; the following
        // call then deselects as for any scroll.
        setTranslation(getWallModel().getZoomScale(), dX, dY);
        delegateDoScrolling((float) scaleFactor);
    }


    @Override
    public void setWallObjectPosition(CGPoint touchMoveCgPoint, WallObject selectedWallObject) {
        // Objects are placed by the plain model rule when the wall has no roof slope, and by the
        // slope-aware rule otherwise.
        if (wallModel.getRoofSlope() == null) {
            WallModelExtKt.setWallObjectPositionWithoutSlope(wallModel, touchMoveCgPoint, selectedWallObject);
        } else {
            WallBaseViewExtKt.setWallObjectPositionWithSlope(this, touchMoveCgPoint, selectedWallObject);
        }
    }

    /**
     * When false, dispatchTouchEvent drops all gestures but still consumes them.
     */
    public void setPlanClickable(boolean isPlanClickable) {
        this.isPlanClickable = isPlanClickable;
    }

    /**
     * Set a callback on the viewport changed event. The callback gives the dimension of the viewport in wall space.
     *
     * @param l The listener to set
     */
    public void setOnViewportChangedListener(OnViewportChangedListener l) {
        this.onViewportChangedListener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A size change alters both the zoom cap and the visible area, so the viewport is reported
        // again.
        fireOnViewportChangedEvent();
    }

    /**
     * Only runs with a listener and a non-empty wall rectangle, so the ratios never divide by
     * zero; otherwise the viewport field is left unchanged. It converts the view translation into
     * wall-model units with model size over wall rectangle size.
     */
    protected void fireOnViewportChangedEvent() {
        RectF wallRect = getWallRectTouchArea();
        if (onViewportChangedListener != null && !wallRect.isEmpty()) {
            final float zoomScaleRatio = getTranslationScale();
            final float translationDx = -getTranslationDx();
            final float translationDy = -getTranslationDy();
            final float wallViewWidth = getWidth() * zoomScaleRatio;
            final float wallViewHeight = getHeight() * zoomScaleRatio;
            final float wallRectLeft = wallRect.left;
            final float wallRectTop = wallRect.top;
            final float wallModelWidthRatio = (float) getWallModel().lengthWallView() / wallRect.width();
            final float wallModelHeightRatio = (float) getWallModel().getTotalHeight() / wallRect.height();
            final float adjustTransX = wallRectLeft * wallModelWidthRatio;
            final float adjustTransY = wallRectTop * wallModelHeightRatio;
            final float modelWidth = getWidth() * wallModelWidthRatio;
            final float modelHeight = getHeight() * wallModelHeightRatio;
            float modelViewWidth;
            float modelViewHeight;

            boolean isVerticallyConstrained = getWallModel().getMeasuredHeight() > 0;

            // Works out to translation / zoom * ratio. Example: translation 200, zoom 2, width
            // ratio 5 (model length 4000 over rectangle width 800) gives 500.
            final float translationX = translationDx / wallViewWidth * modelWidth;
            final float translationY = translationDy / wallViewHeight * modelHeight;

            modelViewWidth = getWidth() / zoomScaleRatio * wallModelWidthRatio;
            // With no positive measured height the viewport has no lower bound, so the bottom is
            // Float.MAX_VALUE.
            modelViewHeight = isVerticallyConstrained ? getHeight() / zoomScaleRatio * wallModelHeightRatio : Float.MAX_VALUE;

            // Moves the origin to the wall's left and top edges. Example: rectangle left 100 at
            // ratio 5 gives 500, so x = 500 - 500 = 0, and a view width of 1000 at zoom 2 gives a
            // right edge of 2500.
            final float viewportX = translationX - adjustTransX;
            final float viewportY = translationY - adjustTransY;

            final float viewportRight = viewportX + modelViewWidth;
            final float viewportBottom = viewportY + modelViewHeight;

            viewport.set(viewportX, viewportY, viewportRight, viewportBottom);

            onViewportChangedListener.onViewportChanged(viewportX, viewportY, viewportRight, viewportBottom);
        }
    }

    /**
     * Each event is sent to every registered delegate in the order they were added, by the
     * delegateOn helpers above.
     */
    public interface WallDrawViewDelegate {
        void onWallSelected(WallDrawView wallDrawView);

        void onDragging();

        void onDragEnded();

        void onSlopePointTapped(CGPoint slopePointRectTouchArea);

        void onTappedOutside(CGPoint touchedPoint);

        void showHeightInputView(double measuredHeight, Pair<WallObject, MeasurementLabelTouchPosition> objectSelectedMeasurementLabel);

        void showWallObjectMeasurementInputView(Pair<WallObject, MeasurementLabelTouchPosition> wallObjectAndMeasurementLabelTouchPositionPair);

        void onViewSpaceTapRelease();

        void onUserTouchEnable(boolean isTouched);

        void onSelectedObjectChanged(final WallObject wallObject, final WallDrawView wallDrawView);

        void onSlopePointHeightTapped(final GeometricEntity geometricEntity);
    }
}
