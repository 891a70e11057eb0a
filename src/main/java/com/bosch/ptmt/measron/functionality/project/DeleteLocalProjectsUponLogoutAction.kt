package com.bosch.ptmt.measron.functionality.project

import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.ResultAction
import com.bosch.ptmt.measron.functionality.canvas.DeleteLocalCanvasesOnLogoutAction

import javax.inject.Inject

/**
 * This action is called after the user logs out.
 * It removes the locally cached projects together with their canvases and thumbnails.
 */
class DeleteLocalProjectsUponLogoutAction @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val deleteLocalCanvasesOnLogoutAction: DeleteLocalCanvasesOnLogoutAction,
    private val thumbnailRepository: ThumbnailRepository
) : ResultAction<Unit> {

    override fun invoke() {
        val projects = projectRepository.getAllProjects(true, true)
        // The home workspace only loses its canvases. Every other project reaching this point also
        // loses its local record and thumbnail, both keyed by uuid.
        projects.forEach { project ->
            // Projects that are offline-only and not home workspace are skipped
            if ((project.isOfflineOnly && !project.isHomeWorkspace)) {
                // An offline-only project is kept whole, canvases included. An offline-only home
                // workspace is not skipped here and still loses its canvases below.
                return@forEach
            }

            // Delete local canvases
            deleteLocalCanvasesOnLogoutAction(project)

            // Home Workspace should not be deleted
            if (!project.isHomeWorkspace) {
                // Delete the local project and its thumbnails
                projectRepository.deleteLocalProject(project.uuid)
                thumbnailRepository.deleteLocalThumbnail(project.uuid)
            }
        }
    }
}
