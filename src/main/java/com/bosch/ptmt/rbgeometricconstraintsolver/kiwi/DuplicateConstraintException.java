/*
 * Solver exception for a duplicate constraint, built with no message.
 */
package com.bosch.ptmt.rbgeometricconstraintsolver.kiwi;

public class DuplicateConstraintException extends KiwiException {
  public DuplicateConstraintException(Constraint con) {
  }
}
