/*
 * Resolves the oldest pending project sync conflict using the choice the user made in the dialog.
 * invoke reads the head of the shared CloudConflictProjects.conflictProjectList and loads the
 * local project with the same uuid from ProjectRepository. For keep-app or keep-cloud, it logs the
 * decision, runs the matching action on the IO dispatcher, and then removes that head entry. A
 * tracking event records the modified dates of both the cloud copy and the local copy, and the
 * returned flag tells the caller whether sync should stop.
 */
package com.bosch.ptmt.measron.functionality.sync

import com.bosch.ptmt.cloudconnectionhandler.core.project.model.CloudProjectModel
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.conflictDialog.KeepAppProjectAction
import com.bosch.ptmt.measron.functionality.conflictDialog.KeepAppProjectInput
import com.bosch.ptmt.measron.functionality.conflictDialog.KeepCloudProjectAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.widgets.CloudMergeConflictResolutionDialog.MergeConflictResolution
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.DispatcherProvider
import com.github.michaelbull.result.get
import javax.inject.Inject
import kotlinx.coroutines.withContext

class ResolveConflictProjectAction @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val keepAppProjectAction: KeepAppProjectAction,
    private val keepCloudProjectAction: KeepCloudProjectAction,
    private val dispatcherProvider: DispatcherProvider,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction
) : SuspendAction<MergeConflictResolution, Boolean> {

    override suspend fun invoke(input: MergeConflictResolution): Boolean {
        // An empty queue returns false, with no tracking event and no removal.
        val conflict = CloudConflictProjects.conflictProjectList.firstOrNull() ?: return false
        // get() gives null when the lookup fails or finds nothing; the call then returns true and
        // the conflict stays in the list.
        val local = projectRepository.getLocalProject(conflict.uuid).get() ?: return true

        // The flag stays true for NOT_SET, which leaves the conflict queued.
        var shouldStopSync = true

        when (input) {
            MergeConflictResolution.KEEP_APP -> shouldStopSync = resolveKeepApp(conflict, local)
            MergeConflictResolution.KEEP_CLOUD -> shouldStopSync = resolveKeepCloud(conflict)
            MergeConflictResolution.NOT_SET -> {
                // Do nothing
            }
        }

        TealiumHelper.trackTealiumConflictEvent(conflict.modifiedDate, local.modifiedDate, input)
        return shouldStopSync
    }

    private suspend fun resolveKeepApp(conflict: CloudProjectModel, local: ProjectModel): Boolean {
        return withContext(dispatcherProvider.io) {
            // Logs the local project's uuid and name, while the keep-cloud branch logs the cloud
            // project's uuid and name instead.
            logDecision("KEEP_APP", local.uuid, local.name)
            keepAppProjectAction.invoke(KeepAppProjectInput(conflict, local))
            // The conflict is removed only after the action returns, so an exception from the
            // action leaves it at the head of the list.
            removeFirstConflict()
            true
        }
    }

    private suspend fun resolveKeepCloud(conflict: CloudProjectModel): Boolean {
        return withContext(dispatcherProvider.io) {
            logDecision("KEEP_CLOUD", conflict.uuid, conflict.name)
            keepCloudProjectAction.invoke(conflict)
            removeFirstConflict()
            true
        }
    }

    private fun logDecision(decision: String, uuid: String, projectName: String) {
        TealiumHelper.logConflictDecision(saveLogToLocalDbAction, decision, uuid, projectName)
    }

    private fun removeFirstConflict() {
        // Drops the head entry that invoke read, and does nothing if the list is already empty.
        CloudConflictProjects.conflictProjectList.removeFirstOrNull()
    }
}
