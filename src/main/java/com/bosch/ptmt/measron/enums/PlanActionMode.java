package com.bosch.ptmt.measron.enums;

/** What a touch on the plan does: draw walls, or choose a wall or object. */
public enum PlanActionMode {
    DRAW,
    SELECT
}
