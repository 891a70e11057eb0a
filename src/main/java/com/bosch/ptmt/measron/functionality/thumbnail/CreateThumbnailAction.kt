/*
 * Renders a square PNG preview of a canvas and records its file name. Wall segments of every
 * sketch, shifted by that sketch's origin, and the rectangles of notes and photo markups, from the
 * canvas and from inside sketches, are gathered in one coordinate space. Their shared bounds are
 * scaled evenly to fit inside the margin and centred. The file goes to the thumbnail folder, then
 * the name is saved on the canvas read back from storage and set on the given model.
 */
package com.bosch.ptmt.measron.functionality.thumbnail

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.functionality.SuspendInputAction
import com.bosch.ptmt.measron.utils.Logger
import java.io.File
import java.io.FileOutputStream
import javax.inject.Inject
import kotlin.math.max

/**
 * Draws a canvas's thumbnail (`<canvas uuid>.png` in the thumbnail folder): the walls of its
 * sketches, and its notes and photo markups as boxes, fitted into a square; then records the file
 * name on the stored canvas.
 */
class CreateThumbnailAction @Inject constructor(
    private val thumbnailRepository: ThumbnailRepository,
    private val localCanvasRepository: LocalCanvasRepository
) : SuspendInputAction<CreateThumbnailActionInput> {

    override suspend fun invoke(input: CreateThumbnailActionInput) {
        val data = input.input
        val canvasModel = data.canvas
        // Each entry is [x1, y1, x2, y2]. Walls missing either end point are dropped, and a sketch
        // with no origin adds 0 to the coordinates.
        val lines = data.sketches.flatMap { sketchData ->
            val origin = sketchData.sketch.attachableProperties?.originUCPoint
            sketchData.sketch.allWalls.filter { it.startPoint != null && it.endPoint != null }.map { wall ->
                floatArrayOf(
                    (origin?.x ?: 0f) + wall.startPoint[0], (origin?.y ?: 0f) + wall.startPoint[1],
                    (origin?.x ?: 0f) + wall.endPoint[0], (origin?.y ?: 0f) + wall.endPoint[1]
                )
            }
        }
        // Items with no properties, no origin or no size are dropped by filterNotNull and boxOf,
        // so they neither change the bounds nor get drawn.
        val boxes = (data.notes.map { it.attachableProperties } + data.photoMarkups.map { it.attachableProperties } +
                data.sketches.flatMap { s -> s.notes.map { it.attachableProperties } + s.photoMarkups.map { it.attachableProperties } })
            .filterNotNull().mapNotNull { boxOf(it) }

        // Starts as the empty rectangle 0,0,0,0.
        val bounds = RectF()
        var first = true
        // first makes the first point set the bounds outright. Later points widen them with union,
        // so the starting 0,0 corner is not forced into the bounds.
        fun include(x: Float, y: Float) {
            if (first) bounds.set(x, y, x, y) else bounds.union(x, y)
            first = false
        }
        lines.forEach { include(it[0], it[1]); include(it[2], it[3]) }
        boxes.forEach { include(it.left, it.top); include(it.right, it.bottom) }

        val bitmap = Bitmap.createBitmap(THUMBNAIL_SIZE_PIXELS, THUMBNAIL_SIZE_PIXELS, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        // With no walls and no boxes, the bitmap stays plain white. It is still written and its
        // name recorded.
        if (!first) {
            // The longer side sets one scale for both axes, which keeps the shape; the floor of 1
            // avoids dividing by zero when everything sits on one point. Example: bounds 500 × 250
            // give a scale of 240 / 500 = 0.48, a drawn size of 240 × 120, dx = 8 and dy = 8 +
            // (240 − 120) / 2 = 68.
            val span = max(max(bounds.width(), bounds.height()), 1f)
            val scale = (THUMBNAIL_SIZE_PIXELS - 2 * MARGIN_PIXELS) / span
            val dx = MARGIN_PIXELS + (THUMBNAIL_SIZE_PIXELS - 2 * MARGIN_PIXELS - bounds.width() * scale) / 2
            val dy = MARGIN_PIXELS + (THUMBNAIL_SIZE_PIXELS - 2 * MARGIN_PIXELS - bounds.height() * scale) / 2
            fun x(value: Float) = dx + (value - bounds.left) * scale
            fun y(value: Float) = dy + (value - bounds.top) * scale
            val wallPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.BLACK; strokeWidth = 3f }
            lines.forEach { canvas.drawLine(x(it[0]), y(it[1]), x(it[2]), y(it[3]), wallPaint) }
            // Boxes are filled in one fixed blue and drawn after the walls, so they cover any
            // walls beneath them.
            val boxPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.rgb(0, 98, 163) }
            boxes.forEach { canvas.drawRect(x(it.left), y(it.top), x(it.right), y(it.bottom), boxPaint) }
        }

        val fileName = canvasModel.uuid + ".png"
        // If opening or writing the file throws, the error is logged and neither canvas gets the
        // file name.
        try {
            FileOutputStream(File(thumbnailRepository.localThumbnailFolder, fileName)).use {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
            }
        } catch (e: Exception) {
            Logger.e("Failed to write the thumbnail of ${canvasModel.uuid}: ${e.message}", e)
            return
        }
        // The stored canvas is updated, not the one given, which may be older.
        val stored = localCanvasRepository.getLocalCanvas(canvasModel.uuid).component1() ?: canvasModel
        // component1 gives the Ok value, or null on error, in which case the given model is saved
        // instead.
        stored.imageFilename = fileName
        localCanvasRepository.saveLocalCanvas(stored)
        // Also sets the name on the caller's model, so it matches what was stored.
        canvasModel.imageFilename = fileName
    }

    /**
     * Builds the rectangle in the same units as the wall points, from the origin plus the width
     * and height. It is null when either the origin or the size is missing.
     */
    private fun boxOf(properties: MMAttachableProperties): RectF? {
        val origin = properties.originUCPoint ?: return null
        val size = properties.sizeUCSize ?: return null
        return RectF(origin.x, origin.y, origin.x + size.width.toFloat(), origin.y + size.height.toFloat())
    }

    companion object {
        /**
         * The side of the square bitmap. After the 8-pixel margin on each side, 240 pixels remain
         * for the drawing.
         */
        const val THUMBNAIL_SIZE_PIXELS = 256
        private const val MARGIN_PIXELS = 8
    }
}
