/*
 * Fluent builder: each setter stores its value and returns the same builder, and build checks the
 * required values before creating the Transition. The name and handler are optional and may stay
 * null. The builder keeps its values after build, so it can build again to make another transition
 * with the same values, or with some of them changed.
 */
package com.bosch.ptmt.measron.statemachine;

import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;

/** Builds a {@link Transition}; source state, event type and target state are required. */
public class TransitionBuilder {

    private String name;
    private State sourceState;
    private Class<? extends StateMachineTrigger> eventType;
    private EventHandler<StateMachineTrigger> eventHandler;
    private State targetState;

    public TransitionBuilder name(String name) {
        this.name = name;
        return this;
    }

    public TransitionBuilder sourceState(State sourceState) {
        this.sourceState = sourceState;
        return this;
    }

    public TransitionBuilder eventType(Class<? extends StateMachineTrigger> eventType) {
        this.eventType = eventType;
        return this;
    }

    public TransitionBuilder eventHandler(EventHandler<StateMachineTrigger> eventHandler) {
        this.eventHandler = eventHandler;
        return this;
    }

    public TransitionBuilder targetState(State targetState) {
        this.targetState = targetState;
        return this;
    }

    /**
     * Throws IllegalStateException when any of the three required values is null; whether the
     * states belong to a machine is not checked.
     */
    public Transition build() {
        if (sourceState == null || eventType == null || targetState == null) {
            throw new IllegalStateException("A transition needs a source state, an event type and a target state");
        }
        return new Transition(name, sourceState, eventType, eventHandler, targetState);
    }
}
