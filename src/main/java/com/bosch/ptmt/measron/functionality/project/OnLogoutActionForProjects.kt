package com.bosch.ptmt.measron.functionality.project

import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.ResultAction
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.utils.Logger
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import javax.inject.Inject

/**
 * Manages project synchronization and cleanup during logout process.
 *
 * This action is invoked during user logout to handle different project scenarios:
 * - Successfully synced projects are removed from local storage
 * - Non-synced projects are converted to offline-only to prevent data loss
 * - Converted projects are marked for re-syncing
 *
 * The action helps maintain data consistency during the logout flow.
 */
class OnLogoutActionForProjects @Inject constructor(
  private val localProjectRepository: ProjectRepository,
  private val duplicateLocalProjectAction: DuplicateLocalProjectAction
) : ResultAction<Unit> {

  override fun invoke() {
    // The home workspace is left to OnLogoutActionForInternalProject, which keeps its unsynced canvases.
    val allActiveProjects = localProjectRepository.getAllActiveProjects(false, false)

    // Demo projects count as synced whatever their flags, so they are always deleted and never
    // duplicated.
    val (synced, nonSynced) = allActiveProjects.partition { isSynced(it) }

    // Handle synced projects by removing from local DB
    synced.forEach { project ->
      localProjectRepository.hardDeleteLocalProjectWithReferences(project.uuid)
    }

    // Handle non-synced projects by replacing them with offline-only duplicates
    nonSynced.forEach { project ->
      duplicateLocalProjectAction(Pair(project.uuid, true))
        .onSuccess { homeProject ->
          localProjectRepository.hardDeleteLocalProjectWithReferences(project.uuid)
          // The original is deleted before its copy is saved; the copy is flagged offline-only and
          // SYNCING. If duplication fails, the original stays and the error is only logged.
          homeProject?.apply {
            isOfflineOnly = true
            syncStatus = CanvasSyncStatusType.SYNCING
            localProjectRepository.saveLocalProject(this)
          }
        }
        .onFailure { error ->
          Logger.e("Error duplicating home project (${project.uuid}): ${error.localizedMessage}")
        }
    }
  }

  /**
   * A project counts as synced only if it is not offline-only and its status is SYNCED, or if it
   * is a demo project.
   */
  private fun isSynced(project: ProjectModel): Boolean {
    return (!project.isOfflineOnly && project.syncStatus == CanvasSyncStatusType.SYNCED) || project.isDemo
  }
}
