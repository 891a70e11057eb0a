/*
 * Has no line, type or strength, and only subclasses or the package can create it.
 */
package com.bosch.ptmt.rbgeometricconstraintsolver.constraints;

/**
 * Equal length constraint class
 *
 */
public class CSEqualLengthConstraint extends CSConstraints {

    protected CSEqualLengthConstraint() {
        super(null, null, null);
    }
}
