package com.bosch.ptmt.measron.ui.compose.components

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * A full-width grid item that only adds [bottom] of empty space (the gap under the list that keeps
 * the last row clear of the floating buttons).
 */
@Composable
fun ComposeFullWidthSpaceItem(bottom: Dp) {
    Spacer(modifier = Modifier.fillMaxWidth().padding(bottom = bottom))
}
