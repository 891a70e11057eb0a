package com.bosch.ptmt.measron.ui;

/**
 * Callbacks of the settings screen.
 */
public interface SettingsCallbacks {

    /** Restarts the settings screen after the language was changed. */
    interface RestartListener {
        void restart(String language);
    }
}
