/*
 * Draws one fixed 163 by 220 dp trash card on the home screen from a TrashCardData, and a tap
 * anywhere on it calls interaction.toTrash(). The card stacks a thumbnail with a white column
 * anchored at its bottom. That column holds the optional title and an info row showing the
 * modified date and, when a delete icon is set, that icon with the entity count. Resource ids of 0
 * mean "absent" and skip their element. Nothing is remembered between compositions; every value is
 * read from data.
 */
package com.bosch.ptmt.measron.ui.home.compose.entity

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeEntityModifiedDate
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeEntityTitle
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.home.HomeInteraction
import com.bosch.ptmt.measron.ui.home.TrashCardData

@Composable
fun ComposeTrashEntity(
    interaction: HomeInteraction,
    data: TrashCardData,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(163.dp, 220.dp)
            .background(Color.White)
            .clickable { interaction.toTrash() },
    ) {
        Box(
            modifier = Modifier.fillMaxSize().align(Alignment.TopStart),
        ) {
            ComposeTrashThumbnail(data)
            // Declared after the thumbnail in the same Box, so it draws on top, and its white
            // background hides the part of the thumbnail it overlaps at the bottom.
            Column(
                modifier = Modifier.align(Alignment.BottomStart).background(Color.White),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Android never assigns resource id 0, so it marks a missing title; calling
                // stringResource with it would throw, which this check avoids.
                if (data.titleRes != 0)
                    ComposeEntityTitle(stringResource(data.titleRes), Color.Black)
                ComposeTrashInfo(interaction, data)
            }
        }
    }
}

@Composable
private fun ComposeTrashThumbnail(data: TrashCardData) {
    Box(
        modifier = Modifier
            .height(152.dp)
            .fillMaxWidth()
            .background(LocalBoschColorScheme.current.trash_entity_background),
        contentAlignment = Alignment.Center,
    ) {
        // Same 0 guard as the title: without an image the box still shows the 152 dp background
        // block.
        if ( data.imageRes != 0) {
            Image(
                painter = painterResource(data.imageRes),
                contentDescription = null,
                modifier = Modifier
                    .width(68.5.dp)
                    .height(152.dp)
                    .background(LocalBoschColorScheme.current.trash_entity_background)
                    .align(Alignment.Center),
                alignment = Alignment.Center,
            )
        }
    }
}

@Composable
private fun ComposeTrashInfo(interaction: HomeInteraction, data: TrashCardData) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(32.dp)
            .padding(start = 8.dp, top = 0.dp, end = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Being the only weighted child, the date takes all width left after the count row is
        // measured at its natural size, which pushes the count to the right end.
        ComposeEntityModifiedDate(data.modifiedDate, Color.Black, parentModifier = Modifier.weight(2f))
        Row {
            ComposeTrashEntitiesCountComponent(data)
        }
    }
}

@Composable
private fun ComposeTrashEntitiesCountComponent(data: TrashCardData) {
    // With no icon, the count text is skipped too, even when entitiesCount is nonzero.
    if (data.deleteIconRes == 0) return
    Row(
        modifier = Modifier.height(24.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically) {
        Image(
            painter = painterResource(data.deleteIconRes),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            contentScale = ContentScale.Fit,
            colorFilter = ColorFilter.tint(Color.Black)
        )
        // The count is printed raw, so 3 shows as "3", with no plural or formatting.
        Text(
            text = data.entitiesCount.toString(),
            color = Color.Black,
            textAlign = TextAlign.Center,
            style = LocalBoschTypography.current.labelS
        )
    }

}
