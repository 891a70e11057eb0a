/*
 * Shows a move-confirmation sheet pinned to the bottom of a dimmed full-screen layer while
 * isVisible is true. ComposeMoveDialog places the entity name as a centred title above two buttons
 * inside ExposedTouchModalBottomSheet, which supplies the backdrop and the white sheet. The
 * secondary button calls dismissMoveDialog on the MoveDialogInteraction. The primary button calls
 * moveConfirmed with the entity and project UUIDs. Visibility is left entirely to the caller,
 * which hides the sheet by passing false.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.base.MoveDialogData
import com.bosch.ptmt.measron.ui.compose.components.ComposePrimaryBoschButton
import com.bosch.ptmt.measron.ui.compose.components.ComposeSecondaryBoschButton
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.MoveDialogInteraction
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

/**
 * When isVisible is false nothing is composed, so the sheet leaves composition rather than being
 * hidden in place.
 */
@Composable
fun ComposeMoveDialog(
    moveDialogData: MoveDialogData,
    isVisible: Boolean,
    interaction: MoveDialogInteraction
) {
    if (isVisible) {
        ExposedTouchModalBottomSheet(isVisible) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                ComposeMoveDialogTitle(moveDialogData.entityName)
                ComposeDialogButtons(moveDialogData, interaction)
            }
        }
    }
}

/**
 * The outer box fills the screen with 50% black and bottom-aligns the sheet; it sets no pointer
 * handler of its own, only the sheet does.
 */
@Composable
fun ExposedTouchModalBottomSheet(
    isVisible: Boolean,
    content: @Composable () -> Unit
) {
    if (isVisible) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.5f)),
            contentAlignment = Alignment.BottomCenter
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color.White)
                    .pointerInput(Unit) {
                        // The empty onTap still makes the sheet consume taps on its blank areas,
                        // so they are not handled by whatever lies beneath it.
                        detectTapGestures(
                            onTap = { /* prevents bleed-through */ }
                        )
                    },
                contentAlignment = Alignment.TopStart
            ) {
                content()
            }
        }
    }
}

@Composable
private fun ComposeDialogButtons(
    data: MoveDialogData,
    interaction: MoveDialogInteraction
) {
    Column(
        modifier = Modifier.padding(vertical = 20.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Dismiss is placed above confirm, with a 16dp gap between them.
        ComposeSecondaryBoschButton(
            buttonResId = data.negativeBtnRes,
            onClick = { interaction.dismissMoveDialog() }
        )
        Spacer(modifier = Modifier.height(16.dp))
        ComposePrimaryBoschButton(
            buttonResId = data.positiveBtnRes,
            onClick = {
                interaction.moveConfirmed(
                    data.entityUUID,
                    data.projectEntityUUID ?: ""
                )
            }
        )
    }
}

@Composable
private fun ComposeMoveDialogTitle(name: String?) {
    Text(
        text = name ?: "",
        color = Color.Black,
        textAlign = TextAlign.Center,
        style = LocalBoschTypography.current.labelLHeadline
    )
}
