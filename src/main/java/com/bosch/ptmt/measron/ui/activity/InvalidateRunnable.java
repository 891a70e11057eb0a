package com.bosch.ptmt.measron.ui.activity;

import com.bosch.ptmt.measron.ui.CanvasListActivity;

/**
 * Rebuilds the list of the canvas list screen from the stored projects and canvases.
 */
public class InvalidateRunnable implements Runnable {
    private final CanvasListActivity activity;

    public InvalidateRunnable(CanvasListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.prepareCanvasElementModel();
    }
}
