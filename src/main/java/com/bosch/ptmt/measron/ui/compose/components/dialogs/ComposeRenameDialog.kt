/*
 * Shows a modal rename dialog built with Jetpack Compose. It has a title, a single-line name field
 * with inline error styling, a confirm button, a cancel button and a close icon in the corner. The
 * caller owns the rules: titles, labels, icons and name validity arrive through RenameDialogData,
 * and every user action is reported through RenameDialogInteraction. Typed text flows from the
 * field's own state to the dialog's remembered name, then to onEntityNameChangeInDialog, and on
 * confirmation to onRenameDialogConfirmation together with the entity. Validity is only read from
 * data, so the error styling and the confirm button's state change only when the caller supplies
 * new data.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.RenameDialogData
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.RenameDialogInteraction
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

/**
 * Draws nothing while shouldShowRenameDialog is false. The remembered focus requester and name
 * live only while the dialog stays in composition, so hiding and then showing it again reseeds the
 * name from the entity.
 */
@Composable
fun ComposeRenameDialog(
    shouldShowRenameDialog: Boolean,
    data: RenameDialogData,
    interaction: RenameDialogInteraction
) {

    if (shouldShowRenameDialog) {
        val focusRequester = remember {
            FocusRequester()
        }

        // Seeded from the entity's current name, or from an empty string when the entity or its
        // data is null. Later edits are kept here and handed to the buttons, so confirmation uses
        // the typed text rather than the original name.
        var updatedEntityName by remember {
            mutableStateOf(data.entity?.data?.name ?: "")
        }

        // Back presses and taps outside the dialog go to onRenameDialogDismiss, the same callback
        // used by the cancel button and the close icon.
        Dialog(
            onDismissRequest = {
                interaction.onRenameDialogDismiss()
            }) {
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(4.dp))
                    .background(Color.White)
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    ComposeDialogTitle(data)
                    // The change callback stores the new text first and then reports it, so the
                    // caller can validate it and pass back an updated hasValidEntityName.
                    ComposeDialogEditText(
                        hasValidEntityName = data.hasValidEntityName,
                        value = updatedEntityName.toString(),
                        labelRes = data.descriptionRes,
                        onValueChange = {
                            updatedEntityName = it
                            interaction.onEntityNameChangeInDialog(updatedEntityName.toString())
                        },
                        focusRequester = focusRequester
                    )
                    ComposeDialogButtons(
                        data = data,
                        updatedEntityName = updatedEntityName.toString(),
                        interaction = interaction
                    )
                }
                // Declared after the Column inside the Box, so it is drawn over the content at the
                // top-right corner; the ripple is turned off for its click.
                Image(
                    painter = painterResource(data.closeBtnRes),
                    contentDescription = null,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null // Disables ripple effect
                        ) {
                            interaction.onRenameDialogDismiss()
                        }
                )
            }
            // Keyed on Unit, so it runs once each time the dialog enters composition. It runs
            // after the field has attached focusRequester, and the focus change that follows makes
            // the field show the keyboard.
            LaunchedEffect(key1 = Unit) {
                focusRequester.requestFocus()
            }
        }
    }
}

@Composable
private fun ComposeDialogButtons(
    data: RenameDialogData,
    updatedEntityName: String,
    interaction: RenameDialogInteraction
) {
    Column(
        modifier = Modifier
            .padding(top = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // Enabled, with white text, only while the caller reports a valid name; when disabled it
        // also loses its border. A click while data.entity is null does nothing, because
        // confirmation needs the entity.
        ComposeDialogButton(
            textRes = data.positiveBtnRes,
            textColor = if (data.hasValidEntityName)
                colorResource(R.color.white)
            else colorResource(R.color.disabled_btn_text_color),
            backgroundColor = colorResource(R.color.boschBlue50),
            parentModifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            isEnabled = data.hasValidEntityName,
            onClick = {
                data.entity?.let { interaction.onRenameDialogConfirmation(updatedEntityName, it) }
            }
        )

        // Cancel is always enabled and dismisses without reporting the typed name.
        ComposeDialogButton(
            textRes = data.negativeBtnRes,
            textColor = colorResource(R.color.boschBlue50),
            backgroundColor = Color.White,
            parentModifier = Modifier.fillMaxWidth(),
            onClick = { interaction.onRenameDialogDismiss() }
        )

    }
}

/**
 * Shows the caller-supplied title string in the headline style.
 */
@Composable
private fun ComposeDialogTitle(data: RenameDialogData) {
    val text = stringResource(id = data.titleRes)
    Text(
        text = text,
        modifier = Modifier.padding(8.dp),
        textAlign = TextAlign.Start,
        style = LocalBoschTypography.current.labelLHeadline,
    )
}

/**
 * Keeps its own TextFieldValue so the cursor and selection survive recomposition. The value
 * parameter is read only on the first composition, so later changes to it from the parent do not
 * replace the text shown. Every edit is passed up as plain text through onValueChange.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ComposeDialogEditText(
    hasValidEntityName: Boolean,
    value: String,
    labelRes: Int,
    onValueChange: (String) -> Unit,
    focusRequester: FocusRequester
) {
    val keyboardController = LocalSoftwareKeyboardController.current
    // The cursor starts after the last character: for "Kitchen" the selection is TextRange(7, 7),
    // so typing appends instead of inserting at the start.
    var textFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                value,
                TextRange(value.length)
            )
        )
    }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp),

        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each edit updates the local value before passing just its text up, which keeps what the
        // user typed and where the cursor sits in step.
        TextField(
            value = textFieldValue,
            onValueChange = {
                textFieldValue = it
                onValueChange(it.text)
            },
            modifier = Modifier
                .fillMaxWidth()
                .focusRequester(focusRequester)
                .onFocusChanged { focusState ->
                    if (focusState.isFocused) {
                        // The controller is nullable, so the safe call simply skips showing the
                        // keyboard when there is none.
                        keyboardController?.show()
                    }
                },
            textStyle = LocalBoschTypography.current.labelM,
            label = {
                Text(
                    text = stringResource(id = labelRes),
                    color = colorResource(R.color.black),
                    style = LocalBoschTypography.current.labelS,
                )
            },
            trailingIcon = {
                if (!hasValidEntityName) {
                    Image(
                        painter = painterResource(id = R.drawable.bosch_ic_alert_error_filled),
                        contentDescription = "Error"
                    )
                }
            },
            isError = !hasValidEntityName,
            singleLine = true,
            shape = RectangleShape,
            colors = TextFieldDefaults.colors(
                focusedTextColor = colorResource(R.color.black),
                focusedContainerColor = colorResource(R.color.boschBlue90),
                cursorColor = colorResource(R.color.boschBlue50),
                focusedIndicatorColor = colorResource(R.color.black),
                unfocusedIndicatorColor = colorResource(R.color.black),
            ),
        )

        // This red row, the trailing alert icon and the isError styling all follow
        // hasValidEntityName, so they appear and disappear together.
        if (!hasValidEntityName) {
            Box(
                modifier = Modifier
                    .background(colorResource(R.color.boschRed90))
                    .height(24.dp)
                    .fillMaxWidth(),
                contentAlignment = Alignment.CenterStart
            ) {
                Text(
                    text = stringResource(id = R.string.errors_validation_invalidInput),
                    modifier = Modifier.padding(start = 16.dp),
                    color = colorResource(R.color.boschRed40),
                    style = LocalBoschTypography.current.labelS
                )
            }
        }
    }
}

/**
 * parentModifier is applied first, then full width, a 48 dp height and 8 dp side padding. Because
 * of that order, the confirm button's 16 dp bottom padding adds space outside its 48 dp height,
 * while the side padding sits inside it.
 */
@Composable
private fun ComposeDialogButton(
    onClick: () -> Unit,
    @StringRes textRes: Int,
    textColor: Color,
    backgroundColor: Color,
    parentModifier: Modifier,
    isEnabled: Boolean = true
) {
    val modifier = parentModifier
        .fillMaxWidth()
        .height(48.dp)
        .padding(start = 8.dp, end = 8.dp)

    // Disabled buttons get no border; enabled ones get a 1 dp blue outline. This outline is what
    // marks the edge of the white cancel button against the white dialog.
    val borderStroke = if (isEnabled) BorderStroke(1.dp, colorResource(R.color.boschBlue50)) else null


    Button(
        colors = ButtonDefaults.buttonColors(containerColor = backgroundColor),
        modifier = modifier,
        onClick = onClick,
        shape = RectangleShape,
        border = borderStroke,
        enabled = isEnabled
    ) {
        Text(
            text = stringResource(id = textRes),
            color = textColor,
            textAlign = TextAlign.Center,
            style = LocalBoschTypography.current.labelM
        )
    }
}

/**
 * Replaces the ComposeView's whole content with the dialog. Calling it again with a new flag or
 * new data is how a view-based caller shows, hides or refreshes the dialog.
 */
fun setComposeRenameDialogExplicit(
    composeView: ComposeView,
    shouldShowRenameDialog: Boolean,
    data: RenameDialogData,
    interaction: RenameDialogInteraction
) {
    (composeView as? ComposeView)?.setContent {
        ComposeRenameDialog(
            shouldShowRenameDialog = shouldShowRenameDialog,
            data = data,
            interaction = interaction
        )
    }
}
