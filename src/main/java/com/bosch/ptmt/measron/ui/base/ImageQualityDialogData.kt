/*
 * Holds resource IDs for an image quality dialog plus a changeable selection, preset to the high
 * label and quality 100.
 */
package com.bosch.ptmt.measron.ui.base

import com.bosch.ptmt.measron.R

data class ImageQualityDialogData(
    val titleRes: Int = R.string.customizeExport_imageQuality,
    val cancelRes : Int = R.string.cancel,
    val btnTitleRes : Int = R.string.export_0,
    var selectedLabelRes: Int = R.string.high,
    var selectedQuality : Int = 100,
    var qualityItems : Set<ImageQualityItem> = setOf(),

)
