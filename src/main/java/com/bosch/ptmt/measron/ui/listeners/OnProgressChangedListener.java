package com.bosch.ptmt.measron.ui.listeners;

import android.widget.SeekBar;

/**
 * A seek bar listener that only hears the progress change, so it can be written as a lambda.
 */
@FunctionalInterface
public interface OnProgressChangedListener extends SeekBar.OnSeekBarChangeListener {

    @Override
    default void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    default void onStopTrackingTouch(SeekBar seekBar) {
    }
}
