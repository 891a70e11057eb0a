/*
 * The photo markup palette, as three static arrays read by index: one position picks a colour
 * string and its two picker icons, normal and selected.
 */
package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.measron.R;

/** The colours a photo markup shape can be drawn in, with their picker icons (same order). */
public final class PhotoMarkupColors {

    /**
     * Each entry is #RRGGBB; adding one needs icons at the same index in both arrays below.
     */
    public static final String[] colors = {"#E20015", "#FFCF00", "#00884A", "#007BC0", "#000000", "#FFFFFF"};

    public static final int[] colorIcons = {
            R.drawable.ic_photo_markup_color_red,
            R.drawable.ic_photo_markup_color_yellow,
            R.drawable.ic_photo_markup_color_green,
            R.drawable.ic_photo_markup_color_blue,
            R.drawable.ic_photo_markup_color_black,
            R.drawable.ic_photo_markup_color_white,
    };

    /**
     * Used in place of colorIcons for the colour currently chosen.
     */
    public static final int[] colorSelectedIcons = {
            R.drawable.ic_photo_markup_color_red_selected,
            R.drawable.ic_photo_markup_color_yellow_selected,
            R.drawable.ic_photo_markup_color_green_selected,
            R.drawable.ic_photo_markup_color_blue_selected,
            R.drawable.ic_photo_markup_color_black_selected,
            R.drawable.ic_photo_markup_color_white_selected,
    };

    private PhotoMarkupColors() {
    }
}
