/*
 * Shows the trash screen as a lazy grid. The grid holds a full-width top item, then a full-width
 * notice of how many days deleted items are kept, then one tile per entity from the view model,
 * then a full-width bottom gap. Entities are collected from the view model's flow, so each new
 * emission redraws the grid. The view model also handles each tile's bottom sheet actions. The
 * result supplies the day count and the bottom sheet data that all tiles share.
 */
package com.bosch.ptmt.measron.ui.trash.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIProjectEntity
import com.bosch.ptmt.measron.ui.compose.components.ComposeFullWidthSpaceItem
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschColorScheme
import com.bosch.ptmt.measron.ui.compose.theme.LocalBoschTypography
import com.bosch.ptmt.measron.ui.trash.TrashUiItem
import com.bosch.ptmt.measron.ui.trash.TrashViewModel

@Composable
fun ComposeTrashEntityList(
    result: TrashUiItem,
    vm: TrashViewModel
) {

    val entities by vm.entities.collectAsState()

    // This one value sets the side padding, the gaps between cells and the height of the bottom
    // spacer.
    val listPadding = 16.dp

    // Remembered so the scroll position survives recomposition.
    val gridState = rememberLazyGridState()

    Column {


        // Phones always get two columns. Tablets fit as many columns as allow at least 163dp each.
        // For example, a 700dp width less 32dp of padding leaves 668dp, and (668 + 16) / (163 +
        // 16) gives 3 columns.
        LazyVerticalGrid(
            columns = if (vm.isTablet()) GridCells.Adaptive(163.dp) else GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = listPadding),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(listPadding),
            horizontalArrangement = Arrangement.spacedBy(listPadding)
        ) {

            // maxLineSpan makes this item fill a whole row at any column count.
            item (span = { GridItemSpan(maxLineSpan) }){
                ComposeFullWidthSpaceItem(0.dp)
            }

            //Deleted after x days
            item (span = { GridItemSpan(maxLineSpan) }) {
                // The day count from the result is filled into the string resource as its format
                // argument.
                Text(
                    text = stringResource(
                        id = R.string.deletedItems_erasedAfterXDays,
                        result.deletedAfterXDays
                    ),
                    color = LocalBoschColorScheme.current.erased_after_x_days,
                    style = LocalBoschTypography.current.labelS
                )
            }

            // Keys tie item state to an entity when the list changes. They use the uuid when data
            // is present and fall back to the hash code when it is not.
            items(
                items = entities,
                key = { entity ->
                    entity.data?.uuid ?: entity.hashCode().toString()
                }
            ) { entity ->

                //Canvas or project
                when (entity) {
                    is UICanvasEntity -> {
                        // Only canvas and project entities get content, and any other type renders
                        // nothing.
                        ComposeTrashCanvasEntity(
                            entity = entity,
                            bottomSheetDialogInteraction = vm,
                            isTablet = vm.isTablet(),
                            bottomSheetDialogData = result.bottomSheetDialogData
                        )
                    }

                    is UIProjectEntity -> {
                        ComposeTrashProjectEntity(
                            entity = entity,
                            bottomSheetDialogInteraction = vm,
                            isTablet = vm.isTablet(),
                            bottomSheetDialogData = result.bottomSheetDialogData
                        )
                    }
                }

            }

            // Spans the full row so the last tiles get an extra 16dp of clearance at the bottom.
            item (span = { GridItemSpan(maxLineSpan) }) {
                Spacer(modifier = Modifier.height(listPadding))
            }
        }
    }

}
