/*
 * Draws a measurement group's details screen in Compose from the view model's section list. If
 * that list is empty, it shows a centered placeholder image and message. Otherwise it builds a
 * lazy list with a sticky date header per section, then one row per measurement, each followed
 * directly by its sub-measurement rows. Rows read display data from UIMeasurementEntity and send
 * more-button taps to the view model, which is passed as the MeasurementGroupDetailsInteraction.
 * Header colour and empty-state resources come from the MeasurementGroupDetailsUiItem.
 */
package com.bosch.ptmt.measron.ui.measurementGroup.details.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.base.UIMeasurementEntity
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsInteraction
import com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsUiItem
import com.bosch.ptmt.measron.ui.measurementGroup.details.MeasurementGroupDetailsViewModel

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ComposeMeasurementGroupDetails(
    result: MeasurementGroupDetailsUiItem,
    vm: MeasurementGroupDetailsViewModel,
    modifier: Modifier
) {
    // collectAsState subscribes to the view model's stream, so any new emission recomposes the
    // whole screen and switches between the empty and list layouts.
    val sections by vm.sectionEntities.collectAsState()
    if (sections.isEmpty()) {
        ComposeEmptyGroupDetails(result, modifier)
    } else {
        LazyColumn(
            modifier = modifier
                .background(Color.White)
        ) {
            // Each section's first component is used as the header title string and its second as
            // the entity list; an empty entity list still gets a sticky header.
            sections.forEach { (date, items) ->
                stickyHeader {
                    ComposeGroupHeader(result, date)
                }

                // Inside this lambda, items(...) is the LazyListScope function while items[it] is
                // the section's own list. One lazy item holds a measurement and all its
                // sub-measurements, so they scroll and recycle as a single unit.
                items(items.size) {
                    ComposeMeasurementRow(vm, items[it])

                    items[it].subMeasurements.forEach { subMeasurement ->
                        ComposeMeasurementRow(vm, subMeasurement)
                    }
                }
            }
        }
    }
}

@Composable
internal fun ComposeGroupHeader(
    item: MeasurementGroupDetailsUiItem,
    title: String
) {
    // A background resource of 0 counts as no header, and the date title is skipped with it. The
    // sticky header slot then draws nothing.
    if (item.sectionHeaderBackgroundRes == 0) {
        return
    }

    // The height is fixed at 48dp with 16dp top and 8dp bottom padding. That leaves 24dp for the
    // single-line title, and longer titles are ellipsized.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(colorResource(item.sectionHeaderBackgroundRes))
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 8.dp,
            ),
        contentAlignment = Alignment.TopStart,
        ) {
        Text(
            text = title,
            color = Color.Black,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = LocalBoschTypography.current.labelMHeadline,
        )
    }
}

@Composable
internal fun ComposeMeasurementRow(
    interaction: MeasurementGroupDetailsInteraction,
    entity: UIMeasurementEntity
) {
    // Sub-measurements are indented 52dp, which is 16dp start + 24dp icon + 12dp text padding. For
    // a parent with an icon, this lines the sub row up with the parent's text column.
    val padding = if (entity.isSubMeasurement) 52.dp else 16.dp
    // Padding comes before background, so the white fill covers only the padded inner area. With a
    // 64dp height and 12dp top and bottom padding, 40dp is left for content.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(start = padding, top = 12.dp, end = 12.dp, bottom = 12.dp)
            .background(Color.White),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        // Weight 1f gives the details whatever width remains after the time and button group. A
        // long value or name is then ellipsized instead of pushing the time off screen.
        ComposeMeasurementDetails(
            entity,
            modifier = Modifier.weight(1f)
        )

        Row(
            modifier = Modifier.padding(start = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(
                12.dp
            ),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                modifier = Modifier
                    .height(24.dp)
                    .wrapContentHeight(Alignment.CenterVertically),
                text = entity.time,
                color = Color.Black,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalBoschTypography.current.labelM,
            )

            // The more button appears only when the entity allows it. With indication null and its
            // own remembered interaction source, a tap runs the callback without a ripple.
            if (entity.shouldHaveMoreButton) {
                Image(
                    modifier = Modifier
                        .size(24.dp)
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) {
                            interaction.onMeasurementMoreButtonClicked(entity)
                        },
                    painter = painterResource(entity.data.moreIconRes),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(Color.Black),
                )
            }
        }
    }

    // This divider is emitted after the Row in the caller's scope, so every row gets one,
    // sub-measurements included.
    HorizontalDivider(
        thickness = 1.dp,
        color = LocalBoschColorScheme.current.project_default_image_background,
    )
}

@Composable
private fun ComposeMeasurementDetails(entity: UIMeasurementEntity, modifier: Modifier) {
    // The name falls back in two steps. A non-empty stored name is used as is. An empty one is
    // replaced by the default string resource, or by "" when that id is 0.
    var name = entity.data.name
    if (name.isEmpty()) {
        name = if (entity.defaultNameResId != 0) stringResource(entity.defaultNameResId) else ""
    }

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top,
    ) {
        Row(
            modifier = Modifier.align(Alignment.CenterVertically),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // A zero icon id draws no image, so the text column moves to the row's start. The
            // sub-row indent is not adjusted for this.
            entity.data.iconRes.takeIf { it != 0 }?.let { iconRes ->
                Image(
                    modifier = Modifier
                        .size(24.dp),
                    painter = painterResource(iconRes),
                    contentDescription = null,
                    contentScale = ContentScale.Fit,
                    colorFilter = ColorFilter.tint(Color.Black)
                )
            }
        }

        // fillMaxHeight with SpaceBetween puts the value at the top of the available height and
        // the name at its bottom.
        Column(
            modifier = Modifier
                .fillMaxHeight()
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                modifier = Modifier
                    .height(24.dp)
                    .wrapContentHeight(Alignment.CenterVertically),
                text = entity.value,
                color = Color.Black,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalBoschTypography.current.labelM,
            )
            Text(
                modifier = Modifier
                    .height(18.dp)
                    .wrapContentHeight(Alignment.CenterVertically),
                text = name,
                color = Color.Black,
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalBoschTypography.current.labelS,
            )
        }
    }
}

@Composable
private fun ComposeEmptyGroupDetails(item: MeasurementGroupDetailsUiItem, modifier: Modifier) {
    // The fixed 212x97dp block is centered in all the space the caller gives. Inside it, the 57dp
    // image, 16dp gap and one text line are stacked.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.White),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(212.dp)
                .height(97.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                modifier = Modifier
                    .width(100.dp)
                    .height(57.dp),
                painter = painterResource(item.emptyGroupImageResId),
                contentDescription = null,
                contentScale = ContentScale.Fit,
            )
            // The message is limited to one line within the 212dp width and is ellipsized if it
            // runs longer.
            Text(
                text = stringResource(item.emptyGroupTextResId),
                color = Color.Black,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = LocalBoschTypography.current.labelM,
            )
        }
    }
}
