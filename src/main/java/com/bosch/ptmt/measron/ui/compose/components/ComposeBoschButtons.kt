package com.bosch.ptmt.measron.ui.compose.components

import androidx.annotation.StringRes
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

@Composable
fun ComposePrimaryBoschButton(
    @StringRes buttonResId: Int,
    backgroundColor: Color = Color.Unspecified,
    pressedColor: Color = Color.Unspecified,
    onClick: () -> Unit
) {
    val colors = LocalBoschColorScheme.current
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val normalColor = if (backgroundColor != Color.Unspecified) backgroundColor else colors.btn_color_normal
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        interactionSource = interactionSource,
        colors = ButtonDefaults.buttonColors(
            containerColor = if (pressed && pressedColor != Color.Unspecified) pressedColor else normalColor,
            contentColor = colors.btn_color_white
        )
    ) {
        Text(text = stringResource(buttonResId), style = LocalBoschTypography.current.labelM)
    }
}

@Composable
fun ComposeSecondaryBoschButton(@StringRes buttonResId: Int, onClick: () -> Unit) {
    val colors = LocalBoschColorScheme.current
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        border = BorderStroke(ButtonDefaults.outlinedButtonBorder(true).width, colors.btn_color_normal),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = colors.btn_color_normal)
    ) {
        Text(text = stringResource(buttonResId), style = LocalBoschTypography.current.labelM)
    }
}

@Composable
fun ComposeDisabledPrimaryBoschButton(@StringRes resId: Int) {
    val colors = LocalBoschColorScheme.current
    Button(
        onClick = {},
        enabled = false,
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        colors = ButtonDefaults.buttonColors(
            disabledContainerColor = colors.btn_color_disabled,
            disabledContentColor = colors.btn_text_color_disabled
        )
    ) {
        Text(text = stringResource(resId), style = LocalBoschTypography.current.labelM)
    }
}

@Composable
fun ComposeNoBorderSecondaryBoschButton(@StringRes resId: Int, lightText: Boolean = false, onClick: () -> Unit) {
    val colors = LocalBoschColorScheme.current
    TextButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        colors = ButtonDefaults.textButtonColors(
            contentColor = if (lightText) colors.btn_text_color_disabled else colors.btn_color_normal
        )
    ) {
        Text(text = stringResource(resId), style = LocalBoschTypography.current.labelM)
    }
}

/** A borderless text button, for the least prominent action of a screen (e.g. cancel a plan). */
@Composable
fun ComposeTertiaryBoschButton(@StringRes textRes: Int, onClick: () -> Unit) {
    val colors = LocalBoschColorScheme.current
    TextButton(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth(),
        shape = RectangleShape,
        colors = ButtonDefaults.textButtonColors(contentColor = colors.btn_color_normal)
    ) {
        Text(text = stringResource(textRes), style = LocalBoschTypography.current.labelM)
    }
}
