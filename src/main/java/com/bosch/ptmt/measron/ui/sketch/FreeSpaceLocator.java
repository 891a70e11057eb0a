package com.bosch.ptmt.measron.ui.sketch;

import android.graphics.RectF;

import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGRect;
import com.bosch.ptmt.measron.model.CGSize;

import java.util.List;

/**
 * Finds a place on the canvas for a new element: the free spot nearest to a target point where
 * the element (with a margin around it) overlaps no other element and stays on the canvas.
 */
public class FreeSpaceLocator {

    /** Rings searched around the target before giving up (the canvas is then extended). */
    private static final int MAX_RINGS = 40;

    private CGSize canvasSize;

    /** The canvas the elements must stay on, in view coordinates from its top-left corner. */
    public void setCanvasSize(CGSize canvasSize) {
        this.canvasSize = canvasSize;
    }

    /**
     * The top-left corner for an element of {@code elementSize} centred as near {@code target} as
     * possible, or null when no free spot is left. {@code margin} holds the free space wanted on
     * each side (left, top, right, bottom); {@code ignored} is an occupied area to leave out.
     */
    public CGPoint findAvailableSpace(List<CGRect> occupied, CGPoint target, CGSize elementSize, RectF margin, CGRect ignored) {
        float width = (float) elementSize.getWidth();
        float height = (float) elementSize.getHeight();
        float step = Math.max(8f, Math.min(width, height) / 2f);
        float startX = target.x - width / 2f;
        float startY = target.y - height / 2f;
        CGPoint best = null;
        int bestDist = Integer.MAX_VALUE;
        for (int ring = 0; ring <= MAX_RINGS; ring++) {
            if (best != null && ring * ring >= bestDist) {
                break;
            }
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dy = -ring; dy <= ring; dy++) {
                    if (Math.max(Math.abs(dx), Math.abs(dy)) != ring) {
                        continue;
                    }
                    float x = startX + dx * step;
                    float y = startY + dy * step;
                    int dist = dx * dx + dy * dy;
                    if (dist < bestDist && isFree(occupied, ignored, new RectF(x - margin.left, y - margin.top, x + width + margin.right, y + height + margin.bottom))) {
                        best = CGPoint.Make(x, y);
                        bestDist = dist;
                    }
                }
            }
        }
        return best;
    }

    private boolean isFree(List<CGRect> occupied, CGRect ignored, RectF candidate) {
        if (canvasSize != null && (candidate.left < 0 || candidate.top < 0
                || candidate.right > canvasSize.getWidth() || candidate.bottom > canvasSize.getHeight())) {
            return false;
        }
        for (CGRect rect : occupied) {
            if (rect == null || rect == ignored) {
                continue;
            }
            RectF other = new RectF(rect.origin.x, rect.origin.y,
                    (float) (rect.origin.x + rect.size.getWidth()), (float) (rect.origin.y + rect.size.getHeight()));
            if (RectF.intersects(candidate, other)) {
                return false;
            }
        }
        return true;
    }
}
