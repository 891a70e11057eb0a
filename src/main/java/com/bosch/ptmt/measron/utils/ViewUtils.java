package com.bosch.ptmt.measron.utils;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.function.Consumer;
import java.util.function.Predicate;

/** Layout helpers of the older screens. */
public final class ViewUtils {

    private static final int NAME_MAX_LINES = 2;

    private ViewUtils() {
    }

    /** Whether any view below {@code parent} (at any depth) matches {@code predicate}. */
    public static boolean anyChild(ViewGroup parent, Predicate<View> predicate) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (predicate.test(child)) {
                return true;
            }
            if (child instanceof ViewGroup && anyChild((ViewGroup) child, predicate)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the view and its parents are visible, attached or not yet. */
    public static boolean isVisibleInLayout(View view) {
        while (view.getVisibility() == View.VISIBLE) {
            if (!(view.getParent() instanceof View)) {
                return true;
            }
            view = (View) view.getParent();
        }
        return false;
    }

    /** Whether the touch falls on {@code view} (screen coordinates). */
    public static boolean isInsideHitRect(MotionEvent event, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return event.getRawX() >= location[0] && event.getRawX() < location[0] + view.getWidth()
                && event.getRawY() >= location[1] && event.getRawY() < location[1] + view.getHeight();
    }

    /** Whether the point, in the coordinates of the view's parent, falls on {@code view}. */
    public static boolean isInsideHitRect(float x, float y, View view) {
        Rect hitRect = new Rect();
        view.getHitRect(hitRect);
        return hitRect.contains((int) x, (int) y);
    }

    public static void updateViewSize(View view, int width, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = width;
        params.height = height;
        view.setLayoutParams(params);
    }

    /** Gives the view the height of {@code coefficient} times the screen height. */
    public static void updateViewHeightSize(View view, Context context, double coefficient) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = (int) (context.getResources().getDisplayMetrics().heightPixels * coefficient);
        view.setLayoutParams(params);
    }

    /** Runs {@code action} now if the view is laid out, else once its next layout is done. */
    public static void executeWhenLaidOut(View view, Runnable action) {
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            action.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    /** Hands {@code child} to {@code action} once {@code parent} has laid it out. */
    public static void executeOnLayoutChild(ViewGroup parent, View child, Consumer<View> action) {
        executeWhenLaidOut(parent, () -> executeWhenLaidOut(child, () -> action.accept(child)));
    }

    /** Shows a name on at most two lines, cut with an ellipsis at the end. */
    public static void setMultiLineTextWithEllipsizeEnd(TextView textView, String text) {
        textView.setMaxLines(NAME_MAX_LINES);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(text);
    }
}
