package com.bosch.ptmt.measron.ui.base

import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel

/**
 * Everything a canvas thumbnail is drawn from: the canvas, its own notes and photo markups, and
 * each sketch with its notes and markups.
 */
data class UIThumbnailGenerationData(
    val canvas: CanvasModel,
    val notes: List<NoteModel>,
    val photoMarkups: List<MMPhotoMarkup>,
    val sketches: List<UISketchGenerationData>
)
