package com.bosch.ptmt.measron.data

/** How an [ActionItem] is drawn in a horizontal action bar. */
enum class LayoutStyle {
    /** Icon with its text. */
    TEXT,

    /** Icon only (colour and strength pickers). */
    ICON,

    /** Icon on a coloured button. */
    BUTTON
}
