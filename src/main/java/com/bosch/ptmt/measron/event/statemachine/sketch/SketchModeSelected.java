package com.bosch.ptmt.measron.event.statemachine.sketch;

import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;
import com.bosch.ptmt.measron.statemachine.EventHandler;
import com.bosch.ptmt.measron.utils.Logger;

/** Handles a change of mode (drawing, measuring, a tool, the device connection): it is logged. */
public class SketchModeSelected implements EventHandler<StateMachineTrigger> {

    private static final String TAG = "SketchModeSelected";

    @Override
    public void handleEvent(StateMachineTrigger event) {
        Logger.INSTANCE.d(TAG, "Mode selected by " + event.getClass().getSimpleName());
    }
}
