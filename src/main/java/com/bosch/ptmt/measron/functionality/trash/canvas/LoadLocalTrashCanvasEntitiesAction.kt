/*
 * Builds the trash list for canvases. It reads the deleted canvases from the local canvas
 * repository and maps each one to a UI entity, taking its image path from the thumbnail
 * repository. invoke runs the loop and createEntityData maps one canvas at a time.
 */
package com.bosch.ptmt.measron.functionality.trash.canvas

import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.SuspendResultAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.github.michaelbull.result.get

import javax.inject.Inject

class LoadLocalTrashCanvasEntitiesAction @Inject constructor(
        private val localCanvasRepository: LocalCanvasRepository,
        private val localThumbnailRepository: ThumbnailRepository
) : SuspendResultAction<List<UICanvasEntity>> {

    override suspend operator fun invoke(): List<UICanvasEntity> {
        // A failed Result gives null from get, so a repository error shows as an empty trash
        // instead of being passed on.
        val list = localCanvasRepository.getAllDeletedCanvases().get() ?: emptyList()

        val uiLocalDataList: MutableList<UICanvasEntity> = mutableListOf()
        for (canvasData in list) {
            createEntityData(canvasData)?.let {
                uiLocalDataList.add(it)
            }
        }

        return uiLocalDataList
    }

    private suspend fun createEntityData(canvasModel: CanvasModel): UICanvasEntity? {
        val name = canvasModel.name ?: ""
        val imageFile = canvasModel.imageFilename?.let { localThumbnailRepository.getFile(it) }
        // With no image filename, or no thumbnail file for it, the image path is an empty string.
        val caption = imageFile?.path ?: ""
        // The uuid must be set. A canvas without one throws here and stops the whole load, not
        // just that entry.
        val id = canvasModel.uuid!!
        val modifiedTime = canvasModel.modifiedDate
        val isReadOnly = canvasModel.isReadOnly
        val uiEntityData = UIEntityData(
                imagePath = caption,
                name = name,
                uuid = id,
                date = modifiedTime,
                isReadOnly = isReadOnly
        )
        return UICanvasEntity(
                uiEntityData,
                totalReferenceCount = canvasModel.totalReferenceCount,
                sketchReferences = canvasModel.sketchReferences()
        )
    }
}
