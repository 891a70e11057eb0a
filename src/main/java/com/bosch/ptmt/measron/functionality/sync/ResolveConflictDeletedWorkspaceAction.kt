/*
 * Resolves the oldest pending conflict for a deleted cloud home workspace, using the choice the
 * user made in the dialog. invoke reads the head of the shared
 * CloudConflictProjects.deletedCloudHomeWorkspaces list. For keep-app or keep-cloud, it passes
 * that entry to the matching action on the IO dispatcher and then drops the entry, so the next
 * call sees the following conflict. The returned flag tells the caller whether sync should stop.
 */
package com.bosch.ptmt.measron.functionality.sync

import com.bosch.ptmt.measron.data.CloudConflictProjects
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.conflictDialog.KeepAppDeletedWorkspaceAction
import com.bosch.ptmt.measron.functionality.conflictDialog.KeepCloudDeletedWorkspaceAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.widgets.CloudMergeConflictResolutionDialog.MergeConflictResolution
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.DispatcherProvider
import javax.inject.Inject
import kotlinx.coroutines.withContext

class ResolveConflictDeletedWorkspaceAction @Inject constructor(
    private val keepCloudDeletedWorkspaceAction: KeepCloudDeletedWorkspaceAction,
    private val keepAppDeletedWorkspaceAction: KeepAppDeletedWorkspaceAction,
    private val dispatcherProvider: DispatcherProvider
) : SuspendAction<MergeConflictResolution, Boolean> {

    override suspend fun invoke(input: MergeConflictResolution): Boolean {
        // If the queue is empty there is nothing to resolve, so the call returns true and sends no
        // tracking event.
        val conflict = CloudConflictProjects.deletedCloudHomeWorkspaces.firstOrNull() ?: return true

        // The flag stays true for NOT_SET, which leaves the conflict queued for a later call.
        var shouldStopSync = true

        when (input) {
            MergeConflictResolution.KEEP_APP -> shouldStopSync = resolveKeepApp(conflict)
            MergeConflictResolution.KEEP_CLOUD -> shouldStopSync = resolveKeepCloud(conflict)
            MergeConflictResolution.NOT_SET -> {
                // Do nothing
            }
        }

        // A deleted workspace has only one modified date, so it fills both date slots of the
        // event; the event is sent for NOT_SET too.
        TealiumHelper.trackTealiumConflictEvent(conflict.modifiedDate, conflict.modifiedDate, input)
        return shouldStopSync
    }

    private suspend fun resolveKeepApp(conflict: CanvasModel): Boolean {
        return withContext(dispatcherProvider.io) {
            keepAppDeletedWorkspaceAction.invoke(conflict)
            // Removal comes after the action, so if the action throws, the conflict stays at the
            // head of the queue.
            removeFirstConflict()
            true
        }
    }

    private suspend fun resolveKeepCloud(conflict: CanvasModel): Boolean {
        return withContext(dispatcherProvider.io) {
            keepCloudDeletedWorkspaceAction.invoke(conflict)
            removeFirstConflict()
            true
        }
    }

    private fun removeFirstConflict() {
        CloudConflictProjects.deletedCloudHomeWorkspaces.removeFirstOrNull()
    }
}
