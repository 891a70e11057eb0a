/*
 * Immutable ids and optional entity for a convert dialog; description and convert-button ids
 * default to 0.
 */
package com.bosch.ptmt.measron.ui.base

import com.bosch.ptmt.measron.R

data class ConvertDialogData(
    val entity: UIEntity? = null,
    val titleRes: Int = R.string.information,
    val descriptionRes: Int = 0,
    val btnConvertRes: Int = 0,
    val btnCancelRes: Int = R.string.cancel
)
