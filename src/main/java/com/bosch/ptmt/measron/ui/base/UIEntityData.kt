package com.bosch.ptmt.measron.ui.base

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.bosch.ptmt.measron.R

/**
 * What a list entry shows: its name, id, preview image, last change, status icon and flags.
 * daysUntilDeleted is set by the trash screen once the entry is loaded.
 */
data class UIEntityData(
    val name: String = "",
    val uuid: String = "",
    val imagePath: String = "",
    val date: String? = null,
    val isReadOnly: Boolean = false,
    val isDemo: Boolean = false,
    @DrawableRes val iconRes: Int = 0,
    @ColorRes val imageBackgroundRes: Int = R.color.entity_image_background,
    @DrawableRes val moreIconRes: Int = R.drawable.ic_more,
    @DrawableRes val imageResId: Int = 0,
    val nameHiddenInPdfPassport: String = "",
    var daysUntilDeleted: Int = 0
)
