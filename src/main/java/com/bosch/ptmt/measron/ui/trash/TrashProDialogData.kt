/*
 * Holds the fixed resource ids for the trash pro dialog's texts, image and buttons. It also holds
 * a day count, deletedAfterProDays, which defaults to 30.
 */
package com.bosch.ptmt.measron.ui.trash

import com.bosch.ptmt.measron.R

data class TrashProDialogData(
    val titleRes: Int = R.string.keep_itemsForLonger,
    val dismissRes: Int = R.string.dismiss,
    val descriptionRes: Int = R.string.upgrade_ToKeepDeletedItems,
    val deletedAfterProDays: Int = 30,
    val imageRes: Int = R.drawable.trash_pro_animation,
    val upgradeToProRes: Int = R.string.get_measureon_pro,
    val donTShowThisRes: Int = R.string.do_not_show_again
)
