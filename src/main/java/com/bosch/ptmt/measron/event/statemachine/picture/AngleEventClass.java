package com.bosch.ptmt.measron.event.statemachine.picture;

import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;

/** The angle tool of a photo markup was chosen. */
public class AngleEventClass extends StateMachineTrigger {
}
