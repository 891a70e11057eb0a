package com.bosch.ptmt.measron.event.statemachine;

/** An event that can move a state machine from one state to the next. */
public abstract class StateMachineTrigger {
}
