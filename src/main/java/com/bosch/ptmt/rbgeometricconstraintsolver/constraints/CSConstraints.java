package com.bosch.ptmt.rbgeometricconstraintsolver.constraints;

import com.bosch.ptmt.rbgeometricconstraintsolver.geometry.Line;

/**
 * A constraint of a given type and strength on a line.
 */
public class CSConstraints extends CSConstraintsError {
  /**
   * Transient, so Java serialization skips it and a deserialized constraint has a null line.
   */
  public final transient Line line;
  public final ConstraintType type;
  public final ConstraintStrength strength;

  /**
   * Creates a constraint of the given type and strength on the given line.
   */
  public CSConstraints(final Line givenLine, ConstraintType givenType, ConstraintStrength givenStrength) {
    line = givenLine;
    type = givenType;
    strength = givenStrength;
  }

  /**
   * Returns a desription of the object
   */
  public String describe() {
    StringBuilder sb = new StringBuilder();
    sb.append("line").append("**").append(line.id).append("**has constraint of type**").append(type)
        .append("**strength**").append(strength);
    return sb.toString();
  }
}
