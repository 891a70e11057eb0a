package com.bosch.ptmt.measron.data

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bosch.ptmt.measron.enums.ItemSelectionType

/**
 * One entry of a horizontal action bar (ui.view.HorizontalItemsView).
 *
 * @param secondaryRes the icon shown while the item is selected ([LayoutStyle.ICON]) or the
 * button's colour ([LayoutStyle.BUTTON])
 * @param selectedItem the id handed back on a tap when [type] is [ItemSelectionType.ITEM_ID];
 * otherwise the tap hands back the item's position
 * @param width the icon's width in dp, or null for its own size
 * @param height the icon's height in dp, or null for its own size
 */
data class ActionItem @JvmOverloads constructor(
    @DrawableRes val iconRes: Int,
    val secondaryRes: Int? = null,
    val textColorRes: Int? = null,
    @StringRes val txtRes: Int? = null,
    val isDisabled: Boolean = false,
    val isPro: Boolean = false,
    val selectedItem: Int? = null,
    val type: ItemSelectionType? = null,
    val drawablePosition: DrawablePosition? = null,
    val layoutStyle: LayoutStyle? = null,
    val width: Int? = null,
    val height: Int? = null,
    var isSelected: Boolean = false
)
