package com.bosch.ptmt.measron.ui.activity;

import android.os.Handler;

/**
 * List actions of the older list screens, run on the screen's handler; they report back to the
 * screen set as callback (cleared when the screen goes).
 */
public class ActionHelper {

    public interface Callback {
        void updateHomeAdapterOnMove();

        void refreshAdapter();

        void onRefreshComplete();
    }

    private final Handler handler;
    public Callback callback;

    public ActionHelper(Handler handler) {
        this.handler = handler;
    }
}
