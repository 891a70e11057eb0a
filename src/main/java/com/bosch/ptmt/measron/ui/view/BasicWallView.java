package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.na.measrOn.R;

import com.bosch.ptmt.measron.utils.PaintFactory;

/**
 * class BasicWallView
 * <p>
 * This class is an extension of the UCView
 * and is used to display the wall
 */
public class BasicWallView extends UCView {
    public static final int DEFAULT_VALUE = 0;
    public final Paint wallPaint;
    public final Paint wallDashPaint;
    public final Paint objectPaint;
    public final Paint objectFillPaint;
    public WallModel wallModel;

    /**
     * Instantiates a new BasicWallView object.
     *
     * @param context the context
     */
    public BasicWallView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new BasicWallView object.
     *
     * @param context the context
     * @param attrs   the attributes defined by the layout rules
     */
    public BasicWallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, DEFAULT_VALUE);
    }

    /**
     * Instantiates a new BasicWallView object.
     *
     * @param context  the context
     * @param attrs    the attributes defined by the layout rules
     * @param defStyle the default style to apply to this view. If 0, no style
     *                 will be applied (beyond what is included in the theme)
     */
    public BasicWallView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, DEFAULT_VALUE);
    }

    /**
     * Instantiates a new BasicWallView object.
     *
     * @param context      The context
     * @param attrs        the attributes defined by the layout rules
     * @param defStyleAttr the default style to apply to this view. If 0, no style
     *                     will be applied (beyond what is included in the theme)
     * @param defStyleRes  the default style to apply to this view. If 0, no style
     *                     will be applied (beyond what is included in the theme)
     */
    public BasicWallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        wallPaint = PaintFactory.create(context);
        // The dashed, outline and fill paints copy wallPaint, so wallPaint has to exist first.
        // Later changes to wallPaint do not reach the copies.
        wallDashPaint = new Paint(wallPaint);
        // Dashes alternate 2 units drawn and 2 units skipped, starting at phase 0.
        wallDashPaint.setPathEffect(new DashPathEffect(new float[]{2, 2}, 0));
        wallDashPaint.setColor(ContextCompat.getColor(context, R.color.draw_mode_wall_color));
        objectPaint = new Paint(wallPaint);
        objectFillPaint = new Paint(wallPaint);
        objectFillPaint.setStyle(Paint.Style.FILL);
        objectFillPaint.setColor(ContextCompat.getColor(context, R.color.object_color));
        setPadding(8f);
        setCenterHorizontally(false);
        // Stroke widths are set only once all four paints exist, because each setter writes to two
        // of them.
        setWallStrokeWidth(1.0f);
        setWallObjectStrokeWidth(0.5f);
    }

    /**
     * Bounds of the drawn content; empty when no wall model is set.
     */
    @Override
    public RectF getContentBounds() {
        // The width uses the length calculated from the end points, not the measured length, which
        // matches what drawWall draws.
        boolean hasWall = wallModel != null;
        return new RectF(0, 0,
                hasWall ? getCalculatedWallLength() : 0,
                hasWall ? getWallHeight() : 0);
    }

    public final void drawWallObject(WallObject door, Canvas canvas, boolean showFill) {

        float[] size = door.getSize();
        float width = size[0];
        float height = size[1];
        float[] startPoint = door.getStartPoint();
        float x = startPoint[0];
        float y = startPoint[1];

        // Object y grows upward from the wall bottom, while canvas y grows downward, so both edges
        // are flipped against wallBottom. For example, with a wall height of 2.0, a door at y 0
        // with height 2.0 spans canvas y 0 to 2.0 before scaling.
        float doorTop = height + y;
        float doorRight = width + x;
        float wallBottom = getWallHeight();
        // The fill is drawn first so that the outline lands on top of it and stays visible.
        if (showFill) {
            canvas.drawRect(x * scale,
                    (wallBottom - doorTop) * scale,
                    (doorRight) * scale,
                    (wallBottom - y) * scale,
                    objectFillPaint);
        }
        canvas.drawRect(x * scale,
                (wallBottom - doorTop) * scale,
                (doorRight) * scale,
                (wallBottom - y) * scale,
                objectPaint);
    }

    /**
     * Draw wall on given canvas
     *
     * @param canvas   The canvas to draw on
     * @param showFill boolean
     */
    public void drawWall(Canvas canvas, boolean showFill) {
        if (wallModel != null) {
            // With a measured height the wall is a closed rectangle. Without one it gets dashed
            // sides, a solid bottom and no top, all at the 2.0 fallback height.
            if (hasMeasuredHeight()) {
                float wallLeft = 0;
                float wallTop = 0;
                float wallRight = getCalculatedWallLength();
                float wallBottom = getWallHeight();
                // Draw wall
                canvas.drawRect(wallLeft * scale,
                        wallTop * scale,
                        wallRight * scale,
                        wallBottom * scale,
                        wallPaint);

            } else {
                float wallLeft = 0;
                float wallTop = 0;
                float wallRight = getCalculatedWallLength();
                float wallBottom = getWallHeight();

                // Draw wall
                canvas.drawLine(wallLeft * scale, wallBottom * scale, wallLeft * scale, wallTop * scale, wallDashPaint);
                canvas.drawLine(wallRight * scale, wallBottom * scale, wallRight * scale, wallTop * scale, wallDashPaint);
                canvas.drawLine(wallLeft * scale, wallBottom * scale, wallRight * scale, wallBottom * scale, wallPaint);
            }
            // Doors are drawn before windows, so a window overlapping a door appears on top.
            wallModel.getAllDoors().forEach(door -> {
                drawWallObject(door, canvas, showFill);
            });

            wallModel.getAllWindows().forEach(windows -> {
                drawWallObject(windows, canvas, showFill);
            });
        }
    }

    /**
     * Check the  MeasuredHeight
     *
     * @return true if the wall has a measured height
     */
    public boolean hasMeasuredHeight() {
        // This needs a wall model. With none set it throws NullPointerException, and so do the
        // other wall getters.
        return wallModel.getMeasuredHeight() > 0;
    }

    /**
     * getCalculatedWallLength  of wall
     *
     * @return the wall length computed from the start and end points
     */
    public float getCalculatedWallLength() {
        float[] start = wallModel.getStartPoint();
        float[] end = wallModel.getEndPoint();
        return (float) wallModel.getWallLengthFromUCP(start[0], start[1], end[0], end[1]);
    }


    /**
     * Returns Measured height of the wall
     *
     * @return wallModel.getMeasuredHeight()
     */
    public float getMeasuredWallHeight() {
        return (float) wallModel.getMeasuredHeight();
    }

    /**
     * Returns Measured Length of the wall
     *
     * @return wallModel.getMeasuredLength()
     */
    public float getMeasuredWallLength() {
        return (float) wallModel.getMeasuredLength();
    }

    /**
     * Check the  MeasuredHeight and return
     *
     * @return MeasuredHeight else default value
     */
    public float getWallHeight() {
        // A height of 0 or less counts as unmeasured and falls back to 2.0.
        return hasMeasuredHeight() ? getMeasuredWallHeight() : 2.0f;
    }

    /**
     * @return the measured wall length, else the calculated one
     */
    public float getWallLength() {
        // Length follows the same rule: a measured length is used only when it is positive.
        boolean hasLength = wallModel.getMeasuredLength() > 0;
        return hasLength ? getMeasuredWallLength() : getCalculatedWallLength();
    }

    /**
     * Returns wallModel;
     *
     * @return wallModel
     */
    public WallModel getWallModel() {
        return wallModel;
    }

    /**
     * This will return stroke width of paint objectPain object
     *
     * @return objectPaint.getStrokeWidth
     */
    public float getWallObjectStrokeWidth() {
        return objectPaint.getStrokeWidth();
    }

    /**
     * This will return stroke width of paint wallPaint object
     *
     * @return wallPaint.getStrokeWidth
     */
    public float getWallStrokeWidth() {
        return wallPaint.getStrokeWidth();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The wall is drawn after the superclass content, with object fill turned on.
        super.onDraw(canvas);
        drawWall(canvas, true);
    }

    /**
     * Set wall model and update the wall
     *
     * @param wallModel Wall model
     */
    public void setWallModel(WallModel wallModel) {
        this.wallModel = wallModel;
        updateWall();
    }

    /**
     * This will set the stroke width of paint object
     *
     * @param strokeWidth strokeWidth
     */
    public void setWallObjectStrokeWidth(float strokeWidth) {
        // The outline and fill of wall objects always share one stroke width.
        this.objectPaint.setStrokeWidth(strokeWidth);
        this.objectFillPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * This will set the stroke width of paint object
     *
     * @param strokeWidth strokeWidth
     */
    public void setWallStrokeWidth(float strokeWidth) {
        // The solid and dashed wall lines always share one stroke width.
        this.wallPaint.setStrokeWidth(strokeWidth);
        this.wallDashPaint.setStrokeWidth(strokeWidth);
    }
}
