/*
 * Draws the parts of a sort-option row: an unselected radio mark as a filled circle, a selected
 * mark as a thick ring, and the row's label. Each is drawn on a 24dp canvas. The colours come from
 * different places: the Bosch colour scheme local, an app colour resource, and a fixed black for
 * the text.
 */
package com.bosch.ptmt.measron.ui.compose.components.sort

import androidx.annotation.StringRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

@Composable
fun ComposeSortUnSelectedRadioButton() {
    val color = LocalBoschColorScheme.current.sort_radio_btn_background

    Canvas(modifier = Modifier.size(24.dp)) {
        drawCircle(color)
    }
}

@Composable
fun ComposeSortSelectedRadioButton() {

    // This width is in pixels, not dp, so the ring's thickness compared with the 24dp canvas
    // changes with screen density.
    val strokeWidth = 20f
    val stroke = Stroke(width = strokeWidth)
    // Read from the app colour resource through the context, not from LocalBoschColorScheme as the
    // unselected mark is.
    val color = Color(ContextCompat.getColor(LocalContext.current, R.color.colorOnPrimary))

    Canvas(modifier = Modifier.size(24.dp)) {
        // A 0 to 360 degree sweep with useCenter false draws a closed ring, not a filled pie.
        drawArc(
            color = color,
            0f,
            360f,
            useCenter = false,
            style = stroke,
        )
    }

}

@Composable
fun ComposeSortItemText(@StringRes textRes: Int) {

    // A resource id of 0 means no label, and stringResource cannot resolve it, so the composable
    // draws nothing.
    if (textRes == 0) {
        return
    }

    val text = stringResource(textRes)
    val textStyle = LocalBoschTypography.current.labelM
    // Color.Black is set explicitly, so it overrides any colour in the labelM style.
    Text(
        text = text,
        modifier = Modifier.padding(start = 16.dp),
        color = Color.Black,
        style = textStyle
    )

}
