package com.bosch.ptmt.measron.mtmeasurement.enums;

/**
 * The reference edge the device measured from. Device values 0 to 3 are the edges, 4 and 5 the
 * angle references.
 */
public enum MTDeviceReference {
    front,
    tripod,
    rear,
    pin,
    angleReferenceSide,
    angleReferenceBottom;

    /** The reference of a device reference value, or rear for an unknown value. */
    public static MTDeviceReference fromDeviceReference(int deviceReference) {
        if (deviceReference >= 0 && deviceReference < values().length) {
            return values()[deviceReference];
        }
        return rear;
    }
}
