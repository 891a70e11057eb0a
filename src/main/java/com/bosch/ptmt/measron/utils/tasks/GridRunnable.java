package com.bosch.ptmt.measron.utils.tasks;

import android.view.View;

/**
 * Redraws a view (a grid or a drawing) when run, e.g. posted to the UI thread.
 */
public class GridRunnable implements Runnable {

    private final View view;

    public GridRunnable(View view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.invalidate();
    }
}
