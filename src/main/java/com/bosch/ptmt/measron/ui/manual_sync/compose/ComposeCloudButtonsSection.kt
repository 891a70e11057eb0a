/*
 * Lays out the bottom-anchored action area of the manual sync screen as a column inside the
 * caller's box. The column holds an optional animated info card about the current project, the
 * sync-now button, a manage-in-web button and a borderless report-issue button. All labels, the
 * enabled state and the card's visibility are read from a ManualSyncUiItem, and each click is
 * forwarded to a ManualSyncInteraction callback. The private card composable extends ColumnScope
 * so it can center itself within that column.
 */
package com.bosch.ptmt.measron.ui.manual_sync.compose

import androidx.annotation.StringRes
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.compose.components.ComposeDisabledPrimaryBoschButton
import com.bosch.ptmt.measron.ui.compose.components.ComposeNoBorderSecondaryBoschButton
import com.bosch.ptmt.measron.ui.compose.components.ComposePrimaryBoschButton
import com.bosch.ptmt.measron.ui.compose.components.ComposeSecondaryBoschButton
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.manual_sync.ManualSyncInteraction
import com.bosch.ptmt.measron.ui.manual_sync.ManualSyncUiItem

/**
 * Takes the caller's BoxScope because align(BottomCenter) only exists inside that scope, so this
 * must be called from within that Box.
 */
@Composable
fun ComposeCloudButtonsSection(
    uiItem: ManualSyncUiItem,
    interaction: ManualSyncInteraction,
    boxScope: BoxScope,
) {
    Column(
        modifier = with(boxScope) { Modifier.align(Alignment.BottomCenter) }
            .padding(
                vertical = 24.dp,
                horizontal = 0.dp,
            ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        with(uiItem) {
            CurrentProjectInfoDialog(
                cloudSyncCurrentProjectResId = cloudSyncCurrentProjectResId,
                showSyncCurrentProjectInfoDialog = showSyncCurrentProjectInfoDialog,
            )
            // When disabled, a separate button variant shows the same label with no click handler,
            // so onManualSyncClick cannot fire.
            if (isSyncNowButtonEnabled) {
                ComposePrimaryBoschButton(buttonResId = syncNowButtonResId) {
                    interaction.onManualSyncClick()
                }
            } else {
                ComposeDisabledPrimaryBoschButton(resId = syncNowButtonResId)
            }
            ComposeSecondaryBoschButton(buttonResId = manageInWebResId) { interaction.onManageInWebClick() }

            // lightText is true only when the status icon is the not-synced cloud drawable; any
            // other icon gives false.
            ComposeNoBorderSecondaryBoschButton(
                resId = reportIssueResId,
                lightText = cloudStatusIconResId == R.drawable.ic_cloud_not_synced
            ) {
                interaction.onReportIssueClick()
            }
        }
    }
}

/**
 * Placed first in a bottom-anchored column, so showing it grows the column upward above the
 * buttons rather than moving them down.
 */
@Composable
private fun ColumnScope.CurrentProjectInfoDialog(
    @StringRes cloudSyncCurrentProjectResId: Int,
    showSyncCurrentProjectInfoDialog: Boolean,
) {
    // The align here overrides the column's Start alignment for this child only.
    AnimatedVisibility(
        visible = showSyncCurrentProjectInfoDialog,
        modifier = Modifier.align(Alignment.CenterHorizontally),
    ) {
        Card(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .fillMaxWidth(fraction = 0.95f),
            colors = CardDefaults.cardColors(containerColor = LocalBoschColorScheme.current.bgn_sync_info_dialog),
            shape = RectangleShape,
        ) {
            Text(
                text = stringResource(id = cloudSyncCurrentProjectResId),
                modifier = Modifier.padding(16.dp),
                color = Color.White,
                style = LocalBoschTypography.current.labelM,
            )
        }
    }
}
