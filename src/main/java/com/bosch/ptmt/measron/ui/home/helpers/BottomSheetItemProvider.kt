/*
 * Builds the action lists for the bottom-sheet menus and share dialogs. Each entry's icon, label,
 * color and disabled state come from the entity type, its read-only and demo flags, and the export
 * and pro feature states. Public builders collect entries with buildSet, so each result is a Set
 * that keeps insertion order. Private factories each return one BottomSheetItem, while moveItem
 * and shareItem are receiver extensions that add an entry only when their conditions hold. The
 * dialog builders wrap the items in BottomSheetDialogData together with the entity, the title and
 * the pro-button flag.
 */
package com.bosch.ptmt.measron.ui.home.helpers

import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.feature_manager.FeatureManager
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.BottomSheetItem
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIMeasurementEntity
import com.bosch.ptmt.measron.ui.base.UIProjectEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.fragment.consentscreens.CountryCodes
import com.bosch.ptmt.measron.ui.sketch.ScreenOrigin

/**
 * Label add-ons passed as textResAddOn, used alongside the share_as_x and share_screenshot labels.
 */
private const val JSON = "JSON"

private const val JPG = "JPG"

private const val CAD = "CAD"

object BottomSheetItemProvider {

    /**
     * Entries come in the order copy, rename, move, share, delete. Copy, rename and delete are
     * always added, possibly disabled, while move and share add an entry only when their checks
     * pass. Example: a writable, non-demo canvas on the sketch screen with two references and
     * export enabled yields copy, rename, share and delete, with move skipped.
     */
    fun initBottomSheetItems(
        entity: UIEntity, featureManager: FeatureManager, isSketchScreen: Boolean = false,
        isShareAvailableForScreen: Boolean = true
    ) = buildSet<BottomSheetItem> {
        add(copyItem(entity = entity))
        add(renameItem(entity = entity))
        moveItem(entity = entity, isSketchScreen = isSketchScreen)
        shareItem(
            entity = entity,
            featureManager = featureManager,
            isShareAvailableForScreen
        )
        add(deleteItem(entity = entity))
    }

    /**
     * The wall view offers only the screenshot entry.
     */
    fun createWallViewSheetItems(
        featureManager: FeatureManager
    ) = buildSet<BottomSheetItem> {
        add(screenshotItem(featureManager = featureManager))
    }

    /**
     * Restore comes first, then permanent delete.
     */
    fun createTrashBinSheetItems() = buildSet<BottomSheetItem> {
        add(trashBinRestoreItem())
        add(trashBinDeleteItem())
    }

    fun createTrashBinContextMenuItems() = buildSet<BottomSheetItem> {
        add(trashBinContextMenuItem())
    }

    /**
     * Unlike initWorkspaceShareDialog, PDF and CAD are added without checking whether export is
     * unavailable; their icons still switch to the pro variants when export is restricted.
     */
    fun createHomeAndProjectShareSheetItems(
        featureManager: FeatureManager
    ) = buildSet<BottomSheetItem> {
        add(pdfItem(featureManager = featureManager))
        add(cadItem(featureManager = featureManager))
    }


    /**
     * Returns null rather than an empty dialog when no entry qualifies, so callers must handle
     * null. The same three predicates drive both the null check and the items added, which keeps
     * the two consistent. Example: a sub-measurement, a non-EU country and an unavailable pro
     * feature give null.
     */
    fun initMeasurementDialog(
        entity: UIEntity,
        sheetType: BottomSheetType,
        title: String,
        featureManager: FeatureManager,
        selectedUserCountry: String
    ): BottomSheetDialogData? {
        if (!isThereItemsForMeasurementDialog(featureManager, selectedUserCountry, entity))
            return null
        return BottomSheetDialogData(
            sheetType = sheetType
        ).apply {
            this.entity = entity
            this.title = title
            this.cancelResId = R.string.done
            items = buildSet<BottomSheetItem> {
                if (
                    shouldMeasurementDialogShowCustomizeMeasurement(
                        featureManager
                    )
                ) {
                    add(customizeMeasurement(featureManager = featureManager))
                }

                if (shouldMeasurementDialogShowShareAsJSON(selectedUserCountry, entity)) {
                    add(shareAsJson())
                }

                if (shouldMeasurementDialogShowDelete(entity = entity)) {
                    add(deleteItem(entity = entity))
                }
            }

        }
    }

    /**
     * True when at least one of the customize, JSON share or delete entries would be shown.
     */
    fun isThereItemsForMeasurementDialog(
        featureManager: FeatureManager,
        selectedUserCountry: String,
        entity: UIEntity,
    ): Boolean {
        return when {
            shouldMeasurementDialogShowCustomizeMeasurement(featureManager)
                    || shouldMeasurementDialogShowShareAsJSON(selectedUserCountry, entity)
                    || shouldMeasurementDialogShowDelete(entity) -> true

            else -> false
        }
    }

    private fun shouldMeasurementDialogShowCustomizeMeasurement(
        featureManager: FeatureManager
    ): Boolean {
        //"show only when it's not UNAVAILABLE."
        return !featureManager.proFeature.isUnavailable()
    }

    private fun shouldMeasurementDialogShowShareAsJSON(
        selectedUserCountry: String,
        entity: UIEntity?,
    ): Boolean {
        // JSON sharing needs both an EU country code and a top-level measurement. A failed cast or
        // a sub-measurement falls through to false.
        if (CountryCodes.isEUCountry(CountryCodes.getCountryCode(selectedUserCountry))) {
            val uiMeasurementEntity = entity as? UIMeasurementEntity
            if (uiMeasurementEntity != null && !uiMeasurementEntity.isSubMeasurement) {
                return true
            }
        }
        return false
    }

    /**
     * Delete appears only for top-level measurements; null entities, non-measurement entities and
     * sub-measurements are excluded.
     */
    private fun shouldMeasurementDialogShowDelete(entity: UIEntity?): Boolean {
        val uiMeasurementEntity = entity as? UIMeasurementEntity
        if (uiMeasurementEntity != null && !uiMeasurementEntity.isSubMeasurement) {
            return true
        }
        return false
    }

    /**
     * The pro button shows whenever export is restricted. PDF and CAD are skipped when export is
     * unavailable, and CAD also needs shouldIncludeCAD, while screenshot is always added last.
     * Example: with export unavailable and shouldIncludeCAD true, only the screenshot entry
     * remains.
     */
    fun initWorkspaceShareDialog(
        entity: UIEntity,
        shouldIncludeCAD: Boolean,
        sheetType: BottomSheetType,
        title: String,
        featureManager: FeatureManager
    ): BottomSheetDialogData {
        val bottomSheetDialog = BottomSheetDialogData(
            sheetType = sheetType
        )
        bottomSheetDialog.shouldShowProBtn = featureManager.exportProFeature.isRestricted
        bottomSheetDialog.entity = entity
        bottomSheetDialog.title = title
        bottomSheetDialog.items = buildSet<BottomSheetItem> {
            if (!featureManager.exportProFeature.isUnavailable()) {
                add(pdfItem(featureManager = featureManager))
            }

            if (shouldIncludeCAD && !featureManager.exportProFeature.isUnavailable()) {
                add(cadItem(featureManager = featureManager))
            }
            add(screenshotItem(featureManager = featureManager))
        }
        return bottomSheetDialog
    }

    /**
     * The sheet type is fixed to photo markup. PDF is always added with isSharePhotoMarkup set, so
     * its icon stays the free variant even when export is restricted. Screenshot is added only on
     * request and passes isPhotoShare so it can carry the JPG add-on.
     */
    fun initPhotoShareDialog(
        entity: UIEntity,
        title: String,
        shouldIncludeScreenshot: Boolean,
        featureManager: FeatureManager
    ): BottomSheetDialogData {
        val bottomSheetDialog = BottomSheetDialogData(
            sheetType = BottomSheetType.SHARE_PHOTO_MARKUP
        )
        bottomSheetDialog.shouldShowProBtn = featureManager.exportProFeature.isRestricted
        bottomSheetDialog.entity = entity
        bottomSheetDialog.title = title
        bottomSheetDialog.items = buildSet<BottomSheetItem> {
            add(pdfItem(featureManager = featureManager, isSharePhotoMarkup = true))
            if (shouldIncludeScreenshot) add(
                screenshotItem(
                    featureManager = featureManager,
                    true
                )
            )
        }
        return bottomSheetDialog
    }

    /**
     * PDF is always added, with isShareSketch keeping its icon free. CAD is added only when export
     * is not unavailable, and screenshot only when the sheet is opened from the drawing screen, so
     * a null screenOrigin leaves screenshot out.
     */
    fun initSketchShareDialog(
        entity: UIEntity,
        screenOrigin: ScreenOrigin?,
        title: String,
        featureManager: FeatureManager
    ): BottomSheetDialogData {
        val bottomSheetDialog = BottomSheetDialogData(
            sheetType = BottomSheetType.SHARE_SKETCH
        )
        bottomSheetDialog.shouldShowProBtn = featureManager.exportProFeature.isRestricted
        bottomSheetDialog.entity = entity
        bottomSheetDialog.title = title
        bottomSheetDialog.items = buildSet<BottomSheetItem> {
            add(pdfItem(featureManager = featureManager, isShareSketch = true))

            if (!featureManager.exportProFeature.isUnavailable()) {
                add(cadItem(featureManager = featureManager))
            }
            if (screenOrigin == ScreenOrigin.DrawingScreen) {
                add(screenshotItem(featureManager = featureManager))
            }
        }
        return bottomSheetDialog
    }


    private fun MutableSet<BottomSheetItem>.moveItem(
        entity: UIEntity,
        isSketchScreen: Boolean
    ) {
        // Move applies only to canvases and is hidden on the sketch screen. It is still shown for
        // read-only or demo canvases, but greyed out and disabled.
        if (entity !is UICanvasEntity || isSketchScreen) return
        val data = entity.data
        val isInactive = data.isReadOnly || data.isDemo
        val item = BottomSheetItem(
            iconRes = if (isInactive) R.drawable.ic_move_disabled else R.drawable.ic_move,
            textRes = R.string.move_0,
            textResColor = if (isInactive) R.color.draw_mode_wall_color else R.color.boschBlue50,
            isItemDisabled = isInactive
        )

        add(item)
    }

    // Share is offered only for projects with canvases or canvases with references,
    // and only when the export feature is enabled or restricted (pro).
    private fun MutableSet<BottomSheetItem>.shareItem(
        entity: UIEntity,
        featureManager: FeatureManager, isShareAvailableForScreen: Boolean
    ) {
        // Projects need at least one canvas and canvases at least one reference. When
        // isShareAvailableForScreen is false, share is suppressed for both.
        val shouldAddShare =
            when (entity) {
                is UIProjectEntity -> entity.canvasCountInProject > 0 && isShareAvailableForScreen
                is UICanvasEntity -> entity.totalReferenceCount > 0 && isShareAvailableForScreen
                else -> false
            }
        val drawableResId: Int
        if (shouldAddShare) {
            // The enabled state is checked before restricted. When export is neither enabled nor
            // restricted, the function returns before building an item, so no share entry is
            // added.
            drawableResId = if (featureManager.exportProFeature.isEnabled)
                R.drawable.ic_share_free
            else if (featureManager.exportProFeature.isRestricted
            )
                R.drawable.ic_share_pro
            else
                return
            val item = BottomSheetItem(
                iconRes = drawableResId,
                textRes = R.string.share_0,
                textResColor = R.color.boschBlue50,
                isItemDisabled = !featureManager.exportProFeature.isEnabled && !featureManager.exportProFeature.isRestricted
            )

            add(item)
        }

    }

    private fun copyItem(entity: UIEntity): BottomSheetItem {
        // Null data counts as active, because comparing with true treats null as false. Read-only
        // or demo data greys out copy.
        val isInactive = entity.data?.isReadOnly == true || entity.data?.isDemo == true
        return BottomSheetItem(
            iconRes = if (isInactive) R.drawable.ic_icon_copy_grey else R.drawable.ic_icon_copy_blue,
            textRes = R.string.make_copy,
            textResColor = if (isInactive) R.color.draw_mode_wall_color else R.color.boschBlue50,
            isItemDisabled = isInactive

        )
    }

    private fun renameItem(entity: UIEntity): BottomSheetItem {
        // Unlike copy, demo status disables rename only for projects, so a demo canvas stays
        // renamable unless it is read-only.
        val isInactive = entity.data?.isReadOnly == true
                || (entity is UIProjectEntity && entity.data.isDemo)
        return BottomSheetItem(
            iconRes = if (isInactive) R.drawable.ic_icon_edit_grey else R.drawable.ic_icon_edit_blue,
            textRes = R.string.rename_0,
            textResColor = if (isInactive) R.color.draw_mode_wall_color else R.color.boschBlue50,
            isItemDisabled = isInactive

        )
    }


    private fun deleteItem(entity: UIEntity): BottomSheetItem {
        // Only demo data disables delete, so read-only entities can still be deleted. Measurements
        // get a plain delete label, and every other entity gets a move-to-trash label.
        val isInactive = entity.data?.isDemo ?: false
        val isMeasurement = entity is UIMeasurementEntity
        return BottomSheetItem(
            iconRes = if (isInactive) R.drawable.ic_icon_delete_grey else R.drawable.ic_icon_delete_red,
            textRes = if (isMeasurement) R.string.delete_0 else R.string.action_moveToTrash,
            textResColor = if (isInactive) R.color.draw_mode_wall_color else R.color.boschRed50,
            isItemDisabled = isInactive
        )
    }


    private fun customizeMeasurement(featureManager: FeatureManager): BottomSheetItem {
        // The pro icon is used only when export is restricted and not enabled; every other state
        // gets the free icon. The item sets no disabled flag.
        val drawable =  if (!featureManager.exportProFeature.isEnabled &&
          featureManager.exportProFeature.isRestricted
          )
            R.drawable.ic_customize_measurement_pro
        else
            R.drawable.ic_customize_measurement_free
        return BottomSheetItem(
            iconRes = drawable,
            textRes = R.string.customise_measurement,
            textResColor = R.color.boschBlue50,
        )
    }

    /**
     * Always uses the free share icon, with JSON as the label add-on.
     */
    private fun shareAsJson(): BottomSheetItem {
        return BottomSheetItem(
            iconRes = R.drawable.ic_share_free,
            textRes = R.string.share_as_x,
            textResColor = R.color.boschBlue50,
            textResAddOn = JSON
        )
    }

    private fun trashBinRestoreItem(): BottomSheetItem {
        return BottomSheetItem(
            iconRes = R.drawable.ic_icon_undo_blue,
            textRes = R.string.button_restore,
            textResColor = R.color.boschBlue50,
        )
    }

    private fun trashBinDeleteItem(): BottomSheetItem {
        return BottomSheetItem(
            iconRes = R.drawable.ic_icon_delete_red,
            textRes = R.string.button_deletePermanently,
            textResColor = R.color.boschRed50,
        )
    }

    private fun trashBinContextMenuItem(): BottomSheetItem {
        return BottomSheetItem(
            iconRes = R.drawable.ic_icon_delete_red,
            textRes = R.string.systemPopup_deleteRoom_deleteAll,
            textResColor = R.color.boschRed50,
        )
    }

    private fun pdfItem(
        featureManager: FeatureManager,
        isShareSketch: Boolean = false,
        isSharePhotoMarkup: Boolean = false
    ): BottomSheetItem {
        return BottomSheetItem(
            iconRes =
                if (featureManager.exportProFeature.isRestricted
                    && !isShareSketch && !isSharePhotoMarkup)
                    R.drawable.share_as_pro_pdf
                else R.drawable.share_as_free_pdf ,
            textRes = R.string.share_as_pdf,
            textResColor = R.color.boschBlue50,
        )
    }

    private fun cadItem(featureManager: FeatureManager): BottomSheetItem {
        return BottomSheetItem(
            iconRes =
                if (featureManager.exportProFeature.isRestricted)
                    R.drawable.share_as_pro_cad
                else R.drawable.share_as_free_cad,
            textRes = R.string.share_as_x,
            textResColor = R.color.boschBlue50,
            textResAddOn = CAD
        )
    }

    private fun screenshotItem(
        featureManager: FeatureManager,
        isPhotoShare: Boolean = false
    ): BottomSheetItem {
        // The JPG add-on is attached only for photo shares with export enabled; in all other cases
        // no JPG suffix is passed.
        val customResult =
            if (isPhotoShare && featureManager.exportProFeature.isEnabled) JPG else ""
        return BottomSheetItem(
            iconRes = R.drawable.share_as_free_screenshot,
            textRes = R.string.share_screenshot,
            textResColor = R.color.boschBlue50,
            textResAddOn = customResult
        )
    }
}
