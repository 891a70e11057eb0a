/*
 * Shows the screen telling the user that their OS version is below the minimum supported one. All
 * content comes from the MinimumSupportedOSInfoDataUiItem passed in, and all user actions go to
 * the MinimumSupportedOSInfoViewModel. A toolbar sits above a padded column that stacks an image,
 * a heading, an explanatory text and one button. The button is pushed to the bottom of the column.
 */
package com.bosch.ptmt.measron.ui.minimumSupportedOsScreen.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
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
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.compose.components.ComposePrimaryBoschButton
import com.bosch.ptmt.measron.ui.compose.components.toolbar.ComposeMeonToolbar
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.minimumSupportedOsScreen.MinimumSupportedOSInfoDataUiItem
import com.bosch.ptmt.measron.ui.minimumSupportedOsScreen.MinimumSupportedOSInfoViewModel

@Composable
fun ComposeMinimumSupportedOsScreen(
    data: MinimumSupportedOSInfoDataUiItem,
    interaction: MinimumSupportedOSInfoViewModel
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The same view model handles both the start and the end toolbar items, and it decides the
        // tablet layout each time this recomposes.
        ComposeMeonToolbar(
            data = data.meonToolbarData,
            startItemInteraction = interaction,
            endItemInteraction = interaction,
            isTablet = interaction.isTablet()
        )
        Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // FillBounds stretches the image to the full padded width and a fixed 182dp height, so
            // its aspect ratio is not kept.
            Image(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
                    .height(182.dp),
                painter = painterResource(id = data.minimumSupportedOSInfoData.imageResId),
                contentDescription = "os update Image",
                contentScale = ContentScale.FillBounds
            )
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp),
                text = stringResource(data.minimumSupportedOSInfoData.heading),
                color = Color.Black,
                style = LocalBoschTypography.current.labelLHeadline
            )
            // The placeholder string is resolved first and passed as the format argument of
            // textInfo, so textInfo must contain a matching format specifier.
            Text(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp, top = 8.dp),
                text = stringResource(
                    data.minimumSupportedOSInfoData.textInfo,
                    stringResource(data.minimumSupportedOSInfoData.placeHolderText)
                ),
                color = Color.Black,
                style = LocalBoschTypography.current.labelM
            )
            // Takes the height left over after the other children, which moves the button below it
            // to the bottom.
            Spacer(modifier = Modifier.weight(1f))
            // The label comes from secondaryBtnRes, and a click goes only to
            // onSecondaryButtonClick.
            ComposePrimaryBoschButton(data.minimumSupportedOSInfoData.secondaryBtnRes) {
                interaction.onSecondaryButtonClick()
            }
        }
    }
}
