/*
 * Maps the plan coordinates of sketch walls onto a bitmap of a given size and strokes the walls as
 * lines on an Android canvas. The constructor computes one uniform scale and offset from the union
 * of all wall endpoints of all given sketches, so several sketches painted through the same
 * instance keep their relative positions. x and y apply that transform, and paintSketch and
 * paintMarker draw through them. Callers build one painter per bitmap and then paint each sketch
 * with it.
 */
package com.bosch.ptmt.measron.pdf.elements;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;

import java.util.List;

/**
 * Paints the walls of sketches (in their plan coordinates) fitted into a bitmap: plain walls
 * dark grey, a highlighted wall or sketch blue.
 */
final class SketchPainter {
    /**
     * Colors shared with the other elements: WALL for plain walls, FADED for walls behind a
     * highlighted sketch, and HIGHLIGHT for the chosen wall, the chosen sketch or the marker.
     */
    static final int WALL = Color.rgb(0x43, 0x46, 0x4A);
    static final int FADED = Color.rgb(0xBF, 0xC0, 0xC2);
    static final int HIGHLIGHT = Color.rgb(0x00, 0x7B, 0xC0);

    /**
     * Box in plan space around all wall endpoints. It stays all zero when no endpoint is found.
     */
    private final RectF bounds = new RectF();
    private float scale = 1f;
    private float dx;
    private float dy;

    /** Fits the plan bounds of the sketches into width x height with a margin. */
    SketchPainter(List<MMSketch> sketches, int width, int height) {
        // The first endpoint seeds the box, because a union into the unset all-zero RectF would
        // also pull in the point 0,0.
        boolean first = true;
        for (MMSketch sketch : sketches) {
            for (WallModel wall : sketch.getAllWalls()) {
                for (float[] p : new float[][]{wall.getStartPoint(), wall.getEndPoint()}) {
                    if (p == null) continue;
                    if (first) {
                        bounds.set(p[0], p[1], p[0], p[1]);
                        first = false;
                    } else {
                        bounds.union(p[0], p[1]);
                    }
                }
            }
        }
        // The margin is 10% of the shorter side. Example: plan bounds 0..10 by 0..5 in a 200x100
        // bitmap give margin 10 and scale min(180/10, 80/5) = 16.
        float margin = Math.min(width, height) * 0.1f;
        // The 1e-3 floor avoids dividing by zero for a single point or a straight run of walls;
        // the other axis then decides the scale.
        float bw = Math.max(bounds.width(), 1e-3f);
        float bh = Math.max(bounds.height(), 1e-3f);
        scale = Math.min((width - 2 * margin) / bw, (height - 2 * margin) / bh);
        // These offsets centre the scaled box. In the example above, dx = (200 - 160)/2 - 0 = 20
        // and dy = (100 - 80)/2 - 0 = 10.
        dx = (width - bw * scale) / 2f - bounds.left * scale;
        dy = (height - bh * scale) / 2f - bounds.top * scale;
    }

    boolean isEmpty() {
        // True only when no endpoint was taken in, so the box is still a size-less box at 0,0. A
        // single point away from the origin counts as not empty.
        return bounds.isEmpty() && bounds.left == 0 && bounds.top == 0;
    }

    float x(float planX) {
        return planX * scale + dx;
    }

    float y(float planY) {
        return planY * scale + dy;
    }

    void paintSketch(Canvas canvas, MMSketch sketch, int color, WallModel highlightedWall, float strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        for (WallModel wall : sketch.getAllWalls()) {
            float[] s = wall.getStartPoint();
            float[] e = wall.getEndPoint();
            if (s == null || e == null) continue;
            // A wall matches either as the same instance or by an equal, non-null UUID, so an
            // equal wall held in a different object still counts.
            boolean highlighted = wall == highlightedWall
                    || (highlightedWall != null && wall.getUUID() != null && wall.getUUID().equals(highlightedWall.getUUID()));
            paint.setColor(highlighted ? HIGHLIGHT : color);
            // The highlighted wall is drawn with twice the stroke width.
            paint.setStrokeWidth(highlighted ? strokeWidth * 2 : strokeWidth);
            // Diagonal walls are dashed, with dash and gap each three stroke widths. The effect is
            // reset for the other walls because the one Paint is reused for every wall.
            if (wall.isDiagonal())
                paint.setPathEffect(new android.graphics.DashPathEffect(new float[]{strokeWidth * 3, strokeWidth * 3}, 0));
            else
                paint.setPathEffect(null);
            // Both endpoints go through the same transform, so the line keeps its place relative
            // to the other walls.
            canvas.drawLine(x(s[0]), y(s[1]), x(e[0]), y(e[1]), paint);
        }
    }

    /** A filled dot at a plan position. */
    void paintMarker(Canvas canvas, float[] planPoint, float radius) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(HIGHLIGHT);
        // planPoint must hold at least an x and a y.
        canvas.drawCircle(x(planPoint[0]), y(planPoint[1]), radius, paint);
    }
}
