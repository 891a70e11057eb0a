package com.bosch.ptmt.measron.ui.base

import androidx.annotation.StringRes
import com.bosch.ptmt.measron.R

/**
 * The sort dialog's content; items are the sort orders, the selected one marked.
 */
data class SortDialogData(
    @StringRes val titleRes: Int = R.string.sort_by,
    @StringRes val cancelRes: Int = R.string.cancel,
    var items: Set<SortDialogItem> = emptySet()
)
