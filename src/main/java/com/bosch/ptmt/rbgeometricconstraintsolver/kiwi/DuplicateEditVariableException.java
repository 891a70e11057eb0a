/*
 * Solver exception with no message or state beyond KiwiException.
 */
package com.bosch.ptmt.rbgeometricconstraintsolver.kiwi;

public class DuplicateEditVariableException extends KiwiException {
}
