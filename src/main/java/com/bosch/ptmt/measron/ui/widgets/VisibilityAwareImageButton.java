/*
 * Overrides setVisibility to apply the change through super first and then notify the single
 * registered listener, so the listener always sees the new state already in place.
 */
package com.bosch.ptmt.measron.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;

/** An image button that tells a listener each time its visibility is set. */
public class VisibilityAwareImageButton extends AppCompatImageButton {

    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }

    private OnVisibilityChangedListener onVisibilityChangedListener;

    public VisibilityAwareImageButton(@NonNull Context context) {
        super(context);
    }

    public VisibilityAwareImageButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.onVisibilityChangedListener = listener;
    }

    @Override
    public void setVisibility(int visibility) {
        // The listener hears every call, even one that repeats the current visibility; calls made
        // while the view is being built find no listener yet and are skipped.
        super.setVisibility(visibility);
        if (onVisibilityChangedListener != null) {
            onVisibilityChangedListener.onVisibilityChanged(visibility);
        }
    }
}
