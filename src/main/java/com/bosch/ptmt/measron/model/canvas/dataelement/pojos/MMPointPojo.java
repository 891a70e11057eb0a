package com.bosch.ptmt.measron.model.canvas.dataelement.pojos;

/**
 * A sketch point as plain stored data. Serialization of a sketch's points leaves it out
 * (PointModelExclusionStrategy); no member of it is read.
 */
public class MMPointPojo {
}
