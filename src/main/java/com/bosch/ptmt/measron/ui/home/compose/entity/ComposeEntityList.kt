/*
 * Lays out the home screen as a lazy vertical grid. The grid holds a full-width favourites header,
 * one card per entity chosen by its runtime type, a trash section shown only when trash holds
 * entities, and a bottom gap. The grid state created here is shared with a LaunchedEffect, which
 * scrolls to a requested index and then calls interaction.onScrollHandled.
 */
package com.bosch.ptmt.measron.ui.home.compose.entity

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
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIProjectEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.ConvertDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.canvas.ComposeCanvasEntity
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.canvas.interfaces.CanvasEntityInteraction
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeSectionTitle
import com.bosch.ptmt.measron.ui.home.HomeInteraction
import com.bosch.ptmt.measron.ui.home.HomeUiItem

@Composable
fun ComposeEntityList(
    result: HomeUiItem,
    entities: List<UIEntity>,
    scrollToItem: Int?,
    interaction: HomeInteraction,
    canvasEntityInteraction: CanvasEntityInteraction,
    convertDialogInteraction: ConvertDialogInteraction,
    bottomSheetDialogInteraction: BottomSheetDialogInteraction,
    isTablet: Boolean
) {
    // Remembered across recompositions and passed to both the grid and the effect, so a scroll
    // request moves this same grid.
    val state = rememberLazyGridState()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Tablets get as many columns as fit at 163dp or more, phones always get two. For example,
        // 700dp width minus 32dp padding leaves 668dp, and (668+16)/(163+16) rounds down to 3
        // columns.
        LazyVerticalGrid(
            columns = if (isTablet) GridCells.Adaptive(163.dp) else GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 0.dp),
            state = state,
            verticalArrangement = Arrangement.spacedBy(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // This header is grid index 0, so the first entity sits at index 1 for scrollToItem.
            item(span = { GridItemSpan(maxLineSpan) }) {
                ComposeFavEntity()
            }

            // Keys let Compose keep each card's state when the list reorders. An entity without
            // data falls back to its hashCode, and keys must be unique across the grid.
            items(
                items = entities,
                key = { entity ->
                    entity.data?.uuid ?: entity.hashCode().toString()
                },
            ) { entity ->
                when (entity) {
                    is UICanvasEntity -> {
                        ComposeCanvasEntity(
                            entity = entity,
                            canvasEntityInteraction = canvasEntityInteraction,
                            convertDialogInteraction = convertDialogInteraction,
                            bottomSheetDialogInteraction = bottomSheetDialogInteraction,
                            isTablet = isTablet,
                            bottomSheetDialogData = result.bottomSheetDialogData,
                        )
                    }

                    is UIProjectEntity -> {

                        // Move-dialog data is passed in so the project card knows which canvas and
                        // project a pending move comes from.
                        ComposeProjectEntity(
                            entity = entity,
                            interaction = interaction,
                            bottomSheetDialogInteraction = bottomSheetDialogInteraction,
                            convertDialogInteraction = convertDialogInteraction,
                            sourceCanvasUUID = result.moveDialogData.entityUUID,
                            sourceProjectUUID = result.moveDialogData.projectEntityUUID,
                            isMoveAction = result.shouldShowMoveDialog,
                            isTablet = isTablet,
                            bottomSheetDialogData = result.bottomSheetDialogData,
                        )
                    }
                }
            }

            // The spacer, divider and title each take a full row, while the trash card takes a
            // single cell like an entity card.
            if (result.trashCardData.entitiesCount > 0) {
                item(span = { GridItemSpan(maxLineSpan) }) {
                    Spacer(modifier = Modifier.height(16.dp))
                }
                item(span = { GridItemSpan(maxLineSpan) }) {
                    HorizontalDivider(
                        color = MaterialTheme.colorScheme.surface,
                        thickness = 1.dp
                    )
                }
                item(span = { GridItemSpan(maxLineSpan) }) {
                    ComposeSectionTitle(result.trashHeaderRes)
                }
                item {
                    ComposeTrashEntity(
                        interaction = interaction,
                        data = result.trashCardData
                    )
                }
            }


            // This trailing full-width gap lets the last row scroll 72dp clear of the bottom edge.
            item(span = { GridItemSpan(maxLineSpan) }) {
                Spacer(modifier = Modifier.height(72.dp))
            }
        }
    }

    // The effect restarts only when scrollToItem changes. Repeating the same index without a
    // change in between does not scroll again.
    LaunchedEffect(scrollToItem) {
        if (scrollToItem != null) {
            state.scrollToItem(scrollToItem)
            // This runs only after the suspending scroll completes. If a new key cancels the
            // coroutine first, the request is never reported as handled.
            interaction.onScrollHandled()
        }
    }

}
