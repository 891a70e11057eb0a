package com.bosch.ptmt.rbgeometricconstraintsolver.kiwi;

/**
 * Base class of the solver's exceptions.
 */
public class KiwiException extends Exception {
  /**
   * Common checked supertype, so callers can catch solver failures in one clause.
   */
  public KiwiException() {
    super();
  }

  public KiwiException(String message) {
    super(message);
  }
}
