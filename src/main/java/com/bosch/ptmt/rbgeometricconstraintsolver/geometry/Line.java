package com.bosch.ptmt.rbgeometricconstraintsolver.geometry;

/**
 * A line of the solved geometry, known to the constraints by its id.
 */
public class Line {
  public final String id;

  public Line(String id) {
    this.id = id;
  }
}
