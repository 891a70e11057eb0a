package com.bosch.ptmt.measron.ui.base

import com.bosch.ptmt.measron.R

/**
 * @param data information about the project
 * @param canvasCountInProject stores the total canvas count for this project
 * @param canvasCountIconRes icon shown for the canvas count
 */
data class UIProjectEntity(
    override val data: UIEntityData,
    val canvasCountInProject: Int = 0,
    val canvasCountIconRes: Int = R.drawable.ic_workspacecount,
    val canvasUUIDs: Set<String> = emptySet(),
    val defaultImageRes : Int = R.drawable.project_no_image
) : UIEntity() {
}
