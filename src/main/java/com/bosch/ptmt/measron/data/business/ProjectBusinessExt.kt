package com.bosch.ptmt.measron.data.business

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.app.GlobalAppEvents
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.DeleteReason
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Action
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.utils.log.Environment
import com.github.michaelbull.result.get

/**
 * Project look-ups of the older screens and sync engine, on the device's project files.
 */
object ProjectBusinessExt {

    private fun repository() = ProjectRepository(Measr.getContext())

    /** The active projects, without the demo project, with the home workspace. */
    @JvmStatic
    fun getAllProjects(): List<ProjectModel> = repository().getAllActiveProjects(false, true)

    /** The home workspace, or null when there is none. */
    @JvmStatic
    fun getInternalProject(): ProjectModel? = repository().getInternalProject().get()

    @JvmStatic
    fun getDemoProject(): ProjectModel? = repository().getLocalDemoProject().get()

    /** Whether any active project is read-only (a cloud project a free account cannot change). */
    @JvmStatic
    fun containReadOnly(projectRepository: ProjectRepository): Boolean =
        projectRepository.getAllActiveProjects(false, false).any { it.isReadOnly }

    /**
     * The number for a new default project name "<label> N": one more than the highest N in use,
     * 1 when no project is named that way.
     */
    @JvmStatic
    fun getProjectCount(label: String, projectRepository: ProjectRepository): Int {
        val pattern = Regex("^" + Regex.escape(label) + " (\\d+)$")
        val used = projectRepository.getAllActiveProjects(false, false)
            .mapNotNull { project -> project.name?.let { pattern.find(it)?.groupValues?.get(1)?.toIntOrNull() } }
        return (used.maxOrNull() ?: 0) + 1
    }

    /**
     * Local projects that were synced, are gone from the cloud's list and have not changed since
     * the last sync were deleted in the cloud: they go to the trash here too. Gives whether any
     * went.
     */
    @JvmStatic
    fun deleteSyncedProjectWasDeleteOnCloud(
        commonProjectModelList: List<CloudProjectModel>,
        localProjectRepository: ProjectRepository,
        saveLogToLocalDbAction: SaveLogToLocalDbAction
    ): Boolean {
        val inCloud = commonProjectModelList.map { it.uuid }.toSet()
        val lastSync = MMPreference.getInstance().cloudlastSyncDate
        val deleted = localProjectRepository.getAllActiveProjects(false, false).filter {
            !it.isOfflineOnly && it.syncStatus == CanvasSyncStatusType.SYNCED && it.uuid !in inCloud &&
                lastSync != null && it.modifiedDate != null && !DateUtils.after(it.modifiedDate, lastSync)
        }
        deleted.forEach {
            localProjectRepository.softDeleteLocalProject(it.uuid, DeleteReason.SYSTEM_INITIATED)
            GlobalAppEvents.logEventsWrapper(
                saveLogToLocalDbAction,
                environment = Environment.CLOUD_DATA_SYNC.environment,
                action = Action.DELETED_IN_CLOUD.action,
                details = "{ uuid: ${it.uuid}, name: ${it.name} }"
            )
        }
        return deleted.isNotEmpty()
    }

    /** The active local projects that are not among the cloud's projects. */
    @JvmStatic
    fun getOnlyLocalProjects(commonProjectModelList: List<CloudProjectModel>): List<ProjectModel> {
        val inCloud = commonProjectModelList.map { it.uuid }.toSet()
        return repository().getAllActiveProjects(false, false).filter { it.uuid !in inCloud }
    }
}
