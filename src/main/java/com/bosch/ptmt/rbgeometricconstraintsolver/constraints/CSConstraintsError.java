/*
 * Adds nothing to Exception; because CSConstraints extends it, every constraint is a checked
 * exception.
 */
package com.bosch.ptmt.rbgeometricconstraintsolver.constraints;

public class CSConstraintsError extends Exception {

}
