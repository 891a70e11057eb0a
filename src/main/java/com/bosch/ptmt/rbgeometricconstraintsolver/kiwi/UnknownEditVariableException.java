/*
 * Extends Exception directly, so a catch on KiwiException does not catch it.
 */
package com.bosch.ptmt.rbgeometricconstraintsolver.kiwi;

public class UnknownEditVariableException extends Exception {
}
