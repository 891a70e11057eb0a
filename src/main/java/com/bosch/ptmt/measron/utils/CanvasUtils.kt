package com.bosch.ptmt.measron.utils

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCRect
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.coordinate.ICoordinateSystem
import com.bosch.ptmt.measron.coordinate.MMAbsoluteCoordinateSystem
import com.bosch.ptmt.measron.coordinate.MMCoordinateSystemProvider
import com.bosch.ptmt.measron.data.persistence.provider.Providers
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.model.CGRect
import com.bosch.ptmt.measron.model.CGSize
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.bosch.ptmt.measron.ui.sketch.FreeSpaceLocator
import com.github.michaelbull.result.get
import com.moagrius.widget.ScalingScrollView

/**
 * Sizes and places on a canvas. Canvas units (UC) are centred on the canvas middle; view points
 * (CG) start at the canvas's top-left corner.
 */
object CanvasUtils {

    /** The closest zoom of the canvas. */
    private const val MAX_SCALE = 4f

    /** Width and height of a note on the canvas, in canvas units; a shrunk note is its round icon. */
    private val SHRUNK_NOTE_SIZE = UCSize.Make(1.0, 1.0)

    /** The width of a photo markup lying on the canvas, in canvas units. */
    private const val PHOTO_WIDTH = 2.0

    @JvmStatic
    fun getMaxScale(): Float = MAX_SCALE

    /** The drawing area takes the canvas's raw size; the free-space search keeps to it. */
    @JvmStatic
    fun setCanvasSize(
        canvas: CanvasModel,
        drawViewContainer: View,
        mmCoordinateSystemProvider: MMCoordinateSystemProvider,
        freeSpaceLocator: FreeSpaceLocator
    ) {
        val coordinateSystem = mmCoordinateSystemProvider.coordinateSystem
        val cgSize = coordinateSystem.getCGSize(UCSize.Make(canvas.getRawSize().x, canvas.getRawSize().y))
        (coordinateSystem as? MMAbsoluteCoordinateSystem)?.size = cgSize
        freeSpaceLocator.setCanvasSize(cgSize)
        val layoutParams = drawViewContainer.layoutParams
        if (layoutParams != null) {
            layoutParams.width = cgSize.width.toInt()
            layoutParams.height = cgSize.height.toInt()
            drawViewContainer.layoutParams = layoutParams
        }
    }

    @JvmStatic
    fun getNoteUCSize(noteModel: NoteModel): UCSize =
        if (noteModel.isShrinked) SHRUNK_NOTE_SIZE else NoteModel.DEFAULT_NOTE_UC_SIZE

    /**
     * A photo markup keeps the size it was given (e.g. by resizing it); otherwise it is
     * [PHOTO_WIDTH] wide and [height] high.
     */
    @JvmStatic
    fun getPhotoUCSize(photoMarkup: MMPhotoMarkup, height: Float): UCSize {
        val size = photoMarkup.attachableProperties?.sizeUCSize
        return if (size != null && size.width > 0 && size.height > 0) size else UCSize.Make(PHOTO_WIDTH, height.toDouble())
    }

    /** The size of a sketch on the canvas: its room's bounds in view points (its raw size while it has no walls). */
    @JvmStatic
    fun getSketchCGSize(sketch: MMSketch): CGSize = if (sketch.allWalls.isNotEmpty()) sketch.roomCGRect.size else
        MMAbsoluteCoordinateSystem(Measr.getContext()).getCGSize(UCSize.Make(sketch.getRawSize().x, sketch.getRawSize().y))

    /** The areas the sketches, photo markups and notes of the canvas take, except [excludedId]'s. */
    @JvmStatic
    fun getElementsUCBounds(
        canvas: CanvasModel,
        coordinateSystem: ICoordinateSystem,
        excludedId: String?,
        noteRepository: NoteRepository
    ): List<UCRect> {
        val bounds = mutableListOf<UCRect>()
        canvas.sketchReferences().filter { it != excludedId }.forEach { id ->
            Providers.getSketchProvider().provide(id)?.let { sketch ->
                bounds.add(UCRect.Make(sketch.origin ?: UCPoint.Make(0f, 0f), coordinateSystem.getUCSize(getSketchCGSize(sketch))))
            }
        }
        canvas.photoMarkupReferences().filter { it != excludedId }.forEach { id ->
            MMPhotoMarkup.getPhotoMarkupModel(id)?.attachableProperties?.let { properties ->
                if (properties.originUCPoint != null && properties.sizeUCSize != null) {
                    bounds.add(UCRect.Make(properties.originUCPoint, properties.sizeUCSize))
                }
            }
        }
        canvas.noteReferences().filter { it != excludedId }.forEach { id ->
            noteRepository.getLocalNote(id).get()?.let { note ->
                val origin = note.attachableProps().originUCPoint
                if (origin != null) bounds.add(UCRect.Make(origin, getNoteUCSize(note)))
            }
        }
        return bounds
    }

    @JvmStatic
    fun getElementsCGBounds(
        canvas: CanvasModel,
        coordinateSystem: ICoordinateSystem,
        excludedId: String?,
        noteRepository: NoteRepository
    ): List<CGRect> = getElementsUCBounds(canvas, coordinateSystem, excludedId, noteRepository).map { coordinateSystem.getCGRect(it) }

    /** Zooms and scrolls so all the elements of the playground are in view, centred. */
    @JvmStatic
    fun centerViewportToFitContent(scrollView: ScalingScrollView?, playground: ConstraintLayout?) {
        if (scrollView == null || playground == null || playground.childCount == 0) return
        var left = Float.MAX_VALUE
        var top = Float.MAX_VALUE
        var right = -Float.MAX_VALUE
        var bottom = -Float.MAX_VALUE
        for (index in 0 until playground.childCount) {
            val child = playground.getChildAt(index)
            if (child.visibility != View.VISIBLE) continue
            left = minOf(left, child.x)
            top = minOf(top, child.y)
            right = maxOf(right, child.x + child.width)
            bottom = maxOf(bottom, child.y + child.height)
        }
        if (left > right || top > bottom || scrollView.width == 0 || scrollView.height == 0) return
        val contentWidth = maxOf(1f, right - left)
        val contentHeight = maxOf(1f, bottom - top)
        val scale = minOf(MAX_SCALE, minOf(scrollView.width / contentWidth, scrollView.height / contentHeight))
        scrollView.setScale(scale)
        val offsetX = (playground.parent as? View)?.let { playground.x + it.x } ?: playground.x
        val offsetY = (playground.parent as? View)?.let { playground.y + it.y } ?: playground.y
        scrollView.scrollTo(
            ((offsetX + (left + right) / 2f) * scrollView.scale - scrollView.width / 2f).toInt(),
            ((offsetY + (top + bottom) / 2f) * scrollView.scale - scrollView.height / 2f).toInt()
        )
    }
}
