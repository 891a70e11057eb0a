/*
 * Builds a detached copy of a stored canvas. The original is read once, and a fresh random uuid is
 * drawn that both names the copy and keys its duplicated thumbnail. The duplicate helpers supply
 * the copy's sketch, photo-markup and note reference lists. The size and view-rectangle arrays are
 * copied rather than shared, so later edits to the copy's arrays leave the original's model
 * untouched.
 */
package com.bosch.ptmt.measron.functionality.canvas

import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.functionality.SuspendAction
import com.bosch.ptmt.measron.functionality.canvas.duplicate.duplicateNoteReferences
import com.bosch.ptmt.measron.functionality.canvas.duplicate.duplicatePhotoMarkupReferences
import com.bosch.ptmt.measron.functionality.canvas.duplicate.duplicateSketchReferences
import com.bosch.ptmt.measron.functionality.thumbnail.DuplicateThumbnailPathAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.github.michaelbull.result.get
import java.util.UUID
import javax.inject.Inject

/**
 * Copies a local canvas under a new uuid with copies of its sketches, photo markups, notes and
 * thumbnail. The copy is not saved: the caller names, dates and saves it. Null when the canvas
 * cannot be loaded.
 */
class CopyCanvasAction @Inject constructor(
    private val localCanvasRepository: LocalCanvasRepository,
    private val noteRepository: NoteRepository,
    private val duplicateThumbnailPathAction: DuplicateThumbnailPathAction
) : SuspendAction<String, CanvasModel?> {

    override suspend fun invoke(uuid: String): CanvasModel? {
        // A failed read and a missing canvas both end in null, because get() drops the error
        // value.
        val original = localCanvasRepository.getLocalCanvas(uuid).get() ?: return null
        // This uuid is drawn before the model is built because the thumbnail duplicate must carry
        // the same uuid as the canvas.
        val copyUUID = UUID.randomUUID().toString()
        return CanvasModel(
            original.createdDate,
            original.name,
            copyUUID,
            duplicateThumbnailPathAction(original.imageFilename to copyUUID),
            original.modifiedDate,
            duplicateSketchReferences(original, noteRepository),
            duplicatePhotoMarkupReferences(original),
            duplicateNoteReferences(original, noteRepository)
        ).apply {
            rawSize = original.rawSize.copyOf()
            // Each inner array is copied as well, not only the outer one. A null view rectangle
            // stays null.
            viewRect = original.viewRect?.map { it.copyOf() }?.toTypedArray()
            isOfflineOnly = original.isOfflineOnly
        }
    }
}
