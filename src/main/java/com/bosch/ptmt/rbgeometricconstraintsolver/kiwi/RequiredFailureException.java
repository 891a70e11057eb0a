/*
 * Marker subclass of KiwiException, so a catch on KiwiException also catches it.
 */
package com.bosch.ptmt.rbgeometricconstraintsolver.kiwi;

public class RequiredFailureException extends KiwiException {
}
