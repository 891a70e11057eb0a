package com.bosch.ptmt.measron.ui.fragment

import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.persistence.provider.Providers
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.github.michaelbull.result.get

/** The sketches an export of that type ("project", "canvas" or "sketch") and uuid contains. */
fun findAllSketchesOf(exportModelType: String?, uuid: String?): List<MMSketch> {
    if (uuid == null) return emptyList()
    val canvasIds = when (exportModelType) {
        "project" -> ProjectRepository(Measr.context).getLocalProject(uuid).get()?.canvasReferences().orEmpty()
        "canvas" -> listOf(uuid)
        "sketch" -> return listOfNotNull(Providers.getSketchProvider().provide(uuid))
        else -> emptyList()
    }
    return canvasIds.mapNotNull { CanvasModel.getCanvasModel(it) }
        .flatMap { canvas -> canvas.sketchReferences().mapNotNull { Providers.getSketchProvider().provide(it) } }
}

/** The sketches none of whose walls has a height. */
fun havingNoHeight(sketches: List<MMSketch>): List<MMSketch> =
    sketches.filter { sketch -> sketch.allWallsWithoutDiagonals.none { it.measuredHeight > 0 } }

/** The name the export warning shows for a sketch. */
fun getFullyQualifiedName(sketch: MMSketch): String = sketch.name.orEmpty()
