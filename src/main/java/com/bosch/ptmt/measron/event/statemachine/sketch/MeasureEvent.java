package com.bosch.ptmt.measron.event.statemachine.sketch;

import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;

/** The user switched to measuring walls. */
public class MeasureEvent extends StateMachineTrigger {
}
