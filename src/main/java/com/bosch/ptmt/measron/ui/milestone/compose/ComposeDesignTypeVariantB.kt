/*
 * Builds a white, top-aligned column with an image, a title, an optional description and two
 * stacked buttons, all filled from the UI data object. Button taps are passed on to the
 * interaction object. The public composable lays out the column, and private helpers draw each
 * content piece. A resource id of zero means that piece is left out.
 */
package com.bosch.ptmt.measron.ui.milestone.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bosch.ptmt.measron.ui.compose.components.ComposePrimaryBoschButton
import com.bosch.ptmt.measron.ui.compose.components.ComposeSecondaryBoschButton
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.milestone.DesignTypeVariantBInteraction
import com.bosch.ptmt.measron.ui.milestone.DesignTypeVariantBUiData

@Composable
fun ComposeDesignTypeVariantB(data: DesignTypeVariantBUiData, interaction: DesignTypeVariantBInteraction) {
    Column(modifier = Modifier.background(Color.White), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // The fixed 183dp height means the box still takes its full space, plus 16dp padding, even
        // when ComposeImage draws nothing.
        Box(modifier = Modifier.padding(16.dp).height(183.dp), contentAlignment = Alignment.TopStart) {
            ComposeImage(data.imageRes)
        }
        ComposeTitle(data.title)
        ComposeDescription(data.descriptionRes)
        // When the parent gives a bounded height, this weighted spacer takes all leftover height
        // and pushes the two buttons to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        // Keeps at least a 16dp gap above the primary button, even when the weighted spacer gets
        // no height.
        Spacer(modifier = Modifier.height(16.dp))
        ComposePrimaryBoschButton(data.primaryBtnRes) { interaction.onPrimaryButtonClick() }
        Spacer(modifier = Modifier.height(16.dp))
        ComposeSecondaryBoschButton(data.secondaryBtnRes) { interaction.onSecondaryButtonClick() }
    }
}

@Composable
private fun ComposeImage(imageRes: Int) {
    if (imageRes != 0)
        // FillBounds stretches the image to the full width and the 183dp box height without
        // keeping its aspect ratio.
        Image(painter = painterResource(id = imageRes), contentDescription = null, modifier = Modifier.fillMaxWidth(), contentScale = ContentScale.FillBounds)
}

@Composable
private fun ComposeTitle(title: String) {
    // The title arrives as a ready string, while the description arrives as a resource id.
    Text(
        text = title, modifier = Modifier.padding(horizontal = 16.dp, vertical = 4.dp),
        color = Color.Black, style = LocalBoschTypography.current.labelLHeadline
    )
}

@Composable
private fun ComposeDescription(descriptionRes: Int) {
    // A zero id drops the description along with its 16dp padding.
    if (descriptionRes == 0) return
    Text(
        text = stringResource(id = descriptionRes),
        modifier = Modifier.padding(16.dp),
        color = Color.Black, lineHeight = 24.sp,
        textAlign = TextAlign.Start, style = LocalBoschTypography.current.labelM
    )
}
