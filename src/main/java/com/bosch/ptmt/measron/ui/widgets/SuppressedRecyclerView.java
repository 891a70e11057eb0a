package com.bosch.ptmt.measron.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that does not scroll on its own: it lies inside a scrolling screen, which scrolls it
 * with the rest of the page.
 */
public class SuppressedRecyclerView extends RecyclerView {

    public SuppressedRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public SuppressedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuppressedRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNestedScrollingEnabled(false);
    }
}
