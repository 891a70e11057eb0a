package com.bosch.ptmt.measron.utils;

import android.view.View;

import com.moagrius.widget.ScalingScrollView;

/** Moves the canvas viewport. */
public final class ViewUtility {

    private ViewUtility() {
    }

    /**
     * Zooms so the view fills at most the visible area and scrolls so it sits in the middle;
     * {@code extraBottomSpace} pixels at the bottom stay free (a sheet covers them).
     */
    public static void scaleAndAlignCenter(ScalingScrollView scrollView, View view, int extraBottomSpace) {
        int availableHeight = Math.max(1, scrollView.getHeight() - Math.max(0, extraBottomSpace));
        if (view.getWidth() == 0 || view.getHeight() == 0 || scrollView.getWidth() == 0) {
            return;
        }
        float scale = Math.min(scrollView.getScale(), Math.min((float) scrollView.getWidth() / view.getWidth(), (float) availableHeight / view.getHeight()));
        scrollView.setScale(scale);
        float centerX = (view.getX() + view.getWidth() / 2f) * scrollView.getScale();
        float centerY = (view.getY() + view.getHeight() / 2f) * scrollView.getScale();
        scrollView.scrollTo(Math.round(centerX - scrollView.getWidth() / 2f), Math.round(centerY - availableHeight / 2f));
    }
}
