package com.bosch.ptmt.measron.model.wall;

import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.GeometricEntity;
import com.bosch.ptmt.measron.model.GeometricEntityKt;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredType;
import com.bosch.ptmt.measron.utils.WallModelExtKt;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Areas of a wall in square metres: gross (the whole wall) and net (less its doors, windows,
 * openings and passages); under a roof slope, the wall's outline follows the slope's points.
 */
public final class WallModelCalculations {

    private WallModelCalculations() {
    }

    /** Length times height. */
    public static float getGrossAreaSquareMeters(WallModel wall) {
        return (float) (WallModelExtKt.requireWallLength(wall) * wall.getMeasuredHeight());
    }

    public static float getNetAreaSquareMeters(WallModel wall) {
        return getGrossAreaSquareMeters(wall) - objectsArea(wall);
    }

    /**
     * The area under the slope: the slope's points ordered by their distance from the wall's left
     * edge, joined by straight lines, over the floor.
     */
    public static float calculatedGrossAreaIncludingRoofSlope(WallModel wall) {
        List<GeometricEntity> points = new ArrayList<>(wall.getRoofSlope().getEntities());
        points.sort(Comparator.comparingDouble(point -> valueOf(point, MeasuredType.left)));
        double area = 0;
        for (int i = 1; i < points.size(); i++) {
            double width = valueOf(points.get(i), MeasuredType.left) - valueOf(points.get(i - 1), MeasuredType.left);
            double meanHeight = (valueOf(points.get(i), MeasuredType.bottom) + valueOf(points.get(i - 1), MeasuredType.bottom)) / 2;
            area += width * meanHeight;
        }
        return (float) area;
    }

    public static float calculatedNetAreaIncludingRoofSlope(WallModel wall) {
        return calculatedGrossAreaIncludingRoofSlope(wall) - objectsArea(wall);
    }

    private static double valueOf(GeometricEntity point, MeasuredType type) {
        Double value = GeometricEntityKt.getMeasurementValueForType(point, type);
        return value == null ? 0 : value;
    }

    private static float objectsArea(WallModel wall) {
        double area = 0;
        for (WallObject object : wall.getWallObjects()) {
            CGSize size = object.getObjectSize();
            if (size != null) {
                area += size.getWidth() * size.getHeight();
            }
        }
        return (float) area;
    }
}
