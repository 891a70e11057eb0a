/*
 * Shows a round magnifier over a photo markup and a sketch, with the two content views inflated by
 * setPicture and setSketch. updateMagnifier is called for each touch with the touch point and zoom
 * factor. It first shifts the two anchor points by any change in the sketch's content offset, then
 * picks one anchor from the touch position and screen rotation. positionMagnifier then moves the
 * view next to that anchor through its layout margins, and the content views are translated so the
 * touched point lands in the circle's centre. One circular clip path is shared by this view's
 * onDraw and both content views.
 */
package com.bosch.ptmt.measron.ui.view;

import com.bosch.ptmt.measron.utils.GeometryUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.bosch.ptmt.measron.enums.DisplayMode;

import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGVector;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.na.measrOn.R;

import com.bosch.ptmt.measron.utils.AppUtils;

/**
 * Class to control the magnifier view for Photomarkup model
 * It contains both photomarkup  and sketch magnifier views.
 */
public class PhotomarkupMagnifierView extends FrameLayout {

    public MMPhotoMarkup photoMarkup;
    public PlanDrawView freeHandDrawing;
    public PhotoMarkupBaseView photoBaseView;
    public Path clipPath;
    public Paint paint;
    /**
     * Radius the clip path was last built for. Because it starts at 0, the first positionMagnifier
     * call builds the path, unless bitmapWidth is also 0.
     */
    public float clipRadius;
    /**
     * Pixel size of the ol_magnifier bitmap, read in init. It stays 0 if the drawable or its
     * bitmap is missing, and it sets the circle size and every layout offset below.
     */
    public int bitmapWidth;
    public int bitmapHeight;
    public MMSketch sketch;
    /**
     * Anchor points that positionMagnifier places the magnifier next to. init sets them by
     * orientation, and updateMagnifier moves them when the sketch's content offset changes.
     */
    public CGPoint photoPosition;
    public CGPoint sketchPosition;
    public int screenWidth;
    public int screenHeight;
    /**
     * Last sketch content offset seen by updateMagnifier. Both start at 0, so the first call with
     * a non-zero offset shifts the anchors by the whole offset.
     */
    public float contentOffsetX;
    public float contentOffsetY;

    public PhotomarkupMagnifierView(Context context) {
        super(context);
        init(context);
    }

    public PhotomarkupMagnifierView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PhotomarkupMagnifierView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds the clip path and fill paint, reads the magnifier bitmap size and sets both anchor
     * points for the current orientation, using an 8 dp margin. It runs from every constructor.
     */
    public final void init(Context context) {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        clipPath = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE0EBF7);
        freeHandDrawing = (PlanDrawView) findViewById(R.id.plan_base_view);
        BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.drawable.ol_magnifier);
        if (bitmapDrawable != null && bitmapDrawable.getBitmap() != null) {
            bitmapHeight = bitmapDrawable.getBitmap().getHeight();
            bitmapWidth = bitmapDrawable.getBitmap().getWidth();
        }
        // A FrameLayout skips onDraw by default; without this line the filled circle in onDraw
        // would never be painted.
        setWillNotDraw(false);
        float margin = AppUtils.dpToPx(getContext(), 8);
        photoPosition = new CGPoint(margin, margin);
        Point point = new Point();
        AppUtils.getScreenSize(getContext(), point);
        screenWidth = point.x;
        screenHeight = point.y;
        // In landscape the x and y from getScreenSize are swapped into screenWidth and
        // screenHeight.
        if (AppUtils.isLandscape(getContext())) {
            screenWidth = point.y;
            screenHeight = point.x;
        }

        // Landscape tablets use the same anchors as a -90 degree rotation: the photo anchor at x
        // margin, y screenHeight and the sketch anchor at the top-left margin point.
        if (AppUtils.isLandscape(getContext()) && AppUtils.isTablet(getContext())) {
            photoPosition = new CGPoint(margin, screenHeight);
            sketchPosition = new CGPoint(margin, margin);
        } else {
            // rotation is given in degrees
            int rotation = AppUtils.getRotationDegrees(getContext());
            if (rotation == -90) {
                photoPosition = new CGPoint(margin, screenHeight);
                sketchPosition = new CGPoint(margin, margin);
            } else if (rotation == 90) {
                photoPosition = new CGPoint(screenWidth, screenHeight);
                sketchPosition = new CGPoint(screenWidth, margin);
            } else {
                photoPosition = new CGPoint(margin, margin);
                sketchPosition = new CGPoint(screenWidth, margin);
            }
        }
    }

    /**
     * Places the magnifier so its centre lies diameter + 60 px from the given point, which puts
     * the lens clear of that point. Example with bitmapWidth 200: diameter is 100, the distance is
     * 160 and squareDiagonal is about 113.1. For point (500, 500), dy = 113.1 and dx = sqrt(25600
     * - 12800) = 113.1, so the centre goes up-left to about (386, 386).
     */
    public final void positionMagnifier(float centerX, float centerY) {
        int canvasMargin = 60;
        float diameter = bitmapWidth / 2.0f;
        float diameterSq = (diameter + canvasMargin) * (diameter + canvasMargin);

        // offset along each axis of a point at 45 degrees on the circle
        float squareDiagonal = (float) (0.7071067811865476 * (diameter + canvasMargin));

        // The path is rebuilt and handed to the content views only when the bitmap width changes,
        // so views set after that change keep no clip.
        if (clipRadius != diameter) {
            clipRadius = diameter;

            clipPath.rewind();
            // Circle centred at (diameter, diameter), the middle of a bitmapWidth-wide view, with
            // a radius 7 px smaller than diameter.
            clipPath.addCircle(diameter, diameter, diameter - 7, Path.Direction.CW);
            clipPath.close();

            if (photoBaseView != null) {
                photoBaseView.setClipPath(clipPath);
            }

            if (freeHandDrawing != null) {
                freeHandDrawing.setClipPath(clipPath);
            }
        }

        int adjustY = 0;

        float dy = centerY - adjustY;
        // Near the top edge, meaning centerY below diameter + squareDiagonal (213.1 in the
        // example), dy becomes centerY - diameter so the lens top stays at y >= 0. Otherwise the
        // 45 degree offset is used.
        if (dy - squareDiagonal < diameter) {
            dy = dy - diameter;
        } else {
            dy = squareDiagonal;
        }

        // dx completes the circle of radius diameter + 60 for the chosen dy. A dy of 0 or less
        // puts the lens straight to the left at the full distance.
        float dx = (float) (dy > 0 ? Math.sqrt(diameterSq - dy * dy) : diameter + canvasMargin);
        // Near the left edge dx is cut so the centre stays at x = diameter, and dy is recomputed
        // on the circle. Example: centerX 150, centerY 500 gives dx 50 and dy sqrt(25600 - 2500),
        // about 152.
        if (centerX - dx < diameter) {
            dx = centerX - diameter;
            dy = (float) (dx > 0 ? Math.sqrt(diameterSq - dx * dx) : diameter + canvasMargin);
            // If the lens now also leaves the top, it falls back to the vector (dx, centerY -
            // diameter), scaled by GeometryUtil.scaleToLength to diameter + 60. A zero vector
            // takes the 45 degree offset instead.
            if (centerY - adjustY - dy < diameter) {
                CGVector vector = CGVector.Make(dx, centerY - adjustY - diameter);
                if (vector.dx == 0 && vector.dy == 0) {
                    vector = CGVector.Make(squareDiagonal, squareDiagonal);
                } else {
                    GeometryUtil.scaleToLength(vector, (double) (diameter + canvasMargin));
                }
                dx = (float) vector.dx;
                dy = (float) vector.dy;
            }
        }
        int x = (int) (centerX - dx);
        int y = (int) (centerY - dy + adjustY);
        // Margins are applied only when the parent gives MarginLayoutParams; otherwise the view
        // stays where it is. Half the bitmap size is subtracted so that x and y become the view's
        // centre.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            layoutParams.setMargins(x - bitmapWidth / 2, y - bitmapHeight / 2, 0, 0);
            requestLayout();
        }
    }

    /**
     * Adding diameter moves the drawing origin to the circle's centre. With tx = -p * scale,
     * content point p is drawn at (diameter, diameter).
     */
    public final void translateContent(float scale, float tx, float ty) {
        float diameter = bitmapWidth / 2.0f;
        tx += diameter;
        ty += diameter;
        if (photoBaseView != null) {
            photoBaseView.setTranslation(scale, tx, ty);
        }
        if (freeHandDrawing != null) {
            freeHandDrawing.setTranslation(scale, tx, ty);
        }
    }

    /**
     * Magnifies by 1.5 times the caller's scaleFactor; for example a scaleFactor of 2 gives 3. The
     * view is made visible at the end of every call.
     */
    public void updateMagnifier(float touchX, float touchY, float scaleFactor) {
        float scale = 1.5f * scaleFactor;

        // This runs when x or y of the content offset differs from the stored values. The anchor
        // points move by the change since the stored offset.
        if (sketch != null && sketch.getContentOffset() != null && freeHandDrawing != null && (contentOffsetX != sketch.getContentOffset().x || contentOffsetY != sketch.getContentOffset().y)) {
            float deltaX = sketch.getContentOffset().x - contentOffsetX;
            float deltaY = sketch.getContentOffset().y - contentOffsetY;
            contentOffsetX = sketch.getContentOffset().x;
            contentOffsetY = sketch.getContentOffset().y;
            // The offset change is divided by scaleFactor and each coordinate is capped at 3000.
            // For example, a 40 px change at scaleFactor 2 moves both anchors by 20.
            sketchPosition.x = Math.min(sketchPosition.x + (deltaX / scaleFactor), 3000);
            sketchPosition.y = Math.min(sketchPosition.y + (deltaY / scaleFactor), 3000);
            photoPosition.x = Math.min(photoPosition.x + (deltaX / scaleFactor), 3000);
            photoPosition.y = Math.min(photoPosition.y + (deltaY / scaleFactor), 3000);
        }
        boolean showPhotoMarkupInFront = false;
        float margin = bitmapWidth;


        // The photo anchor is used only when the touch falls in the region the sketch anchor's
        // lens would cover, so the lens does not sit over the finger. Landscape tablets always use
        // the sketch anchor.
        if (AppUtils.isTablet(getContext()) && AppUtils.isLandscape(getContext())) {
            showPhotoMarkupInFront = false;
        } else {
            int rotation = AppUtils.getRotationDegrees(getContext());
            if (rotation == -90) {
                showPhotoMarkupInFront = sketchPosition.x + bitmapWidth > touchX && sketchPosition.y + bitmapHeight > touchY;
            } else if (rotation == 90) {
                // At 90 degrees this test uses OR: a touch left of screenWidth - bitmapWidth or
                // above screenHeight - bitmapHeight picks the photo anchor.
                showPhotoMarkupInFront = screenWidth - margin > touchX || screenHeight - bitmapHeight > touchY;
            } else {
                // At any other rotation the photo anchor is picked for a touch within bitmapWidth
                // of the right edge and above the sketch anchor's y + bitmapHeight.
                showPhotoMarkupInFront = screenWidth - margin < touchX && sketchPosition.y + bitmapHeight > touchY;
            }
        }

        if (showPhotoMarkupInFront) {
            positionMagnifier(photoPosition.x, photoPosition.y);
        } else {
            positionMagnifier(sketchPosition.x, sketchPosition.y);
        }

        //translate photomarkup image (on top)
        if (photoMarkup != null) {
            // Subtracting the negated offset adds the photo's content offset before dividing by
            // the zoom. Example: touchX 300, offset x 50 and scaleFactor 2 give 175, so tx is -525
            // at scale 3.
            PointF pictureTouchPoint = CGPoint.Make(
                    (touchX - -photoMarkup.getContentOffset().x) / scaleFactor,
                    (touchY - -photoMarkup.getContentOffset().y) / scaleFactor);
            float tx = -pictureTouchPoint.x * scale;
            float ty = -pictureTouchPoint.y * scale;
            translateContent(scale, tx, ty);
        }

        // Only the sketch view is translated here, so the photo translation set above stays.
        // sketch must be non-null here, because getScreenScale is
        // called on it.
        if (freeHandDrawing != null) {
            PointF sketchTouchPoint = CGPoint.Make(
                    touchX / scaleFactor,
                    touchY / scaleFactor);
            sketch.getScreenScale();
            float tx = -sketchTouchPoint.x * scale;
            float ty = -sketchTouchPoint.y * scale;
            // Half the bitmap width is added as in translateContent, so the touched sketch point
            // lands in the circle's centre. No content offset is added for the sketch.
            freeHandDrawing.setTranslation(scale, tx + bitmapWidth / 2.0f, ty + bitmapWidth / 2.0f);
        }
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The circle is filled before the children draw, so it forms the lens background behind
        // the clipped content.
        canvas.drawPath(clipPath, paint);
        super.onDraw(canvas);
    }


    /**
     * Inflates magnifier_view into this layout and binds the photo in magnifier mode. Call it
     * before the first updateMagnifier, because the clip path reaches the content views only when
     * it is rebuilt.
     */
    public void setPicture(MMPhotoMarkup photoMarkup, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.magnifier_view, this);
        this.photoMarkup = photoMarkup;
        photoBaseView = (PhotoMarkupBaseView) findViewById(R.id.picture_base_view);
        photoBaseView.setPictureModel(photoMarkup);
        photoBaseView.setDisplayMode(DisplayMode.MAGNIFIER);
    }

    /**
     * Inflates magnifier_plan into this layout and binds the sketch. updateMagnifier needs the
     * sketch set here whenever freeHandDrawing is non-null.
     */
    public void setSketch(MMSketch sketch, Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.magnifier_plan, this);
        this.sketch = sketch;
        freeHandDrawing = (PlanDrawView) findViewById(R.id.plan_base_view);
        freeHandDrawing.setSketch(sketch);
        freeHandDrawing.setDisplayMode(DisplayMode.MAGNIFIER);
    }
}
