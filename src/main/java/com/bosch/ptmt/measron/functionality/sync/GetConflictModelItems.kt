/*
 * Finds the first pending cloud merge conflict and returns it as a pair of display items: the
 * local copy as the modified item first, and the other copy second. Conflicts are read from the
 * shared CloudConflictProjects lists. Projects take priority over workspaces, and local copies
 * with an edit-mode date are skipped. With no conflict, it stores the current time as the last
 * sync date, schedules the next sync and returns two nulls.
 */
package com.bosch.ptmt.measron.functionality.sync

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasModel
import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.CloudSyncScheduler
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.ResultSuspendAction
import com.bosch.ptmt.measron.model.ConflictItemModel
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.github.michaelbull.result.get
import javax.inject.Inject

class GetConflictModelItems @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val localCanvasRepository: LocalCanvasRepository,
    private val cloudSyncScheduler: CloudSyncScheduler
): ResultSuspendAction<Pair<ConflictItemModel?, ConflictItemModel?>> {

    override suspend fun invoke() = if (CloudConflictProjects.doCloudMergeConflictExists()) {

        // Each lookup yields null when its list is empty, when no local copy is found, or when the
        // local copy has an edit-mode date.
        val projectConflict = getProjectConflict()
        val canvasConflict = getWorkspaceConflict()

        val firstProject = CloudConflictProjects.conflictProjectList.firstOrNull()
        val firstWorkspace = CloudConflictProjects.conflictWorkspaceList.firstOrNull()

        // The project conflict wins. A workspace conflict is shown only when no editable local
        // project conflicts.
        val modified = projectConflict?.toConflictItemModel()
            ?: canvasConflict?.toConflictItemModel()

        // Next to a local project, the second item is the cloud project it was looked up from. For
        // a workspace taken only from the deleted list, firstWorkspace is null, so the local
        // canvas fills both slots.
        val original = if (projectConflict != null) {
            firstProject?.toConflictItemModel()
        } else {
            firstWorkspace?.toConflictItemModel()
                ?: canvasConflict?.toConflictItemModel()
        }

        // The modified item can be null while a conflict exists, for example when every
        // conflicting local copy is in edit mode, and the original may still be set.
        Pair(modified, original)
    } else {
        continueCloudSync()
        Pair(null, null)
    }

    // Local copy of the first conflicting project, only if it is not being edited
    private fun getProjectConflict() = CloudConflictProjects.conflictProjectList.firstOrNull()
        ?.let { projectRepository.getLocalProject(it.uuid).get()?.takeIf { project -> project.editModeDate.isNullOrEmpty() } }

    // Local copy of the first conflicting or deleted workspace, only if it is not being edited
    private fun getWorkspaceConflict() = (CloudConflictProjects.conflictWorkspaceList.firstOrNull()?.uuid
        ?: CloudConflictProjects.deletedCloudHomeWorkspaces.firstOrNull()?.uuid)
        ?.let { localCanvasRepository.getLocalCanvas(it).get()?.takeIf { canvas -> canvas.editModeDate.isNullOrEmpty() } }


    private fun continueCloudSync() {
        // This writes the value GetCloudSyncStatusAction reads as the sync end. Once it is later
        // than the stored start, that action no longer reports the sync as running.
        MMPreference.getInstance().cloudlastSyncDate = DateUtils.currentDateTime
        // The next sync is queued after the scheduler's first-sync delay, given in milliseconds.
        cloudSyncScheduler.enqueueWork(CloudSyncScheduler.firstSyncDelay.toMillis())
    }

    /**
     * All four overloads copy the same uuid, name and modifiedDate, so local and cloud items,
     * whether project or workspace, reach the caller in one shape.
     */
    private fun ProjectModel.toConflictItemModel() =
        ConflictItemModel(uuid, name, modifiedDate)

    private fun CloudProjectModel.toConflictItemModel() =
        ConflictItemModel(uuid, name, modifiedDate)

    private fun CanvasModel.toConflictItemModel() =
        ConflictItemModel(uuid, name, modifiedDate)

    private fun CloudCanvasModel.toConflictItemModel() =
        ConflictItemModel(uuid, name, modifiedDate)

}
