package com.bosch.ptmt.measron.ui.base

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R

/**
 * Data class for the Measron toolbar
 */
data class MeonToolbarData(
    var title: String = "",
    @StringRes val labelRes: Int = 0,
    @DrawableRes val rocketIconRes: Int = R.drawable.ic_bosch_rocket_white,
    @DrawableRes val labelBackgroundRes: Int = 0,
    @DrawableRes val boschMasterBrandRes: Int = R.drawable.bosch_master_brand_supergraphic,
    @DrawableRes val contextIconRes: Int = 0,
    @DrawableRes val endIconRes: Int = 0,
    @DrawableRes val startIconRes: Int = 0,
    @DrawableRes val startIconTextRes: Int = 0,
    val isSearch: Boolean = false,
    @StringRes val searchHintRes: Int = R.string.search,
    @DrawableRes val closeSearchIconRes: Int = R.drawable.ic_cancel,
    var shouldShowErrorStatus: Boolean = false,
    var shouldShowShareBtn: Boolean = false,
    @DrawableRes var errorStatusIconRes: Int = R.drawable.ic_cloud_not_synced,
    var bottomSheetDialogData: BottomSheetDialogData? = null
)
