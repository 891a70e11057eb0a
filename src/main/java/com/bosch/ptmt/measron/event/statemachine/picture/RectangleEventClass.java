package com.bosch.ptmt.measron.event.statemachine.picture;

import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;

/** The rectangle tool of a photo markup was chosen. */
public class RectangleEventClass extends StateMachineTrigger {
}
