/*
 * Builds the home screen as a top-aligned column from a HomeUiItem snapshot plus the view model's
 * flows. It shows the toolbar, promotions, info banner, an optional section title, and then either
 * an empty-state view or the entity list. The view model serves as every interaction handler, so
 * events from each child return to it.
 */
package com.bosch.ptmt.measron.ui.home.compose.entity

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bosch.ptmt.measron.ui.compose.components.banner.ComposeInfoBanner
import com.bosch.ptmt.measron.ui.compose.components.projectAndCanvas.common.ComposeSectionTitle
import com.bosch.ptmt.measron.ui.compose.components.toolbar.ComposeMeonToolbar
import com.bosch.ptmt.measron.ui.home.HomeUiItem
import com.bosch.ptmt.measron.ui.home.HomeViewModel
import com.bosch.ptmt.measron.ui.home.compose.banner.ComposePromotionManager
import com.bosch.ptmt.promotionkit.main.PromotionManager

@Composable
fun ComposeHomeContent(result: HomeUiItem, promotionManager: PromotionManager, vm: HomeViewModel) {

    // Collected as state, so each new entity list recomposes the column and re-picks the empty or
    // list branch below.
    val entitiesState = vm.entities.collectAsState()

    val scrollToItemState = vm.scrollToItem.collectAsState()

    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {

        // toolbar is hidden while the expiry dialog is shown
        if (!result.shouldShowExpiryDialog) {
            ComposeMeonToolbar(
                result.meonToolbarData,
                endItemInteraction = vm,
                contextInteraction = vm,
                searchInteraction = vm,
                proInteraction = vm
            )
        }
        ComposePromotionManager(promotionManager, vm)
        ComposeInfoBanner(
            result.infoBannerData,
            result.shouldShowInfoBanner
        ) { vm.dismissInfoBanner() }

        // A header resource of 0 means no title, so nothing is drawn in that case.
        result.entitiesHeaderRes.takeIf { it != 0 }?.let { resId ->
            ComposeSectionTitle(resId, Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp))
        }

        // With an empty list, the empty view replaces the list entirely and scrollToItem is not
        // used.
        if (entitiesState.value.isEmpty()) {
            ComposeEmptyList(result, vm)
        } else {
            // The current scroll target is passed through as-is on each recomposition.
            ComposeEntityList(
                result = result,
                entities = entitiesState.value,
                scrollToItem = scrollToItemState.value,
                interaction = vm,
                canvasEntityInteraction = vm,
                convertDialogInteraction = vm,
                bottomSheetDialogInteraction = vm,
                isTablet = vm.isTablet()
            )
        }
    }
}
