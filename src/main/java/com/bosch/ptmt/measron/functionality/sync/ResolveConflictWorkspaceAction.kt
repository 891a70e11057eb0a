/*
 * Applies the user's choice to the head of CloudConflictProjects.conflictWorkspaceList. KEEP_APP
 * hands the local canvas to KeepAppWorkspaceAction, and KEEP_CLOUD downloads the cloud canvas into
 * the home project; both then remove the head. NOT_SET leaves the queue as it is, so the next call
 * sees the same conflict again. Every path returns true.
 */
package com.bosch.ptmt.measron.functionality.sync

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudCanvasModel
import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.canvas.remote.download.DownloadRemoteCanvasInput
import com.bosch.ptmt.measron.functionality.canvas.remote.download.GetRemoteCanvasAction
import com.bosch.ptmt.measron.functionality.conflictDialog.KeepAppWorkspaceAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.widgets.CloudMergeConflictResolutionDialog.MergeConflictResolution
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.actions.log.SaveLogToLocalDbAction
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.DispatcherProvider
import com.github.michaelbull.result.get
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * Resolves the head of the workspace (home canvas) conflict queue with the user's choice: keep the
 * app's canvas (it replaces the cloud copy) or keep the cloud's (it comes down over the local one).
 * One call handles one conflict.
 */
class ResolveConflictWorkspaceAction @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val localCanvasRepository: LocalCanvasRepository,
    private val keepAppWorkspaceAction: KeepAppWorkspaceAction,
    private val getRemoteCanvasAction: GetRemoteCanvasAction,
    private val dispatcherProvider: DispatcherProvider,
    private val saveLogToLocalDbAction: SaveLogToLocalDbAction
) : SuspendAction<MergeConflictResolution, Boolean> {

    /**
     * An empty queue counts as done and returns true straight away, so calling again after the
     * last conflict has no effect.
     */
    override suspend fun invoke(input: MergeConflictResolution): Boolean {
        val conflict = CloudConflictProjects.conflictWorkspaceList.firstOrNull() ?: return true
        // get() turns a failed lookup into null, so a read error is treated the same as a missing
        // local canvas.
        val local = localCanvasRepository.getLocalCanvas(conflict.uuid).get()
        // With no local canvas, KEEP_APP has nothing to hand over and just drops the conflict,
        // while KEEP_CLOUD still downloads. No tracking event is sent, because the event needs the
        // local modified date.
        if (local == null) {
            when (input) {
                MergeConflictResolution.KEEP_APP -> CloudConflictProjects.conflictWorkspaceList.removeFirstOrNull()
                MergeConflictResolution.KEEP_CLOUD -> resolveKeepCloud(conflict)
                MergeConflictResolution.NOT_SET -> {
                    // Do nothing
                }
            }
            return true
        }

        when (input) {
            MergeConflictResolution.KEEP_APP -> resolveKeepApp(local)
            MergeConflictResolution.KEEP_CLOUD -> resolveKeepCloud(conflict)
            MergeConflictResolution.NOT_SET -> {
                // Do nothing
            }
        }

        // The event is tracked for every choice on this path, NOT_SET included, with the cloud and
        // local modified dates.
        TealiumHelper.trackTealiumConflictEvent(conflict.modifiedDate, local.modifiedDate, input)
        return true
    }

    /**
     * Runs on the io dispatcher. The head is removed only after keepAppWorkspaceAction returns, so
     * if that call throws, the conflict stays queued.
     */
    private suspend fun resolveKeepApp(local: CanvasModel) = withContext(dispatcherProvider.io) {
        TealiumHelper.logConflictDecision(saveLogToLocalDbAction, "KEEP_APP", local.uuid, local.name)
        keepAppWorkspaceAction(local)
        CloudConflictProjects.conflictWorkspaceList.removeFirstOrNull()
    }

    /**
     * The decision is logged before the download starts, so it is recorded even if the download
     * fails.
     */
    private suspend fun resolveKeepCloud(conflict: CloudCanvasModel) = withContext(dispatcherProvider.io) {
        TealiumHelper.logConflictDecision(saveLogToLocalDbAction, "KEEP_CLOUD", conflict.uuid, conflict.name)
        // With no home project, the download is skipped but the conflict is still removed below,
        // so that choice is not retried.
        projectRepository.getInternalProject().get()?.let { homeProject ->
            getRemoteCanvasAction(DownloadRemoteCanvasInput(homeProject.uuid, conflict.uuid, true))
        }
        CloudConflictProjects.conflictWorkspaceList.removeFirstOrNull()
    }
}
