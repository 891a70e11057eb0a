package com.bosch.ptmt.measron.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.ViewAnimationUtils;

/** View animations of the list screens. */
public final class AnimUtils {

    private static final long REVEAL_DURATION_MS = 250;

    private AnimUtils() {
    }

    /**
     * Shows ({@code show}) or hides {@code view} with a circle growing from, or shrinking to, its
     * start edge ({@code fromStart}) or its end edge.
     */
    public static void circularRevealAnimation(View view, boolean fromStart, boolean show, Context context) {
        int centerX = fromStart != (view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) ? 0 : view.getWidth();
        int centerY = view.getHeight() / 2;
        float radius = (float) Math.hypot(view.getWidth(), view.getHeight());
        if (!view.isAttachedToWindow()) {
            view.setVisibility(show ? View.VISIBLE : View.GONE);
            return;
        }
        Animator animator = ViewAnimationUtils.createCircularReveal(view, centerX, centerY, show ? 0 : radius, show ? radius : 0);
        animator.setDuration(REVEAL_DURATION_MS);
        if (show) {
            view.setVisibility(View.VISIBLE);
        } else {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setVisibility(View.GONE);
                }
            });
        }
        animator.start();
    }
}
