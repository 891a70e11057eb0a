/*
 * Draws a white row, 64dp high, with a project's client details for phones. A suitcase icon sits
 * at the start, a one-line customer summary and an optional tap-to-edit label sit in the middle,
 * and an info icon sits at the end. All content comes from result.clientDetailsData. The icons are
 * aligned inside the Box, and the text Column is inset so it sits between them. Each icon or label
 * whose resource equals Resources.ID_NULL returns early and draws nothing.
 */
package com.bosch.ptmt.measron.ui.project.compose.projectDetails

import android.content.res.Resources
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.project.ProjectUiItem

@Composable
fun ComposeProjectDetailsForPhone(result: ProjectUiItem, modifier: Modifier) {
    // The caller's modifier comes first in the chain, so whatever it sets is applied before the
    // white background, full width, 64dp height and padding.
    Box(
        modifier = modifier
            .background(Color.White)
            .fillMaxWidth()
            .height(64.dp)
            .padding(start = 16.dp, end = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        ComposeSuitcaseImageRes(result.clientDetailsData.suitcaseImageRes, Modifier.align(Alignment.CenterStart))
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 39.dp, end = 36.dp)
                .align(Alignment.CenterStart),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A null summary becomes an empty string, so the 18dp line still takes its height and
            // the edit label stays on the second row.
            ComposeCustomerSummary(result.clientDetailsData.customerSummary ?: "")
            ComposeTapToEditLabel(result.clientDetailsData.tapToEditRes)
        }
        ComposeInfoLabel(result.clientDetailsData.infoImageRes, Modifier.align(Alignment.CenterEnd))
    }
}

@Composable
private fun ComposeSuitcaseImageRes(@DrawableRes suitcaseImageRes: Int, modifier: Modifier) {
    // Returning here means painterResource is only reached with a configured drawable id, and no
    // empty 24dp slot is left behind.
    if(suitcaseImageRes == Resources.ID_NULL)
        return
    Image(
        painter = painterResource(suitcaseImageRes),
        contentDescription = null,
        modifier = modifier.size(24.dp),
        colorFilter = ColorFilter.tint(color = LocalBoschColorScheme.current.project_details_blue)
    )
}

@Composable
private fun ComposeCustomerSummary(customerSummary: String) {
    Text(
        text = customerSummary,
        modifier = Modifier.height(18.dp),
        color = LocalBoschColorScheme.current.project_details_blue,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalBoschTypography.current.labelS,
    )
}

@Composable
private fun ComposeTapToEditLabel(@StringRes tapToEditRes: Int) {
    // Without a label the Column holds only the summary line, 18dp tall, still centred vertically
    // in the 64dp row.
    if(tapToEditRes == Resources.ID_NULL)
        return
    val tapToEditLabel = stringResource(id = tapToEditRes)
    Text(
        text = tapToEditLabel,
        modifier = Modifier.height(24.dp),
        color = LocalBoschColorScheme.current.project_tap_to_edit,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = LocalBoschTypography.current.labelM,
    )
}

@Composable
private fun ComposeInfoLabel(@DrawableRes infoImageRes: Int, modifier: Modifier) {
    if(infoImageRes == Resources.ID_NULL)
        return
    // Unlike the suitcase icon, no ColorFilter is set, so this drawable keeps its own colours.
    Image(
        painter = painterResource(infoImageRes),
        contentDescription = null,
        modifier = modifier.size(24.dp),
    )
}
