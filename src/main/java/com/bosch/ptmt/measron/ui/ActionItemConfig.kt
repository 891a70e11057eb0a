package com.bosch.ptmt.measron.ui

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel

/**
 * Which edit actions an item allows. A demo project and its canvases allow none; a read-only
 * project or canvas (a canvas of a read-only project too) can still be deleted and shared, but not
 * copied, moved or renamed.
 */
class ActionItemConfig private constructor(val isDemo: Boolean, val isReadOnly: Boolean) {

    fun isEnabled(type: ActionType): Boolean = when (type) {
        ActionType.DELETE, ActionType.SHARE -> !isDemo
        ActionType.DUPLICATE, ActionType.MOVE, ActionType.RENAME -> !isDemo && !isReadOnly
    }

    fun isDisabled(type: ActionType): Boolean = !isEnabled(type)

    companion object {
        /** A canvas takes the demo and read-only state of the project that holds it. */
        @JvmStatic
        fun of(persistable: Persistable?, projectRepository: ProjectRepository): ActionItemConfig =
            when (persistable) {
                is ProjectModel -> ActionItemConfig(persistable.isDemo, persistable.isReadOnly)
                is CanvasModel -> {
                    val project = projectRepository.getAllProjects(returnDemo = true, includeTransient = true)
                        .firstOrNull { it.canvasReferences().contains(persistable.uuid) }
                    ActionItemConfig(
                        project?.isDemo == true,
                        persistable.isReadOnly || project?.isReadOnly == true
                    )
                }
                else -> ActionItemConfig(isDemo = false, isReadOnly = false)
            }
    }
}
