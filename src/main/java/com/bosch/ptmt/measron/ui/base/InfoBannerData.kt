/*
 * Banner settings; auto-dismiss is off by default, the duration defaults to 5000, and every
 * resource ID defaults to 0.
 */
package com.bosch.ptmt.measron.ui.base

data class InfoBannerData
    constructor
    (
    val isAutoDismiss: Boolean = false,
    val autoDismissDuration: Long = 5000L,
    val backgroundColorRes: Int = 0,
    val messageRes: Int = 0,
    val messageColorRes: Int = 0,
    val iconRes: Int = 0
)
