/*
 * Makes editable local copies of offline-only canvases and returns the new canvas ids. invoke
 * loads each canvas, duplicates its sketches, photo markups and notes through the helpers, and
 * builds a new CanvasModel from the copied ids with createDuplicatedCanvasModel. That model is
 * then saved through the same LocalCanvasRepository. Sketch copying also copies and saves the
 * notes attached to each copied sketch, so those notes are separate from the canvas-level notes.
 */
package com.bosch.ptmt.measron.functionality.canvas

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCRect
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.functionality.Action
import com.bosch.ptmt.measron.functionality.thumbnail.DuplicateThumbnailPathAction
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok

import java.util.UUID

import javax.inject.Inject

class DuplicateHomeCanvasAction @Inject constructor(
    private val canvasRepository: LocalCanvasRepository,
    private val noteRepository: NoteRepository,
    private val duplicateThumbnailPathAction: DuplicateThumbnailPathAction
) : Action<List<String>, List<String>> {

    /**
     * Returns the new ids in input order; an empty input gives an empty list. A canvas that loads
     * as null or is not offline-only is skipped silently, like a load error, so the result can be
     * shorter than the input.
     */
    override fun invoke(input: List<String>): List<String> {
        val createdCanvasIds = ArrayList<String>()
        input.forEach { canvasId ->
            // Canvases that cannot be loaded are skipped
            when (val localCanvas = canvasRepository.getLocalCanvas(canvasId)) {
                is Ok -> localCanvas.value
                    ?.takeIf { it.isOfflineOnly }
                    ?.let { original ->
                        val duplicatedSketchReferences = duplicateSketchReferences(original)
                        // Copied sketches are already saved with their own copied notes before
                        // this step; the canvas-level notes are copied independently below.
                        val duplicatedPhotoMarkupReferences = duplicatePhotoMarkupReferences(original)
                        val duplicatedNoteReferences = duplicateNoteReferences(original)

                        val duplicatedCanvas = createDuplicatedCanvasModel(
                            original,
                            duplicatedSketchReferences,
                            duplicatedPhotoMarkupReferences,
                            duplicatedNoteReferences
                        )

                        // The id is recorded only after save is called, so the returned list names
                        // canvases that were handed to the repository.
                        canvasRepository.saveLocalCanvas(duplicatedCanvas)
                        createdCanvasIds += duplicatedCanvas.uuid
                    }
                is Err -> Unit
            }
        }
        return createdCanvasIds
    }

    private fun createDuplicatedCanvasModel(
        localCanvas: CanvasModel,
        duplicatedSketchReferences: List<String>,
        duplicatedPhotoMarkupReferences: List<String>,
        duplicatedNoteReferences: List<String>
    ): CanvasModel {
        // One fresh uuid serves both as the copy's id and as the target for the thumbnail copy, so
        // the duplicated thumbnail is tied to the new canvas.
        val canvasUuid = UUID.randomUUID().toString()
        return CanvasModel(
            DateUtils.currentDateTime,
            localCanvas.name,
            canvasUuid,
            duplicateThumbnailPathAction(localCanvas.imageFilename to canvasUuid),
            DateUtils.currentDateTime,
            duplicatedSketchReferences,
            duplicatedPhotoMarkupReferences,
            duplicatedNoteReferences
        ).apply {
            // The copied id lists go to the constructor and are also registered by model type on
            // the model.
            addReference(MMModelType.SKETCH, duplicatedSketchReferences)
            addReference(MMModelType.PHOTO_MARKUP, duplicatedPhotoMarkupReferences)
            addReference(MMModelType.NOTE, duplicatedNoteReferences)
            // The copy is always editable, even when the original was read-only.
            readOnly = false
            // invoke only passes offline-only canvases, so this carries the same flag over.
            isOfflineOnly = localCanvas.isOfflineOnly
            canvasRepository.hardDeleteLocalCanvas(uuid)
            removeSingleReference(this.uuid)
            // Copy the raw size of the original canvas
            UCSize.Make(localCanvas.rawSize[0], localCanvas.rawSize[1]).run { setRawSize(width.toFloat(), height.toFloat()) }
            // viewRect holds the origin at index 0 and the size at index 1, each as an x/width and
            // y/height pair; without one the copy keeps its default view rectangle.
            localCanvas.viewRect?.let { viewRect ->
                viewUCRect = UCRect.Make(
                    UCPoint(viewRect[0][0], viewRect[0][1]),
                    UCSize(viewRect[1][0], viewRect[1][1])
                )
            }
        }
    }

    /**
     * A null reference list gives an empty result; notes whose copy returns null are dropped. For
     * example, notes [a, b] where b fails give [a'], in source order.
     */
    private fun duplicateNoteReferences(canvasModel: CanvasModel): List<String> {
        val duplicatedNoteReferences = ArrayList<String>()
        canvasModel.noteReferences()?.forEach { noteId ->
            val duplicatedNoteReference: String? =
                noteRepository.duplicateLocalNote(noteId)
            duplicatedNoteReference?.let { duplicatedNoteReferences.add(it) }
        }
        return duplicatedNoteReferences
    }

    /**
     * Same rule as for notes: null copies are left out, and the order of the source ids is kept.
     */
    private fun duplicatePhotoMarkupReferences(canvasModel: CanvasModel): List<String> {
        val duplicatedPhotoMarkupReferences = ArrayList<String>()
        canvasModel.photoMarkupReferences()?.forEach { photoMarkupId ->
            val duplicatedPhotoMarkupReference: String? =
                MMPhotoMarkup.duplicatePhotoMarkup(photoMarkupId)
            duplicatedPhotoMarkupReference?.let { duplicatedPhotoMarkupReferences.add(it) }
        }
        return duplicatedPhotoMarkupReferences
    }

    /**
     * Each sketch is copied first, then its attached notes, so the copied sketch points at new
     * notes. A sketch whose copy is null adds no id.
     */
    private fun duplicateSketchReferences(canvasModel: CanvasModel): List<String> {
        val duplicatedSketchReferences = ArrayList<String>()
        canvasModel.sketchReferences()?.forEach { sketchId ->
            val duplicatedSketch: MMSketch? = MMSketch.duplicate(sketchId)
            duplicateNotesAttachedToSketch(duplicatedSketch)
            duplicatedSketch?.let { duplicatedSketchReferences.add(it.uuid) }
        }
        return duplicatedSketchReferences
    }

    /**
     * Does nothing for a null sketch. Otherwise it copies each attached note, registers the
     * surviving copy ids on the sketch and as allAttachedNoteIds, and saves the sketch. With notes
     * [n1, n2] where n2 fails, the sketch ends up with [n1'].
     */
    private fun duplicateNotesAttachedToSketch(duplicatedSketch: MMSketch?) {
        val duplicatedNoteReferences = ArrayList<String>()
        duplicatedSketch?.getReferences(MMModelType.NOTE)?.forEach { noteId ->
            val duplicatedNoteReference = noteRepository.duplicateLocalNote(noteId)
            duplicatedNoteReference?.let { duplicatedNoteReferences.add(it) }
        }
        duplicatedSketch?.addReference(MMModelType.NOTE, duplicatedNoteReferences)
        duplicatedSketch?.allAttachedNoteIds = duplicatedNoteReferences
        duplicatedSketch?.save()
    }
}
