package com.bosch.ptmt.measron.event.statemachine.picture;

import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;

/** The text tool of a photo markup was chosen. */
public class TextEventClass extends StateMachineTrigger {
}
