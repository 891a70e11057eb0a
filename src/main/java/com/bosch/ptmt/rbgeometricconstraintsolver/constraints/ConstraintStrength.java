package com.bosch.ptmt.rbgeometricconstraintsolver.constraints;

/**
 * How strongly the solver holds a constraint, from required down to weak.
 */
public enum ConstraintStrength {
  REQUIRED,
  STRONG,
  MEDIUM,
  WEAK
}
