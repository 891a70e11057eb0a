package com.bosch.ptmt.measron.ui.base

import androidx.annotation.DrawableRes
import com.bosch.ptmt.measron.R

/**
 * A canvas (workspace) in a list. shouldShowEntityShadow marks the canvas being moved; it is not
 * part of equality.
 */
data class UICanvasEntity(
    override val data: UIEntityData,
    val wasCanvasUpdated: Boolean = false,
    val isDetailsVisible: Boolean = false,
    val totalReferenceCount: Int = 0,
    val sketchReferences: List<String> = emptyList(),
    @DrawableRes val defaultImageRes: Int = R.drawable.canvas_no_image
) : UIEntity() {
    var shouldShowEntityShadow: Boolean = false
}
