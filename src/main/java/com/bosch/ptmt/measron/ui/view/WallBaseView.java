/*
 * Draws one wall as an elevation inside an abstract Android View: a centred wall rectangle over a
 * grid, its doors and windows, door swing arcs, selection highlights, and dimension lines with
 * formatted measurement text. setWallModel loads zoom and scroll from the model into
 * setTranslation, which invalidates, and onDraw then rebuilds everything from the model each
 * frame. onDraw sizes the wall to fit half the screen and stores that scale on the model. It
 * passes the four wall corners to the subclass through setWallPoints, positions objects with
 * layoutObject and draws every label through drawMeasurementLabel. Paints, paths and rectangles
 * are shared fields reused across these steps, so their state between calls matters.
 */
package com.bosch.ptmt.measron.ui.view;

import geometry.GeometryUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import androidx.annotation.Nullable;

import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.DeviceScreen;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.PointModel;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObjectType;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementUtils;
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState;
import com.bosch.ptmt.measron.ui.activity.WallViewActivity;
import com.bosch.ptmt.na.measrOn.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import label.MeasurementLabelType;
import bracket.BracketNotificationListener;
import side.SideUtils;
import util.AppUtils;
import util.LayoutConstants;
import util.MeasurementFormatter;
import util.WallModelChangeListener;

public abstract class WallBaseView extends View {

    /**
     * Zoom applied to the whole canvas in onDraw; stroke widths, dot radii and text sizes are
     * divided by it so they keep the same on-screen size at any zoom.
     */
    public float translationScale;
    public BracketNotificationListener bracketListener;
    /**
     * Rebuilt in every onDraw from the model's doors and then its windows, then sorted; the
     * position of each object in this list sets how far out its labels are stacked.
     */
    public List<WallObject> wallObjects;
    /**
     * Label chosen for highlighting: the object it belongs to and which of its measurements.
     * drawMeasurementLabel draws the matching dimension line with selectedLabelPaint instead of
     * linePaint.
     */
    public Pair<WallObject, MeasurementLabelType> selectedMeasurementLabel;

    public Paint linePaint;
    public TextPaint textPaint;
    public Paint wallPaint;
    public Paint dashedPaint;
    public Paint outlinePaint;
    public Paint fillPaint;
    public Paint objectFillPaint;
    public Paint gradientPaint;

    public Paint selectedPaint;
    public Paint shadowPaint;
    public Paint selectedLabelPaint;
    public RectF shadowRect;

    /**
     * When true, onDraw re-runs layoutObject for every door and window each frame, instead of only
     * for objects that carry a redraw flag.
     */
    public boolean canDraw = false;
    public float translationDx;
    public float translationDy;
    /**
     * Mirrors translationDx and translationDy; setTranslation keeps the two in step.
     */
    public CGSize translation;
    public Path objectPath;
    /**
     * Screen units per model unit, recomputed by each onDraw so the wall fits in half the screen
     * width or height; layoutObject, the arc geometry and the measure*Offset methods all read it.
     */
    public double scaleFactor = 1.0;
    public Path wallPath;
    /**
     * wallRect first holds the scaled wall size, then onDraw reuses it as scratch for each
     * object's rectangle. contentRect keeps the wall for the rest of the frame, but stores left
     * and top together with width and height in the right and bottom slots, so its true right edge
     * is left + right and its bottom edge is top + bottom.
     */
    public RectF wallRect, contentRect;
    public WallGridView gridView;
    public boolean wallSelected = false;
    public Paint guidingFillPaint;
    public Paint guidingStrokePaint;
    /**
     * Filled in onDraw with the wall's four screen corners in the order top-left, bottom-left,
     * bottom-right, top-right.
     */
    public final List<PointModel> wallPoints = new ArrayList<>();
    public WallModel wallModel;
    public WallModelChangeListener<WallModel> wallModelListener;
    public WallObject selectedObject;
    public PathEffect dashEffect;
    public PathEffect solidEffect;

    /**
     * Read once from DeviceScreen in initPaints; the wall is centred on these values rather than
     * on the view's measured size.
     */
    public int screenWidth ;
    public int screenHeight ;
    /**
     * Reset to identity before each use, so mapRect only copies an object rectangle into wallRect.
     */
    public Matrix transformMatrix;

    /**
     * Maps a point from screen space into unzoomed wall space by undoing onDraw's translate and
     * then its scale. Example: point (150, 80) with dx 50, dy 20 and scale 2 gives (50, 30). The
     * given point is overwritten with the result, and a new CGPoint with the same values is
     * returned.
     */
    public CGPoint toWallPoint(CGPoint point) {
        point.x = (point.x - getTranslationDx()) / getTranslationScale();
        point.y = (point.y - getTranslationDy()) / getTranslationScale();
        // Metric units snap to whole values
        if (BaseUnit.isMetricUnit(LocalSettings.getInstance().getBaseUnit())) {
            point.x = Math.round(point.x);
            point.y = Math.round(point.y);
        }
        return CGPoint.Make(point.x, point.y);
    }

    /**
     * Shrinks the rectangle by inset, draws the arc in it, then changes it by revert. The
     * rectangle belongs to the caller, so it ends up as it was only when revert equals -inset:
     * onDraw passes 4 and -4 to draw just inside it, or -4 and 4 to draw just outside it.
     */
    public final void drawInsetArc(Canvas canvas, RectF rect, int start, int sweep,
                              boolean center, Paint paint, float inset, float revert) {
        rect.inset(inset, inset);
        canvas.drawArc(rect, start, sweep, center, paint);
        rect.inset(revert, revert);
    }

    /**
     * Draws nothing unless obj is the selected object. It strokes the objectPath field as it
     * stands, then outlines rect grown by inset on each side, reusing path for that outline.
     * onDraw passes objectPath and wallRect as path and rect, so both calls act on the same shared
     * objects.
     */
    public final void drawSelectionHighlight(Canvas canvas, WallObject obj,
                                        Path path, RectF rect, float inset) {
        if (getSelectedObject() == null || !getSelectedObject().equals(obj)) {
            return;
        }

        // 3 divided by the zoom gives a 3-unit line on screen once the canvas scale is applied.
        selectedPaint.setStrokeWidth(3.0f / this.translationScale);
        canvas.drawPath(this.objectPath, selectedPaint);

        if (obj instanceof Door){
            // For a door, the bottom of the shared wallRect is raised by 4 first. After the 4-unit
            // growth below, the outline lies 4 outside the top and sides but exactly on the door's
            // bottom edge, and wallRect keeps the raised bottom after this call.
            this.wallRect.bottom -= 4.0f;
        }
        path.rewind();
        // Grow, add, then shrink back, so rect leaves this step the same size it entered it.
        rect.inset(-inset, -inset);
        path.addRect(rect, Path.Direction.CW);
        rect.inset(inset, inset);
        canvas.drawPath(path, selectedPaint);
    }

    /**
     * Caps the object's height at the wall's measured height and its width at lengthWallView, both
     * in model units, changing the object's size in place. Example: a 2500-high door on a
     * 2400-high wall becomes 2400 high.
     */
    public final void clampObjectSize(WallObject obj) {
        if (wallModel.getMeasuredHeight() < obj.getObjectSize().getHeight()) {
            obj.getObjectSize().setHeight(wallModel.getMeasuredHeight());
        }
        double wallLength = getWallModel().lengthWallView();
        if (wallLength < obj.getObjectSize().getWidth()) {
            obj.getObjectSize().setWidth(wallLength);
        }
    }

    /**
     * Strokes the four edges of the centred wall rectangle, pushed outward by inset on every side,
     * or inward when inset is negative. It reads wallRect's width and height, so it must run while
     * wallRect still holds the wall size, as it does in onDraw before any object is drawn.
     */
    public final void drawCornerMarks(Canvas canvas, int inset, Paint paint) {
        float left = (screenWidth - wallRect.width()) / 2f - inset;
        float top = (screenHeight - wallRect.height()) / 2f - inset;
        float right = (screenWidth + wallRect.width()) / 2f + inset;
        float bottom = (screenHeight + wallRect.height()) / 2f + inset;

        canvas.drawLine(left, top, left, bottom, paint); // Left
        canvas.drawLine(right, top, right, bottom, paint); // Right
        canvas.drawLine(left, bottom, right, bottom, paint); // Bottom
        canvas.drawLine(left, top, right, top, paint); // Top
    }


    // side: 2 = top, 3 = left, 4 = bottom, 5 = right
    public final void drawMeasurementLabel(final Canvas canvas, final float sclFactor, final float top, final float centerY,
                                      final double measuredLengthInTick, final double measuredWidth, final int side,
                                      final WallObject wallObject, final float newY, final boolean isDrawDash, final double wallHalf,
                                      final MeasurementLabelType measurementLabelType) {
        // Draws one dimension line (two end ticks, the line between them and its text) for a wall
        // or object measurement on one side. The parameter top is the x of the line's centre and
        // centerY its y, and the line is sclFactor * wallHalf long. The text comes from wallHalf,
        // or from measuredWidth for a wall width. It is replaced by measuredLengthInTick when that
        // is positive and bracketed when the two format differently.
        double wallLength;
        // Horizontal sides (2, 4) draw along x; vertical sides (3, 5) turn the frame by -90
        // degrees so the line runs up the screen.
        float angle = side == 2 || side == 4 ? (float) 0 : (float) (Math.PI / -2);
        // Negative offsets place the text, line and ticks outside a top or left edge, and positive
        // ones outside a bottom or right edge. radius is the line's distance from the edge and
        // top2 is the far end of each tick.
        float topPadding = side == 2 || side == 3 ? -48f : 27f;
        float radius = side == 2 || side == 3 ? -36f : 36f;

        float top2 = side == 2 || side == 3 ? -51f : 51f;

        // Screen length of the dimension line. Example: a 900 model-unit door width at scale 0.2
        // gives a 180-unit line.
        float measuredLength = (float) (sclFactor * wallHalf);
        Settings settings = LocalSettings.getInstance();
        BaseUnit unit = settings.getBaseUnit();
        int decimalPlaces = settings.getDecimalPlaces();


        String measurementValue = "";
        String measuredWallLengthFormatted = "";
        String measuredWallHeightFormatted = "";


        // A zero or negative wallHalf leaves the text empty here; only a recorded measurement or
        // the wall-length override below can then fill it.
        if (wallHalf > 0) {
            if (measurementLabelType.equals(MeasurementLabelType.WALL_WIDTH)) {
                // A wall width prefers the explicit measured width and falls back to the drawn
                // length when that is not positive.
                if (measuredWidth > 0) {

                    measuredWallLengthFormatted = MeasurementFormatter.format(measuredWidth,
                            false,
                            true,
                            unit, decimalPlaces);
                    measurementValue = measuredWallLengthFormatted;
                } else {
                    measuredWallLengthFormatted = MeasurementFormatter.format(wallHalf,
                            false,
                            true,
                            unit, decimalPlaces);
                    measurementValue = measuredWallLengthFormatted;
                }
            } else {
                measuredWallLengthFormatted = MeasurementFormatter.format(wallHalf,
                        false,
                        true,
                        unit, decimalPlaces);
                measurementValue = measuredWallLengthFormatted;
            }
        }

        // A positive recorded measurement replaces the drawn value, and is wrapped in the
        // left_square and right_square strings when the two format differently. Example: an offset
        // drawn as 120 with a stored 118 shows the 118 in brackets.
        if (measuredLengthInTick > 0) {


            measuredWallHeightFormatted = MeasurementFormatter.format(measuredLengthInTick,
                    false,
                    true,
                    unit, decimalPlaces);
            measurementValue = measuredWallHeightFormatted;


            if (!measuredWallLengthFormatted.equals(measuredWallHeightFormatted)) {
                measurementValue = getResources().getString(R.string.left_square) + measuredWallHeightFormatted +
                        getResources().getString(R.string.right_square);
            }

        }

        // When the wall is not drawn in proportion to its length, the width label always shows the
        // measured length in brackets, overriding whatever was chosen above.
        if (getWallModel() != null &&
                !getWallModel().isProportionalLengthForWall() &&
                measurementLabelType == MeasurementLabelType.WALL_WIDTH) {
            wallLength = getWallModel().getMeasuredLength();

            measuredWallLengthFormatted = MeasurementFormatter.format(wallLength, false, true,
                    unit,
                    decimalPlaces);
            measurementValue = getResources().getString(R.string.left_square) + measuredWallLengthFormatted +
                    getResources().getString(R.string.right_square);

        }


        // Wall labels, which have no object, always get the tick prefix; object labels get it only
        // when MeasurementUtils reports that measurement as measured.
        if (wallObject != null) {
            if (MeasurementUtils.getMeasurementElementState(wallObject,
                    measurementLabelType).equals(MeasuredElementState.measured)) {

                measurementValue = getResources().getString(R.string.tick) +
                        "" +
                        measurementValue;
            } else {

                measurementValue = "" +
                        "" +
                        measurementValue;
            }

        } else {
            measurementValue = getResources().getString(R.string.tick) +
                    "" +
                    measurementValue;
        }


        // reset clears the colour and alignment left by the previous label before this one is set
        // up.
        this.textPaint.reset();
        // 48 divided by the zoom keeps the text the same screen size at every zoom. textLength, 4
        // units wider than the text, decides below whether the text fits on the line.
        this.textPaint.setTextSize(48.0f / this.translationScale);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        float textLength = this.textPaint.measureText(measurementValue) + 4.0f;
        // An empty value takes no room, so the line is never treated as too short for it.
        if (measurementValue.equals("")) {
            textLength = 0;
        }


        // First of two saved frames. This one is shifted per side so that stacked object labels
        // sit further out; the second, later, sits exactly at the measured edge.
        canvas.save();



        // Side 5 moves right by newY and side 2 moves up by newY, giving each object its own row
        // of labels; the wall's left and bottom labels are pushed 12 units out instead.
        if (side == 5) {
            canvas.translate(top + newY, centerY);

        } else if (side == 2) {
            canvas.translate(top, centerY - newY);
        } else if (side == 3) {
            canvas.translate(top -12, centerY);
        } else if (side == 4) {
            canvas.translate(top, centerY + 12);
        }


        canvas.rotate((float) Math.toDegrees(angle));



        // The faint door arcs in onDraw leave linePaint's alpha at 50, so full opacity is restored
        // before the ticks and line use it.
        this.linePaint.setAlpha(255);


        this.linePaint.setStrokeWidth(0.8f);



        // Ticks and line are centred on the local origin, so f is the left end and -f the right
        // end.
        float f = -measuredLength / 2.0f;

        // first line
        canvas.drawLine(f, top2 / 3.0f, f, top2, this.linePaint);

        // label line
        if ((getSelectedMeasurementLabel() != null &&
                getSelectedMeasurementLabel().second == measurementLabelType &&
                wallObject != null && getSelectedMeasurementLabel().first != null
                && wallObject.getUUID().equals(getSelectedMeasurementLabel().first.getUUID())
        )
                || (getSelectedMeasurementLabel() != null && getSelectedMeasurementLabel().second == measurementLabelType && measurementLabelType == MeasurementLabelType.WALL_HEIGHT)) {


            // Highlighted when the selected label has this label type and either belongs to the
            // same object, compared by UUID, or is the wall height, which has no object to
            // compare.
            this.selectedLabelPaint.setAlpha(255);
            this.selectedLabelPaint.setStrokeWidth(3f / translationScale);


            canvas.drawLine(f, radius, measuredLength / 2.0f, radius, selectedLabelPaint);
        } else {


            canvas.drawLine(f, radius, measuredLength / 2.0f, radius, this.linePaint);

        }

        // second line
        canvas.drawLine(measuredLength / 2.0f, top2 / 3.0f, measuredLength / 2.0f, top2, this.linePaint);

        // text
        if (measurementLabelType.equals(MeasurementLabelType.WALL_WIDTH)) {
            // Wall width text uses draw_mode_wall_color; every other label, wall height included,
            // uses selected_wall_color.
            this.textPaint.setColor(getResources().getColor(R.color.draw_mode_wall_color));
        } else {
            this.textPaint.setColor(getResources().getColor(R.color.selected_wall_color));

        }

        // Text goes on the line only when more than 8 units are left over; otherwise a dot marks
        // the middle. Example: a 100-unit line with 95-unit text leaves 5, so a dot is drawn. A
        // dashed label (isDrawDash) whose text fits gets neither text nor dot.
        if (measuredLength - textLength > 8.0f) {


            if (!isDrawDash && !measurementValue.equals("")) {
                // Sides 2 and 3 put the baseline at -48, outside their line at -36; sides 4 and 5
                // add 48 to 27, placing the text beyond their line at 36.
                if (side == 2) canvas.drawText(measurementValue, 0.0f, topPadding, this.textPaint);
                else if (side == 5)
                    canvas.drawText(measurementValue, 0.0f, topPadding + 48.0f, this.textPaint);
                else if (side == 3)
                    canvas.drawText(measurementValue, 0.0f, topPadding, this.textPaint);
                else if (side == 4)
                    canvas.drawText(measurementValue, 0.0f, topPadding + 48.0f, this.textPaint);
            }
        } else if (measuredLength > 0.0f && measuredLength - textLength <= 8.0f) {


            // Radius divided by the zoom keeps the dot 5 units on screen.
            canvas.drawCircle(0.0f, radius, 5.0f / this.translationScale, this.textPaint);
        }


        // Draw out wall measurement arrow
        if ((measuredLengthInTick == 0 || isDrawDash) && (SideUtils.isSame(side, 4) || SideUtils.isSame(side, 3)) && wallObject == null) {
            // Only for the wall's own left or bottom label when it has no recorded value or is
            // drawn dashed. A rounded box and a triangle about 100 units out from the edge, in the
            // label's rotated frame, point to where the measurement belongs.
            canvas.save();

            if (SideUtils.isSame(side, 4)) {
                // Point the arrow down if on the bottom
                canvas.rotate(180);
            }

            // Paint the rectangle that sort of acts like a trough to direct the eye to the measurement
            canvas.drawRoundRect(new RectF(-15, -80, 25, -120),
                    5, 5, guidingStrokePaint);

            // Paint the arrow point
            objectPath.reset();
            // Triangle with its tip at (5, -105) and its base at y -95 from x 0 to 10, centred on
            // the box's centre (5, -100).
            objectPath.moveTo(5, -100 - 5);
            objectPath.lineTo(5 - 5, -100 + 5);
            objectPath.lineTo(5 + 5, -100 + 5);
            objectPath.lineTo(5, -100 - 5);
            objectPath.close();

            canvas.drawPath(objectPath, guidingFillPaint);
            canvas.restore();
        }


        // Drops the per-side shift and rotation before the dashed guides are drawn.
        canvas.restore();

        canvas.save();
        // Same centre and rotation but without the newY or 12-unit shifts, so the dashed extension
        // lines mark the measured ends at the object or wall edge itself, 25.5 units to either
        // side of it.
        canvas.translate(top, centerY);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.drawLine(f, -top2 / 2.0f, f, top2 / 2.0f, this.dashedPaint);
        canvas.drawLine(measuredLength / 2.0f, -top2 / 2.0f, measuredLength / 2.0f, top2 / 2.0f, this.dashedPaint);
        canvas.restore();

        // Tap targets are stored only for object size and offset labels, keyed by label type in
        // the object's rectangle map, and only on the top and right sides; other sides leave any
        // earlier entry as it was.
        if (wallObject != null &&
                measurementLabelType != MeasurementLabelType.NONE &&
                measurementLabelType != MeasurementLabelType.WALL_WIDTH &&
                measurementLabelType != MeasurementLabelType.WALL_HEIGHT) {


                if (side == 2) {
                    float rangeDistanceSpacing = LayoutConstants.lineMargin;
                    // The box matches the top-side row: it spans the line's length less
                    // lineMargin, is 48 units deep and moves up with newY, as the side 2 translate
                    // above does.
                    wallObject.getRectFHashMap().put(measurementLabelType, GeometryUtil.makeRect(top - ((measuredLength - rangeDistanceSpacing) / 2.0f),
                            centerY - ((48.0f - rangeDistanceSpacing - topPadding) + newY),
                            measuredLength - rangeDistanceSpacing, 48.0f));
                } else if (side == 5) {
                    float rangeDistanceSpacing = LayoutConstants.lineMargin;
                    // Right-side counterpart, turned on its side: 48 wide, the line's length less
                    // lineMargin tall, and shifted right by newY.
                    wallObject.getRectFHashMap().put(measurementLabelType, GeometryUtil.makeRect(rangeDistanceSpacing + 48.0f + newY - topPadding + top,
                            centerY - ((measuredLength - rangeDistanceSpacing) / 2.0f), 48.0f,
                            measuredLength - rangeDistanceSpacing));

                }

        }

        // Fired after every label, so a listener is called once per label per frame, not once per
        // frame.
        if (bracketListener != null) {
            bracketListener.onBracketNotification();
        }



    }
    /**
     * Pushes this view's model to the activity's wallView after recalculateUCCoordinates. The
     * listener is cast to WallViewActivity, so it must be one or the cast throws
     * ClassCastException; with no listener set nothing happens.
     */
    public void syncWallModel() {
        if (wallModelListener != null) {
            WallViewActivity activity = (WallViewActivity) this.wallModelListener;
            this.wallModel.recalculateUCCoordinates();
            activity.wallView.setWallModel(this.wallModel);
        }

    }

    public void setBracketNotificationListener(final BracketNotificationListener bracketListener1) {
        this.bracketListener = bracketListener1;
    }


    public void setOnWallModelChangedListener(final WallModelChangeListener<WallModel> wallModelListener) {
        this.wallModelListener = wallModelListener;
    }


    public Pair<WallObject, MeasurementLabelType> getSelectedMeasurementLabel() {
        return selectedMeasurementLabel;
    }

    public void setSelectedMeasurementLabel(Pair<WallObject, MeasurementLabelType> selectedMeasurementLabel) {
        this.selectedMeasurementLabel = selectedMeasurementLabel;
    }

    public WallObject getSelectedObject() {
        return this.selectedObject;
    }

    /**
     * Compares by reference and invalidates only on an actual change, so setting the same object
     * again triggers no redraw.
     */
    void setSelectedObject(WallObject wallObject) {
        if (this.selectedObject != wallObject) {
            this.selectedObject = wallObject;
            invalidate();
        }
    }

    public CGSize getTranslation() {
        return translation;
    }

    public List<WallObject> getWallObjects() {
        return wallObjects;
    }

    /**
     * onDraw applies these as a translate followed by a scale; toWallPoint undoes them in the
     * reverse order.
     */
    public void setTranslation(final float scale, final float dx, final float dy) {
        this.translation.set(dx, dy);
        this.translationScale = scale;
        this.translationDx = dx;
        this.translationDy = dy;
        invalidate();
    }

    /**
     * The scroll offset is negated because the canvas moves opposite to the content.
     * setTranslation has already invalidated, and syncWallModel then hands the model on to the
     * activity when a listener is set.
     */
    public void setWallModel(final WallModel wallModel) {
        this.wallModel = wallModel;
        PointF contentOffset = wallModel.getContentOffset();
        setTranslation(
                wallModel.getZoomScale(),
                -contentOffset.x,
                -contentOffset.y);
        invalidate();
        syncWallModel();
    }

    public WallModel getWallModel() {
        return wallModel;
    }

    /**
     * The four measure*Offset methods return an object's gap to one wall edge in model units and
     * store it on the object first. The right and bottom ones rebuild the wall edge as left +
     * right or top + bottom, because contentRect holds the size in those slots. Example: wall left
     * 100, object left 160 and scale 0.5 give 120.
     */
    public final double measureLeftOffset(RectF rectF,WallObject wallObject) {
        wallObject.setMeasureLeftValue((rectF.left - contentRect.left) / scaleFactor);
        return (rectF.left - contentRect.left) / scaleFactor;
    }

    public final double measureRightOffset(RectF rectF,WallObject wallObject) {
        wallObject.setMeasureRightValue((contentRect.left + contentRect.right - rectF.right) / scaleFactor);
        return (contentRect.left + contentRect.right - rectF.right) / scaleFactor;
    }

    public final double measureTopOffset(RectF rectF,WallObject wallObject) {
        wallObject.setMeasureTopValue((rectF.top - contentRect.top) / scaleFactor);
        return (rectF.top - contentRect.top) / scaleFactor;
    }

    /**
     * Example: wall top 200 and height 400 put the floor at 600; an object ending at 500 with
     * scale 0.5 is 200 above it.
     */
    public final double measureBottomOffset(RectF rectF,WallObject wallObject) {
        wallObject.setMeasureBottomValue((contentRect.top + contentRect.bottom - rectF.bottom) / scaleFactor);
        return (contentRect.top + contentRect.bottom - rectF.bottom) / scaleFactor;
    }

    public float getTranslationDx() {
        return translationDx;
    }

    public float getTranslationDy() {
        return translationDy;
    }

    public float getTranslationScale() {
        return translationScale;
    }

    public void setTranslationScale(float translationScale) {
        this.translationScale = translationScale;
    }

    public void setWallSelected(boolean wallSelected) {
        this.wallSelected = wallSelected;
    }

    public void setCanDraw(boolean canDraw) {
        this.canDraw = canDraw;
    }

    /**
     * Redraws the whole wall each frame in a fixed order: transform, wall size and scale, grid,
     * wall fill and edges, corner points, wall height and width labels, doors, windows, then
     * per-object labels. Later steps read what earlier ones leave in scaleFactor, contentRect and
     * wallRect, so the steps cannot be reordered freely. A wall with no height is drawn as a
     * dashed square placeholder.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // A wall with no positive height ignores zoom and scroll and is drawn untransformed.
        if (this.wallModel != null) {
            if (this.wallModel.getMeasuredHeight() <= 0) {
                this.translationScale = 1;
                this.translationDx = 0;
                this.translationDy = 0;
            }
        }
        canvas.translate(this.translationDx, this.translationDy);
        canvas.scale(this.translationScale, this.translationScale);
        // Saved after the transform, so the matching restore at the end returns to this zoomed
        // state.
        canvas.save();


        double wallLength = 0;
        if (getWallModel() != null) {
            wallLength = getWallModel().lengthWallView();
        }
        // Requires a model: wallModel is dereferenced here without a null check, so setWallModel
        // must run before the first draw.
        double wallHeight = this.wallModel.getMeasuredHeight();

        // Fits the wall into half the screen each way. Example: a 1080 by 1920 screen and a wall
        // 4000 long and 2500 high give 540/4000 = 0.135 and 960/2500 = 0.384, so 0.135 applies and
        // the wall is drawn 540 by 337.5. With a height of 0 the height term is infinite, so the
        // length alone decides.
        double scaleFactor1 = Math.min(this.screenWidth / 2f / wallLength, this.screenHeight / 2f / wallHeight);
        this.scaleFactor = scaleFactor1;

        // Placeholder for an unmeasured height: the scale is halved on landscape tablets, and the
        // wall is drawn as a square by using the length as its height.
        if (wallHeight <= 0) {

            if (AppUtils.isTablet(getContext()) && AppUtils.isLandscape(getContext())) {
                scaleFactor1 = this.scaleFactor / 2;
                this.scaleFactor = scaleFactor1;
            }


            wallHeight = wallLength;

        }

        // wallRect holds the wall's scaled size at the origin; centring is done below by
        // offsetting from the screen centre.
        GeometryUtil.setRect(this.wallRect,
                0.0f, 0.0f, (float) (wallLength * scaleFactor1), (float) (wallHeight * scaleFactor1));
        this.wallPath.rewind();

        // An unmeasured height gets a grey dashed 8-unit outline and one translucent fill; a
        // measured wall gets a solid 5-unit outline and a different fill.
        if (getWallModel() != null && getWallModel().getMeasuredHeight() == 0) {
            this.outlinePaint.setColor(getResources().getColor(R.color.color_grey));
            this.outlinePaint.setStrokeWidth(8f / this.translationScale);
            this.outlinePaint.setPathEffect(this.dashEffect);

            this.wallPath.addRect(GeometryUtil.makeRect((screenWidth - this.wallRect.width()) / 2, (screenHeight - this.wallRect.height()) / 2,
                            this.wallRect.width(),
                            this.wallRect.height()),
                    Path.Direction.CW);
            fillPaint.setColor(0xc0f6f6f6);
        } else {
            this.outlinePaint.setColor(-16777216);
            this.outlinePaint.setStrokeWidth(5 / this.translationScale);
            this.outlinePaint.setPathEffect(this.solidEffect);

            this.wallPath.addRect(GeometryUtil.makeRect((screenWidth - this.wallRect.width()) / 2, (screenHeight - this.wallRect.height()) / 2,
                            this.wallRect.width(),
                            this.wallRect.height()),
                    Path.Direction.CW);
            fillPaint.setColor(0xf0ffffff);
        }



        // The grid spans the screen width and stops at the wall's bottom edge; it is drawn before
        // the fill so the wall covers it.
        this.gridView.setGridWidth(this.screenWidth );
        this.gridView.setGridHeight((screenHeight + this.wallRect.height()) / 2
        );
        this.gridView.draw(canvas);

        canvas.drawPath(this.wallPath, fillPaint);
        // A selected wall gets two nested outlines, the inner one 3 dp inside, in place of the
        // normal edges.
        if (this.wallSelected) {
            // Select wall by drawing corner marks

            this.selectedPaint.setStrokeWidth(3.0f / this.translationScale);
            drawCornerMarks(canvas, 0, this.selectedPaint);
            drawCornerMarks(canvas, -GeometryUtil.dpToPx(3), this.selectedPaint);
        } else {
            // Left and right edges use outlinePaint, which is dashed for the placeholder; the
            // floor is always a solid wallPaint line, and the top line is skipped for a wall with
            // no height.
            canvas.drawLine((screenWidth - this.wallRect.width()) / 2, (screenHeight - this.wallRect.height()) / 2,
                    (screenWidth - this.wallRect.width()) / 2, (screenHeight + this.wallRect.height()) / 2,
                    this.outlinePaint);
            canvas.drawLine((screenWidth + this.wallRect.width()) / 2, (screenHeight - this.wallRect.height()) / 2,
                    (screenWidth + this.wallRect.width()) / 2, (screenHeight + this.wallRect.height()) / 2,
                    this.outlinePaint);
            // Effect and width are set here each frame, so the floor line stays solid and 5 units
            // wide on screen at any zoom.
            this.wallPaint.setPathEffect(this.solidEffect);
            this.wallPaint.setStrokeWidth(5.0f / this.translationScale);
            canvas.drawLine((screenWidth - this.wallRect.width()) / 2, (screenHeight + this.wallRect.height()) / 2,
                    (screenWidth + this.wallRect.width()) / 2, (screenHeight + this.wallRect.height()) / 2,
                    this.wallPaint);
            if (getWallModel() != null && getWallModel().getMeasuredHeight() != 0) {
                canvas.drawLine((screenWidth - this.wallRect.width()) / 2, (screenHeight - this.wallRect.height()) / 2,
                        (screenWidth + this.wallRect.width()) / 2, (screenHeight - this.wallRect.height()) / 2,
                        this.wallPaint);
            }
        }
        // Stores left and top with width and height in the right and bottom slots; every later use
        // of contentRect in this class relies on that layout.
        this.contentRect.set((screenWidth - this.wallRect.width()) / 2, (screenHeight - this.wallRect.height()) / 2, this.wallRect.width(), this.wallRect.height());
        getWallModel().setScaleFactor(scaleFactor1);


        // wallPoints is final and created with the view, so this block runs every frame; the same
        // list goes to the model and then to the subclass.
        if (this.wallPoints != null) {
            this.wallPoints.clear();
            getWallModel().getAllPoints().clear();
            this.wallPoints.add(0, new PointModel(new CGPoint(contentRect.left, contentRect.top)));
            this.wallPoints.add(1, new PointModel(new CGPoint(contentRect.left, contentRect.top + contentRect.bottom)));
            this.wallPoints.add(2, new PointModel(new CGPoint(contentRect.left + contentRect.right, contentRect.top + contentRect.bottom)));
            this.wallPoints.add(3, new PointModel(new CGPoint(contentRect.left + contentRect.right, contentRect.top)));
            getWallModel().setAllPoints(wallPoints);


            setWallPoints(this.wallPoints);
        }
        // The wall height label goes on the left side (3). For the placeholder it is dashed with
        // the guiding arrow and followed by a gradient band; otherwise it shows the measured
        // height.
        if (getWallModel() != null && getWallModel().getMeasuredHeight() == 0) {
            drawMeasurementLabel(canvas, (float) this.scaleFactor,
                    this.contentRect.left,
                    this.contentRect.top + ((this.contentRect.bottom) / 2),
                    wallHeight, 0,
                    3, null, 0, true,
                    wallHeight, MeasurementLabelType.WALL_HEIGHT);


            try {
                canvas.save();
                // Vertical gradient from wall_gradient to transparent over a distance equal to the
                // wall's width, repeating. The band starts 5 dp above the wall and runs from 30 dp
                // left of it to 5 dp past its right edge.
                this.gradientPaint.setShader(new LinearGradient(0, 0, 0, this.wallRect.width(),
                        getResources().getColor(R.color.wall_gradient), Color.argb(0, 255, 255, 255),
                        Shader.TileMode.REPEAT));
                int distanceSpacing = GeometryUtil.dpToPx(30);
                int gradientWallSpace = GeometryUtil.dpToPx(5);
                canvas.translate((screenWidth - this.wallRect.width()) / 2, (screenHeight - this.wallRect.height()) / 2 - gradientWallSpace);
                canvas.drawRect(new RectF(-distanceSpacing, 0, this.wallRect.width() + gradientWallSpace, this.wallRect.height()), gradientPaint);
                canvas.restore();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            drawMeasurementLabel(canvas, (float) this.scaleFactor,
                    this.contentRect.left,
                    this.contentRect.top + ((this.contentRect.bottom) / 2),
                    getWallModel().getMeasuredHeight(), 0,
                    3, null, 0, false,
                    getWallModel().getMeasuredHeight(), MeasurementLabelType.WALL_HEIGHT);
        }

        //Drawing Wall length
        boolean animating = getSelectedObject() != null && getSelectedObject() instanceof Door
                && (getSelectedObject().getDoorType().equals(WallObjectType.InsideLeftShadow) || getSelectedObject().getDoorType().equals(WallObjectType.InsideRightShadow));
        // While the selected door is an inside-opening type the width label is left out. A
        // measured length is shown on the bottom side (4); without one, the dashed form with its
        // arrow is drawn.
        if (!animating && getWallModel() != null) {
            if (getWallModel().getMeasuredLength() > 0) {
                drawMeasurementLabel(canvas, (float) this.scaleFactor,
                        this.contentRect.left + ((this.contentRect.right) / 2),
                        this.contentRect.top + this.contentRect.bottom,
                        getWallModel().getMeasuredLength(), getWallModel().getMeasuredLength(),
                        4, null, 0, false,
                        wallLength, MeasurementLabelType.WALL_WIDTH);
            } else {
                drawMeasurementLabel(canvas, (float) this.scaleFactor,
                        this.contentRect.left + ((this.contentRect.right) / 2),
                        this.contentRect.top + this.contentRect.bottom,
                        0, 0,
                        4, null, 0, true,
                        wallLength, MeasurementLabelType.WALL_WIDTH);
            }

        }


        // Rebuilt from the model each frame; the contains check keeps an object listed under both
        // doors and windows from being added twice.
        this.wallObjects.clear();

        if (getWallModel() != null && getWallModel().getAllDoors() != null && !getWallModel().getAllDoors().isEmpty()) {
            for (int i = 0; i < getWallModel().getAllDoors().size(); i++) {
                if (!this.wallObjects.contains(getWallModel().getAllDoors().get(i))) {
                    this.wallObjects.add(getWallModel().getAllDoors().get(i));
                }
                Door door = getWallModel().getAllDoors().get(i);

                double scale = this.scaleFactor;

                this.wallModel.setScaleFactor(scale);
                // Size is capped before layout so the drawn size never exceeds the wall's height
                // or length.
                clampObjectSize(door);

                // Layout runs when canDraw is set or the door carries any redraw flag; each flag
                // is cleared, so a flagged door is laid out once per request rather than every
                // frame.
                if (canDraw || door.isRedrawWallObject() ||
                        door.isReDrawInLandscape() ||
                        door.isReDrawInPortrait()) {

                    if (door.isRedrawWallObject()) {
                        door.setRedrawWallObject(false);
                    }
                    if (door.isReDrawInLandscape()) {
                        door.setReDrawInLandscape(false);
                    }
                    if (door.isReDrawInPortrait()) {
                        door.setReDrawInPortrait(false);
                    }
                    layoutObject(door);
                }
                // rectFromObject gives the laid-out door's screen rectangle, used here for drawing
                // and later, unchanged, for the labels.
                RectF rectF = getWallModel().rectFromObject(door);


                rectF.offsetTo(rectF.left,
                        rectF.top);

                // drawing door rect
                this.transformMatrix.reset();
                this.transformMatrix.preScale(1.0f, 1.0f);
                this.transformMatrix.mapRect(this.wallRect, rectF);
                // Raising the bottom by 4 before the 4-unit inset keeps the door's bottom edge in
                // place while its top and sides move in by 4; both changes are undone after the
                // path is built.
                this.wallRect.bottom += 4.0f;
                objectPath.rewind();
                this.wallRect.inset(4.0f, 4.0f);
                objectPath.addRect(this.wallRect, Path.Direction.CW);
                this.wallRect.inset(-4.0f, -4.0f);
                this.wallRect.bottom -= 4.0f;

                this.linePaint.setAlpha(255);
                // 1.5 divided by the zoom gives an outline of constant screen width.
                this.linePaint.setStrokeWidth(1.5f / this.translationScale);
                this.objectFillPaint.setColor(getResources().getColor(R.color.object_color));
                canvas.drawPath(objectPath, this.objectFillPaint);
                canvas.drawPath(objectPath, this.linePaint);

                drawSelectionHighlight(canvas, door, this.objectPath, this.wallRect, 4.0F);

                // draw arc

                WallObjectType doorType = door.getDoorType();
                PointF start = door.getStartCGPoint();

                PointF topRight;
                PointF bottomLeft;


                // The swing box is centred on the door's bottom edge: twice the door's width and
                // half its height. Left types cover the door plus one door width to its left;
                // right types cover the door plus one width to its right. Example: start (200,
                // 300) with scaled width 60 and height 120 gives a left-type box from x 140 to 260
                // and y 390 to 450.
                if (doorType.equals(WallObjectType.InsideLeftShadow) ||
                        doorType.equals(WallObjectType.OutsideLeftShadow)) {
                    topRight = new CGPoint(
                            start.x + ((float) (door.getObjectSize().getWidth() * this.scaleFactor)),
                            start.y + ((float) (door.getObjectSize().getHeight() * this.scaleFactor))
                    );
                    bottomLeft = new CGPoint(
                            topRight.x - ((float) (door.getObjectSize().getWidth() * this.scaleFactor) * 2),
                            start.y + ((float) (door.getObjectSize().getHeight() * this.scaleFactor))
                    );

                } else if (doorType.equals(WallObjectType.InsideRightShadow) ||
                        doorType.equals(WallObjectType.OutsideRightShadow)) {
                    bottomLeft = new CGPoint(start.x, (start.y + ((float) (door.getObjectSize().getHeight() * this.scaleFactor))));
                    topRight = new CGPoint(bottomLeft.x + ((float) (door.getObjectSize().getWidth() * this.scaleFactor) * 2),
                            start.y + ((float) (door.getObjectSize().getHeight() * this.scaleFactor)));

                } else {
                    // Any other type gets a box at the origin whose only size is the
                    // quarter-height margins added below.
                    bottomLeft = new CGPoint();
                    topRight = new CGPoint();
                }
                this.shadowRect.set(bottomLeft.x, bottomLeft.y - ((float) (door.getObjectSize().getHeight() * this.scaleFactor) / 4),
                        topRight.x, topRight.y + ((float) (door.getObjectSize().getHeight() * this.scaleFactor) / 4));


                // Alias, not a copy: the edge tweaks below change shadowRect itself, which the
                // next door's set overwrites.
                RectF rectFwithArrow = this.shadowRect;

                // Unselected arcs are drawn faint; drawMeasurementLabel restores full opacity
                // before it uses linePaint.
                this.linePaint.setAlpha(50);
                // Outside types draw a 90-degree open arc and inside types a 135-degree wedge from
                // the centre, each at its own angle. Selected doors are drawn just outside the box
                // with selectedPaint; others just inside with the faint line, after one edge is
                // trimmed.
                if (door.getDoorType().equals(WallObjectType.OutsideLeftShadow)) {
                    if (getSelectedObject() != null && getSelectedObject().equals(door)) {
                        rectFwithArrow.right -= 4.0f;

                        drawInsetArc(canvas, rectFwithArrow, 270, 90, false, this.selectedPaint, -4, 4);

                    } else {
                        rectFwithArrow.left += 8.0f;

                        drawInsetArc(canvas, rectFwithArrow, 270, 90, false, this.linePaint, 4, -4);

                    }

                } else if (door.getDoorType().equals(WallObjectType.InsideLeftShadow)) {
                    if (getSelectedObject() != null && getSelectedObject().equals(door)) {


                        // Selected inside-opening doors are drawn in three layers: the filled
                        // wedge, then the door's shadow strip, then the highlighted outline on
                        // top.
                        drawInsetArc(canvas, rectFwithArrow, 0, 135, true, this.objectFillPaint, -4, 4);
                        drawDoorShadow(canvas, door, false);
                        drawInsetArc(canvas, rectFwithArrow, 0, 135, true, this.selectedPaint, -4, 4);


                    } else {
                        rectFwithArrow.left += 8.0f;

                        drawInsetArc(canvas, rectFwithArrow, 0, 135, true, this.linePaint, 4, -4);

                    }
                } else if (door.getDoorType().equals(WallObjectType.OutsideRightShadow)) {
                    if (getSelectedObject() != null && getSelectedObject().equals(door)) {
                        rectFwithArrow.left += 4.0f;

                        drawInsetArc(canvas, rectFwithArrow, 180, 90, false, this.selectedPaint, -4, 4);

                    } else {
                        rectFwithArrow.right -= 8.0f;

                        drawInsetArc(canvas, rectFwithArrow, 180, 90, false, this.linePaint, 4, -4);

                    }
                } else {
                    if (getSelectedObject() != null &&
                            getSelectedObject().equals(door)) {


                        drawInsetArc(canvas, rectFwithArrow, 45, 135, true, this.objectFillPaint, -4, 4);
                        drawDoorShadow(canvas, door, true);
                        drawInsetArc(canvas, rectFwithArrow, 45, 135, true, this.selectedPaint, -4, 4);

                    } else {
                        rectFwithArrow.right -= 8.0f;

                        drawInsetArc(canvas, rectFwithArrow, 45, 135, true, this.linePaint, 4, -4);

                    }
                }
                // Keeps rectFromObject's rectangle on the door for the label pass below.
                door.setObjectRectForLabels(rectF);
            }
        }

        // Windows follow the same steps as doors, without swing arcs or the bottom adjustment.
        if (getWallModel() != null && getWallModel().getAllWindows() != null && !getWallModel().getAllWindows().isEmpty()) {
            for (int i = 0; i < getWallModel().getAllWindows().size(); i++) {
                if (!this.wallObjects.contains(getWallModel().getAllWindows().get(i))) {
                    this.wallObjects.add(getWallModel().getAllWindows().get(i));
                }

                Window window = getWallModel().getAllWindows().get(i);

                double scale = this.scaleFactor;

                this.wallModel.setScaleFactor(scale);
                clampObjectSize(window);

                if (canDraw || window.isRedrawWallObject() ||
                        window.isReDrawInLandscape() ||
                        window.isReDrawInPortrait()) {

                    if (window.isRedrawWallObject()) {
                        window.setRedrawWallObject(false);
                    }
                    if (window.isReDrawInLandscape()) {
                        window.setReDrawInLandscape(false);
                    }
                    if (window.isReDrawInPortrait()) {
                        window.setReDrawInPortrait(false);
                    }
                    layoutObject(window);
                }
                RectF rectF = getWallModel().rectFromObject(window);
                Log.d("WallBaseView", "drawWindow: " + window.getStartCGPoint());

                rectF.offsetTo(rectF.left, rectF.top);

                this.transformMatrix.reset();
                this.transformMatrix.preScale(1.0f, 1.0f);
                this.transformMatrix.mapRect(this.wallRect, rectF);
                // Unlike the door path, this inset is not undone, so wallRect is still inset when
                // passed to drawSelectionHighlight; the 8-unit growth there puts the outline 4
                // outside the window.
                this.wallRect.inset(4.0f, 4.0f);

                objectPath.rewind();
                objectPath.addRect(this.wallRect, Path.Direction.CW);
                this.linePaint.setAlpha(255);
                this.linePaint.setStrokeWidth(1.5f / this.translationScale);
                this.objectFillPaint.setColor(getResources().getColor(R.color.object_color));
                canvas.drawPath(objectPath, this.objectFillPaint);
                canvas.drawPath(objectPath, this.linePaint);

                drawSelectionHighlight(canvas, window, this.objectPath, this.wallRect, 8.0F);

                window.setObjectRectForLabels(rectF);
            }
        }

        // The label pass runs after all objects are drawn so that labels lie on top of them.
        if (!this.wallObjects.isEmpty()) {

            // Sorted by the objects' own ordering; each object's index then sets its label row.
            Collections.sort(this.wallObjects);
            for (int i = 0; i < this.wallObjects.size(); i++) {

                final float value = 72.0f * i;

                // Row offset of 12 plus 72 per index. Example: the third object (i = 2) sits 156
                // units out.
                final float newY = 25 - 13 + value;

                final RectF rectF = this.wallObjects.get(i).getObjectRectForLabels();


                // heightInTick is just the current scale factor; it is passed as sclFactor to
                // every label of this object, starting with its height on the right side (5).
                double heightInTick = this.scaleFactor;

                //Object Height
                drawMeasurementLabel(canvas, (float) heightInTick,
                        this.contentRect.left + this.contentRect.right,
                        rectF.centerY(),
                        this.wallObjects.get(i).getMeasureHeight(),
                        this.wallObjects.get(i).getObjectSize().getHeight() * heightInTick,
                        5,
                        this.wallObjects.get(i),
                        newY, false, this.wallObjects.get(i).getObjectSize().getHeight(),
                        MeasurementLabelType.OBJECT_HEIGHT);

                // Windows get labels for the gap above and the gap below; doors only for the gap
                // above. Each gap label sits halfway across its gap on the right side (5).
                if (this.wallObjects.get(i) instanceof Window) {
                    // A stored top value is shown as the recorded measurement. Without one, the
                    // computed gap is used for both, so they format the same and get no brackets.
                    // measureTopOffset also saves the gap on the object.
                    if (this.wallObjects.get(i).getTop() != null) {
                        //Top Offset
                        drawMeasurementLabel(canvas, (float) heightInTick,
                                this.contentRect.left + this.contentRect.right,
                                (rectF.top - this.contentRect.top) / 2 + this.contentRect.top,
                                this.wallObjects.get(i).getTop().getValue(), this.wallObjects.get(i).getMeasureTop(),
                                5,
                                this.wallObjects.get(i),
                                newY, false, measureTopOffset(rectF, this.wallObjects.get(i)),
                                MeasurementLabelType.OBJECT_MEASUREMENT_TOP_OF_HEIGHT);

                    } else {
                        drawMeasurementLabel(canvas, (float) heightInTick,
                                this.contentRect.left + this.contentRect.right,
                                (rectF.top - this.contentRect.top) / 2 + this.contentRect.top,
                                measureTopOffset(rectF, this.wallObjects.get(i)), this.wallObjects.get(i).getMeasureTop(),
                                5,
                                this.wallObjects.get(i),
                                newY, false, measureTopOffset(rectF, this.wallObjects.get(i)),
                                MeasurementLabelType.OBJECT_MEASUREMENT_TOP_OF_HEIGHT);
                    }
                    //Bottom offset
                    if (this.wallObjects.get(i).getBottom() != null) {
                        // Centred halfway between the window's bottom and the wall's floor line,
                        // rebuilt as top + bottom from contentRect.
                        drawMeasurementLabel(canvas, (float) heightInTick,
                                this.contentRect.left + this.contentRect.right,
                                this.contentRect.top + this.contentRect.bottom - (this.contentRect.top + this.contentRect.bottom - rectF.bottom) / 2,
                                this.wallObjects.get(i).getBottom().getValue(), this.wallObjects.get(i).getMeasureBottom(),
                                5,
                                this.wallObjects.get(i),
                                newY, false, measureBottomOffset(rectF, this.wallObjects.get(i)),
                                MeasurementLabelType.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT);

                    } else {
                        drawMeasurementLabel(canvas, (float) heightInTick,
                                this.contentRect.left + this.contentRect.right,
                                this.contentRect.top + this.contentRect.bottom - (this.contentRect.top + this.contentRect.bottom - rectF.bottom) / 2,
                                measureBottomOffset(rectF, this.wallObjects.get(i)), this.wallObjects.get(i).getMeasureBottom(),
                                5,
                                this.wallObjects.get(i),
                                newY, false, measureBottomOffset(rectF, this.wallObjects.get(i)),
                                MeasurementLabelType.OBJECT_MEASUREMENT_BOTTOM_OF_HEIGHT);

                    }
                } else {
                    // Doors get only the gap above, chosen between stored and computed values as
                    // for windows.
                    if (this.wallObjects.get(i).getTop() != null) {
                        //Top Offset
                        drawMeasurementLabel(canvas, (float) heightInTick,
                                this.contentRect.left + this.contentRect.right,
                                (rectF.top - this.contentRect.top) / 2 + this.contentRect.top,
                                this.wallObjects.get(i).getTop().getValue(), this.wallObjects.get(i).getMeasureTop(),
                                5,
                                this.wallObjects.get(i),
                                newY, false, measureTopOffset(rectF, this.wallObjects.get(i)),
                                MeasurementLabelType.OBJECT_MEASUREMENT_TOP_OF_HEIGHT);

                    } else {
                        drawMeasurementLabel(canvas, (float) heightInTick,
                                this.contentRect.left + this.contentRect.right,
                                (rectF.top - this.contentRect.top) / 2 + this.contentRect.top,
                                measureTopOffset(rectF, this.wallObjects.get(i)), this.wallObjects.get(i).getMeasureTop(),
                                5,
                                this.wallObjects.get(i),
                                newY, false, measureTopOffset(rectF, this.wallObjects.get(i)),
                                MeasurementLabelType.OBJECT_MEASUREMENT_TOP_OF_HEIGHT);
                    }

                }

                //Object Width
                drawMeasurementLabel(canvas, (float) heightInTick,
                        rectF.centerX(),
                        this.contentRect.top,
                        this.wallObjects.get(i).getMeasureWidth(),
                        this.wallObjects.get(i).getObjectSize().getWidth() * this.scaleFactor,
                        2,
                        this.wallObjects.get(i),
                        newY, false, this.wallObjects.get(i).getObjectSize().getWidth(),
                        MeasurementLabelType.OBJECT_WIDTH);

                //Right offset
                if (this.wallObjects.get(i).getRight() != null) {
                    // Right gap label on the top side (2), centred between the object's right edge
                    // and the wall's right edge; a stored right value is shown as the recorded
                    // measurement, otherwise the computed gap.
                    drawMeasurementLabel(canvas, (float) heightInTick,
                            rectF.right + ((this.contentRect.left + this.contentRect.right - rectF.right) / 2),
                            this.contentRect.top,
                            this.wallObjects.get(i).getRight().getValue(),
                            this.wallObjects.get(i).getMeasureRight(),
                            2,
                            this.wallObjects.get(i),
                            newY, false, measureRightOffset(rectF, this.wallObjects.get(i)),
                            MeasurementLabelType.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH);
                } else {
                    drawMeasurementLabel(canvas, (float) heightInTick,
                            rectF.right + ((this.contentRect.left + this.contentRect.right - rectF.right) / 2),
                            this.contentRect.top,
                            measureRightOffset(rectF, this.wallObjects.get(i)),
                            this.wallObjects.get(i).getMeasureRight(),
                            2,
                            this.wallObjects.get(i),
                            newY, false, measureRightOffset(rectF, this.wallObjects.get(i)),
                            MeasurementLabelType.OBJECT_MEASUREMENT_RIGHT_OF_WIDTH);
                }


                //Left Offset
                if (this.wallObjects.get(i).getLeft() != null) {
                    // Left gap label, centred between the wall's left edge and the object's left
                    // edge, with the same choice between stored and computed values.
                    drawMeasurementLabel(canvas, (float) heightInTick,
                            (rectF.left - this.contentRect.left) / 2 + this.contentRect.left,
                            this.contentRect.top,
                            this.wallObjects.get(i).getLeft().getValue(), this.wallObjects.get(i).getMeasureLeft(),
                            2,
                            this.wallObjects.get(i),
                            newY, false, measureLeftOffset(rectF, this.wallObjects.get(i)),
                            MeasurementLabelType.OBJECT_MEASUREMENT_LEFT_OF_WIDTH);
                } else {
                    drawMeasurementLabel(canvas, (float) heightInTick,
                            (rectF.left - this.contentRect.left) / 2 + this.contentRect.left,
                            this.contentRect.top, measureLeftOffset(rectF, this.wallObjects.get(i)), this.wallObjects.get(i).getMeasureLeft(),
                            2,
                            this.wallObjects.get(i),
                            newY, false, measureLeftOffset(rectF, this.wallObjects.get(i)),
                            MeasurementLabelType.OBJECT_MEASUREMENT_LEFT_OF_WIDTH);
                }


            }


        }

        // Matches the save taken after the transform at the start of onDraw.
        canvas.restore();



    }



    /**
     * Draws a 4-unit-tall strip along the door's bottom edge, spanning its width, with a grey
     * shadow offset 2 to the right when val is true or 2 to the left when false. initPaints puts
     * the view on a software layer, under which Paint shadow layers are drawn for shapes as well
     * as text.
     */
    public final void drawDoorShadow(Canvas canvas,Door door,boolean val) {

        if (val){
            this.shadowPaint.setShadowLayer(5, 2, 2, Color.GRAY);
        }else {
            this.shadowPaint.setShadowLayer(5, -2, 2, Color.GRAY);
        }
        PointF start1 = door.getStartCGPoint();
        PointF topRight = new CGPoint(start1.x + (float) (door.getObjectSize().getWidth() * this.scaleFactor),
                start1.y + (float) (door.getObjectSize().getHeight() * this.scaleFactor));
        PointF bottomLeft = new CGPoint(topRight.x - (float) (door.getObjectSize().getWidth() * this.scaleFactor),
                start1.y + (float) (door.getObjectSize().getHeight() * this.scaleFactor));

        canvas.drawRect(bottomLeft.x,
                bottomLeft.y - 2,
                topRight.x,
                topRight.y + 2, shadowPaint);
    }




    /**
     * All three constructors run initPaints, so every paint, path and rectangle exists before the
     * first draw.
     */
    public WallBaseView(Context context) {
        super(context);
        initPaints(context);
    }

    public WallBaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public WallBaseView(Context context,
                        @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    void initPaints(Context context) {

        // Software layer so that the shadow layers set in drawDoorShadow are rendered.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.translation = new CGSize();
        this.textPaint = new TextPaint(1);


        this.wallPaint = new Paint(1);
        this.wallPaint.setStyle(Paint.Style.STROKE);
        this.wallPaint.setStrokeWidth(3.0f);
        this.wallPaint.setStrokeCap(Paint.Cap.ROUND);
        this.wallPaint.setStrokeJoin(Paint.Join.ROUND);


        this.outlinePaint = new Paint(1);
        this.outlinePaint.setStyle(Paint.Style.STROKE);
        this.outlinePaint.setStrokeWidth(3.0f);
        this.outlinePaint.setStrokeCap(Paint.Cap.ROUND);
        this.outlinePaint.setStrokeJoin(Paint.Join.ROUND);
        this.outlinePaint.setAntiAlias(true);
        this.outlinePaint.setDither(true);


        this.fillPaint = new Paint(1);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.fillPaint.setColor(-1);

        this.objectFillPaint = new Paint(1);
        this.objectFillPaint.setStyle(Paint.Style.FILL);


        this.linePaint = new Paint(1);
        this.linePaint.setStyle(Paint.Style.STROKE);

        this.guidingFillPaint = new Paint(1);
        this.guidingFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.guidingFillPaint.setColor(getResources().getColor(R.color.guiding_line));
        this.guidingFillPaint.setFilterBitmap(true);
        this.guidingFillPaint.setStrokeWidth(4.0f);
        this.guidingFillPaint.setDither(true);

        this.guidingStrokePaint = new Paint(1);
        this.guidingStrokePaint.setStyle(Paint.Style.STROKE);
        this.guidingStrokePaint.setColor(getResources().getColor(R.color.guiding_line));
        this.guidingStrokePaint.setFilterBitmap(true);
        this.guidingStrokePaint.setStrokeWidth(4.0f);
        this.guidingStrokePaint.setDither(true);

        this.selectedPaint = new Paint(1);
        this.selectedPaint.setStyle(Paint.Style.STROKE);
        this.selectedPaint.setStrokeWidth(3.0f);
        this.selectedPaint.setColor(getResources().getColor(R.color.selected_wall_color));
        this.selectedPaint.setStrokeCap(Paint.Cap.ROUND);
        this.selectedPaint.setStrokeJoin(Paint.Join.ROUND);

        this.shadowPaint = new Paint(1);
        this.shadowPaint.setStyle(Paint.Style.FILL);
        this.shadowPaint.setColor(Color.LTGRAY);
        this.shadowPaint.setStrokeWidth(1.5f);

        this.dashedPaint = new Paint(1);
        this.dashedPaint.setStyle(Paint.Style.STROKE);
        this.dashedPaint.setStrokeWidth(0.5f);
        this.dashedPaint.setStrokeCap(Paint.Cap.ROUND);
        this.dashedPaint.setStrokeJoin(Paint.Join.ROUND);
        // 5-on, 5-off dashes for the extension lines drawn at the ends of each label.
        this.dashedPaint.setPathEffect(new DashPathEffect(new float[]{5, 5}, 0.0f));

        this.selectedLabelPaint = new Paint(1);
        this.selectedLabelPaint.setStyle(Paint.Style.STROKE);
        this.selectedLabelPaint.setColor(getResources().getColor(R.color.wall_selected_color));


        this.objectPath = new Path();

        this.wallPath = new Path();

        this.wallRect = new RectF();

        this.contentRect = new RectF();

        // dashEffect (5 on, 15 off) marks the edges of a wall with no height; solidEffect is what
        // onDraw uses for a measured wall's outline and floor line.
        this.dashEffect = new DashPathEffect(new float[]{5.0f, 15.0f}, 0.0f);
        this.solidEffect = new DashPathEffect(new float[]{0.0f, 0.0f}, 0.0F);

        this.gradientPaint = new Paint();

        // The grid is drawn directly by onDraw through draw(canvas); it is not added to any
        // layout.
        this.gridView = new WallGridView(getContext());
        this.transformMatrix = new Matrix();
        this.shadowRect = new RectF();


        this.wallObjects = new ArrayList<>();

        // Screen size is captured once here; onDraw centres the wall on it.
        DeviceScreen screen = DeviceScreen.getInstance();
        this.screenWidth = screen.getWidth();
        this.screenHeight = screen.getHeight();

    }
    /**
     * Copies the object's size and start point into its model fields, then replaces the start
     * position with screen coordinates. The stored y counts up from the floor, so the screen top
     * is the floor line less that y and the scaled height. Example: screen height 1920 and wall
     * height 400 put the floor at 1160; y 0 and height 2000 at scale 0.1 give a top of 960.
     */
    public final void layoutObject(final WallObject object) {
        float[] size = object.getSize();
        final float width = size[0];
        final float height = size[1];
        object.setObjectSize(CGSize.Make(width, height));
        float[] point = object.getStartPoint();
        object.setStartPosition(CGPoint.Make(
                point[0], point[1]));
        // Reads scaleFactor and contentRect from the current frame, so this must run after onDraw
        // has set them, as it does inside the object loops.
        float firstX = (float) (object.getStartPoint()[0] * scaleFactor + contentRect.left);
        float firstY = (float) (object.getStartPoint()[1] * scaleFactor);
        float lastY = (float) ((screenHeight + contentRect.bottom) / 2.0f - firstY
                - (object.getObjectSize().getHeight() * scaleFactor));
        CGPoint newStartPosition = new CGPoint(firstX, lastY);
        object.setStartPosition(newStartPosition);
    }

    public void setReDrawDoor(final boolean visualTest) {

    }

    /**
     * Called from every onDraw with the four wall corners just computed, after the model has
     * received the same list.
     */
    public abstract void setWallPoints(final List<PointModel> wallPoints);
}
