/*
 * Shows a confirmation sheet, pinned to the bottom, that offers to convert a cloud entity into a
 * local one, and only while the visibility flag is true. ComposeConvertDialog places two rounded
 * cards over a half-transparent black backdrop: the first holds the title, the description, a
 * divider and a red convert button, and the second holds a cancel button. All text comes from
 * string resource ids in ConvertDialogData. Presses go to ConvertDialogInteraction: convert passes
 * data.entity and cancel calls dismissConvertDialog. Closing the sheet is up to the caller, which
 * must set the flag to false.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.ConvertDialogData
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.ConvertDialogInteraction
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

@Composable
fun ComposeConvertDialog(
    data: ConvertDialogData,
    shouldShowConvertDialog: Boolean,
    interaction: ConvertDialogInteraction,
) {
    // When the flag is false nothing is drawn, so the backdrop and its touch blocking disappear
    // along with the cards.
    if (shouldShowConvertDialog) {
        // Dialog
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .background(Color.Black.copy(alpha = 0.5f))
                    .padding(horizontal = 10.dp, vertical = 5.dp)
                    .pointerInput(Unit) { awaitPointerEventScope { } }, // Consume touches
            verticalArrangement = Arrangement.Bottom,
            horizontalAlignment = Alignment.Start,
        ) {
            // The 16dp corner radius matches the one in ComposeFooterSection, so both cards look
            // the same.
            val shape = RoundedCornerShape(16.dp)
            Surface(
                modifier =
                    Modifier
                        .fillMaxWidth(),
                shape = shape, // Apply the custom shape here
                tonalElevation = 1.dp,
            ) {
                // The white background is set on this inner Column, so the body of the card is
                // white whatever the Surface's own tonal color is.
                Column(
                    modifier =
                        Modifier
                            .background(colorResource(id = R.color.white)),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    ComposeSortHeaderSection(data = data)
                    // When data.entity is null the convert press does nothing. The handler also
                    // never dismisses the dialog, so it stays open until the interaction changes
                    // the flag.
                    ComposeTextButton(
                        text = stringResource(id = data.btnConvertRes),
                        onClick = {
                            data.entity?.let { interaction.convertCloudToLocalEntity(it) }
                        },
                        modifier =
                            Modifier
                                .background(colorResource(id = R.color.white)),
                        textColor = colorResource(id = R.color.red),
                    )
                }
            }
            // This 8dp gap visually separates the convert card from the cancel card below it.
            Spacer(modifier = Modifier.height(8.dp))
            // Footer Section
            ComposeFooterSection(data.btnCancelRes, interaction)
        }
    }
}

/**
 * Builds the separate cancel card. Its only action is dismissConvertDialog, so the dialog hides
 * only once the caller turns shouldShowConvertDialog to false.
 */
@Composable
private fun ComposeFooterSection(
    cancelRes: Int,
    interaction: ConvertDialogInteraction,
) {
    val shape =
        RoundedCornerShape(16.dp) // Define the shape with rounded corners
    Surface(
        modifier =
            Modifier
                .fillMaxWidth(),
        shape = shape, // Apply the custom shape here
        tonalElevation = 1.dp,
    ) {
        ComposeTextButton(
            text = stringResource(id = cancelRes),
            onClick = {
                interaction.dismissConvertDialog()
            },
            modifier =
                Modifier
                    .background(colorResource(id = R.color.white)),
            textColor = LocalBoschColorScheme.current.btn_color_normal,
        )
    }
}

@Composable
private fun ComposeSortHeaderSection(data: ConvertDialogData) {
    // The color is forced to black here, so the title does not follow the theme's content color.
    Text(
        text = stringResource(id = data.titleRes),
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(18.dp),
        color = Color.Black,
        textAlign = TextAlign.Center,
        style = LocalBoschTypography.current.labelMHeadline,
    )

    // No color is given, so the description takes its color from the labelSLight style or from the
    // content color around it, unlike the title.
    Text(
        text = stringResource(id = data.descriptionRes),
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 0.dp, end = 12.dp, bottom = 18.dp),
        textAlign = TextAlign.Center,
        style = LocalBoschTypography.current.labelSLight,
    )
    // The thin divider marks the boundary between the header text and the convert button that
    // follows in the same card.
    HorizontalDivider(
        thickness = 0.5.dp,
        color = MaterialTheme.colorScheme.outlineVariant,
    )
}

/**
 * Shared full-width button. Its padding is chained after the caller's modifier, so a background
 * set by the caller is drawn first and covers the 8dp side and 12dp top and bottom padding as
 * well.
 */
@Composable
private fun ComposeTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier,
    textColor: Color,
) {
    TextButton(
        onClick = onClick,
        modifier =
            modifier
                .fillMaxWidth()
                .padding(start = 8.dp, end = 8.dp, top = 12.dp, bottom = 12.dp),
    ) {
        Text(
            text = text,
            color = textColor,
            style = LocalBoschTypography.current.labelM,
        )
    }
}
