package com.bosch.ptmt.measron.functionality.project.extenstions

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CloudSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.utils.getOrNull

/**
 * Determines the overall cloud sync status based on project synchronization states.
 * Offline-only projects are ignored.
 *
 * Evaluates the sync status of projects with the following priority:
 * 1. Error - if any project has sync errors
 * 2. Pending - if any project is currently syncing or was modified after the last cloud sync
 * 3. Synced - if all projects are synced with no modifications
 *
 * @return CloudSyncStatusType indicating the overall sync state
 */
fun List<ProjectModel>.toCloudSyncStatus(): CloudSyncStatusType {
  // The lazy sequence is filtered again for each any() below, and each any() stops at its first
  // match.
  val projectsWithSync = asSequence().filterNot { it.isOfflineOnly }
  val hasError = projectsWithSync.any { project ->
    project.syncStatus == CanvasSyncStatusType.ERROR
  }

  val isSyncing = projectsWithSync.any { project ->
    project.syncStatus == CanvasSyncStatusType.SYNCING
  }

  // A project edited after the stored last cloud sync date counts as pending even when its status
  // is SYNCED.
  val hasEdits = projectsWithSync.any { project ->
    DateUtils.after(project.modifiedDate,
      MMPreference.getInstance().cloudlastSyncDate)
  }

  // Error outranks pending, so one ERROR and one SYNCING project give Error. An empty or
  // all-offline list gives Synced.
  return when {
    hasError -> CloudSyncStatusType.Error
    isSyncing || hasEdits -> CloudSyncStatusType.Pending
    else -> CloudSyncStatusType.Synced
  }
}

/**
 * Extracts names of projects that failed to sync.
 */
fun List<ProjectModel>.toFailedProjectNames(): List<String> =
  this.filter { it.syncStatus == CanvasSyncStatusType.ERROR && !it.isOfflineOnly }
    .map { it.name }

/**
 * Gets names of canvases with sync errors in a home workspace project.
 */
fun ProjectModel.toFailedCanvasNames(canvasRepository: LocalCanvasRepository): List<String> {
  // Projects outside the home workspace never trigger canvas lookups.
  if (!this.isHomeWorkspace) return emptyList()

  // Canvases that fail to load are silently skipped.
  val localCanvases = this.canvasReferences().mapNotNull { reference ->
    canvasRepository.getLocalCanvas(reference).getOrNull()
  }

  return localCanvases.filter {
    it.syncStatus == CanvasSyncStatusType.ERROR && !it.isOfflineOnly
  }.map { it.name }
}

/**
 * Checks whether any canvas of a home workspace project has an edit mode date set.
 */
fun ProjectModel.isCanvasInEditMode(canvasRepository: LocalCanvasRepository): Boolean {
  if (!this.isHomeWorkspace) return false

  val localCanvases = this.canvasReferences().mapNotNull { reference ->
    canvasRepository.getLocalCanvas(reference).getOrNull()
  }

  // Unlike the failed-name check, offline-only canvases count here, and an empty editModeDate
  // counts as unset.
  return localCanvases.any { canvas ->
    !canvas.editModeDate.isNullOrEmpty()
  }
}

/**
 * toCloudSyncStatus never returns Syncing; SYNCING projects map to Pending there.
 */
fun CloudSyncStatusType.toResId(): Int = when (this) {
  CloudSyncStatusType.Synced -> R.string.synced
  CloudSyncStatusType.Syncing -> R.string.syncing_now
  CloudSyncStatusType.Error -> R.string.not_synced
  CloudSyncStatusType.Pending -> R.string.pending
}
