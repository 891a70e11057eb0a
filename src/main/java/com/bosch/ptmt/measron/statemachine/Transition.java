/*
 * Immutable value read by AbstractStateMachine.fire, which takes a transition when its source
 * equals the current state and the event is an instance of eventType, so subclasses of that type
 * match too. A null handler is skipped. Without an equals override, a HashSet keeps two
 * transitions with identical values as separate entries. The constructor is package-private, so
 * code elsewhere builds transitions through TransitionBuilder.
 */
package com.bosch.ptmt.measron.statemachine;

import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;

/** A move from a source state to a target state, taken on an event of a type, running a handler. */
public class Transition {

    private final String name;
    private final State sourceState;
    private final Class<? extends StateMachineTrigger> eventType;
    private final EventHandler<StateMachineTrigger> eventHandler;
    private final State targetState;

    Transition(String name, State sourceState, Class<? extends StateMachineTrigger> eventType,
               EventHandler<StateMachineTrigger> eventHandler, State targetState) {
        this.name = name;
        this.sourceState = sourceState;
        this.eventType = eventType;
        this.eventHandler = eventHandler;
        this.targetState = targetState;
    }

    public String getName() {
        return name;
    }

    public State getSourceState() {
        return sourceState;
    }

    public Class<? extends StateMachineTrigger> getEventType() {
        return eventType;
    }

    public EventHandler<StateMachineTrigger> getEventHandler() {
        return eventHandler;
    }

    public State getTargetState() {
        return targetState;
    }
}
