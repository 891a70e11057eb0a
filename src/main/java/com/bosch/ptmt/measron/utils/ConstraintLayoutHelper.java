package com.bosch.ptmt.measron.utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bosch.ptmt.measron.model.CGPoint;

/** Places views inside a ConstraintLayout. */
public final class ConstraintLayoutHelper {

    private ConstraintLayoutHelper() {
    }

    /** Anchors the view's top-left corner at this point of its parent (by margins to the parent's top and left). */
    public static void setAnchorTopLeft(View view, CGPoint origin) {
        ViewGroup.LayoutParams current = view.getLayoutParams();
        ConstraintLayout.LayoutParams params = current instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) current
                : current == null ? new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                : new ConstraintLayout.LayoutParams(current);
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        params.leftMargin = Math.round(origin.x);
        params.setMarginStart(Math.round(origin.x));
        params.topMargin = Math.round(origin.y);
        view.setLayoutParams(params);
    }
}
