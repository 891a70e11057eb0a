/*
 * Snackbar settings given as resource IDs; auto-dismiss is on by default, with a duration of 3000.
 */
package com.bosch.ptmt.measron.ui.base

import com.bosch.ptmt.measron.R

data class DeleteSnackBarData(
    val isAutoDismiss: Boolean = true,
    val autoDismissDuration: Long = 3000L,
    val backgroundColorRes: Int = R.color.photomarkup_dark_background,
    val messageColorRes: Int = R.color.white
)
