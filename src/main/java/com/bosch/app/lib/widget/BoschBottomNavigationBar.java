/*
 * Specializes the navigation bar for bottom use. It pins fill gravity and fixed mode before
 * building tabs from the bottom item layout, and ignores later gravity or mode updates. Its tab
 * height comes from the rem4 dimension, and it supplies its own three-state color list for the tab
 * text.
 */
package com.bosch.app.lib.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.bosch.app.lib.R;
import com.bosch.app.lib.adapter.BoschNavigationBarAdapter;

import java.util.ArrayList;

public class BoschBottomNavigationBar extends BoschNavigationBar {

    public BoschBottomNavigationBar(Context context) {
        super(context);
    }

    public BoschBottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoschBottomNavigationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void createTabs(final ArrayList<BoschNavigationBarAdapter.BoschNavigationBarItem> items) {
        // A null list builds no tabs and leaves gravity and mode untouched.
        if (items != null) {
            // Fill gravity and fixed mode for the bottom bar
            setTabGravity(0);
            setTabMode(1);
            setupTabs(items, R.layout.bosch_navigation_bar_bottom_item);
        }
    }

    @Override
    protected void updateGravityMode() {
        // Gravity and mode are fixed for the bottom bar, do nothing
    }

    @Override
    protected float tabHeight(final Context context) {
        return context.getResources().getDimension(R.dimen.rem4);
    }

    @Override
    protected ColorStateList setupColorStateList(final Context context) {
        final ColorStateList colorStateList = ContextCompat.getColorStateList(
                context,
                R.color.primary_majoraccent_text);

        final ColorStateList iconStateList = ContextCompat.getColorStateList(
                context,
                R.color.primary_integrated_text);

        // Each entry pairs with the state set of the same index. Selected takes the enabled color
        // of the major-accent list, with white as the fallback. Unselected and pressed takes the
        // enabled-and-pressed color of the integrated list. Any other unselected state takes the
        // integrated list's enabled color. Both integrated fallbacks are black.
        final int[] colors;
        final int[][] states;
        if ((colorStateList != null) && (iconStateList != null)) {
            colors = new int[]{
                    colorStateList.getColorForState(
                            new int[]{android.R.attr.state_enabled},
                            ContextCompat.getColor(context, R.color.boschWhite)
                    ),
                    iconStateList.getColorForState(
                            new int[]{
                                    android.R.attr.state_enabled,
                                    android.R.attr.state_pressed
                            },
                            ContextCompat.getColor(context, R.color.boschBlack)
                    ),
                    iconStateList.getColorForState(
                            new int[]{android.R.attr.state_enabled},
                            ContextCompat.getColor(context, R.color.boschBlack)
                    )
            };

            // ColorStateList uses the first matching state set, so the order matters. A selected
            // tab that is also pressed still gets colors[0], and states[2] only catches unselected
            // tabs that states[1] did not match.
            states = new int[3][];
            states[0] = new int[]{android.R.attr.state_selected};
            states[1] = new int[]{
                    -android.R.attr.state_selected,
                    android.R.attr.state_pressed
            };
            states[2] = new int[]{-android.R.attr.state_selected};
        } else {
            // If either color list fails to load, no partial list is built and null is returned.
            return null;
        }

        return new ColorStateList(states, colors);
    }
}
