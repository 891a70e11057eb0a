/*
 * Renders a single-line rename input made of a text field, an optional square confirm button
 * beside it, and an error banner below it when the name is invalid. The field keeps its own
 * TextFieldValue state, seeded once from entityName, and forwards each edit to onValueChange as a
 * plain String. Validity is read from data.hasValidEntityName, which this code never computes, so
 * the caller must update data after each edit. That flag controls the clear button, the error
 * banner and the confirm button's enabled state, tint and border. The confirm button passes
 * entityName and data.entity to the interaction's rename confirmation only while the name is
 * valid.
 */
package com.bosch.ptmt.measron.ui.compose.components.inputFields

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.BoschTextInputData
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsInteraction

@Composable
fun ComposeBoschTextInput(
    entityName: String,
    data: BoschTextInputData,
    onValueChange: (String) -> Unit,
    focusRequester: FocusRequester,
    interaction: MeasurementGroupDetailsInteraction
) {
    // Stacks the input row above the optional error banner; the top padding separates the block
    // from content above it.
    Column(modifier = Modifier
        .fillMaxWidth()
        .padding(top = 12.dp)) {
        Row(
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.Top,
        ) {
            // weight(1f) gives the field all the row width left after the fixed 48dp confirm
            // button, or the full width when that button is absent.
            ComposeBoschTextField(
                data,
                entityName,
                onValueChange,
                focusRequester,
                modifier = Modifier.weight(1f)
            )
            // The confirm button is composed only when data.entity is non-null; otherwise the row
            // holds just the text field.
            data.entity?.let { ComposeConfirmButton(entityName, data, interaction) }
        }

        // The banner follows the flag from data, not the current text, so it appears or clears
        // only after the caller has re-validated and recomposed with new data.
        if (!data.hasValidEntityName) {
            ComposeValidationMessage()
        }
    }
}

@Composable
private fun ComposeValidationMessage() {
    // Fixed 32dp error strip with a 24dp icon and the generic invalid-input text, spaced 6dp
    // apart.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .background(colorResource(R.color.home_info_error_backgroud)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        Box(modifier = Modifier.padding(start = 12.dp)) {
            Image(
                painter = painterResource(id = R.drawable.bosch_alert_error),
                contentDescription = "Error",
                modifier = Modifier
                    .size(24.dp)
                    .padding(2.dp)
            )
        }

        Text(
            text = stringResource(id = R.string.errors_validation_invalidInput),
            modifier = Modifier.padding(end = 12.dp),
            style = LocalBoschTypography.current.labelM,
            color = Color.Black,
        )
    }
}

@Composable
private fun ComposeBoschTextField(
    data: BoschTextInputData,
    entityName: String,
    onValueChange: (String) -> Unit,
    focusRequester: FocusRequester,
    modifier: Modifier
) {
    // Can be null when no software keyboard controller is available, hence the safe call in
    // onFocusChanged.
    val keyboardController = LocalSoftwareKeyboardController.current

    // remember has no keys, so entityName only seeds the first composition and later changes to
    // entityName do not replace the shown text. The selection starts collapsed at the end, e.g.
    // "Room 1" gives TextRange(6), so typing appends.
    var textFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = entityName, selection = TextRange(entityName.length)
            )
        )
    }

    // Remembered so the same instance is kept across recompositions.
    val interactionSource = remember { MutableInteractionSource() }

    // The local value is stored first so text and cursor render at once, and only the text string
    // goes to the caller; selection stays local. On focus gain, for example after the caller
    // requests focus through focusRequester, the software keyboard is shown.
    BasicTextField(value = textFieldValue,
        onValueChange = { newValue ->
            textFieldValue = newValue
            onValueChange(newValue.text)
        },
        modifier = modifier
            .height(48.dp)
            .focusRequester(focusRequester)
            .onFocusChanged { if (it.isFocused) keyboardController?.show() }
            .background(
                colorResource(id = R.color.boschBlue90)
            ),
        textStyle = LocalBoschTypography.current.labelM,
        singleLine = true,
        interactionSource = interactionSource,
        decorationBox = { innerTextField ->
            Text(
                text = data.labelText,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 4.dp),
                color = colorResource(id = R.color.black),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalBoschTypography.current.labelS,
            )

            Row(
                verticalAlignment = Alignment.Bottom,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // The decoration box draws the label text, then this row with the editable content
                // and the optional clear button, then the underline.
                ComposeTextFieldContent(
                    value = textFieldValue,
                    data = data,
                    modifier = Modifier.weight(1f),
                    innerTextField = innerTextField
                )

                // Clear button, shown only for invalid non-empty input
                if (!data.hasValidEntityName &&
                    textFieldValue.text.isNotEmpty() &&
                    data.clearImgRes != 0
                ) {
                    // Clearing replaces the whole value, so the cursor resets too, and reports ""
                    // to the caller. With empty text the clear button's condition fails, so it
                    // disappears and the placeholder shows if one is set.
                    Button(
                        onClick = {
                            textFieldValue = TextFieldValue("")
                            onValueChange(textFieldValue.text)
                        },
                        modifier = Modifier.size(48.dp),
                        shape = RectangleShape,
                        colors = ButtonDefaults.buttonColors(Color.Transparent),
                        contentPadding = PaddingValues(0.dp)
                    ) {
                        Image(
                            painter = painterResource(id = data.clearImgRes),
                            contentDescription = null,
                            modifier = Modifier.size(24.dp),
                            contentScale = ContentScale.Fit,
                            colorFilter = ColorFilter.tint(Color.Black)
                        )
                    }
                }
            }

            Box(contentAlignment = Alignment.BottomCenter) {
                // A 3dp black underline drawn in the decoration box.
                HorizontalDivider(
                    thickness = 3.dp, color = Color.Black
                )
            }
        })
}

/**
 * Shows the placeholder instead of innerTextField, not over it, so the editable text is not
 * composed while the placeholder is visible.
 */
@Composable
private fun ComposeTextFieldContent(
    value: TextFieldValue,
    data: BoschTextInputData,
    modifier: Modifier,
    innerTextField: @Composable () -> Unit
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 6.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // A placeholderTextRes of 0 means no placeholder, so innerTextField is shown even when the
        // text is empty.
        if (value.text.isEmpty() && data.placeholderTextRes != 0) {
            Text(
                text = stringResource(id = data.placeholderTextRes),
                color = Color.Black.copy(0.5f),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalBoschTypography.current.labelM
            )
        } else {
            innerTextField()
        }
    }
}

/**
 * Square 48dp button that is enabled, filled blue and bordered only while data.hasValidEntityName
 * is true.
 */
@Composable
private fun ComposeConfirmButton(
    entityName: String,
    data: BoschTextInputData,
    interaction: MeasurementGroupDetailsInteraction
) {
    Button(
        modifier = Modifier.size(48.dp),
        onClick = {
            data.entity?.let { measurementGroupEntity ->
                if (data.hasValidEntityName) {
                    // The click re-checks data.entity and validity at click time. entityName is
                    // the value given to ComposeBoschTextInput, not this field's local text, so
                    // the caller must pass the edited text back as entityName for the confirmation
                    // to carry it.
                    interaction.onBottomSheetRenameConfirmation(
                        entityName, measurementGroupEntity
                    )
                }
            }
        },
        enabled = data.hasValidEntityName,
        shape = RectangleShape,
        colors = ButtonDefaults.buttonColors(
            containerColor = colorResource(id = R.color.boschBlue50),
            disabledContainerColor = LocalBoschColorScheme.current.bgn_default
        ),
        border = if (data.hasValidEntityName) BorderStroke(
            width = 1.dp, color = colorResource(id = R.color.boschBlue50)
        ) else null,
        contentPadding = PaddingValues(0.dp)
    ) {
        // The tint follows the same validity flag as enabled: white on blue when valid, the
        // disabled text colour otherwise.
        Image(
            painter = painterResource(id = data.confirmBtnImgRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(
                if (data.hasValidEntityName) Color.White else LocalBoschColorScheme.current.btn_text_color_disabled
            )
        )
    }
}
