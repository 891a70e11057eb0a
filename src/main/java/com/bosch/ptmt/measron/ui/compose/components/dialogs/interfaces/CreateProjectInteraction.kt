/*
 * Single callback with no arguments for the action that creates a project.
 */
package com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces

interface CreateProjectInteraction {
    fun createProject()
}
