/*
 * Builds the home-list entries for a list of canvas UUIDs. Each canvas is read from the local
 * repository and passed to ExitCanvasEditModeWitResult. When it has a non-empty edit-mode date,
 * that call may stamp a new modified date, clears the edit-mode date and saves the canvas. The
 * canvas is then turned into a UICanvasEntity with its thumbnail path and status icon. UUIDs whose
 * canvas cannot be loaded produce no entry.
 */
package com.bosch.ptmt.measron.functionality.home.canvas

import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.bosch.ptmt.measron.utils.sync.StatusUtils
import com.github.michaelbull.result.get

import javax.inject.Inject

/**
 * Action to convert list of local [CanvasModel] to list of [UICanvasEntity].
 */
class LoadLocalCanvasEntitiesAction @Inject constructor(
    private val statusUtils: StatusUtils,
    private val localCanvasRepository: LocalCanvasRepository,
    private val localThumbnailRepository: ThumbnailRepository,
    private val exitCanvasEditModeWitResult: ExitCanvasEditModeWitResult
) : SuspendAction<LoadLocalCanvasEntitiesActionInput, List<UICanvasEntity>> {

    override suspend fun invoke(input: LoadLocalCanvasEntitiesActionInput): List<UICanvasEntity> {
        val uiEntities = mutableListOf<UICanvasEntity>()

        input.canvasUUIDs.forEach { uuid ->
            val canvasModel = localCanvasRepository.getLocalCanvas(uuid).get()
            val data = canvasModel?.let {
                // This must run before createEntityData, because it can replace modifiedDate, and
                // that value becomes the entity's date.
                val wasCanvasUpdated = exitCanvasEditModeWitResult(it)
                createEntityData(canvasModel = it, wasCanvasUpdated, isDemo = input.isDemoParent)
            }
            data?.let { uiEntities.add(it) }
        }
        // Entries keep the order of canvasUUIDs. An empty input, or one where no canvas loads,
        // gives an empty list.
        return uiEntities
    }

    private suspend fun createEntityData(
        canvasModel: CanvasModel,
        wasCanvasUpdated: Boolean,
        isDemo: Boolean
    ): UICanvasEntity {
        val uiEntityData = UIEntityData(
            name = canvasModel.name ?: "",
            imagePath = canvasModel.imageFilename?.let {
                // The path falls back to an empty string when there is no image filename or no
                // file is returned.
                localThumbnailRepository.getFile(it)
            }?.path ?: "",
            uuid = canvasModel.uuid!!,
            date = canvasModel.modifiedDate,
            iconRes = statusUtils.getCanvasIcon(canvasModel, isDemo),
            isReadOnly = canvasModel.isReadOnly,
            isDemo = isDemo
        )

        return UICanvasEntity(
            data = uiEntityData,
            wasCanvasUpdated = wasCanvasUpdated,
            totalReferenceCount = canvasModel.totalReferenceCount,
            sketchReferences = canvasModel.sketchReferences()
        )
    }
}
