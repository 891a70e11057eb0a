package com.bosch.ptmt.measron.enums;

/**
 * How a selected list item is identified: by its id or by its position.
 */
public enum ItemSelectionType {
    ITEM_ID,
    POSITION
}
