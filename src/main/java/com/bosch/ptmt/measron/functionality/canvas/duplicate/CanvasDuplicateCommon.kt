/*
 * Top-level versions of the duplication helpers in DuplicateHomeCanvasAction, with the
 * NoteRepository passed in by the caller instead of injected. Each function walks one reference
 * list of a canvas and copies every entry. It drops entries whose copy comes back null and returns
 * the new ids in source order.
 */
package com.bosch.ptmt.measron.functionality.canvas.duplicate

import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch

/**
 * Returns an empty list when the canvas has no note references.
 */
public fun duplicateNoteReferences(
    canvasModel: CanvasModel,
    noteRepository: NoteRepository
): List<String> {
    val duplicatedNoteReferences = ArrayList<String>()
    canvasModel.noteReferences()?.forEach { noteId ->
        val duplicatedNoteReference: String? =
            noteRepository.duplicateLocalNote(noteId)
        duplicatedNoteReference?.let { duplicatedNoteReferences.add(it) }
    }
    return duplicatedNoteReferences
}

public fun duplicatePhotoMarkupReferences(
    canvasModel: CanvasModel
): List<String> {
    val duplicatedPhotoMarkupReferences = ArrayList<String>()
    canvasModel.photoMarkupReferences()?.forEach { photoMarkupId ->
        val duplicatedPhotoMarkupReference: String? =
            MMPhotoMarkup.duplicatePhotoMarkup(photoMarkupId)
        duplicatedPhotoMarkupReference?.let { duplicatedPhotoMarkupReferences.add(it) }
    }
    return duplicatedPhotoMarkupReferences
}

/**
 * For each sketch it copies the attached notes and saves the copied sketch before recording the
 * sketch id. The returned list holds only sketches that copied.
 */
public fun duplicateSketchReferences(
    canvasModel: CanvasModel,
    noteRepository: NoteRepository
): List<String> {
    val duplicatedSketchReferences = ArrayList<String>()
    canvasModel.sketchReferences()?.forEach { sketchId ->
        val duplicatedSketch: MMSketch? = MMSketch.duplicate(sketchId)
        duplicateNotesAttachedToSketch(duplicatedSketch, noteRepository)
        duplicatedSketch?.let { duplicatedSketchReferences.add(it.uuid) }
    }
    return duplicatedSketchReferences
}

/**
 * A null sketch leaves everything untouched. Otherwise both the typed NOTE references and
 * allAttachedNoteIds receive the same copied ids before save.
 */
public fun duplicateNotesAttachedToSketch(
    duplicatedSketch: MMSketch?,
    noteRepository: NoteRepository
) {
    val duplicatedNoteReferences = ArrayList<String>()
    duplicatedSketch?.getReferences(MMModelType.NOTE)?.forEach { noteId ->
        val duplicatedNoteReference = noteRepository.duplicateLocalNote(noteId)
        duplicatedNoteReference?.let { duplicatedNoteReferences.add(it) }
    }
    duplicatedSketch?.addReference(MMModelType.NOTE, duplicatedNoteReferences)
    duplicatedSketch?.allAttachedNoteIds = duplicatedNoteReferences
    duplicatedSketch?.save()
}
