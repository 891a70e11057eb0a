package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.PointModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/**
 * Rules that keep a room's walls and the objects in a wall consistent with their measurements.
 */
public final class WallModelUtils {

    /** Below this, in view pixels, a wall already has its target length. */
    private static final double LENGTH_TOLERANCE = 0.5;

    private WallModelUtils() {
    }

    /**
     * After a side or the width of an object changed: the three lengths across the wall (left
     * distance, width, right distance) add up to the wall's length, which is
     * (end.x - start.x) / scale. The one not just set and not measured is recomputed (a width only
     * while above 0); a measured width is kept before a measured side. Sides are read as stored, in
     * their measurements. A side set moves the object's start point to its left distance, as
     * WallModel.updateWallObjectHeightMeasurements moves it to a top set; one that leaves no room
     * puts it at the wall's other end, that end's distance 0. A width set keeps a measured right
     * distance, and one that runs the object past the wall's end moves it back (in the view, as
     * start and end are).
     */
    public static void updateWallObjectWidthMeasurements(WallObject object, MeasurementLabelTouchPosition touched,
                                                         double scale, PointModel start, PointModel end) {
        double wallLength = (end.getCGPointF().x - start.getCGPointF().x) / scale;
        double left = WallObjectExtKt.requireLeftMeasurementValue(object);
        double right = WallObjectExtKt.requireRightMeasurementValue(object);
        double width = object.getMeasureWidth() > 0 ? object.getMeasureWidth() : object.getObjectSize().getWidth();
        switch (touched) {
            case OBJECT_MEASUREMENT_LEFT_OF_WIDTH:
                if (object.getWidth() == null && object.getRight() != null) {
                    if (wallLength - left - right > 0) {
                        object.setMeasureWidth(wallLength - left - right, true);
                    }
                } else {
                    object.setMeasureRight(Math.max(0, wallLength - left - width));
                }
                left = Math.min(left, wallLength - object.getObjectSize().getWidth());
                object.setStartCGPoint(new CGPoint((float) (start.getCGPointF().x + left * scale), object.getY()));
                break;
            case OBJECT_MEASUREMENT_RIGHT_OF_WIDTH:
                if (object.getWidth() == null && object.getLeft() != null) {
                    if (wallLength - left - right > 0) {
                        object.setMeasureWidth(wallLength - left - right, true);
                    }
                } else {
                    left = Math.max(0, wallLength - right - width);
                    object.setMeasureLeft(left);
                }
                object.setStartCGPoint(new CGPoint((float) (start.getCGPointF().x + left * scale), object.getY()));
                break;
            default:
                if (object.getRight() != null) {
                    object.setMeasureLeft(wallLength - right - width);
                    object.setStartCGPoint(new CGPoint((float) (end.getCGPointF().x - (right + width) * scale), object.getY()));
                } else if (object.getX() + width * scale > end.getCGPointF().x) {
                    // Too wide for where it stands: pulled back to end at the wall's end, as
                    // WallModel pushes a window too tall for its top distance onto the floor.
                    object.setStartCGPoint(new CGPoint((float) (end.getCGPointF().x - width * scale), object.getY()));
                    object.setMeasureLeft(wallLength - width);
                    object.setMeasureRight(0);
                } else {
                    object.setMeasureRight(wallLength - left - width);
                }
                break;
        }
    }

    /**
     * The same rule upwards: top distance, height and bottom distance add up to the wall's height,
     * (end.y - start.y) / scale.
     */
    public static void updateWallObjectHeightMeasurements(WallObject object, MeasurementLabelTouchPosition touched,
                                                          double scale, PointModel start, PointModel end) {
        double wallHeight = (end.getCGPointF().y - start.getCGPointF().y) / scale;
        double top = object.getMeasureTop();
        double bottom = object.getBottom() != null ? object.getBottom().getValue() : object.getMeasureBottom();
        double height = object.getMeasureHeight() > 0 ? object.getMeasureHeight() : object.getObjectSize().getHeight();
        switch (touched) {
            case OBJECT_MEASUREMENT_TOP_OF_HEIGHT:
                if (object.getHeight() == null && object.getBottom() != null) {
                    if (wallHeight - top - bottom > 0) {
                        object.setMeasureHeight(wallHeight - top - bottom, true);
                    }
                } else {
                    object.setMeasureBottom(Math.max(0, wallHeight - top - height));
                }
                top = Math.min(top, wallHeight - object.getObjectSize().getHeight());
                object.setStartCGPoint(new CGPoint(object.getX(), (float) (start.getCGPointF().y + top * scale)));
                break;
            case OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT:
                if (object.getHeight() == null && object.getTop() != null) {
                    if (wallHeight - top - bottom > 0) {
                        object.setMeasureHeight(wallHeight - top - bottom, true);
                    }
                } else {
                    object.setMeasureTop(wallHeight - bottom - height);
                }
                break;
            default:
                if (object.getBottom() != null) {
                    object.setMeasureTop(wallHeight - bottom - height);
                    object.setStartCGPoint(new CGPoint(object.getX(), (float) (end.getCGPointF().y - (bottom + height) * scale)));
                } else {
                    object.setMeasureBottom(wallHeight - top - height);
                }
                break;
        }
    }

    /**
     * Makes the drawn room follow its measured walls. The plan's scale (view pixels per metre)
     * is the one most walls agree on: measured walls by their measured length, the others by the
     * length estimated for them at the last scale (on a tie, the earliest wall's). Each measured
     * wall that disagrees with it is brought to its measured length times the scale by moving its
     * end along the wall, and with it every corner at or beyond that end in the wall's direction,
     * so the walls behind it keep their lengths and angles and the room stays closed. Walls that
     * agreed before are not changed again; one that no longer fits is left for the brackets.
     */
    public static void scaleWithConstraint(List<WallModel> walls) {
        List<WallModel> measured = measuredWalls(walls);
        if (measured.size() < 2) {
            return;
        }
        double scale = commonScale(walls);
        List<WallModel> disagreeing = new ArrayList<>();
        for (WallModel wall : measured) {
            if (Math.abs(wall.getMeasuredLength() * scale - drawnLength(wall)) > LENGTH_TOLERANCE) {
                disagreeing.add(wall);
            }
        }
        for (WallModel wall : disagreeing) {
            double delta = wall.getMeasuredLength() * scale - drawnLength(wall);
            if (Math.abs(delta) > LENGTH_TOLERANCE) {
                stretch(walls, wall, delta);
            }
        }
        updateWalls(walls);
    }

    /** After corners moved: each wall's fields and stored points follow its corners. */
    public static void updateWalls(List<WallModel> walls) {
        for (WallModel wall : walls) {
            if (wall.hasStartAndEndPoint()) {
                wall.calculateWallFields(walls);
                wall.updateWallPoints();
            }
        }
    }

    /**
     * View pixels per metre of the plan, as most of its measured walls have it; 0 while no wall
     * is measured.
     */
    public static double planScale(List<WallModel> walls) {
        return measuredWalls(walls).isEmpty() ? 0 : commonScale(walls);
    }

    /** The wall's drawn length in view pixels. */
    public static double drawnLength(WallModel wall) {
        CGPoint start = wall.getStartPointModel().getCGPointF();
        CGPoint end = wall.getEndPointModel().getCGPointF();
        return Math.hypot(end.x - start.x, end.y - start.y);
    }

    private static List<WallModel> measuredWalls(List<WallModel> walls) {
        List<WallModel> measured = new ArrayList<>();
        for (WallModel wall : walls) {
            if (wall.getMeasuredLength() > 0 && wall.hasStartAndEndPoint() && drawnLength(wall) > 0) {
                measured.add(wall);
            }
        }
        return measured;
    }

    /** The metres a wall stands for: measured, else estimated; 0 when neither is known. */
    private static double knownLength(WallModel wall) {
        return wall.getMeasuredLength() > 0 ? wall.getMeasuredLength() : wall.getEstimatedLength();
    }

    private static double commonScale(List<WallModel> walls) {
        List<WallModel> voters = new ArrayList<>();
        for (WallModel wall : walls) {
            if (wall.hasStartAndEndPoint() && knownLength(wall) > 0 && drawnLength(wall) > 0) {
                voters.add(wall);
            }
        }
        double best = 0;
        int bestVotes = 0;
        for (WallModel candidate : voters) {
            double scale = drawnLength(candidate) / knownLength(candidate);
            int votes = 0;
            for (WallModel other : voters) {
                if (Math.abs(drawnLength(other) - knownLength(other) * scale) <= LENGTH_TOLERANCE) {
                    votes++;
                }
            }
            if (votes > bestVotes) {
                bestVotes = votes;
                best = scale;
            }
        }
        return best;
    }

    private static void stretch(List<WallModel> walls, WallModel wall, double delta) {
        CGPoint start = wall.getStartPointModel().getPosition();
        CGPoint end = wall.getEndPointModel().getCGPointF();
        double length = Math.hypot(end.x - start.x, end.y - start.y);
        double ux = (end.x - start.x) / length;
        double uy = (end.y - start.y) / length;
        double endProjection = (end.x - start.x) * ux + (end.y - start.y) * uy;
        // By identity: a corner shared by two walls is one object and moves once.
        Set<CGPoint> toMove = Collections.newSetFromMap(new IdentityHashMap<>());
        for (WallModel other : walls) {
            for (PointModel point : new PointModel[]{other.getStartPointModel(), other.getEndPointModel()}) {
                if (point == null || point.getPosition() == start) {
                    continue;
                }
                CGPoint p = point.getPosition();
                double projection = (p.x - start.x) * ux + (p.y - start.y) * uy;
                if (projection >= endProjection - LENGTH_TOLERANCE) {
                    toMove.add(p);
                }
            }
        }
        float dx = (float) (ux * delta);
        float dy = (float) (uy * delta);
        for (CGPoint p : toMove) {
            p.x += dx;
            p.y += dy;
        }
    }
}
