package com.bosch.ptmt.rbgeometricconstraintsolver.constraints;

/**
 * Kinds of constraint a line can carry.
 */
public enum ConstraintType {
  CONNECTED,
  EQUAL_LENGTH
}
