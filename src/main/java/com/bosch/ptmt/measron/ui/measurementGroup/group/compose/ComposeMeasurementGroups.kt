/*
 * Shows measurement groups as a white scrolling list: each section key becomes a pinned header,
 * followed by one tappable row per group entity. The sections come from the view model's state
 * flow, collected as state so the list rebuilds whenever it emits. The UI item supplies the
 * resource IDs for the header background and the arrow. The view model is passed to each row as
 * the interaction that receives taps. The file-level opt-in is needed because stickyHeader is an
 * experimental foundation API.
 */
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.bosch.ptmt.measron.ui.measurementGroup.group.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.base.UIMeasurementGroupEntity
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.measurementGroup.group.MeasurementGroupsInteraction
import com.bosch.ptmt.measron.ui.measurementGroup.group.MeasurementGroupsUiItem
import com.bosch.ptmt.measron.ui.measurementGroup.group.MeasurementGroupsViewModel

@Composable
fun ComposeMeasurementGroups(result: MeasurementGroupsUiItem, vm: MeasurementGroupsViewModel, modifier: Modifier) {
    // Each new emission of sectionEntities triggers recomposition, so the LazyColumn content is
    // rebuilt from the latest map.
    val groupSections by vm.sectionEntities.collectAsState()

    LazyColumn(
        modifier = modifier.background(Color.White)
    ) {
        // Sections appear in the map's iteration order. Each key is used as the header title and
        // each value as that section's rows. stickyHeader keeps the title pinned while its rows
        // scroll beneath it.
        groupSections.forEach { (key, value) ->
            stickyHeader { ComposeGroupHeader(result, key) }
            // Rows are emitted by index with no item key. A section with an empty list produces
            // only its header.
            items(value.size) {
                val entity = value[it]
                ComposeGroupRow(result, vm, entity)
            }
        }
    }
}

@Composable
private fun ComposeGroupHeader(item: MeasurementGroupsUiItem, title: String) {
    val bgRes = item.sectionHeaderBackgroundRes
    // A zero resource ID means no background is configured, so the header emits nothing at all.
    // Without this check, colorResource would be asked to resolve ID 0.
    if (bgRes == 0) return
    // With a fixed 48dp height and 16dp top plus 8dp bottom padding, 24dp remains for the
    // single-line title.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .background(colorResource(bgRes))
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = title,
            color = Color.Black,
            style = LocalBoschTypography.current.labelMHeadline,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }
}

@Composable
private fun ComposeGroupRow(
    item: MeasurementGroupsUiItem,
    interaction: MeasurementGroupsInteraction,
    entity: UIMeasurementGroupEntity
) {
    // Rows without a subtitle are 46dp tall; rows with one are 64dp, making room for the second
    // line.
    val rowHeight = if (entity.dateTimeRangeSubtitle == null) 46 else 64

    // remember keeps one interaction source per row across recompositions. Because indication is
    // null, taps show no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(rowHeight.dp)
            .background(Color.White)
            .clickable(
                interactionSource = interactionSource,
                indication = null
            ) {
                // The tapped entity goes to the interaction, which the list fills with the view
                // model.
                interaction.onGroupClicked(entity)
            },
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.Start
    ) {
        // Create Name and Arrow (Row)
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 11.dp, end = 12.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // weight(1f) gives the title all the width the 24dp arrow leaves free, so long names
            // are truncated instead of pushing the arrow off the row.
            ComposeGroupTitle(entity, Modifier.weight(1f))
            ComposeRightArrow(item)
        }

        // When there is no subtitle, nothing is drawn here, and SpaceBetween pushes the divider to
        // the bottom of the 46dp row.
        when (val textValue = entity.dateTimeRangeSubtitle) {
            null -> Unit
            else -> ComposeDateTimeRangeGroupSubtitle(textValue)
        }

        // Add horizontal line
        HorizontalDivider(
            thickness = 1.dp,
            color = LocalBoschColorScheme.current.project_default_image_background
        )
    }
}

@Composable
private fun ComposeGroupTitle(entity: UIMeasurementGroupEntity, modifier: Modifier) {
    // Name and reference count (Row)
    Row(
        modifier = modifier
            .padding(end = 15.dp)
            .fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f, false) lets the name shrink and ellipsize without filling the row. The count
        // therefore sits 6dp after the name: a group with 3 references shows its name followed by
        // "(3)".
        Text(
            text = entity.data.name,
            modifier = Modifier.weight(1f, false),
            color = Color.Black,
            style = LocalBoschTypography.current.labelM,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )

        Text(
            text = "(${entity.references.size})",
            color = Color.Black,
            style = LocalBoschTypography.current.labelM,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
    }
}

@Composable
private fun ComposeDateTimeRangeGroupSubtitle(textValue: String) {
    // The 11dp bottom padding matches the title row's 11dp top padding.
    Text(
        text = textValue,
        modifier = Modifier.padding(start = 16.dp, bottom = 11.dp),
        color = Color.Black,
        style = LocalBoschTypography.current.labelS,
        textAlign = TextAlign.Start,
        overflow = TextOverflow.Ellipsis,
        softWrap = false,
        maxLines = 1,
    )
}

@Composable
private fun ComposeRightArrow(item: MeasurementGroupsUiItem) {
    // The drawable is always tinted black. The 6dp vertical padding inside the 24dp box leaves
    // 12dp of height, and ContentScale.Fit scales the arrow into it.
    val painter = painterResource(id = item.groupRowRightArrowRes)
    Image(
        painter = painter,
        contentDescription = null,
        modifier = Modifier
            .size(24.dp)
            .padding(vertical = 6.dp),
        contentScale = ContentScale.Fit,
        colorFilter = ColorFilter.tint(Color.Black)
    )
}
