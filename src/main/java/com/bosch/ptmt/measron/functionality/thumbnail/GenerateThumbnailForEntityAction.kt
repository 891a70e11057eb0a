package com.bosch.ptmt.measron.functionality.thumbnail

import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.github.michaelbull.result.get
import javax.inject.Inject

/**
 * Draws the missing thumbnail of a canvas, or of every canvas of a project, whichever the input
 * names. Canvases that already have a thumbnail are left as they are.
 */
class GenerateThumbnailForEntityAction @Inject constructor(
    private val projectRepository: ProjectRepository,
    private val getThumbnailDataAction: GetThumbnailDataAction,
    private val createThumbnailAction: CreateThumbnailAction
) : SuspendInputAction<GenerateThumbnailForEntityActionInput> {

    override suspend fun invoke(input: GenerateThumbnailForEntityActionInput) {
        val canvasUUIDs = buildList {
            input.canvasUUID?.let { add(it) }
            input.projectUUID?.let { uuid ->
                projectRepository.getLocalProject(uuid).get()?.canvasReferences()?.let { addAll(it) }
            }
        }
        canvasUUIDs.forEach { canvasUUID ->
            getThumbnailDataAction(canvasUUID)?.let { data ->
                createThumbnailAction(CreateThumbnailActionInput(input = data, context = input.context))
            }
        }
    }
}
