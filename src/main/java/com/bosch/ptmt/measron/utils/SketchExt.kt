package com.bosch.ptmt.measron.utils

import com.bosch.ptmt.measron.data.persistence.provider.Providers
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel

/**
 * Estimates the length of every wall that has no measurement from its drawn length and the plan's
 * scale (taken from the measured walls); with no measured wall there is no estimate (0).
 */
fun MMSketch.calculateEstimatedWallLength() {
    val walls = allWalls
    val scale = WallModelUtils.planScale(walls)
    walls.filter { it.hasStartAndEndPoint() }.forEach { wall ->
        wall.estimatedLength =
            if (scale > 0 && wall.measuredLength <= 0) WallModelUtils.drawnLength(wall) / scale else 0.0
    }
}

/** The notes attached to the sketch that are on the device. */
fun MMSketch.getAttachedNotes(): List<NoteModel> =
    allAttachedNoteIds.mapNotNull { Providers.getNoteProvider().provide(it) }

/** The photo markups attached to the sketch that are on the device. */
fun MMSketch.getAttachedPhotoMarkups(): List<MMPhotoMarkup> =
    allAttachedPhotoMarkupIds.mapNotNull { MMPhotoMarkup.getPhotoMarkupModel(it) }
