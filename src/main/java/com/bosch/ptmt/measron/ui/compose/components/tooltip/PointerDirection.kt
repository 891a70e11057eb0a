package com.bosch.ptmt.measron.ui.compose.components.tooltip

/**
 * Provides the Direction in which a tooltip's pointer should point.
 *
 * @property Up The tooltip should point upwards.
 * @property Down The tooltip should point downwards.
 *
 */
enum class PointerDirection {
    /**
     * Declaration order fixes the ordinals: Up is 0, Down is 1.
     */
    Up,
    Down,
}
