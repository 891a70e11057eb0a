/*
 * Builds the bottom-panel actions for the measurement-groups list and for a single group's details
 * screen. Each builder uses buildSet, which keeps insertion order, so the order of the add calls
 * is the order the items appear in. Both builders read the FeatureManager's pro feature twice:
 * once to decide whether an item exists at all, and once to flag it as restricted.
 */
package com.bosch.ptmt.measron.ui.compose.components.bottomPanel.helpers

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.feature_manager.FeatureManager
import com.bosch.ptmt.measron.ui.base.BottomPanelItem

object BottomPanelItemProvider {

    /**
     * The list set gets add-group only when the pro feature is not unavailable. Share-all and
     * delete-all are always added, so the set has two or three items.
     */
    fun createMeasurementGroupsItems(featureManager: FeatureManager) = buildSet {
        if (!featureManager.proFeature.isUnavailable()) {
            add(addGroupItem(featureManager))
        }

        add(shareAllItem(featureManager))

        add(
            deleteItem(
                textRes = R.string.systemPopup_deleteRoom_deleteAll,
            )
        )
    }

    fun createMeasurementGroupDetailsItems(
        featureManager: FeatureManager,
        isGroupEmpty: Boolean,
    ) = buildSet {
        if (!featureManager.proFeature.isUnavailable()) {
            add(renameItem(featureManager))
        }

        // Share is left out for an empty group, while delete is added either way.
        if (!isGroupEmpty) {
            add(shareItem())
        }

        add(deleteItem(R.string.delete_0))
    }

    private fun shareItem() = BottomPanelItem(
        textRes = R.string.share_0,
        imageRes = R.drawable.share
    )

    /**
     * Whether an item exists depends on the unavailable check. Restricted only sets a flag on an
     * item that has already been added.
     */
    private fun renameItem(featureManager: FeatureManager) = BottomPanelItem(
        textRes = R.string.rename_0,
        imageRes = R.drawable.ic_icon_edit_blue,
        isRestricted = featureManager.proFeature.isRestricted()
    )

    private fun deleteItem(textRes: Int) = BottomPanelItem(
        textRes = textRes,
        imageRes = R.drawable.ic_icon_delete_red,
        isDestructiveRed = true
    )

    private fun shareAllItem(featureManager: FeatureManager) = BottomPanelItem(
        textRes = R.string.share_all,
        imageRes = R.drawable.share,
        isRestricted = featureManager.proFeature.isRestricted()
    )

    private fun addGroupItem(featureManager: FeatureManager) = BottomPanelItem(
        textRes = R.string.measurementGroup_addGroup,
        imageRes = R.drawable.ic_plus_thin,
        isRestricted = featureManager.proFeature.isRestricted()
    )
}
