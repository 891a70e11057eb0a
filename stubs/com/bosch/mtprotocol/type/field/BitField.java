// Stand-in for the maker's laser-device protocol library (com.bosch.mtprotocol), which is never
// fetched: a small working replacement of what the app calls.
package com.bosch.mtprotocol.type.field;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Bits packed into one int: the fields added first take the lowest bits. */
public class BitField implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Field> fields = new ArrayList<>();

    int add(Field field) {
        int shift = 0;
        for (Field f : fields) {
            shift += f.getBits();
        }
        fields.add(field);
        return shift;
    }

    public int getValue() {
        int value = 0;
        for (Field f : fields) {
            value |= (f.getValue() & f.mask()) << f.getShift();
        }
        return value;
    }

    public void setValue(int value) {
        for (Field f : fields) {
            f.setValue((value >>> f.getShift()) & f.mask());
        }
    }
}
