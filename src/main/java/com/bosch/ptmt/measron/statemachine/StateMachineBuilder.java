/*
 * Collects transitions from any number of addTransitions calls into one set, and in build checks
 * only that the initial state is among the states. Transitions themselves are not checked here;
 * the machine ignores any whose target is not one of its states.
 */
package com.bosch.ptmt.measron.statemachine;

import java.util.HashSet;
import java.util.Set;

/** Builds a state machine from its states, its initial state and its transitions. */
public class StateMachineBuilder {

    private final Set<State> states;
    private final State initialState;
    private final Set<Transition> transitions = new HashSet<>();

    public StateMachineBuilder(Set<State> states, State initialState) {
        this.states = states;
        this.initialState = initialState;
    }

    public StateMachineBuilder addTransitions(Set<Transition> transitions) {
        this.transitions.addAll(transitions);
        return this;
    }

    public AbstractStateMachine build() {
        if (!states.contains(initialState)) {
            throw new IllegalStateException("The initial state " + initialState + " is not one of the states");
        }
        return new AbstractStateMachine(states, initialState, transitions);
    }
}
