// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.type.field;

import java.io.Serializable;

/** A run of bits in a BitField. */
public class Field implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int bits;
    private final int shift;
    private int value;

    public Field(BitField parent, int bits) {
        this.bits = bits;
        this.shift = parent.add(this);
    }

    public int getBits() {
        return bits;
    }

    int getShift() {
        return shift;
    }

    int mask() {
        return bits >= 32 ? -1 : (1 << bits) - 1;
    }

    public int getValue() {
        return value;
    }

    /** Keeps only the bits that fit. */
    public void setValue(int value) {
        this.value = value & mask();
    }
}
