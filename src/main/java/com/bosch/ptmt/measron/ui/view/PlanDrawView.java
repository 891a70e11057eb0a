/*
 * Draws a sketch's walls and their doors and windows under the screen's zoom and offset, and turns
 * touches into changes to the sketch. In DRAW mode the touch points of one gesture gather into a
 * stroke. On release a recursive Ramer-Douglas-Peucker pass cuts the stroke down to its corners,
 * the corners go to the view model as whole-pixel points, and the room's empty/open/closed state
 * before and after is compared for the free-end listener. In SELECT mode a release is a tap: doors
 * and windows are tested first, then walls, by distance to a segment within a tap tolerance, and
 * delegates or the wall-tap listener are told. The sketch, the stroke list and the translation
 * fields are shared by the touch handlers and onDraw, and each change asks for a redraw.
 */
package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.measron.Measr;
import com.bosch.ptmt.measron.enums.DisplayMode;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.enums.PlanActionMode;
import com.bosch.ptmt.measron.event.statemachine.sketch.DrawingEvent;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.DeviceScreen;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectType;
import com.bosch.ptmt.measron.model.dataobject.MMTextBox;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasurementState;
import com.bosch.ptmt.measron.room.DrawingState;
import com.bosch.ptmt.measron.room.RoomDrawingStateListener;
import com.bosch.ptmt.measron.room.RoomFreeEndListener;
import com.bosch.ptmt.measron.room.RoomWallTapListener;
import com.bosch.ptmt.measron.ui.sketch.SketchViewModel;
import com.bosch.ptmt.measron.utils.DoorPlacement;
import com.bosch.ptmt.measron.utils.WallModelExtKt;
import com.bosch.ptmt.measron.utils.WallModelUtils;
import com.bosch.ptmt.measron.utils.WallObjectPlacement;
import com.bosch.ptmt.measron.utils.WindowPlacement;
import com.moagrius.widget.ScrollView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.stream.Stream;

/**
 * The plan of a sketch: draws the room's walls. In DRAW mode a stroke becomes walls (its corners
 * are found and handed to the sketch's view model, which makes the walls); in SELECT mode a tap
 * on a wall chooses it. The screen hears about drawing, the room's state and tapped walls.
 */
public class PlanDrawView extends View {

    /** The screen around the plan. */
    public interface DrawPlanViewDelegate {
        void onViewSpaceTapRelease();

        void setObjectTapListener(WallModel wallModel, WallObject wallObject);

        void setObjectDraggingListener(boolean isDragging);

        void setObjectLabelTapListener(WallModel wallModel, Pair<WallObject, MeasurementLabelTouchPosition> wallObjectPair);

        void onSelectedTextBoxChanged(MMTextBox selectedTextBox, MMTextBox previousSelectedTextBox, boolean isSelectedForDragging);
    }

    /**
     * The three room states compared before and after a stroke; the free-end listener hears only
     * when they differ, and it receives both strings.
     */
    private static final String SKETCH_EMPTY = "Sketch Empty";
    private static final String SKETCH_OPEN = "Sketch Open";
    private static final String SKETCH_CLOSED = "Sketch Closed";

    private final Paint wallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedWallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint objectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Raw touch points of the stroke under way, in touch coordinates. A down, release, cancel or
     * any other action clears it, and onDraw draws it as a thin polyline.
     */
    private final List<CGPoint> stroke = new ArrayList<>();
    /**
     * Delegates told of taps on empty space and on objects; addDrawPlanViewDelegate keeps each one
     * once, compared with equals.
     */
    private final List<DrawPlanViewDelegate> delegates = new ArrayList<>();
    /**
     * The farthest a stroke point may lie from a straight run before it counts as a corner: 20 dp,
     * so 40 px at a density of 2.
     */
    private final float cornerTolerance;
    /**
     * The farthest a tap may land from a wall or a wall object and still hit it: 24 dp.
     */
    private final float tapTolerance;
    private MMSketch sketch;
    private SketchViewModel viewModel;
    private PlanActionMode actionMode = PlanActionMode.DRAW;
    private DisplayMode displayMode = DisplayMode.DRAWING;
    private MeasurementState measurementState = MeasurementState.NONE;
    /**
     * When false, onTouchEvent declines every touch.
     */
    private boolean planClickable = true;
    /**
     * Set when a tap chooses a wall; cleared when a tap hits nothing or the walls are deselected.
     */
    private boolean isWallTapped;
    private RoomDrawingStateListener roomDrawingStateListener;
    private RoomFreeEndListener roomFreeEndListener;
    private RoomWallTapListener roomWallTapListener;
    private Path clipPath;
    /**
     * Zoom and offset read only by onDraw.
     */
    private float translationScale = 1f;
    private float translationDx;
    private float translationDy;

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
        // Copies the width, style and anti-aliasing of wallPaint, so only the colour differs for a
        // chosen wall.
        selectedWallPaint.set(wallPaint);
        selectedWallPaint.setColor(Color.rgb(0, 123, 192));
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(2 * density);
        strokePaint.setColor(Color.GRAY);
        // Doors and windows are drawn as segments with the wall's width and style but in their own
        // colour.
        objectPaint.set(wallPaint);
        objectPaint.setColor(Color.rgb(0, 142, 207));
    }

    /**
     * Each door and window takes the distance its start point stands for (a stored one has none),
     * as the drawing screen's updateWallObjectPosition writes it back after a typed value.
     */
    public void setSketch(MMSketch sketch) {
        this.sketch = sketch;
        // getCGFloat turns the stored x of each start point into a plan length. This runs over
        // every wall's doors and windows each time a sketch is set.
        sketch.getAllWalls().forEach(wall -> Stream.concat(wall.getAllDoors().stream(), wall.getAllWindows().stream()).forEach(object ->
                object.setDistanceFromStartPoint(Measr.getMmCordinateSystemprovider().getCoordinateSystem().getCGFloat(object.getStartPoint()[0]))));
        invalidate();
    }

    /** Starts over on the sketch: no stroke under way, no wall chosen. */
    public void initHandlers(MMSketch sketch) {
        // Clearing the stroke first drops a half-drawn line from an earlier gesture before
        // setSketch asks for a redraw.
        stroke.clear();
        setSketch(sketch);
        deselectAllWalls();
    }

    public MMSketch getSketch() {
        return sketch;
    }

    public SketchViewModel getViewModel() {
        return viewModel;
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

    /** Only the inside of the path is drawn (the magnifier's circle); null draws everything. */
    public void setClipPath(Path clipPath) {
        this.clipPath = clipPath;
        invalidate();
    }

    /** Draws the plan zoomed by scale and then moved by (dx, dy). */
    public void setTranslation(float scale, float translationDx, float translationDy) {
        this.translationScale = scale;
        this.translationDx = translationDx;
        this.translationDy = translationDy;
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
        // With no walls there is no room to centre on, so the scroll position stays as it is.
        if (sketch == null || sketch.getAllWalls().isEmpty()) {
            return;
        }
        // The room rect's origin is taken as the point to centre. Adding the view's own position
        // gives scroller coordinates, and half the scroller's size is taken off. Example: getX 0,
        // origin x 1000 and a scroller 800 wide give scrollX 600.
        CGPoint center = sketch.getRoomCGRect().origin;
        scrollView.scrollTo(Math.round(getX() + center.x - scrollView.getWidth() / 2f),
                Math.round(getY() + center.y - scrollView.getHeight() / 2f));
    }

    /**
     * The measured wall sets the plan's scale: every corner is scaled about the room's centre,
     * which comes to the board's centre, so the wall is as many units long as it has metres (the
     * wall view and the walls' later measurements take a unit for a metre); then the room is
     * brought back into view.
     */
    public void scaleThePlan(WallModel wallModel, ScrollView scrollView) {
        // Diagonal walls, unmeasured walls, walls missing an end and zero-length walls change
        // nothing; the plan is still redrawn and recentred.
        if (sketch != null && !wallModel.isDiagonal() && wallModel.getMeasuredLength() > 0 && wallModel.hasStartAndEndPoint() && wallModel.length() > 0) {
            // Example: a wall drawn 400 units long and measured at 4 gives a factor of 0.01, so a
            // corner 200 units right of the room point ends 2 units right of the board point.
            double factor = wallModel.getMeasuredLength() / wallModel.length();
            CGPoint room = sketch.getRoomCGRect().origin;
            // The canvas point of the coordinate system's origin, which is where the room point
            // lands.
            CGPoint board = Measr.getMmCordinateSystemprovider().getCoordinateSystem().getCGPoint(UCPoint.Make(0, 0));
            // By identity: a corner shared by walls (or a diagonal) is one object and is scaled once.
            Set<CGPoint> corners = Collections.newSetFromMap(new IdentityHashMap<>());
            for (WallModel wall : sketch.getAllWalls()) {
                if (wall.hasStartAndEndPoint()) {
                    corners.add(wall.getStartPointModel().getPosition());
                    corners.add(wall.getEndPointModel().getPosition());
                }
            }
            for (CGPoint corner : corners) {
                corner.x = (float) (board.x + (corner.x - room.x) * factor);
                corner.y = (float) (board.y + (corner.y - room.y) * factor);
            }
            // Runs after every corner has moved, so the walls are updated from their final
            // positions.
            WallModelUtils.updateWalls(sketch.getAllWalls());
        }
        invalidate();
        centerViewport(scrollView);
    }

    /** Puts a new door where the wall has room for it (see {@link DoorPlacement}). */
    public void addDoor(WallModel wallModel, DoorPlacement doorPlacement) {
        addWallObject(wallModel, doorPlacement, wallModel::createDoor, wallModel::addDoor);
    }

    /**
     * Works like addDoor, with the window's factory and list.
     */
    public void addWindow(WallModel wallModel, WindowPlacement windowPlacement) {
        addWallObject(wallModel, windowPlacement, wallModel::createWindow, wallModel::addWindow);
    }

    /**
     * The placement works in metres from the wall's left end (the object's start point); on the
     * plan the object lies that far along the wall, scaled by the wall's drawn length per metre.
     * Its start CG point is where the wall view draws it (the wall fitted into half the screen,
     * centred), as a stored object gets it when its wall loads: the wall's save turns that point
     * back into the start point.
     */
    private <T extends WallObject> void addWallObject(WallModel wallModel, WallObjectPlacement<T> placement,
                                                      Function<CGPoint, T> create, Consumer<T> add) {
        // Null is passed to suggestedPlacement. A null result, or a wall with no length in metres,
        // adds nothing.
        UCPoint place = placement.suggestedPlacement(null);
        double metres = WallModelExtKt.requireWallLength(wallModel);
        if (place == null || metres <= 0) {
            return;
        }
        // Metres turned into plan units. Example: 1 m along a 4 m wall drawn 400 units long gives
        // a distance of 100.
        float distance = (float) (place.x * wallModel.getWallLength() / metres);
        double width = placement.getWallObjectSize().getWidth();
        double height = placement.getWallObjectSize().getHeight();
        DeviceScreen screen = DeviceScreen.getInstance();
        double length = wallModel.length();
        // A wall without a total height uses its length for the vertical placement.
        double wallHeight = wallModel.getTotalHeight() > 0 ? wallModel.getTotalHeight() : length;
        // Takes the smaller of two scales: the wall's length fitted into half the screen width,
        // and its total height fitted into half the screen height. Example: on a 1080×1920 screen,
        // length() 4 and total height 2.5 give min(135, 384) = 135.
        double scale = Math.min(screen.getWidth() / 2.0 / length, screen.getHeight() / 2.0 / wallModel.getTotalHeight());
        // The wall is centred across the screen and the metres are scaled along it. Y turns
        // metres-up into screen-down, measuring the object's top from the wall's bottom.
        // Continuing the example with place (1, 0) and an object 2 high: x = 135 + (1080 − 540)/2
        // = 405, y = (1920 + 337.5)/2 − 270 = 858.75.
        T wallObject = create.apply(CGPoint.Make((float) (place.x * scale + (screen.getWidth() - length * scale) / 2),
                (float) ((screen.getHeight() + wallHeight * scale) / 2 - (place.y + height) * scale)));
        // The size is stored both as a CGSize and as a float pair. The start point keeps the
        // placement in metres, which objectEnds and the left and right lengths read.
        wallObject.setObjectSize(CGSize.Make(width, height));
        wallObject.setSize(new float[]{(float) width, (float) height});
        wallObject.setDistanceFromStartPoint(distance);
        wallObject.setStartPoint(new float[]{(float) place.x, (float) place.y});
        add.accept(wallObject);
        invalidate();
    }

    /** Metres from the wall's left end to the object. */
    public double computeLeftWallLength(WallObject wallObject, WallModel wallModel) {
        // The stored start x is already in metres from the wall's left end.
        return wallObject.getStartPoint()[0];
    }

    /** Metres from the object's left edge to the wall's right end. */
    public double computeRightWallLength(WallObject wallObject, WallModel wallModel) {
        // Example: a 4 m wall with an object starting at 1.2 m gives 2.8; the object's width is
        // not taken off.
        return WallModelExtKt.requireWallLength(wallModel) - wallObject.getStartPoint()[0];
    }

    /** Turns a door to its next opening side, in the order of {@link WallObjectType}. */
    public void setRotationTypeForDoor(WallObject wallObject) {
        if (wallObject instanceof Door) {
            WallObjectType[] types = WallObjectType.values();
            // The modulo wraps the last type back to the first. Objects that are not a Door are
            // left as they are.
            wallObject.setDoorType(types[(wallObject.getDoorType().ordinal() + 1) % types.length]);
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the plan is locked, no sketch is set or the display is not DRAWING, the touch is
        // declined (false), so this view does not consume it.
        if (!planClickable || sketch == null || displayMode != DisplayMode.DRAWING) {
            return false;
        }
        CGPoint point = CGPoint.Make(event.getX(), event.getY());
        if (actionMode == PlanActionMode.DRAW) {
            return onDrawTouch(event.getActionMasked(), point);
        }
        // In SELECT mode every event is consumed, but only the release acts, as a tap.
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            onSelectTap(point);
        }
        return true;
    }

    private boolean onDrawTouch(int action, CGPoint point) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new down discards any earlier stroke.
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
                // The room state is taken before the view model changes the walls, so it can be
                // compared afterwards.
                String before = roomState();
                // Example: an L-shaped stroke of many points simplifies to three corners: its
                // start, its bend and its end.
                List<CGPoint> corners = simplify(stroke, cornerTolerance);
                // Corners are rounded to whole pixels for the view model. Without a view model the
                // stroke adds no walls.
                if (corners.size() >= 2 && viewModel != null) {
                    Point[] points = new Point[corners.size()];
                    for (int i = 0; i < points.length; i++) {
                        points[i] = new Point(Math.round(corners.get(i).x), Math.round(corners.get(i).y));
                    }
                    viewModel.drawSimplifiedDrawing(points, false, null, sketch);
                }
                // The stroke is cleared after the view model call, so the next redraw shows walls
                // only.
                stroke.clear();
                invalidate();
                if (roomDrawingStateListener != null) {
                    roomDrawingStateListener.setDrawingState(DrawingState.IDLE);
                }
                String after = roomState();
                // Example: a stroke that closes the room turns Sketch Open into Sketch Closed and
                // the listener is told. Note that the new state is passed before the old one.
                if (roomFreeEndListener != null && !before.equals(after)) {
                    roomFreeEndListener.setRoomFreeEndListener(new DrawingEvent(), after, before, DrawingEvent.class);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                stroke.clear();
                invalidate();
                if (roomDrawingStateListener != null) {
                    roomDrawingStateListener.setDrawingState(DrawingState.IDLE);
                }
                // A cancelled stroke is dropped without reaching the view model and is not
                // consumed.
                return false;
            default:
                // Any other action, such as a second pointer going down, drops the stroke.
                stroke.clear();
                return false;
        }
    }

    private String roomState() {
        // Empty is checked first, so for a room with no walls the open flag is never asked.
        if (sketch.getAllWalls().isEmpty()) {
            return SKETCH_EMPTY;
        }
        return sketch.isSketchOpen() ? SKETCH_OPEN : SKETCH_CLOSED;
    }

    private void onSelectTap(CGPoint point) {
        // Doors and windows are tested before walls, so a tap on an object never chooses the wall
        // beneath it.
        if (onObjectTap(point)) {
            return;
        }
        WallModel tapped = null;
        // Starting at the tolerance keeps out walls farther away. Because the test uses <=, a
        // later wall at an equal distance replaces an earlier one.
        double best = tapTolerance;
        for (WallModel wall : sketch.getAllWalls()) {
            double distance = distanceToWall(point, wall);
            if (distance <= best) {
                best = distance;
                tapped = wall;
            }
        }
        // Walls are deselected whether or not one is hit, so at most one wall is chosen after a
        // tap.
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
                // A wall has a free end when its start or end point model is among the sketch's
                // free edge points.
                boolean freeEnd = sketch.getFreeEdgePoints().contains(tapped.getStartPointModel())
                        || sketch.getFreeEdgePoints().contains(tapped.getEndPointModel());
                // The second argument is true when the sketch is closed.
                roomWallTapListener.setRoomWallTapListener(tapped, !sketch.isSketchOpen(), freeEnd, false);
            }
        }
        invalidate();
    }

    /** A tap on a door or window of a wall selects it and tells the screen. */
    private boolean onObjectTap(CGPoint point) {
        for (WallModel wall : sketch.getAllWalls()) {
            for (WallObject wallObject : wall.getWallObjects()) {
                CGPoint[] ends = objectEnds(wall, wallObject);
                if (distanceToSegment(point, ends[0], ends[1]) <= tapTolerance) {
                    // The first object within tolerance wins, taken in wall order and then object
                    // order.
                    sketch.deSelectAllWalls();
                    wallObject.setObjectTapped(true);
                    for (DrawPlanViewDelegate delegate : delegates) {
                        delegate.setObjectTapListener(wall, wallObject);
                    }
                    invalidate();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Where the object lies on the plan: its start point along the wall (metres, as it is stored;
     * the distance from the wall's start is not) and its width, scaled.
     */
    private static CGPoint[] objectEnds(WallModel wall, WallObject wallObject) {
        double metres = WallModelExtKt.requireWallLength(wall);
        // Metres are turned into plan units by the wall's drawn length per metre. A wall with no
        // length in metres puts both ends at its start. Example: a 4 m wall drawn 400 units long
        // with an object at 1 m and 0.9 m wide gives from 100 and width 90.
        double width = metres > 0 ? wallObject.getObjectSize().getWidth() * wall.getWallLength() / metres : 0;
        CGPoint start = wall.getStartPointModel().getCGPointF();
        // Both ends lie along the wall's direction from its start point; Math.cos and Math.sin
        // take getWallArc as radians.
        double cos = Math.cos(wall.getWallArc());
        double sin = Math.sin(wall.getWallArc());
        float from = (float) (metres > 0 ? wallObject.getStartPoint()[0] * wall.getWallLength() / metres : 0);
        return new CGPoint[]{
                CGPoint.Make((float) (start.x + cos * from), (float) (start.y + sin * from)),
                CGPoint.Make((float) (start.x + cos * (from + width)), (float) (start.y + sin * (from + width)))};
    }

    private static double distanceToWall(CGPoint p, WallModel wall) {
        return distanceToSegment(p, wall.getStartPointModel().getCGPointF(), wall.getEndPointModel().getCGPointF());
    }

    private static double distanceToSegment(CGPoint p, CGPoint a, CGPoint b) {
        double dx = b.x - a.x;
        double dy = b.y - a.y;
        double lengthSquared = dx * dx + dy * dy;
        // t is p's projection onto ab as a fraction of ab, clamped to [0, 1] so the nearest point
        // stays on the segment; a zero-length segment measures to a. Example: a (0,0), b (10,0), p
        // (15,3) gives t 1 and a distance of hypot(5, 3) ≈ 5.83.
        double t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((p.x - a.x) * dx + (p.y - a.y) * dy) / lengthSquared));
        return Math.hypot(p.x - (a.x + t * dx), p.y - (a.y + t * dy));
    }

    /** The corners of a stroke (Ramer-Douglas-Peucker): points farther than the tolerance from the straight run. */
    static List<CGPoint> simplify(List<CGPoint> points, float tolerance) {
        List<CGPoint> result = new ArrayList<>();
        // An empty stroke has no corners.
        if (points.isEmpty()) {
            return result;
        }
        // The recursion adds the first point of each run it keeps. The last point of the stroke is
        // added once, after it.
        simplify(points, 0, points.size() - 1, tolerance, result);
        result.add(points.get(points.size() - 1));
        return result;
    }

    /**
     * Finds the interior point farthest from the chord between the run's ends. If the run has no
     * interior points, maxDistance stays 0.
     */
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
        // Above the tolerance the run splits at the farthest point, and the second half adds that
        // point. Otherwise the whole run collapses to its start point.
        if (maxDistance > tolerance) {
            simplify(points, first, index, tolerance, result);
            simplify(points, index, last, tolerance, result);
        } else {
            result.add(a);
        }
    }

    /**
     * Distance from p to the infinite line through a and b (the cross product over the length).
     * When a and b coincide, as for a stroke ending where it began, it is the plain distance to a.
     */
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
        // save and restore keep the clip and transforms from reaching later drawing on this
        // canvas.
        canvas.save();
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
        // Translate, then scale: a plan point p is drawn at p·scale + (dx, dy).
        canvas.translate(translationDx, translationDy);
        canvas.scale(translationScale, translationScale);
        if (sketch != null) {
            for (WallModel wall : sketch.getAllWalls()) {
                CGPoint a = wall.getStartPointModel().getCGPointF();
                CGPoint b = wall.getEndPointModel().getCGPointF();
                canvas.drawLine(a.x, a.y, b.x, b.y, wall.isWallTapped() ? selectedWallPaint : wallPaint);
                for (WallObject wallObject : wall.getWallObjects()) {
                    CGPoint[] ends = objectEnds(wall, wallObject);
                    canvas.drawLine(ends[0].x, ends[0].y, ends[1].x, ends[1].y, objectPaint);
                }
            }
        }
        // The stroke is drawn under the same zoom and offset as the walls.
        for (int i = 0; i + 1 < stroke.size(); i++) {
            canvas.drawLine(stroke.get(i).x, stroke.get(i).y, stroke.get(i + 1).x, stroke.get(i + 1).y, strokePaint);
        }
        canvas.restore();
    }
}
