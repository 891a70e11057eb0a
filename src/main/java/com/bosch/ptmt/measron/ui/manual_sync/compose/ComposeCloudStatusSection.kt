/*
 * Renders a cloud sync status panel from a ManualSyncUiItem: a status row with icon, status label
 * and last sync time, an expandable list of projects whose cloud sync failed, and an info section
 * wired to the interaction. ComposeCloudStatus holds the only local state, the expanded flag, and
 * passes it down along with a toggle lambda. The status row shows the toggle arrow only when the
 * failure list is non-empty. The list appears only while it is both expanded and non-empty.
 */
package com.bosch.ptmt.measron.ui.manual_sync.compose

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.manual_sync.ManualSyncInteraction
import com.bosch.ptmt.measron.ui.manual_sync.ManualSyncUiItem

@Composable
fun ComposeCloudStatus(
    uiItem: ManualSyncUiItem,
    interaction: ManualSyncInteraction
) {
    // remember keeps the flag across recompositions, but it is not saved state, so it falls back
    // to collapsed whenever this composable re-enters composition.
    var isExpanded by remember { mutableStateOf(false) }
    // The 220.dp bottom padding comes before verticalScroll, so it shrinks the scroll viewport.
    // The system bar insets come after it, so they pad the scrolled content and move with it.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(bottom = 220.dp)
            .verticalScroll(rememberScrollState())
            .padding(WindowInsets.systemBars.asPaddingValues())
    ) {
        ComposeCloudSyncStatusSection(uiItem, isExpanded) { isExpanded = !isExpanded }
        // The emptiness check matters because isExpanded can stay true after the failure list
        // empties. With no arrow left to collapse it, the list would otherwise stay open.
        AnimatedVisibility(visible = isExpanded && uiItem.projectNamesWithCloudSyncFailure.isNotEmpty()) {
            ComposeCloudSyncFailedProjects(uiItem)
        }
        Spacer(modifier = Modifier.height(16.dp))
        ComposeCloudInfoSection(
            cloudInfoTextResId = uiItem.cloudTextInfoResId,
            interaction = interaction
        )
    }
}

@Composable
private fun ComposeCloudSyncStatusSection(
    item: ManualSyncUiItem,
    isExpanded: Boolean,
    onToggleExpand: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Cloud Icon
        Icon(
            painter = painterResource(id = item.cloudStatusIconResId),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            tint = Color.Unspecified
        )

        Spacer(modifier = Modifier.width(8.dp))

        // Text Content
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = stringResource(item.cloudStatusLabelResId),
                style = LocalBoschTypography.current.labelM
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = item.lastSyncDateTimeLabel,
                color = Color.Black,
                style = LocalBoschTypography.current.labelS
            )
        }

        // The arrow exists only when there are failures, so the expanded state can be toggled only
        // in that case.
        if (item.projectNamesWithCloudSyncFailure.isNotEmpty()) {
            IconButton(
                onClick = onToggleExpand
            ) {
                Icon(
                    painter = painterResource(id = item.collapseArrowResId),
                    contentDescription = null,
                    modifier = Modifier.rotate(if (isExpanded) 0f else 180f)
                )
            }
        }
    }
}

@Composable
private fun ComposeCloudSyncFailedProjects(
    item: ManualSyncUiItem
) {
    // The 48.dp start padding is 16.dp row padding plus the 24.dp icon plus the 8.dp spacer of the
    // status row. This lines each project icon up with the status text above.
    Column(modifier = Modifier.padding(start = 48.dp)) {

        // Each entry gets its own row, in list order, so a name that appears twice is shown twice.
        item.projectNamesWithCloudSyncFailure.forEach { projectName ->
            Row(
                modifier = Modifier.padding(vertical = 10.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This reuses the same status icon as the header row rather than a separate
                // failure icon.
                Icon(
                    painter = painterResource(id = item.cloudStatusIconResId),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = Color.Unspecified
                )
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = projectName,
                    style = LocalBoschTypography.current.labelM
                )
            }
        }
    }
}
