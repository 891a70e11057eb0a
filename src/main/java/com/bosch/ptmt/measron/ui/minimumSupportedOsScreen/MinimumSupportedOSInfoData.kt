/*
 * Resource ids for the screen's texts, illustration and secondary button label.
 */
package com.bosch.ptmt.measron.ui.minimumSupportedOsScreen

data class MinimumSupportedOSInfoData(
    val title: Int,
    val heading: Int,
    val textInfo: Int,
    val placeHolderText: Int,
    val imageResId: Int,
    val secondaryBtnRes: Int
)
