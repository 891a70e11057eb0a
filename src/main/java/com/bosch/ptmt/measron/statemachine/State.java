package com.bosch.ptmt.measron.statemachine;

import java.util.Objects;

/** A named state of a state machine; states with the same name are the same state. */
public class State {

    private final String name;

    public State(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof State && Objects.equals(name, ((State) other).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name;
    }
}
