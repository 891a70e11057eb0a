/*
 * Shows the home screen's empty state from one HomeUiItem: a vertically scrolling column with a
 * fixed-height placeholder (optional image and "tap to create" text), followed by a trash section.
 * The trash section appears only when the trash holds entities. The interaction handler is passed
 * through only to the trash card.
 */
package com.bosch.ptmt.measron.ui.home.compose.entity

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeSectionTitle
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.home.HomeInteraction
import com.bosch.ptmt.measron.ui.home.HomeUiItem

@Composable
fun ComposeEmptyList(result: HomeUiItem, interaction: HomeInteraction) {

    // verticalScroll lets the placeholder plus trash card exceed the screen height. The child
    // order below puts the placeholder above the trash section.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        ComposeNoEntityComponent(item = result)

        ComposeTrashComponent(item = result, interaction = interaction)

    }
}

@Composable
private fun ComposeTrashComponent(
    item: HomeUiItem,
    interaction: HomeInteraction
) {
    // A count of zero or less hides both the header and the card, so only the placeholder shows.
    if (item.trashCardData.entitiesCount > 0) {
        ComposeSectionTitle(
            titleRes = item.trashHeaderRes,
            modifier = Modifier.padding(start = 16.dp),
        )

        // The 100 dp bottom padding leaves empty space below the card at the end of the scroll.
        ComposeTrashEntity(
            interaction = interaction,
            data = item.trashCardData,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp, bottom = 100.dp)
        )
    }

}

@Composable
private fun ComposeNoEntityComponent(item: HomeUiItem) {
    // The fixed 233 dp height minus 56 dp vertical padding on each side leaves 121 dp for the
    // image (73 dp, including its 16 dp bottom gap) and the text.
    Box(
        modifier = Modifier.fillMaxWidth().height(233.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 81.5f.dp, vertical = 56.dp),
            verticalArrangement = Arrangement.SpaceEvenly,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A resource id of 0 means no image, so nothing is drawn. A null contentDescription
            // keeps the image out of accessibility announcements.
            item.noEntityImageRes.takeIf { it != 0 }?.let { imageRes ->
                Image(
                    painter = painterResource(id = imageRes),
                    contentDescription = null,
                    modifier = Modifier
                        .width(100.dp)
                        .height(73.dp)
                        .padding(bottom = 16.dp),
                )
            }
            // "+" is passed as the format argument, so a placeholder in the string is shown as a
            // plus sign.
            item.tapToCreateRes.takeIf { it != 0 }?.let { stringRes ->
                Text(
                    text = stringResource(
                        id = stringRes,
                        "+"
                    ),
                    color = Color.Black,
                    textAlign = TextAlign.Center,
                    style = LocalBoschTypography.current.labelM
                )
            }
        }
    }
}
