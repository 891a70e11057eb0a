/*
 * Empties the local trash bin at logout by hard-deleting every project and canvas the repositories
 * report as deleted, projects first, then canvases.
 */
package com.bosch.ptmt.measron.functionality.project

import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendResultAction
import com.github.michaelbull.result.onFailure
import com.github.michaelbull.result.onSuccess
import javax.inject.Inject

class OnLogoutActionForTrashBin @Inject constructor(
  private val localProjectRepository: ProjectRepository,
  private val localCanvasRepository: LocalCanvasRepository
) : SuspendResultAction<Unit> {

  /**
   * Both passes run synchronously inside the suspend call, since neither private helper suspends.
   */
  override suspend fun invoke() {
    deleteProjectsFromTrashBin()
    deleteCanvasesFromTrashBin()
  }

  private fun deleteProjectsFromTrashBin() {
    val deletedProjects = localProjectRepository.getAllDeletedProjects()
    // Each project is removed together with its references, and an empty list deletes nothing.
    deletedProjects.forEach { project ->
      localProjectRepository.hardDeleteLocalProjectWithReferences(project.uuid)
    }
  }

  private fun deleteCanvasesFromTrashBin() {
    localCanvasRepository.getAllDeletedCanvases()
      .onSuccess { canvases ->
        canvases.forEach { canvas ->
          localCanvasRepository.hardDeleteLocalCanvas(canvas.uuid)
        }
      }
      .onFailure {
        // A failed fetch deletes no canvases and is only printed, so invoke still returns
        // normally.
        println("Error fetching deleted canvases: ${it.localizedMessage}")
      }
  }
}
