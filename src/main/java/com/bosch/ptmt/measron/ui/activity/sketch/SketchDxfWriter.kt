package com.bosch.ptmt.measron.ui.activity.sketch

import com.bosch.ptmt.measron.model.CGPoint
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Window
import com.bosch.ptmt.measron.utils.WallModelUtils
import java.io.File
import java.io.Writer
import java.util.Locale

/**
 * Writes sketches as a DXF drawing (AutoCAD R12 text format, in metres, y upwards): each sketch's
 * walls are lines on a layer named after the sketch; the CAD options add the wall lengths as
 * texts and the doors and windows as lines on layers of their own.
 */
class SketchDxfWriter(
    private val includeLengths: Boolean,
    private val includeWallObjects: Boolean
) {

    fun write(sketches: List<MMSketch>, file: File) {
        file.bufferedWriter().use { out ->
            val layers = sketches.map { layerName(it) } + listOf(DOORS, WINDOWS)
            out.pair(0, "SECTION"); out.pair(2, "HEADER")
            out.pair(9, "\$INSUNITS"); out.pair(70, "6")
            out.pair(0, "ENDSEC")
            out.pair(0, "SECTION"); out.pair(2, "TABLES")
            out.pair(0, "TABLE"); out.pair(2, "LAYER"); out.pair(70, layers.size.toString())
            layers.forEachIndexed { i, name ->
                out.pair(0, "LAYER"); out.pair(2, name); out.pair(70, "0"); out.pair(62, (i % 7 + 1).toString()); out.pair(6, "CONTINUOUS")
            }
            out.pair(0, "ENDTAB"); out.pair(0, "ENDSEC")
            out.pair(0, "SECTION"); out.pair(2, "ENTITIES")
            sketches.forEach { writeSketch(out, it) }
            out.pair(0, "ENDSEC"); out.pair(0, "EOF")
        }
    }

    private fun writeSketch(out: Writer, sketch: MMSketch) {
        val walls = sketch.allWalls.filter { it.hasStartAndEndPoint() }
        // plan pixels per metre; a sketch without a measured wall keeps its plan units
        val scale = WallModelUtils.planScale(walls).takeIf { it > 0 } ?: 1.0
        val layer = layerName(sketch)
        for (wall in walls) {
            val start = metres(wall.startPointModel.cgPointF, scale)
            val end = metres(wall.endPointModel.cgPointF, scale)
            line(out, layer, start, end)
            val length = if (wall.measuredLength > 0) wall.measuredLength else wall.estimatedLength
            if (includeLengths && length > 0 && !wall.isDiagonal) {
                out.pair(0, "TEXT"); out.pair(8, layer)
                out.pair(10, num((start[0] + end[0]) / 2)); out.pair(20, num((start[1] + end[1]) / 2)); out.pair(30, "0")
                out.pair(40, "0.15"); out.pair(1, String.format(Locale.US, "%.2f m", length))
            }
            if (includeWallObjects) writeWallObjects(out, wall, start, end)
        }
    }

    /**
     * Doors and windows as lines along their wall: from their distance to the wall's start
     * (startPoint[0], in metres, where the drawing screen and the wall view place them and the
     * PDF's side view draws them), as wide as measured, else their size.
     */
    private fun writeWallObjects(out: Writer, wall: WallModel, start: DoubleArray, end: DoubleArray) {
        val dx = end[0] - start[0]
        val dy = end[1] - start[1]
        val drawn = Math.hypot(dx, dy)
        val length = if (wall.measuredLength > 0) wall.measuredLength else drawn
        if (drawn <= 0 || length <= 0) return
        for (obj in wall.wallObjects) {
            val layer = when (obj) {
                is Door -> DOORS
                is Window -> WINDOWS
                else -> continue
            }
            val from = (obj.startPoint[0] / length).coerceIn(0.0, 1.0)
            val width = if (obj.measureWidth > 0) obj.measureWidth else obj.objectSize?.width ?: obj.size[0].toDouble()
            val to = (from + width / length).coerceAtMost(1.0)
            line(out, layer, doubleArrayOf(start[0] + dx * from, start[1] + dy * from),
                doubleArrayOf(start[0] + dx * to, start[1] + dy * to))
        }
    }

    private fun line(out: Writer, layer: String, a: DoubleArray, b: DoubleArray) {
        out.pair(0, "LINE"); out.pair(8, layer)
        out.pair(10, num(a[0])); out.pair(20, num(a[1])); out.pair(30, "0")
        out.pair(11, num(b[0])); out.pair(21, num(b[1])); out.pair(31, "0")
    }

    private fun metres(point: CGPoint, scale: Double) = doubleArrayOf(point.x / scale, 0.0 - point.y / scale)

    private fun layerName(sketch: MMSketch): String =
        (sketch.name?.takeIf { it.isNotBlank() } ?: sketch.uuid).replace(Regex("[<>/\\\\\":;?*|=`]"), "_")

    private fun num(value: Double) = String.format(Locale.US, "%.4f", value)

    private fun Writer.pair(code: Int, value: String) {
        write(code.toString()); write("\n"); write(value); write("\n")
    }

    private companion object {
        const val DOORS = "DOORS"
        const val WINDOWS = "WINDOWS"
    }
}
