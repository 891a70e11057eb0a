/*
 * Computes room figures from a sketch's non-diagonal walls and turns them into strings with the
 * units and decimal places of the given export settings. The floor area walks the walls as a
 * connected chain and applies the shoelace formula, then divides by the square of the plan scale.
 * The volume multiplies that area by the tallest measured wall height. The length and area helpers
 * turn zero or negative values, and NaN for lengths, into the dash, and FormattedWallMetrics
 * reuses them.
 */
package com.bosch.ptmt.measron.pdf.sketch.metrics;

import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.export.ExportModel;
import com.bosch.ptmt.measron.utils.ConnectedWalls;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.bosch.ptmt.measron.utils.WallModelUtils;

import java.util.List;

/**
 * The room figures of a sketch written in the export units: floor area (of the closed outline,
 * at the plan's scale), perimeter (measured or estimated wall lengths), height (the highest
 * wall), wall areas and volume. An unknown figure is written as "-".
 */
public class FormattedSketchMetrics {
    /**
     * Package-visible so the helpers' callers in this package can compare against it.
     */
    static final String UNKNOWN = "-";
    private final MMSketch sketch;
    private final ExportModel settings;

    public FormattedSketchMetrics(MMSketch sketch, ExportModel settings) {
        this.sketch = sketch;
        this.settings = settings;
    }

    public double getFloorArea() {
        List<WallModel> walls = sketch.getAllWallsWithoutDiagonals();
        double scale = WallModelUtils.planScale(walls);
        // Fewer than three walls, or no positive plan scale, gives 0, which area() writes as "-".
        if (walls.size() < 3 || scale <= 0)
            return 0;
        // The chain starts from the first wall of the list.
        List<WallModel> ordered = new ConnectedWalls(walls).getAllStartingWith(walls.get(0));
        double twiceArea = 0;
        CGPoint previous = null;
        CGPoint first = null;
        for (WallModel wall : ordered) {
            // Any wall without both endpoints leaves the floor area unknown.
            if (!wall.hasStartAndEndPoint())
                return 0;
            // The first wall starts at its start point. Each later wall starts at whichever of its
            // endpoints is nearer the previous end, so walls drawn in either direction still
            // chain.
            CGPoint p = previous == null ? wall.getStartPointModel().getCGPointF() : shared(wall, previous);
            CGPoint q = other(wall, p);
            if (first == null)
                first = p;
            // Shoelace sum example: the square (0,0) (4,0) (4,4) (0,4) adds 0 + 16 + 16 + 0 = 32.
            // That is 16 plan units squared, and with plan scale 2 it gives 4 square meters.
            twiceArea += p.x * q.y - q.x * p.y;
            previous = q;
        }
        // an open outline has no floor area
        if (previous == null || Math.hypot(previous.x - first.x, previous.y - first.y) > 1e-2)
            return 0;
        // The absolute value makes the result independent of whether the outline runs clockwise or
        // counter-clockwise.
        return Math.abs(twiceArea) / 2 / (scale * scale);
    }

    private static CGPoint shared(WallModel wall, CGPoint point) {
        CGPoint s = wall.getStartPointModel().getCGPointF();
        CGPoint e = wall.getEndPointModel().getCGPointF();
        // On a tie the start point is chosen.
        return Math.hypot(s.x - point.x, s.y - point.y) <= Math.hypot(e.x - point.x, e.y - point.y) ? s : e;
    }

    private static CGPoint other(WallModel wall, CGPoint point) {
        CGPoint s = wall.getStartPointModel().getCGPointF();
        // When the given point equals the start point, the end point is returned; otherwise the
        // start point is returned.
        return s.equals(point) ? wall.getEndPointModel().getCGPointF() : s;
    }

    public double getPerimeter() {
        double perimeter = 0;
        // Each wall adds its measured length when positive, else its estimated length.
        for (WallModel wall : sketch.getAllWallsWithoutDiagonals())
            perimeter += wall.getMeasuredLength() > 0 ? wall.getMeasuredLength() : wall.getEstimatedLength();
        return perimeter;
    }

    public double getHeight() {
        double height = 0;
        for (WallModel wall : sketch.getAllWallsWithoutDiagonals())
            height = Math.max(height, wall.getMeasuredHeight());
        return height;
    }

    public String getFormattedFloorArea() {
        return area(getFloorArea());
    }

    public String getFormattedPerimeter() {
        return length(getPerimeter());
    }

    public String getFormattedWallGrossArea() {
        double area = 0;
        for (WallModel wall : sketch.getAllWallsWithoutDiagonals())
            area += wall.getGrossAreaSquareMeters();
        return area(area);
    }

    public String getFormattedWallNetArea() {
        double area = 0;
        for (WallModel wall : sketch.getAllWallsWithoutDiagonals())
            area += wall.getNetAreaSquareMeters();
        return area(area);
    }

    public String getFormattedVolume() {
        // A floor area or height of 0 gives a volume of 0, which is written as "-".
        double volume = getFloorArea() * getHeight();
        return volume <= 0 ? UNKNOWN : UnitFormatterUtils.getConvertedUnitAreaVolume(volume, true, true,
                settings.getVolumeUnit(), settings.getDecimalPlaces(), 3);
    }

    /** The slope's highest point for a sloped room, else the room height. */
    public String getFormattedHeight(boolean sloped, double slopeHeight) {
        // For a sloped room the given slopeHeight is used as it is; otherwise the tallest wall is
        // used.
        return length(sloped ? slopeHeight : getHeight());
    }

    String length(double meters) {
        // NaN is also written as "-".
        return meters <= 0 || Double.isNaN(meters) ? UNKNOWN : UnitFormatterUtils.getConvertedUnitValue(meters, true, true,
                settings.getMeasurementUnit(), settings.getDecimalPlaces());
    }

    String area(double squareMeters) {
        // Zero or negative areas are written as "-".
        return squareMeters <= 0 ? UNKNOWN : UnitFormatterUtils.getConvertedUnitAreaVolume(squareMeters, true, true,
                settings.getAreaUnit(), settings.getDecimalPlaces(), 2);
    }
}
