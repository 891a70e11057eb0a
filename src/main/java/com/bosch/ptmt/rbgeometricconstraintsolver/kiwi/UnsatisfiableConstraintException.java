/*
 * Solver exception whose message is the given constraint's toString text.
 */
package com.bosch.ptmt.rbgeometricconstraintsolver.kiwi;

public class UnsatisfiableConstraintException extends KiwiException {
  public UnsatisfiableConstraintException(Constraint con) {
    super(con.toString());
  }
}
