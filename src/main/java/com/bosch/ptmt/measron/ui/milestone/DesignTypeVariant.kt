/*
 * Two design variants; A and B each have their own data and callback types.
 */
package com.bosch.ptmt.measron.ui.milestone

enum class DesignTypeVariant {
    DESIGN_TYPE_A,
    DESIGN_TYPE_B
}
