/*
 * Renders a sort-options panel with a title taken from a string resource, followed by one tappable
 * row per sort item. Each row shows a selected or unselected radio marker and then the item's
 * label. ComposeSortTooltip hands the data to the header and the item list, and the list draws the
 * rows. Each row sends its item's textRes back through onClick. The marker only reads
 * item.isSelected and nothing here changes it, so the caller must supply new data for the marker
 * to move.
 */
package com.bosch.ptmt.measron.ui.compose.components.tooltip

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.base.SortDialogData
import com.bosch.ptmt.measron.ui.base.SortDialogItem
import com.bosch.ptmt.measron.ui.compose.components.sort.ComposeSortItemText
import com.bosch.ptmt.measron.ui.compose.components.sort.ComposeSortSelectedRadioButton
import com.bosch.ptmt.measron.ui.compose.components.sort.ComposeSortUnSelectedRadioButton
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography

/**
 * @description The ComposeSortTooltip is main compose component which will display sort options.

 */
@Composable
fun ComposeSortTooltip(data: SortDialogData, onClick: (id: Int) -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        ComposeSortHeaderSection(data.titleRes)
        // The same onClick is handed unchanged to every row, so one callback receives taps from
        // all items.
        ComposeSortDataItems(data, onClick)
    }
}

/**
 * @description The ComposeSortHeaderSection is used to display the Sort Title

 */
@Composable
private fun ComposeSortHeaderSection(titleRes: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The title string is looked up from titleRes on each composition, so titleRes must be a
        // valid string resource id.
        Text(
            modifier = Modifier.alignByBaseline(),
            color =Color.Black,
            text = stringResource(id = titleRes),
            textAlign = TextAlign.Start,
            style = LocalBoschTypography.current.labelLHeadline
        )
    }
}

/**
 * @description The ComposeSortDataItems comprises the sort data items

 */
@Composable
private fun ComposeSortDataItems(
    sortDialogData: SortDialogData,
    onClick: ((id: Int) -> Unit)
) {
    Column(modifier = Modifier.padding(horizontal = 0.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {

        // Rows appear in the order of the items list; an empty list leaves only the header and the
        // vertical padding.
        sortDialogData.items.forEach { data ->
            ComposeSortDataItem(data, onClick)
        }
    }
}

/**
 * Builds one sort row whose full padded width is the tap target.
 */
@Composable
private fun ComposeSortDataItem(
    item: SortDialogItem,
    onClick: ((id: Int) -> Unit)
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // remember keeps one interaction source per row across recompositions; together with
        // indication = null, a tap shows no visual feedback.
        val interactionSource = remember { MutableInteractionSource() }
        // The tap reports item.textRes, the label's string resource id, as the item's id, so two
        // items sharing a textRes cannot be told apart by the callback.
        Row(
            modifier = Modifier
                .padding(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 8.dp)
                .fillMaxWidth()
                .clickable(interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        onClick.invoke(item.textRes)
                    }),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 0.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Box(contentAlignment = Alignment.TopStart) {
                    // The marker reflects isSelected at composition time, so with several selected
                    // items every one of them shows the selected marker.
                    if (item.isSelected) {
                        ComposeSortSelectedRadioButton()
                    } else {
                        ComposeSortUnSelectedRadioButton()
                    }
                }
                ComposeSortItemText(item.textRes)
            }

        }
    }
}
