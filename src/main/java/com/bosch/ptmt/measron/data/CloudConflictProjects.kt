package com.bosch.ptmt.measron.data

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.github.michaelbull.result.get

/**
 * The items a sync found changed on both sides (or deleted on one side), waiting for the user's
 * choice in the conflict dialog. While any list holds an item, the sync does not go on.
 */
object CloudConflictProjects {

    /** Projects changed both in the app and in the cloud since the last sync. */
    @JvmField
    val conflictProjectList: MutableList<CloudProjectModel> = mutableListOf()

    /** Canvases changed both in the app and in the cloud since the last sync. */
    @JvmField
    val conflictWorkspaceList: MutableList<CloudCanvasModel> = mutableListOf()

    /** Local home workspaces that are gone from the cloud. */
    @JvmField
    val deletedCloudHomeWorkspaces: MutableList<CanvasModel> = mutableListOf()

    /**
     * False after a workspace check that found no conflict: the next pass then syncs date
     * conflicts of projects normally, and sets it back to true.
     */
    @JvmField
    var hasAnyConflictDeleteWorkspacesAfterSync: Boolean = true

    /** The home workspace project whose workspaces are being checked. */
    @JvmField
    var homeWorkspaceProject: CloudProjectModel? = null

    @JvmStatic
    fun doCloudMergeConflictExists(): Boolean =
        conflictProjectList.isNotEmpty() || conflictWorkspaceList.isNotEmpty() ||
            deletedCloudHomeWorkspaces.isNotEmpty()

    @JvmStatic
    fun doModelExists(model: CloudProjectModel): Boolean =
        conflictProjectList.any { it.uuid == model.uuid }

    @JvmStatic
    fun doWorkspaceModelExists(model: CloudCanvasModel): Boolean =
        conflictWorkspaceList.any { it.uuid == model.uuid }

    /**
     * Adds the synced canvases of the local home workspace project that the cloud no longer lists.
     */
    @JvmStatic
    fun addDeletedWorkspacesFromCloud(cloudWorkspaces: List<CloudCanvasModel>, localProjectRepository: ProjectRepository) {
        val cloudUUIDs = cloudWorkspaces.map { it.uuid }.toSet()
        val homeProject = localProjectRepository.getInternalProject().get() ?: return
        homeProject.canvasReferences()
            .filter { it !in cloudUUIDs && deletedCloudHomeWorkspaces.none { canvas -> canvas.uuid == it } }
            .mapNotNull { LocalCanvasRepository(Measr.context).getLocalCanvas(it).get() }
            .filter { it.syncStatus == CanvasSyncStatusType.SYNCED }
            .forEach { deletedCloudHomeWorkspaces.add(it) }
    }
}
