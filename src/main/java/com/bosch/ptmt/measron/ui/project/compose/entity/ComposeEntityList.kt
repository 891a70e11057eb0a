/*
 * Shows a project's canvas entities as a lazy grid framed by full-width spacer rows above and
 * below. Each entity is drawn by ComposeCanvasEntity, which receives the dialog handlers, the
 * tablet flag and the bottom sheet data. A requested scroll position arrives through scrollToItem,
 * is applied once per change, and is then reported back through onScrollHandled.
 */
package com.bosch.ptmt.measron.ui.project.compose.entity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.compose.components.ComposeFullWidthSpaceItem
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.ConvertDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.canvas.ComposeCanvasEntity
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.canvas.interfaces.CanvasEntityInteraction
import com.bosch.ptmt.measron.ui.project.ProjectInteraction

@Composable
fun ComposeEntityList(
    entities: List<UICanvasEntity>,
    scrollToItem: Int?,
    interaction: ProjectInteraction,
    canvasEntityInteraction: CanvasEntityInteraction,
    convertDialogInteraction: ConvertDialogInteraction,
    bottomSheetDialogInteraction: BottomSheetDialogInteraction,
    isTablet: Boolean,
    bottomSheetDialogData: BottomSheetDialogData,
) {
    val padding = 16.dp
    // Remembered across recompositions so the effect below scrolls the same grid that is shown.
    val gridState = rememberLazyGridState()
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Phones always get two columns; tablets fit as many columns as allow each one at least
        // 163 dp.
        LazyVerticalGrid(
            columns = if (isTablet) GridCells.Adaptive(minSize = 163.dp) else GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = padding),
            state = gridState,
            verticalArrangement = Arrangement.spacedBy(padding),
            horizontalArrangement = Arrangement.spacedBy(padding),
        ) {
            // Full-width items span the whole row
            item(span = { GridItemSpan(maxLineSpan) }) {
                // Grid index 0 is this spacer, so the first entity sits at grid index 1, which is
                // the index space scrollToItem uses.
                ComposeFullWidthSpaceItem(0.dp)
            }
            // Items are keyed by uuid, so lazy grids reject duplicate uuids in the list.
            items(
                items = entities,
                key = { it.data.uuid }
            ) { entity ->
                ComposeCanvasEntity(
                    entity,
                    canvasEntityInteraction,
                    convertDialogInteraction,
                    bottomSheetDialogInteraction,
                    isTablet,
                    bottomSheetDialogData
                )
            }
            item(span = { GridItemSpan(maxLineSpan) }) {
                // Trailing full-width row after the last entity, given 86 dp.
                ComposeFullWidthSpaceItem(86.dp)
            }
        }
    }
    // Restarts only when scrollToItem changes, so the same index twice in a row scrolls once; null
    // does nothing.
    LaunchedEffect(scrollToItem) {
        scrollToItem?.let {
            gridState.scrollToItem(it)
            // Runs only after the suspending scroll returns; if a new value cancels the effect
            // first, it is skipped.
            interaction.onScrollHandled()
        }
    }

}
