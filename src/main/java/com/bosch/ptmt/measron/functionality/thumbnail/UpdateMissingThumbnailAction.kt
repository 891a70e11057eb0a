/*
 * Fills in thumbnails for active canvases whose image filename is missing. Each remaining canvas
 * UUID is looked up for thumbnail data, and that data is passed with the context to thumbnail
 * creation, one canvas at a time.
 */
package com.bosch.ptmt.measron.functionality.thumbnail

import android.content.Context
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.ui.base.UIThumbnailGenerationData
import com.bosch.ptmt.measron.utils.getOrNull
import javax.inject.Inject

class UpdateMissingThumbnailAction @Inject constructor(
    private val localCanvasRepository: LocalCanvasRepository,
    private val getThumbnailDataAction: GetThumbnailDataAction,
    private val createThumbnailAction: CreateThumbnailAction
) : SuspendInputAction<Context> {
    /**
     * If getOrNull yields null, nothing runs. Canvases without a UUID are dropped, and a null
     * thumbnail-data lookup skips that canvas without error.
     */
    override suspend fun invoke(input: Context) {
        // Generate thumbnails for all active canvases that have no image file yet
        localCanvasRepository.getAllActiveCanvases().getOrNull()?.filter {
            // Both null and empty filenames count as missing.
            it.imageFilename.isNullOrEmpty()
        }?.mapNotNull { it.uuid }?.forEach { canvasUUID: String ->
            getThumbnailDataAction.invoke(canvasUUID)?.let { thumbnailData: UIThumbnailGenerationData ->
                createThumbnailAction.invoke(
                    input = CreateThumbnailActionInput(
                        input = thumbnailData,
                        context = input
                    )
                )
            }
        }
    }
}
