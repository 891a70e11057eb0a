/*
 * Clips an image view to an oval through its outline provider.
 */
package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/** A round image: the icon of a shrunk note on the canvas. */
public class CanvasCircularView extends AppCompatImageView {

    public CanvasCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The size is read each time the outline is requested, so a 48 by 48 view gets a
                // circle 48 across and a view that is not square gets an ellipse.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
    }
}
