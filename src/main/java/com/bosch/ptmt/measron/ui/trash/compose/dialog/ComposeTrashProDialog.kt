/*
 * Shows a Material 3 modal bottom sheet offering an upgrade. It is built from a header row with a
 * tappable dismiss label, a formatted description, an optional GIF and two buttons, all filled
 * from a TrashProDialogData. Every user action goes to the TrashInteraction. The caller's boolean
 * decides whether the sheet is composed at all. A LaunchedEffect keyed on that boolean animates
 * the sheet in or out, and when showing it also turns the navigation bar white with dark icons.
 */
@file:OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)

package com.bosch.ptmt.measron.ui.trash.compose.dialog

import android.view.ViewGroup
import android.widget.ImageView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bosch.ptmt.measron.ui.compose.components.AdaptiveWidthView
import com.bosch.ptmt.measron.ui.compose.components.ComposePrimaryBoschButton
import com.bosch.ptmt.measron.ui.compose.components.ComposeSecondaryBoschButton
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.trash.TrashInteraction
import com.bosch.ptmt.measron.ui.trash.TrashProDialogData
import com.bumptech.glide.Glide
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Suppress("ComposeViewModelForwarding")
@Composable
fun ComposeTrashProDialog(
    shouldShowTrashProDialog: Boolean,
    data: TrashProDialogData,
    interaction: TrashInteraction
) {
    val coroutineScope: CoroutineScope = rememberCoroutineScope()
    // Passing true skips the partially expanded state, so the sheet is only ever fully expanded or
    // hidden.
    val modalBottomSheetState = rememberModalBottomSheetState(true)
    val systemUiController = rememberSystemUiController()

    // While the flag is false the sheet is not in the composition, so nothing is drawn even though
    // the remembered sheet state survives.
    if (shouldShowTrashProDialog) {
        // Swipe-down or outside taps land here. The hide animation runs first and dismiss is
        // called only after it finishes, because hide suspends until the sheet is gone.
        ModalBottomSheet(onDismissRequest = {
            coroutineScope.launch {
                modalBottomSheetState.hide()
                interaction.dismiss()
            }
        }, modifier = Modifier.fillMaxWidth(), sheetState = modalBottomSheetState, shape = RectangleShape, containerColor = Color.White) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(bottom = 30.dp),
                horizontalAlignment = Alignment.CenterHorizontally // Align items in the center
            ) {
                AdaptiveWidthView() {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally // Align items in the center
                    ) {
                        // 1. Heading Section
                        ComposeHeaderSection(titleRes = data.titleRes, dismissRes = data.dismissRes, interaction)

                        // 2. Description Section
                        ComposeDescription(descriptionRes = data.descriptionRes, deletedAfterProDays = data.deletedAfterProDays)

                        // 3. Animation Section
                        ComposeAnimation(animationRes = data.imageRes)

                        Spacer(modifier = Modifier.height(16.dp))

                        // Neither button hides the sheet by itself. It stays visible until the
                        // caller sets shouldShowTrashProDialog to false in response to the
                        // interaction call.
                        ComposePrimaryBoschButton(buttonResId = data.upgradeToProRes, onClick = { interaction.upgradeToPro() })

                        Spacer(modifier = Modifier.height(16.dp))
                        ComposeSecondaryBoschButton(buttonResId = data.donTShowThisRes, onClick = { interaction.donTShowThisAgain() })

                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            }

        }
    }


    // Restarts on every change of the flag. On true the navigation bar is recolored before show
    // starts, so the bar matches the white container during the animation.
    LaunchedEffect(key1 = shouldShowTrashProDialog) {
        // Runs in the composition scope so the sheet animation is not cancelled when the key changes
        coroutineScope.launch {
            if (shouldShowTrashProDialog) {
                systemUiController.setNavigationBarColor(color = Color.White, darkIcons = true)
                modalBottomSheetState.show()
            } else
                modalBottomSheetState.hide()
        }
    }
}

/**
 * Fills the description from a format string resource whose argument is the day count. For
 * example, a resource containing one integer placeholder and a value of 30 renders that sentence
 * with 30 in place of the placeholder.
 */
@Composable
private fun ComposeDescription(
    descriptionRes: Int,
    deletedAfterProDays: Int
) {
    val labelMTextStyle = LocalBoschTypography.current.labelM
    Text(
        text = stringResource(descriptionRes, deletedAfterProDays),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
        color = Color.Black,
        style = labelMTextStyle
    )
}

@Composable
private fun ComposeAnimation(
    animationRes: Int
) {
    // An id of 0 means no image. The whole Box is skipped and takes no height, while the 16 dp
    // spacer after it in the parent column still applies.
    if (animationRes != 0) {
        val modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .background(LocalBoschColorScheme.current.app_background)
        Box(modifier) {
            AndroidView(
                factory = { context ->
                    ImageView(context).apply {
                        // FIT_XY stretches the GIF to the full width and the fixed 153 dp height,
                        // without keeping its aspect ratio.
                        scaleType = ImageView.ScaleType.FIT_XY
                        layoutParams = ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    }
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(153.dp),
                update = { imageView ->
                    Glide.with(imageView.context)
                        .asGif()
                        .load(animationRes)
                        .into(imageView)
                }
            )
        }
    }
}

@Composable
private fun ComposeHeaderSection(titleRes: Int, dismissRes: Int, interaction: TrashInteraction) {
    // SpaceBetween pushes the title to the start and the dismiss label to the end. Baseline
    // alignment keeps the two differently sized text styles on one line.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        val labelLHeadlineTextStyle = LocalBoschTypography.current.labelLHeadline
        Text(
            text = stringResource(titleRes),
            modifier = Modifier.alignByBaseline(),
            color = Color.Black,
            style = labelLHeadlineTextStyle,
            textAlign = TextAlign.Start
        )
        val labelMTextStyle = LocalBoschTypography.current.labelM
        // Remembering the source keeps it stable across recompositions, and the null indication
        // removes the ripple, so the label reacts to taps without visual feedback.
        val noRippleInteractionSource = remember { MutableInteractionSource() }
        // This path calls dismiss directly without first animating the sheet closed, unlike the
        // onDismissRequest path in the sheet above.
        Text(
            text = stringResource(dismissRes),
            modifier = Modifier
                .alignByBaseline()
                .clickable(
                    interactionSource = noRippleInteractionSource, indication = null
                ) { interaction.dismiss() },
            color = Color.Black,
            style = labelMTextStyle,
            textAlign = TextAlign.End
        )
    }
}
