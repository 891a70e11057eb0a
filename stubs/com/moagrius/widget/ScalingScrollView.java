// Stand-in for the TileView library's com.moagrius.widget.ScalingScrollView, which no registry here
// serves: a small working zoom scroll view. Pinch or code scales the content between limits
// around a focal point, a content smaller than the view is centred (the offset is reported), and
// listeners hear about scale changes and the end of a pinch.
package com.moagrius.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

public class ScalingScrollView extends ScrollView implements ScaleGestureDetector.OnScaleGestureListener {

    public interface ScaleChangedListener {
        void onScaleChanged(ScalingScrollView scalingScrollView, float currentScale, float previousScale);

        void onScaleEnd(ScalingScrollView scalingScrollView, float currentScale, float previousScale);

        void onOffsetChanged(ScalingScrollView scalingScrollView, int offsetX, int offsetY);
    }

    private final ScaleGestureDetector scaleGestureDetector;
    private ScaleChangedListener scaleChangedListener;
    private float scale = 1f;
    private float minScale = 0f;
    private float maxScale = 1f;
    private float scaleAtGestureStart = 1f;
    private boolean scaling;
    private boolean visuallyScaleContents;
    private int offsetX;
    private int offsetY;
    private ValueAnimator animator;

    public ScalingScrollView(Context context) {
        this(context, null);
    }

    public ScalingScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScalingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scaleGestureDetector = new ScaleGestureDetector(context, this);
    }

    public void setScaleChangedListener(ScaleChangedListener listener) {
        scaleChangedListener = listener;
    }

    /** The child is drawn scaled (from its top left corner) rather than laid out again. */
    public void setShouldVisuallyScaleContents() {
        visuallyScaleContents = true;
        applyScaleToChild();
    }

    /** Whether the plan takes touches; a locked plan neither scrolls nor scales by touch. */
    public void setPlanClickable(boolean clickable) {
        setScrollEnabled(clickable);
    }

    public void setScaleLimits(float min, float max) {
        minScale = min;
        maxScale = max;
        setScale(scale);
    }

    public float getScale() {
        return scale;
    }

    public boolean isScaling() {
        return scaling;
    }

    public void setScale(float newScale) {
        setScaleFromPosition(newScale, 0, 0);
    }

    /** Scales keeping the content point under (focusX, focusY) of the view where it is. */
    public void setScaleFromPosition(float newScale, int focusX, int focusY) {
        float previous = scale;
        float clamped = Math.max(minScale, Math.min(maxScale, newScale));
        if (clamped == previous) {
            return;
        }
        float contentX = (getScrollX() + focusX) / previous;
        float contentY = (getScrollY() + focusY) / previous;
        scale = clamped;
        applyScaleToChild();
        scrollTo(Math.round(contentX * scale) - focusX, Math.round(contentY * scale) - focusY);
        updateOffset();
        if (scaleChangedListener != null) {
            scaleChangedListener.onScaleChanged(this, scale, previous);
        }
    }

    @Override
    public int getContentWidth() {
        View child = getChild();
        return child == null ? 0 : (int) (child.getMeasuredWidth() * scale);
    }

    @Override
    public int getContentHeight() {
        View child = getChild();
        return child == null ? 0 : (int) (child.getMeasuredHeight() * scale);
    }

    /** The content's size, as shown (scaled) or as laid out. */
    public Point getContentSize(boolean scaled) {
        View child = getChild();
        if (child == null) {
            return new Point();
        }
        float factor = scaled ? scale : 1f;
        return new Point((int) (child.getMeasuredWidth() * factor), (int) (child.getMeasuredHeight() * factor));
    }

    /** Animates to the scale, then to the scroll position (x, y) of the scaled content. */
    public void smoothScaleAndScrollTo(final int x, final int y, float destinationScale) {
        if (animator != null) {
            animator.cancel();
        }
        final float startScale = scale;
        final int startX = getScrollX();
        final int startY = getScrollY();
        final float endScale = Math.max(minScale, Math.min(maxScale, destinationScale));
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(animation -> {
            float f = (float) animation.getAnimatedValue();
            setScale(startScale + (endScale - startScale) * f);
            scrollTo(Math.round(startX + (x - startX) * f), Math.round(startY + (y - startY) * f));
        });
        animator.start();
    }

    private void applyScaleToChild() {
        View child = getChild();
        if (child != null && visuallyScaleContents) {
            child.setPivotX(0);
            child.setPivotY(0);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }

    private void updateOffset() {
        int newOffsetX = Math.max(0, (getWidth() - getContentWidth()) / 2);
        int newOffsetY = Math.max(0, (getHeight() - getContentHeight()) / 2);
        View child = getChild();
        if (child != null) {
            child.setTranslationX(newOffsetX);
            child.setTranslationY(newOffsetY);
        }
        if (newOffsetX != offsetX || newOffsetY != offsetY) {
            offsetX = newOffsetX;
            offsetY = newOffsetY;
            if (scaleChangedListener != null) {
                scaleChangedListener.onOffsetChanged(this, offsetX, offsetY);
            }
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        applyScaleToChild();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        applyScaleToChild();
        updateOffset();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (isScrollEnabled() && event.getPointerCount() > 1) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isScrollEnabled()) {
            return false;
        }
        scaleGestureDetector.onTouchEvent(event);
        if (scaling) {
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        scaling = true;
        scaleAtGestureStart = scale;
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        setScaleFromPosition(scale * detector.getScaleFactor(), (int) detector.getFocusX(), (int) detector.getFocusY());
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        scaling = false;
        if (scaleChangedListener != null) {
            scaleChangedListener.onScaleEnd(this, scale, scaleAtGestureStart);
        }
    }
}
