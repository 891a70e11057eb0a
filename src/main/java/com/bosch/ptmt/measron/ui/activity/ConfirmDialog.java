package com.bosch.ptmt.measron.ui.activity;

/**
 * The confirmation dialog of the older list screens; its host is told when it was dismissed.
 */
public final class ConfirmDialog {

    public interface Callback {
        void onDismissed();
    }

    private ConfirmDialog() {
    }
}
