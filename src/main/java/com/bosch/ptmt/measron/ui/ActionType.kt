package com.bosch.ptmt.measron.ui

/**
 * The edit actions that the item sheet of the older list screens offers.
 */
enum class ActionType {
    DUPLICATE,
    DELETE,
    MOVE,
    RENAME,
    SHARE
}
