package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bosch.ptmt.measron.enums.DisplayMode;
import com.bosch.ptmt.measron.enums.PlanActionMode;
import com.bosch.ptmt.measron.event.statemachine.sketch.DrawingEvent;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasurementState;
import com.bosch.ptmt.measron.room.DrawingState;
import com.bosch.ptmt.measron.room.RoomDrawingStateListener;
import com.bosch.ptmt.measron.room.RoomFreeEndListener;
import com.bosch.ptmt.measron.room.RoomWallTapListener;
import com.bosch.ptmt.measron.ui.sketch.SketchViewModel;
import com.moagrius.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * The plan of a sketch: draws the room's walls. In DRAW mode a stroke becomes walls (its corners
 * are found and handed to the sketch's view model, which makes the walls); in SELECT mode a tap
 * on a wall chooses it. The screen hears about drawing, the room's state and tapped walls.
 */
public class PlanDrawView extends View {

    /** The screen around the plan. */
    public interface DrawPlanViewDelegate {
        void onViewSpaceTapRelease();
    }

    private static final String SKETCH_EMPTY = "Sketch Empty";
    private static final String SKETCH_OPEN = "Sketch Open";
    private static final String SKETCH_CLOSED = "Sketch Closed";

    private final Paint wallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedWallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<CGPoint> stroke = new ArrayList<>();
    private final List<DrawPlanViewDelegate> delegates = new ArrayList<>();
    private final float cornerTolerance;
    private final float tapTolerance;
    private MMSketch sketch;
    private SketchViewModel viewModel;
    private PlanActionMode actionMode = PlanActionMode.DRAW;
    private DisplayMode displayMode = DisplayMode.DRAWING;
    private MeasurementState measurementState = MeasurementState.NONE;
    private boolean planClickable = true;
    private boolean isWallTapped;
    private RoomDrawingStateListener roomDrawingStateListener;
    private RoomFreeEndListener roomFreeEndListener;
    private RoomWallTapListener roomWallTapListener;

    public PlanDrawView(Context context) {
        this(context, null);
    }

    public PlanDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        cornerTolerance = 20 * density;
        tapTolerance = 24 * density;
        wallPaint.setStyle(Paint.Style.STROKE);
        wallPaint.setStrokeWidth(6 * density);
        wallPaint.setColor(Color.DKGRAY);
        selectedWallPaint.set(wallPaint);
        selectedWallPaint.setColor(Color.rgb(0, 123, 192));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setColor(Color.GRAY);
    }

    public void setSketch(MMSketch sketch) {
        this.sketch = sketch;
        invalidate();
    }

    /** Starts over on the sketch: no stroke under way, no wall chosen. */
    public void initHandlers(MMSketch sketch) {
        stroke.clear();
        setSketch(sketch);
        deselectAllWalls();
    }

    public void setViewModel(SketchViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void addDrawPlanViewDelegate(DrawPlanViewDelegate delegate) {
        if (!delegates.contains(delegate)) {
            delegates.add(delegate);
        }
    }

    public void setRoomDrawingStateListener(RoomDrawingStateListener listener) {
        roomDrawingStateListener = listener;
    }

    public void setRoomFreeEndStateListener(RoomFreeEndListener listener) {
        roomFreeEndListener = listener;
    }

    public void setRoomWallTapListener(RoomWallTapListener listener) {
        roomWallTapListener = listener;
    }

    public PlanActionMode getActionMode() {
        return actionMode;
    }

    public void setActionMode(PlanActionMode actionMode) {
        this.actionMode = actionMode;
    }

    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void setMeasurementState(MeasurementState measurementState) {
        this.measurementState = measurementState;
    }

    public void setPlanClickable(boolean planClickable) {
        this.planClickable = planClickable;
    }

    public void setIsWallTapped(boolean isWallTapped) {
        this.isWallTapped = isWallTapped;
    }

    public void deselectAllWalls() {
        if (sketch != null) {
            sketch.deSelectAllWalls();
        }
        isWallTapped = false;
        invalidate();
    }

    /** Scrolls so the room is in the middle of the scroller. */
    public void centerViewport(ScrollView scrollView) {
        if (sketch == null || sketch.getAllWalls().isEmpty()) {
            return;
        }
        CGPoint center = sketch.getRoomCGRect().origin;
        scrollView.scrollTo(Math.round(getX() + center.x - scrollView.getWidth() / 2f),
                Math.round(getY() + center.y - scrollView.getHeight() / 2f));
    }

    /** Brings the changed wall's room back into view after it changed size. */
    public void scaleThePlan(WallModel wallModel, ScrollView scrollView) {
        invalidate();
        centerViewport(scrollView);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!planClickable || sketch == null || displayMode != DisplayMode.DRAWING) {
            return false;
        }
        CGPoint point = CGPoint.Make(event.getX(), event.getY());
        if (actionMode == PlanActionMode.DRAW) {
            return onDrawTouch(event.getActionMasked(), point);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onSelectTap(point);
        }
        return true;
    }

    private boolean onDrawTouch(int action, CGPoint point) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                stroke.clear();
                stroke.add(point);
                if (roomDrawingStateListener != null) {
                    roomDrawingStateListener.setDrawingState(DrawingState.DRAWING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                stroke.add(point);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                stroke.add(point);
                String before = roomState();
                List<CGPoint> corners = simplify(stroke, cornerTolerance);
                if (corners.size() >= 2 && viewModel != null) {
                    Point[] points = new Point[corners.size()];
                    for (int i = 0; i < points.length; i++) {
                        points[i] = new Point(Math.round(corners.get(i).x), Math.round(corners.get(i).y));
                    }
                    viewModel.drawSimplifiedDrawing(points, false, null, sketch);
                }
                stroke.clear();
                invalidate();
                if (roomDrawingStateListener != null) {
                    roomDrawingStateListener.setDrawingState(DrawingState.IDLE);
                }
                String after = roomState();
                if (roomFreeEndListener != null && !before.equals(after)) {
                    roomFreeEndListener.setRoomFreeEndListener(new DrawingEvent(), after, before, DrawingEvent.class);
                }
                return true;
            default:
                stroke.clear();
                return false;
        }
    }

    private String roomState() {
        if (sketch.getAllWalls().isEmpty()) {
            return SKETCH_EMPTY;
        }
        return sketch.isSketchOpen() ? SKETCH_OPEN : SKETCH_CLOSED;
    }

    private void onSelectTap(CGPoint point) {
        WallModel tapped = null;
        double best = tapTolerance;
        for (WallModel wall : sketch.getAllWalls()) {
            double distance = distanceToWall(point, wall);
            if (distance <= best) {
                best = distance;
                tapped = wall;
            }
        }
        sketch.deSelectAllWalls();
        if (tapped == null) {
            isWallTapped = false;
            for (DrawPlanViewDelegate delegate : delegates) {
                delegate.onViewSpaceTapRelease();
            }
        } else {
            isWallTapped = true;
            tapped.setWallTapped(true);
            if (roomWallTapListener != null) {
                boolean freeEnd = sketch.getFreeEdgePoints().contains(tapped.getStartPointModel())
                        || sketch.getFreeEdgePoints().contains(tapped.getEndPointModel());
                roomWallTapListener.setRoomWallTapListener(tapped, !sketch.isSketchOpen(), freeEnd, false);
            }
        }
        invalidate();
    }

    private static double distanceToWall(CGPoint p, WallModel wall) {
        CGPoint a = wall.getStartPointModel().getCGPointF();
        CGPoint b = wall.getEndPointModel().getCGPointF();
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double lengthSquared = dx * dx + dy * dy;
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSquared));
        return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
    }

    /** The corners of a stroke (Ramer-Douglas-Peucker): points farther than the tolerance from the straight run. */
    static List<CGPoint> simplify(List<CGPoint> points, float tolerance) {
        List<CGPoint> result = new ArrayList<>();
        if (points.isEmpty()) {
            return result;
        }
        simplify(points, 0, points.size() - 1, tolerance, result);
        result.add(points.get(points.size() - 1));
        return result;
    }

    private static void simplify(List<CGPoint> points, int first, int last, float tolerance, List<CGPoint> result) {
        double maxDistance = 0;
        int index = first;
        CGPoint a = points.get(first);
        CGPoint b = points.get(last);
        for (int i = first + 1; i < last; i++) {
            double distance = distanceToLine(points.get(i), a, b);
            if (distance > maxDistance) {
                maxDistance = distance;
                index = i;
            }
        }
        if (maxDistance > tolerance) {
            simplify(points, first, index, tolerance, result);
            simplify(points, index, last, tolerance, result);
        } else {
            result.add(a);
        }
    }

    private static double distanceToLine(CGPoint p, CGPoint a, CGPoint b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double length = Math.hypot(dx, dy);
        if (length == 0) {
            return Math.hypot(p.x - a.x, p.y - a.y);
        }
        return Math.abs(dy * p.x - dx * p.y + b.x * a.y - b.y * a.x) / length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sketch != null) {
            for (WallModel wall : sketch.getAllWalls()) {
                CGPoint a = wall.getStartPointModel().getCGPointF();
                CGPoint b = wall.getEndPointModel().getCGPointF();
                canvas.drawLine(a.x, a.y, b.x, b.y, wall.isWallTapped() ? selectedWallPaint : wallPaint);
            }
        }
        for (int i = 0; i + 1 < stroke.size(); i++) {
            canvas.drawLine(stroke.get(i).x, stroke.get(i).y, stroke.get(i + 1).x, stroke.get(i + 1).y, strokePaint);
        }
    }
}
