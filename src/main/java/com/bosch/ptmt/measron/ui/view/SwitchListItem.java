/*
 * Turns the base list row into a switch row by answering true to ListItem's hasSwitch hook; the
 * three constructors only pass their arguments to the matching ListItem constructors.
 */
package com.bosch.ptmt.measron.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** A settings row with a switch at its end. */
public class SwitchListItem extends ListItem {

    public SwitchListItem(@NonNull Context context) {
        super(context);
    }

    public SwitchListItem(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SwitchListItem(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns true for every instance, whatever attributes the row was inflated with.
     */
    @Override
    protected boolean hasSwitch() {
        return true;
    }
}
