/*
 * The kinds of bottom sheet that the BottomSheetDialogInteraction methods take to tell which sheet
 * is meant.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces

enum class BottomSheetType {
    PROJECT,
    WORKSPACE,
    TOOLBAR_ICON_SHARE,
    TOOLTIP_SHARE,
    CAPTURE_SCREENSHOT_SHARE,
    SHARE_PHOTO_MARKUP,
    SHARE_SKETCH,
    TRASH_BIN,
    MEASUREMENT
}
