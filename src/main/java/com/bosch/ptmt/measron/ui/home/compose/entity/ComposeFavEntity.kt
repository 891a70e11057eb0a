package com.bosch.ptmt.measron.ui.home.compose.entity

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.compose.components.ComposeFullWidthSpaceItem

/**
 * The first, full-width row of the home grid (index 0, before the first entity): it holds no
 * entries and only keeps the grid's first row apart from the toolbar.
 */
@Composable
fun ComposeFavEntity() {
    ComposeFullWidthSpaceItem(bottom = 0.dp)
}
