/*
 * Gives ImageMarkupElement's image view a fixed square size and clips it to an oval outline, so
 * the photo appears as a circle.
 */
package com.bosch.ptmt.measron.ui.widgets;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/** A photo markup attached to a sketch: a small round thumbnail inside the sketch. */
public class CircularThumbnailElement extends ImageMarkupElement {

    public CircularThumbnailElement(Context context) {
        this(context, null);
    }

    public CircularThumbnailElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 32 dp in whole pixels, truncated; for example, a density of 2.75 gives 88.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        imageView.setLayoutParams(new LayoutParams(size, size));
        imageView.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The oval spans the view's current bounds, so the clip is a true circle only
                // while width equals height, as the square layout params make it.
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        imageView.setClipToOutline(true);
    }
}
