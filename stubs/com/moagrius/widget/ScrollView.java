// Stand-in for the TileView library's com.moagrius.widget.ScrollView, which no registry here
// serves: a small working scroll view that scrolls its one child both ways, by drag, fling and
// code, and tells a listener about scroll changes and about scrolls stopped at an edge.
package com.moagrius.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class ScrollView extends FrameLayout {

    public interface ScrollChangeListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);

        void onScrollReachedEnd(int x, int y, int scrollByX, int scrollByY);

        /** A tap that neither scrolled nor scaled. */
        void onSingleTapDetected();
    }

    protected final OverScroller scroller;
    private final GestureDetector gestureDetector;
    private final int touchSlop;
    private ScrollChangeListener scrollChangeListener;
    private boolean dragging;
    private float downX;
    private float downY;
    private boolean scrollEnabled = true;

    public ScrollView(Context context) {
        this(context, null);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollBy((int) distanceX, (int) distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                fling((int) -velocityX, (int) -velocityY);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (scrollChangeListener != null) {
                    scrollChangeListener.onSingleTapDetected();
                }
                return false;
            }
        });
        setClipChildren(false);
    }

    public void setScrollChangeListener(ScrollChangeListener listener) {
        scrollChangeListener = listener;
    }

    /** Turns touch scrolling on or off; scrolling from code always works. */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return scrollEnabled;
    }

    protected View getChild() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    /** Width of the content as shown (after any scaling). */
    public int getContentWidth() {
        View child = getChild();
        return child == null ? 0 : child.getMeasuredWidth();
    }

    /** Height of the content as shown (after any scaling). */
    public int getContentHeight() {
        View child = getChild();
        return child == null ? 0 : child.getMeasuredHeight();
    }

    public int getScrollLimitX() {
        return Math.max(0, getContentWidth() - getWidth());
    }

    public int getScrollLimitY() {
        return Math.max(0, getContentHeight() - getHeight());
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        int w = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY) : spec;
        int h = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : spec;
        child.measure(w, h);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        View child = getChild();
        if (child != null) {
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
        scrollTo(getScrollX(), getScrollY());
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(clamp(x, getScrollLimitX()), clamp(y, getScrollLimitY()));
    }

    @Override
    public void scrollBy(int x, int y) {
        int targetX = getScrollX() + x;
        int targetY = getScrollY() + y;
        scrollTo(targetX, targetY);
        boolean stoppedX = x != 0 && getScrollX() != targetX;
        boolean stoppedY = y != 0 && getScrollY() != targetY;
        if ((stoppedX || stoppedY) && scrollChangeListener != null) {
            scrollChangeListener.onScrollReachedEnd(getScrollX(), getScrollY(), x, y);
        }
    }

    public void smoothScrollTo(int x, int y) {
        smoothScrollBy(clamp(x, getScrollLimitX()) - getScrollX(), clamp(y, getScrollLimitY()) - getScrollY());
    }

    public void smoothScrollBy(int dx, int dy) {
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
        }
        scroller.startScroll(getScrollX(), getScrollY(), dx, dy);
        postInvalidateOnAnimation();
    }

    public void fling(int velocityX, int velocityY) {
        scroller.fling(getScrollX(), getScrollY(), velocityX, velocityY, 0, getScrollLimitX(), 0, getScrollLimitY());
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            if (!scroller.isFinished()) {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollChangeListener != null) {
            scrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                gestureDetector.onTouchEvent(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scrollEnabled) {
            return false;
        }
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    protected static int clamp(int value, int max) {
        return Math.max(0, Math.min(value, max));
    }
}
