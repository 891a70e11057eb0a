/*
 * Declares the callbacks for home UI actions, covering canvas creation, trash, plan prompts, and
 * the create, edit and move dialogs, without any implementation.
 */
package com.bosch.ptmt.measron.ui.home

import com.bosch.ptmt.measron.ui.base.UIEntity

public interface HomeInteraction {

    fun onScrollHandled()

    fun createCanvas()

    fun toTrash()

    fun gotIt()

    fun signUp()

    fun openCreateDialog()

    /**
     * The two moving UUIDs default to null, so callers can omit them.
     */
    fun editProject(
        name: String,
        uuid: String,
        imageFileName: String,
        moveCanvasUUID: String? = null,
        movingProjectUUID: String? = null
    )

    fun openMoveDialog(entity: UIEntity, projectUUID: String? = null)

    fun dismissMoveDialog()

}
