package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;

import java.util.ArrayList;
import java.util.List;

/** The walls of a sketch in the order they join one another, as the sketch shows them. */
public class ConnectedWalls {
    private static final float SAME_POINT = 1e-3f;
    private final List<WallModel> walls;

    public ConnectedWalls(List<WallModel> walls) {
        this.walls = new ArrayList<>(walls);
    }

    /**
     * The walls from the starting wall on, each followed by the wall that shares its free end;
     * walls that are not joined to the chain come after it in their list order.
     */
    public List<WallModel> getAllStartingWith(WallModel start) {
        List<WallModel> ordered = new ArrayList<>();
        List<WallModel> left = new ArrayList<>(walls);
        if (!left.remove(start))
            return ordered;
        ordered.add(start);
        float[] end = start.getEndPoint();
        while (end != null) {
            WallModel next = null;
            float[] nextEnd = null;
            for (WallModel wall : left) {
                if (same(wall.getStartPoint(), end)) {
                    next = wall;
                    nextEnd = wall.getEndPoint();
                    break;
                }
                if (same(wall.getEndPoint(), end)) {
                    next = wall;
                    nextEnd = wall.getStartPoint();
                    break;
                }
            }
            if (next == null)
                break;
            left.remove(next);
            ordered.add(next);
            end = nextEnd;
        }
        ordered.addAll(left);
        return ordered;
    }

    private static boolean same(float[] a, float[] b) {
        return a != null && b != null && Math.abs(a[0] - b[0]) < SAME_POINT && Math.abs(a[1] - b[1]) < SAME_POINT;
    }
}
