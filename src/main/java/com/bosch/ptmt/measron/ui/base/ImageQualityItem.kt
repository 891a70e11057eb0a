/*
 * One quality option: a label resource, a string value and a quality number.
 */
package com.bosch.ptmt.measron.ui.base

data class ImageQualityItem(
    val label : Int = 0,
    val value: String = "",
    val quality: Int = 0,
    val isSelected: Boolean = false
)
