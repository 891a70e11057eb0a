package com.bosch.ptmt.measron.event.statemachine.sketch;

import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;

/** The user switched to drawing walls. */
public class DrawingEvent extends StateMachineTrigger {
}
