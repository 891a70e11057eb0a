package com.bosch.ptmt.measron.utils;

import android.graphics.RectF;

import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGVector;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Plane geometry on view points and vectors, and number helpers.
 */
public final class MathUtils {

    private MathUtils() {
    }

    public static double CGVectorLength(CGVector vector) {
        return Math.hypot(vector.dx, vector.dy);
    }

    /** Scales the vector in place and returns it. */
    public static CGVector CGVectorMultiply(CGVector vector, double factor) {
        vector.dx *= factor;
        vector.dy *= factor;
        return vector;
    }

    /**
     * The direction of the vector of the given length, in radians in [0, 2π).
     */
    public static double ArcFromVector(CGVector vector, double length) {
        if (length == 0) {
            return 0;
        }
        double arc = Math.atan2(vector.dy / length, vector.dx / length);
        if (arc < 0) {
            arc += 2 * Math.PI;
        }
        return arc;
    }

    public static boolean CGPointEqualToPoint(CGPoint point, float x, float y) {
        return point != null && point.x == x && point.y == y;
    }

    public static double DistanceBetweenPoints(CGPoint first, CGPoint second) {
        return Math.hypot(second.x - first.x, second.y - first.y);
    }

    public static double getDistance(CGPoint first, CGPoint second) {
        return DistanceBetweenPoints(first, second);
    }

    /**
     * Distance from point (px, py) to the segment from (x1, y1) to (x2, y2).
     */
    public static double shortestDistance(double x1, double y1, double x2, double y2, double px, double py) {
        double dx = x2 - x1;
        double dy = y2 - y1;
        double lengthSquared = dx * dx + dy * dy;
        if (lengthSquared == 0) {
            return Math.hypot(px - x1, py - y1);
        }
        double t = ((px - x1) * dx + (py - y1) * dy) / lengthSquared;
        t = Math.max(0, Math.min(1, t));
        return Math.hypot(px - (x1 + t * dx), py - (y1 + t * dy));
    }

    /** Both points lie on one vertical line, give or take the offset. */
    public static boolean checkToPointsAreVerticalWithInOffset(CGPoint first, CGPoint second, float offset) {
        return Math.abs(first.x - second.x) <= offset;
    }

    /** Both points lie on one horizontal line, give or take the offset. */
    public static boolean checkToPointsAreHorizontallyWithInOffset(CGPoint first, CGPoint second, float offset) {
        return Math.abs(first.y - second.y) <= offset;
    }

    /** The value clamped to [min, max]. */
    public static double coerceIn(double min, double value, double max) {
        return Math.max(min, Math.min(value, max));
    }

    /** Sets the rect to the given origin and size. */
    public static void CGRectMake(RectF rect, float x, float y, float width, float height) {
        rect.set(x, y, x + width, y + height);
    }

    public static RectF CGRectMake(double x, double y, double width, double height) {
        return new RectF((float) x, (float) y, (float) (x + width), (float) (y + height));
    }

    /** The value rounded half up to the given number of decimal places. */
    public static float roundValue(float value, int decimalPlaces) {
        return (float) roundValue((double) value, decimalPlaces);
    }

    public static double roundValue(double value, int decimalPlaces) {
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return value;
        }
        return BigDecimal.valueOf(value).setScale(decimalPlaces, RoundingMode.HALF_UP).doubleValue();
    }
}
