/*
 * Draws an alert as a Compose overlay built from an AlertDialogData model, and reports taps on the
 * backdrop, close button and both buttons to an AlertDialogInteraction. ComposeAlertDialog is the
 * public entry point. It lays a dimmed full-screen backdrop and a white card, which the private
 * helpers fill in a fixed top-to-bottom order: type color strip, header row, divider, title and
 * body, then primary and secondary buttons. The helpers keep no state beyond remembered
 * interaction sources. A resource id of 0 hides the icon and the close image, and makes the tints
 * fall back.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.base.AlertDialogData
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.AlertDialogInteraction
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

/**
 * Callers can keep this in their tree all the time and toggle shouldShowAlertDialog. Every click
 * handler is forwarded to interaction, so the caller decides whether the dialog closes.
 */
@Composable
fun ComposeAlertDialog(
    shouldShowAlertDialog: Boolean,
    alertDialogData: AlertDialogData,
    interaction: AlertDialogInteraction,
) {
    // An early return composes nothing at all, so the remembered interaction sources below are
    // dropped while the dialog is hidden.
    if (!shouldShowAlertDialog) {
        return
    }
    // The backdrop fills whatever space the parent gives it, and 50% black dims the screen behind
    // it. A tap anywhere on it calls onAlertDialogCancelClicked with no ripple, because indication
    // is null.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.50f))
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = interaction::onAlertDialogCancelClicked,
            ),
        contentAlignment = Alignment.Center,
    ) {

        // The card is capped at 640dp wide. The padding comes before background, so the white area
        // is inset 12dp and that margin shows the dimmed backdrop.
        Column(
            modifier = Modifier
                .widthIn(max = 640.dp)
                .padding(12.dp)
                .background(Color.White)
                // Swallows clicks so tapping the dialog body does not cancel it
                .clickable(enabled = false) {},
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.Start
        ) {
            // The header and content helpers emit their children straight into this Column, so the
            // strip, header row, divider and texts stack vertically in call order.
            ComposeAlertHeader(alertDialogData = alertDialogData, interaction = interaction)
            ComposeAlertContent(alertDialogData = alertDialogData)
            // This has no top padding because the content block above already ends with 24dp of
            // bottom padding. The primary button sits above the secondary, 16dp apart.
            Column(
                modifier = Modifier
                    .padding(
                        start = 24.dp,
                        end = 24.dp,
                        bottom = 24.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                ComposePrimaryButton(alertDialogData = alertDialogData, interaction = interaction)
                ComposeSecondaryButton(alertDialogData = alertDialogData, interaction = interaction)
            }
        }
    }
}

@Composable
private fun ComposeAlertHeader(
    alertDialogData: AlertDialogData,
    interaction: AlertDialogInteraction,
) {
    // The strip always takes 6dp of height, even when it is transparent, so the header row never
    // shifts with the alert type.
    ComposeAlertTypeColorLine(alertDialogData = alertDialogData)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(49.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        ComposeAlertTypeImage(alertDialogData = alertDialogData)

        // weight(1f) gives the headline all width the icon and close button leave free. When
        // either of them returns early, the headline simply grows into that space.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(start = 8.dp)
                .weight(1f),
            contentAlignment = Alignment.CenterStart
        ) {
            // maxLines = 1 with Ellipsis cuts long headlines, so the row keeps its fixed 49dp
            // height.
            Text(
                text = stringResource(alertDialogData.headlineRes),
                style = LocalBoschTypography.current.labelMHeadline,
                color = Color.Black,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
        ComposeAlertCloseButton(alertDialogData = alertDialogData, interaction = interaction)
    }
    // A 1dp divider separates the header from the title and body.
    Box(modifier = Modifier
        .fillMaxWidth()
        .height(1.dp)
        .background(LocalBoschColorScheme.current.project_default_image_background)
    )
}

@Composable
private fun ComposeAlertTypeColorLine(
    alertDialogData: AlertDialogData,
) {
    // A color resource of 0 means no tint
    val alertTintColor = alertDialogData.type.colorRes?.takeIf { it != 0 }?.let { colorResource(id = it) }

    Box(modifier = Modifier
        .fillMaxWidth()
        .height(6.dp)
        .background(alertTintColor ?: Color.Transparent)
    )
}

@Composable
private fun ComposeAlertTypeImage(
    alertDialogData: AlertDialogData,
) {
    // With no icon, nothing is emitted and the headline Box starts at the row's left edge plus its
    // 8dp padding.
    if (alertDialogData.type.iconRes == 0) {
        return
    }
    // The 48dp by 24dp slot aligns the 24dp icon to its end, leaving 24dp blank on the left before
    // the headline.
    Box(
        modifier = Modifier
            .width(48.dp)
            .height(24.dp),
        contentAlignment = Alignment.CenterEnd,
    ) {
        Image(
            painter = painterResource(id = alertDialogData.type.iconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            alignment = Alignment.Center,
            contentScale = ContentScale.Fit,
        )
    }
}

@Composable
private fun ComposeAlertCloseButton(
    alertDialogData: AlertDialogData,
    interaction: AlertDialogInteraction,
) {
    // An id of 0 removes the close button entirely, so the dialog can then only be dismissed
    // through the backdrop or the buttons.
    if (alertDialogData.closeImageRes == 0) {
        return
    }
    // The 48dp box is the touch target, while the image inside is only 24dp. Its tap goes to
    // onAlertDialogCloseClicked, which is separate from the backdrop's cancel callback.
    Box(
        modifier = Modifier
            .size(48.dp)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = interaction::onAlertDialogCloseClicked,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Image(
            painter = painterResource(id = alertDialogData.closeImageRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            contentScale = ContentScale.Fit,
        )
    }
}

@Composable
private fun ComposeAlertContent(
    alertDialogData: AlertDialogData,
) {
    Column(
        modifier = Modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Neither text sets maxLines, so both wrap over as many lines as they need. Unlike the
        // header, titleRes is a string resource, while content is already a plain string.
        Text(
            text = stringResource(id = alertDialogData.titleRes),
            style = LocalBoschTypography.current.labelXLHeadline,
            color = Color.Black,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
        )
        Text(
            text = alertDialogData.content,
            style = LocalBoschTypography.current.labelM,
            color = Color.Black,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun ComposePrimaryButton(
    alertDialogData: AlertDialogData,
    interaction: AlertDialogInteraction,
) {
    // A null or 0 primaryBtnBackgroundTint falls back to the theme's btn_color_normal. The label
    // is always white, whatever the tint.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(alertDialogData.primaryBtnBackgroundTint?.takeIf { it != 0 }?.let { colorResource(id = it) } ?: LocalBoschColorScheme.current.btn_color_normal)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = { interaction.onAlertDialogPrimaryButtonClicked(alertDialogData.entity) },
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(id = alertDialogData.primaryBtnRes),
            style = LocalBoschTypography.current.labelM,
            color = Color.White,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

@Composable
private fun ComposeSecondaryButton(
    alertDialogData: AlertDialogData,
    interaction: AlertDialogInteraction,
) {
    // This is the outlined variant: a 1dp border and label in btn_color_normal with no fill. Its
    // callback gets no argument.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .border(1.dp, LocalBoschColorScheme.current.btn_color_normal)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = interaction::onAlertDialogSecondaryButtonClicked,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = stringResource(id = alertDialogData.secondaryBtnRes),
            style = LocalBoschTypography.current.labelM,
            color = LocalBoschColorScheme.current.btn_color_normal,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
