/*
 * A FrameLayout row that inflates layout_list_item into itself and keeps the binding for
 * subclasses. The switch's visibility is decided once, in the constructor, from hasSwitch().
 */
package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bosch.ptmt.measron.databinding.LayoutListItemBinding;

/**
 * A row of the settings lists (layout_list_item: title, subtitle, hint, start and end icons); its
 * switch shows only in a SwitchListItem.
 */
public class ListItem extends FrameLayout {

    protected final LayoutListItemBinding binding;

    public ListItem(@NonNull Context context) {
        this(context, null);
    }

    public ListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing true attaches the inflated views as children of this FrameLayout, so the
        // binding's views are this row's content.
        binding = LayoutListItemBinding.inflate(LayoutInflater.from(context), this, true);
        binding.switchView.setVisibility(hasSwitch() ? View.VISIBLE : View.GONE);
    }

    /**
     * This runs from the constructor, before a subclass's own fields are set, so an override must
     * not read them.
     */
    protected boolean hasSwitch() {
        return false;
    }
}
