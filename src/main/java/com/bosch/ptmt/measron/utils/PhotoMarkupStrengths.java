package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.measron.R;

/** The line strengths a photo markup shape can be drawn with, with their picker icons (same order). */
public final class PhotoMarkupStrengths {

    public static final int[] strengths = {2, 4, 8};

    public static final int[] strengthsIcons = {
            R.drawable.ic_photo_markup_strength_2,
            R.drawable.ic_photo_markup_strength_4,
            R.drawable.ic_photo_markup_strength_8,
    };

    public static final int[] strengthsSelectedIcons = {
            R.drawable.ic_photo_markup_strength_2_selected,
            R.drawable.ic_photo_markup_strength_4_selected,
            R.drawable.ic_photo_markup_strength_8_selected,
    };

    private PhotoMarkupStrengths() {
    }
}
