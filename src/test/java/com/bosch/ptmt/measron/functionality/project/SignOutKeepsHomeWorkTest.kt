package com.bosch.ptmt.measron.functionality.project

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.ui.user.UserAccountEditViewModel
import com.bosch.ptmt.measron.waitUntil
import com.github.michaelbull.result.get
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Signing out (here as the account deletion does it) drops the home workspace's canvases that are
 * in the cloud and keeps on the device the ones that are not: those not synced yet and those kept
 * offline only.
 */
@RunWith(RobolectricTestRunner::class)
class SignOutKeepsHomeWorkTest {

    @Test
    fun theHomeWorkspaceKeepsItsUnsyncedAndOfflineCanvases() {
        val component = Measr.get().component
        val projects = component.get(ProjectRepository::class.java)
        val canvases = component.get(LocalCanvasRepository::class.java)
        val date = "2024-05-03T10:00:00.000Z"
        fun canvas(name: String, status: CanvasSyncStatusType?, offlineOnly: Boolean) = canvases.saveLocalCanvas(
            CanvasModel(date, name, name, null, date, emptyList(), emptyList(), emptyList())
                .apply { syncStatus = status; isOfflineOnly = offlineOnly })
        canvas("synced", CanvasSyncStatusType.SYNCED, false)
        canvas("unsynced", CanvasSyncStatusType.SYNCING, false)
        canvas("offline", null, true)
        // The home workspace as it came down from the cloud.
        projects.saveLocalProject(ProjectModel("Home", date, date, uuid = "home", canvasRefs = listOf("synced", "unsynced", "offline"))
            .apply { setIsHomeWorkspaces(true); syncStatus = CanvasSyncStatusType.SYNCED })

        (component.construct(UserAccountEditViewModel::class.java) as UserAccountEditViewModel).forceLogoutOnAccountDeletion()

        fun kept() = projects.getInternalProject().get()?.canvasReferences().orEmpty().mapNotNull { canvases.getLocalCanvas(it).get()?.name }
        // Until the home workspace's copy (a new UUID) has replaced it.
        waitUntil { projects.getInternalProject().get()?.uuid.let { it != null && it != "home" } && kept().size == 2 }
        assertEquals(listOf("unsynced", "offline"), kept())
    }
}
