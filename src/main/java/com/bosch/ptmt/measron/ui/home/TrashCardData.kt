/*
 * Bundles fixed drawable and string resource IDs with a changeable entity count and date text for
 * a trash card.
 */
package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.R

/**
 * Only the count and date are var, so callers can update them on an existing instance.
 */
data class TrashCardData(
    val imageRes: Int = R.drawable.ic_trashbin,
    val deleteIconRes: Int = R.drawable.ic_icon_delete_blue,
    val titleRes: Int = R.string.trash_0,
    var entitiesCount: Int = 0,
    var modifiedDate: String = ""
)
