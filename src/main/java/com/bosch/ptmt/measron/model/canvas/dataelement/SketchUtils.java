package com.bosch.ptmt.measron.model.canvas.dataelement;

import android.graphics.Path;
import android.graphics.Point;
import android.util.Pair;

import com.bosch.ptmt.measron.enums.DisplayMode;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.PointModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.utils.Dimensions;

import java.util.ArrayList;
import java.util.List;

/**
 * Corner and edge rules of a sketch's walls.
 */
public final class SketchUtils {

    /** Radius of the circle drawn at each end of a wall, in dp at zoom 1. */
    private static final float END_CIRCLE_RADIUS_DP = 4f;

    private SketchUtils() {
    }

    /** Two corners are the same when they sit at the same position. */
    public static boolean sameCoordinates(PointModel first, PointModel second) {
        if (first == null || second == null) {
            return false;
        }
        CGPoint a = first.getCGPointF();
        CGPoint b = second.getCGPointF();
        return a.x == b.x && a.y == b.y;
    }

    /**
     * The corners of the walls, start and end of each, every corner object once, in wall order.
     */
    public static List<PointModel> getStartEndCoordinates(List<WallModel> walls) {
        List<PointModel> points = new ArrayList<>();
        for (WallModel wall : walls) {
            addOnce(points, wall.getStartPointModel());
            addOnce(points, wall.getEndPointModel());
        }
        return points;
    }

    private static void addOnce(List<PointModel> points, PointModel point) {
        if (point == null) {
            return;
        }
        for (PointModel existing : points) {
            if (existing == point) {
                return;
            }
        }
        points.add(point);
    }

    /** True when an end of the wall meets no other wall, so the room is open there. */
    public static boolean hasFreeEdge(List<WallModel> walls, WallModel wall) {
        return isFree(walls, wall, wall.getStartPointModel()) || isFree(walls, wall, wall.getEndPointModel());
    }

    private static boolean isFree(List<WallModel> walls, WallModel wall, PointModel point) {
        for (WallModel other : walls) {
            if (other != wall && (sameCoordinates(point, other.getStartPointModel())
                    || sameCoordinates(point, other.getEndPointModel()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first free corner (meeting one wall only) within the given distance of the position, or
     * null.
     */
    public static PointModel findFirstFreePointCloseTo(List<WallModel> walls, Point position, double distance) {
        for (WallModel wall : walls) {
            for (PointModel point : new PointModel[]{wall.getStartPointModel(), wall.getEndPointModel()}) {
                if (point != null && isFree(walls, wall, point)
                        && point.distanceToPosition(position.x, position.y) <= distance) {
                    return point;
                }
            }
        }
        return null;
    }

    /** The tapped wall object and its wall; both null when none is tapped. */
    public static Pair<WallObject, WallModel> getTappedObject(MMSketch sketch) {
        for (WallModel wall : sketch.getAllWalls()) {
            for (WallObject object : wall.getWallObjects()) {
                if (object.isObjectTapped()) {
                    return new Pair<>(object, wall);
                }
            }
        }
        return new Pair<>(null, null);
    }

    /**
     * Adds the wall to the path: a line from its start to its end with a circle at each end,
     * sized for the zoom.
     */
    public static void createLineWithCirclePath(Path path, float zoomScale, WallModel wall, int scale,
                                                double arc, double length, boolean isInvertedOnY,
                                                boolean isInvertedOnX, DisplayMode displayMode,
                                                boolean isIntersectingWalls) {
        CGPoint start = wall.getStartPointModel().getCGPointF();
        CGPoint end = wall.getEndPointModel().getCGPointF();
        path.moveTo(start.x, start.y);
        path.lineTo(end.x, end.y);
        float radius = Dimensions.dpToPx(END_CIRCLE_RADIUS_DP) * scale / zoomScale;
        path.addCircle(start.x, start.y, radius, Path.Direction.CW);
        path.addCircle(end.x, end.y, radius, Path.Direction.CW);
    }
}
