package com.bosch.ptmt.measron.statemachine;

import com.bosch.ptmt.measron.event.statemachine.StateMachineTrigger;

import java.util.Set;

/**
 * A state machine: it starts in its initial state; an event moves it along the transition that
 * leaves the current state on that event's type (running the transition's handler first) and is
 * ignored when there is none.
 */
public class AbstractStateMachine {

    private final Set<State> states;
    private final State initialState;
    private final Set<Transition> transitions;
    private State currentState;

    AbstractStateMachine(Set<State> states, State initialState, Set<Transition> transitions) {
        this.states = states;
        this.initialState = initialState;
        this.transitions = transitions;
        this.currentState = initialState;
    }

    public State getInitialState() {
        return initialState;
    }

    public State getCurrentState() {
        return currentState;
    }

    /** Takes the event; returns the state the machine is in afterwards. */
    public State fire(StateMachineTrigger event) throws Exception {
        for (Transition transition : transitions) {
            if (transition.getSourceState().equals(currentState) && transition.getEventType().isInstance(event)
                    && states.contains(transition.getTargetState())) {
                if (transition.getEventHandler() != null) {
                    transition.getEventHandler().handleEvent(event);
                }
                currentState = transition.getTargetState();
                break;
            }
        }
        return currentState;
    }
}
