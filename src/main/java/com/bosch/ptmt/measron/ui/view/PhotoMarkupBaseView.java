package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.bosch.ptmt.measron.enums.DisplayMode;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;

/**
 * The layer drawn over a photo: it keeps the zoom and the offset of the photo (moved with two
 * fingers) and turns touches into photo coordinates.
 */
public abstract class PhotoMarkupBaseView extends View {

    private static final float MAX_SCALE = 5f;

    private float translationScale = 1f;
    private float translationDx;
    private float translationDy;
    private boolean planClickable = true;
    private final ScaleGestureDetector scaleDetector;
    private float lastFocusX;
    private float lastFocusY;
    protected boolean multiTouch;
    private Path clipPath;
    private DisplayMode displayMode = DisplayMode.DRAWING;

    public PhotoMarkupBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float newScale = Math.max(1f, Math.min(MAX_SCALE, translationScale * detector.getScaleFactor()));
                float factor = newScale / translationScale;
                // The photo point under the fingers stays under them.
                translationDx = detector.getFocusX() - (lastFocusX - translationDx) * factor;
                translationDy = detector.getFocusY() - (lastFocusY - translationDy) * factor;
                translationScale = newScale;
                lastFocusX = detector.getFocusX();
                lastFocusY = detector.getFocusY();
                clampTranslation();
                onTranslationChanged(false);
                return true;
            }
        });
    }

    /** Told while the photo moves or zooms ([ended] once at the end of the gesture). */
    protected abstract void onTranslationChanged(boolean ended);

    /** A one-finger touch, in photo coordinates. */
    protected abstract boolean onPlanTouch(int action, CGPoint point);

    public abstract void setPictureModel(MMPhotoMarkup pictureModel);

    /** Only the inside of the path is drawn (the magnifier's circle); null draws everything. */
    public void setClipPath(Path clipPath) {
        this.clipPath = clipPath;
        invalidate();
    }

    /** Only the drawing mode takes touches; the magnifier just shows the photo's shapes. */
    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        if (clipPath == null) {
            super.draw(canvas);
            return;
        }
        canvas.save();
        canvas.clipPath(clipPath);
        super.draw(canvas);
        canvas.restore();
    }

    public void setPlanClickable(boolean planClickable) {
        this.planClickable = planClickable;
    }

    public float getTranslationScale() {
        return translationScale;
    }

    public float getTranslationDx() {
        return translationDx;
    }

    public float getTranslationDy() {
        return translationDy;
    }

    public void setTranslation(float scale, float translationDx, float translationDy) {
        this.translationScale = scale;
        this.translationDx = translationDx;
        this.translationDy = translationDy;
        clampTranslation();
        invalidate();
    }

    /** How far the zoomed photo reaches beyond the view on each axis. */
    public CGPoint getMaxSize(float scale) {
        return CGPoint.Make(getWidth() * scale - getWidth(), getHeight() * scale - getHeight());
    }

    private void clampTranslation() {
        CGPoint max = getMaxSize(translationScale);
        translationDx = -Math.max(0, Math.min(max.x, -translationDx));
        translationDy = -Math.max(0, Math.min(max.y, -translationDy));
    }

    /** The photo point under a view point. */
    protected CGPoint toPhoto(float x, float y) {
        return CGPoint.Make((x - translationDx) / translationScale, (y - translationDy) / translationScale);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!planClickable || displayMode != DisplayMode.DRAWING) {
            return false;
        }
        if (event.getPointerCount() > 1 || multiTouch) {
            multiTouch = event.getActionMasked() != MotionEvent.ACTION_UP && event.getActionMasked() != MotionEvent.ACTION_CANCEL;
            scaleDetector.onTouchEvent(event);
            if (!multiTouch) {
                onTranslationChanged(true);
            }
            return true;
        }
        return onPlanTouch(event.getActionMasked(), toPhoto(event.getX(), event.getY()));
    }
}
