/*
 * Draws a bottom action bar with Jetpack Compose: a white column of fixed height holding a thin
 * inset divider line and a centered row of buttons. The row has one button per item, in the order
 * the set iterates. Each button tints its icon and label with either the destructive color or the
 * normal button color. Restricted items also get a badge over the icon. Clicks go to the supplied
 * interaction: restricted items call onRestrictedButtonClicked, and all others pass their label
 * resource id to onBottomPanelButtonClicked.
 */
package com.bosch.ptmt.measron.ui.compose.components.bottomPanel

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.base.BottomPanelItem
import com.bosch.ptmt.measron.ui.compose.components.bottomPanel.interfaces.BottomPanelInteraction
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

/**
 * The 93dp height includes the 1dp separator, so the button row fills the remaining 92dp and
 * centers its buttons vertically.
 */
@Composable
fun ComposeBottomPanel(
    items: Set<BottomPanelItem>,
    interaction: BottomPanelInteraction,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(93.dp)
            .background(Color.White),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ComposeSeparatorLine()

        // Items skipped by the resource check emit no layout node, so they add no 16dp gap.
        // Visible labels end up 36dp apart: the 16dp spacing plus 10dp of padding on each side.
        Row(
            modifier = Modifier
                .fillMaxHeight(),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            items.forEach { item ->
                ComposeBottomPanelButton(item, interaction)
            }
        }
    }
}

@Composable
private fun ComposeSeparatorLine() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
    ) {
        // matchParentSize keeps the inner box 1dp tall across the full width. The padding comes
        // before the background, so the colored line stops 16dp short of each edge.
        Box(
            modifier = Modifier
                .matchParentSize()
                .padding(horizontal = 16.dp)
                .background(LocalBoschColorScheme.current.project_default_image_background),
        )
    }
}

@Composable
private fun ComposeBottomPanelButton(
    item: BottomPanelItem,
    interaction: BottomPanelInteraction,
) {
    // Items without an icon or a label are not shown
    if (item.imageRes == 0 || item.textRes == 0) return

    // The destructive flag picks one color for the icon tint, the label and the badge fill alike.
    val buttonColor = if (item.isDestructiveRed) {
        LocalBoschColorScheme.current.destructive
    } else {
        LocalBoschColorScheme.current.btn_color_normal
    }

    // The interaction source is remembered so the same instance survives recomposition. Passing
    // indication = null means a press shows no ripple or highlight.
    val interactionSource = remember { MutableInteractionSource() }

    Column(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = {
                    if (item.isRestricted) {
                        interaction.onRestrictedButtonClicked()
                    } else {
                        // The label's string resource id serves as the button's identifier, so the
                        // handler must branch on textRes values.
                        interaction.onBottomPanelButtonClicked(item.textRes)
                    }
                },
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        ComposeButtonIcon(item, buttonColor)
        Text(
            text = stringResource(id = item.textRes),
            color = buttonColor,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalBoschTypography.current.labelM,
        )
    }
}

@Composable
private fun ComposeButtonIcon(
    item: BottomPanelItem,
    buttonColor: Color,
) {
    // The 40dp box leaves room around the 32dp icon, which sits 4dp in from each edge. The badge,
    // aligned to the bottom, then covers the lower part of the icon, from 22dp to 40dp.
    Box(
        modifier = Modifier
            .size(40.dp),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(item.imageRes),
            contentDescription = null,
            modifier = Modifier.size(32.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(buttonColor),
        )
        if (item.isRestricted) {
            ComposeProBadge(item, buttonColor, Modifier.align(Alignment.BottomCenter))
        }
    }
}

@Composable
private fun ComposeProBadge(
    item: BottomPanelItem,
    buttonColor: Color,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .height(18.dp)
            .width(37.dp)
            .clip(RoundedCornerShape(50))
            .background(buttonColor),
        contentAlignment = Alignment.Center,
    ) {
        // White text on the button-colored fill. One line with ellipsis keeps longer strings
        // inside the 37dp width.
        Text(
            text = stringResource(item.proTextRes),
            color = Color.White,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalBoschTypography.current.labelXSHeadline,
        )
    }
}
