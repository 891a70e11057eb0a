package com.bosch.ptmt.measron.data

/** Where an [ActionItem]'s icon sits beside its text. */
enum class DrawablePosition {
    TOP
}
