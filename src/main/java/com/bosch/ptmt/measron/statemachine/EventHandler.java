package com.bosch.ptmt.measron.statemachine;

import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;

/** Runs while a transition is taken, with the event that triggered it. */
public interface EventHandler<T extends StateMachineTrigger> {
    void handleEvent(T event) throws Exception;
}
