package com.bosch.ptmt.rbgeometricconstraintsolver.kiwi;

import com.bosch.ptmt.rbgeometricconstraintsolver.constraints.CSConstraints;

/**
 * A solver constraint: the geometric constraint it enforces. Its text names that constraint.
 */
public class Constraint {
  private final CSConstraints source;

  public Constraint(CSConstraints source) {
    this.source = source;
  }

  public CSConstraints getSource() {
    return source;
  }

  @Override
  public String toString() {
    return source.describe();
  }
}
