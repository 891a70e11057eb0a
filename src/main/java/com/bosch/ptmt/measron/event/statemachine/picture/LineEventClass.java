package com.bosch.ptmt.measron.event.statemachine.picture;

import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;

/** The line tool of a photo markup was chosen. */
public class LineEventClass extends StateMachineTrigger {
}
