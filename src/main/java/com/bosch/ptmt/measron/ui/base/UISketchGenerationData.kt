/*
 * Bundles one sketch with its notes and photo markups; no field has a default, so all three must
 * be supplied.
 */
package com.bosch.ptmt.measron.ui.base

import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch

data class UISketchGenerationData(
    val sketch : MMSketch,
    val notes : List<NoteModel>,
    val photoMarkups : List<MMPhotoMarkup>
)
