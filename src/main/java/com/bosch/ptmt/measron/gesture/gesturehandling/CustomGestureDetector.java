package com.bosch.ptmt.measron.gesture.gesturehandling;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Turns the touch events of a view into drags and taps for a CustomGestureListener. A second
 * finger (a pinch) ends a running drag, and no drag or tap starts again until every finger is up.
 */
public class CustomGestureDetector {

    private final CustomGestureListener listener;
    private final GestureDetector tapDetector;
    private final int touchSlop;
    private MotionEvent downEvent;
    private boolean dragging;
    private boolean multiTouch;

    public CustomGestureDetector(Context context, CustomGestureListener listener) {
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (!multiTouch) {
                    listener.onTap(e);
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                listener.onSingleTapConfirmed(e);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                listener.onDoubleTap(e);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (!dragging && !multiTouch) {
                    listener.onLongTap(e);
                }
            }
        });
    }

    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (downEvent != null) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(event);
                dragging = false;
                multiTouch = false;
                listener.onDown(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                multiTouch = true;
                endDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (downEvent == null || multiTouch) {
                    break;
                }
                if (!dragging && Math.hypot(event.getX() - downEvent.getX(),
                        event.getY() - downEvent.getY()) > touchSlop) {
                    dragging = true;
                    listener.onDragBegin(downEvent, event);
                }
                if (dragging) {
                    listener.onDrag(downEvent, event);
                }
                break;
            case MotionEvent.ACTION_UP:
                // The tap detector sees the up before the listener's onUp, so a tap comes first.
                tapDetector.onTouchEvent(event);
                endDrag(event);
                listener.onUp(event);
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag(event);
                break;
            default:
                break;
        }
        tapDetector.onTouchEvent(event);
        return true;
    }

    private void endDrag(MotionEvent event) {
        if (dragging) {
            dragging = false;
            listener.onDragEnd(event);
        }
    }
}
