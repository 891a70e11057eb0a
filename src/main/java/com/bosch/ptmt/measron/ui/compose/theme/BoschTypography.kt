/*
 * Groups twelve Compose text styles into one immutable value, so a theme can hand screens a single
 * object and they pick a style by property.
 */
package com.bosch.ptmt.measron.ui.compose.theme

import androidx.compose.ui.text.TextStyle

/**
 * As a data class it compares by all twelve styles, and copy can swap one style while keeping the
 * rest.
 */
data class BoschTypography(
    val labelXSHeadline: TextStyle,
    val labelS: TextStyle,
    val labelSLight: TextStyle,
    val labelSHeadline: TextStyle,
    val labelM: TextStyle,
    val labelMHeadline: TextStyle,
    val labelMLight: TextStyle,
    val labelL: TextStyle,
    val labelLLight: TextStyle,
    val labelLHeadline : TextStyle,
    val labelXLHeadline: TextStyle,
    val labelXXLHeadline: TextStyle
)
