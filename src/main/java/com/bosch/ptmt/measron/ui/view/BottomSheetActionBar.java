package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The older bar of actions at the bottom of a sheet (the sheets now use HorizontalItemsView); a
 * screen that handles its actions implements OnActionPressedListener.
 */
public class BottomSheetActionBar extends LinearLayout {

    /** Told the id of the action the user pressed. */
    public interface OnActionPressedListener {
        void onActionPressed(int actionId);
    }

    public BottomSheetActionBar(@NonNull Context context) {
        this(context, null);
    }

    public BottomSheetActionBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomSheetActionBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }
}
