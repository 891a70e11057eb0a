/*
 * Saves a demo project and a read-only project, each referencing one canvas, into the repository
 * the app's component provides. It then builds item-sheet configs for those canvases and for an
 * unsaved project, and compares the enabled action types. A canvas is matched to its project
 * through the project's canvas references.
 */
package com.bosch.ptmt.measron.ui

import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the item sheet of the older list screens lets the user do with a project or a canvas. */
@RunWith(RobolectricTestRunner::class)
class ActionItemConfigTest {

    private val projects = Measr.get().component.get(ProjectRepository::class.java)

    /**
     * The filter keeps the order of ActionType.values(), so every expected list must follow
     * declaration order.
     */
    private fun enabled(config: ActionItemConfig) = ActionType.values().filter { config.isEnabled(it) }

    @Test
    fun aCanvasTakesTheDemoAndReadOnlyStateOfItsProject() {
        projects.saveLocalProject(ProjectModel(name = "Demo", uuid = "demo", canvasRefs = listOf("c1")).apply { setIsDemo(true) })
        projects.saveLocalProject(ProjectModel(name = "Shared", uuid = "shared", canvasRefs = listOf("c2")).apply { isReadOnly = true })
        val inDemo = ActionItemConfig.of(CanvasModel().apply { uuid = "c1" }, projects)
        val inShared = ActionItemConfig.of(CanvasModel().apply { uuid = "c2" }, projects)
        val own = ActionItemConfig.of(ProjectModel(name = "Own", uuid = "own"), projects)

        assertEquals(emptyList<ActionType>(), enabled(inDemo))
        assertEquals(listOf(ActionType.DELETE, ActionType.SHARE), enabled(inShared))
        // An unsaved project with neither the demo flag nor the read-only flag set enables every
        // action type.
        assertEquals(ActionType.values().toList(), enabled(own))
    }
}
