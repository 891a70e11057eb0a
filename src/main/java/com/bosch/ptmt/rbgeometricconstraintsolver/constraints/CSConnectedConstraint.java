/*
 * A constraint that also carries the lines its line is connected to, and lists their ids in its
 * description.
 */
package com.bosch.ptmt.rbgeometricconstraintsolver.constraints;

import com.bosch.ptmt.rbgeometricconstraintsolver.geometry.Line;

import java.util.ArrayList;
import java.util.List;

public class CSConnectedConstraint extends CSConstraints {
  public List<Line> connectedLines;
  public CSConnectedConstraint(Line line, ConstraintType type, ConstraintStrength strength,
                                  List<Line> connectedLines) {
    super(line, type, strength);
    this.connectedLines = connectedLines;
  }

  @Override
  public String describe() {
    // Collects the connected ids in list order; for example, ids L2 and L3 print as [L2, L3].
    List<String> lineIds = new ArrayList<>();
    for(Line line : connectedLines) {
      lineIds.add(line.id);
    }
    StringBuilder sb = new StringBuilder();
    sb.append("Line ").append(line.id).append("has ").append(type).append(" constraint with connected lines").append(lineIds);
    return sb.toString();
  }
}
