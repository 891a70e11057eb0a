package com.bosch.ptmt.measron.ui.sketch

import android.view.View
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType
import com.bosch.ptmt.measron.ui.view.BaseResizeableLayout
import com.bosch.ptmt.measron.ui.view.ResizableImageView
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement
import com.bosch.ptmt.measron.utils.CanvasUtils
import com.bosch.ptmt.measron.utils.ConstraintLayoutHelper
import com.bosch.ptmt.measron.notes.NotesManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar

/*
 * Sketch screen steps shared by several of its actions.
 */

/** Shows a short message at the bottom of the sketch screen; [isShort] picks the short duration. */
fun SketchFragment.showSnackBar(message: String, isShort: Boolean) {
    val root = binding?.root ?: return
    Snackbar.make(root, message, if (isShort) Snackbar.LENGTH_SHORT else Snackbar.LENGTH_LONG).show()
}

/**
 * Places every element lying on the canvas at the origin its model holds and shows only those
 * the canvas still references; [saveCanvas] then stores the canvas, [fitContent] zooms to show
 * all elements.
 */
fun SketchFragment.updateAllAttachableItemsOnCanvas(saveCanvas: Boolean, fitContent: Boolean) {
    val binding = binding ?: return
    val canvas = canvas ?: return
    val coordinateSystem = mmCoordinateSystemProvider.coordinateSystem
    for (index in 0 until binding.idPlayground.childCount) {
        val child = binding.idPlayground.getChildAt(index)
        when (child) {
            is SketchDrawingElement -> (child.dataItem as? MMSketch)?.let { sketch ->
                sketch.origin?.let { ConstraintLayoutHelper.setAnchorTopLeft(child, coordinateSystem.getCGPoint(it)) }
                child.visibility = if (canvas.sketchReferences().contains(sketch.uuid)) View.VISIBLE else View.INVISIBLE
            }
            is BaseResizeableLayout -> {
                val (uuid, origin) = when (val item = child.dataItem) {
                    is MMPhotoMarkup -> item.uuid to item.attachableProperties?.originUCPoint
                    is NoteModel -> item.uuid to item.attachableProps().originUCPoint
                    else -> null to null
                }
                origin?.let { ConstraintLayoutHelper.setAnchorTopLeft(child, coordinateSystem.getCGPoint(it)) }
                val referenced = canvas.photoMarkupReferences().contains(uuid) || canvas.noteReferences().contains(uuid)
                child.visibility = if (referenced) View.VISIBLE else View.INVISIBLE
            }
        }
    }
    binding.idPlayground.requestLayout()
    if (saveCanvas) viewModel().getLocalCanvasRepository().saveLocalCanvas(canvas)
    if (fitContent) CanvasUtils.centerViewportToFitContent(binding.sketchScroller, binding.idPlayground)
}

private fun SketchFragment.viewModel(): SketchViewModel =
    androidx.lifecycle.ViewModelProvider(this)[SketchViewModel::class.java]

/** Closes the element sheets and drops the selected look of [selectedSketchDrawingElement]. */
fun SketchFragment.closeBottomSheet(selectedSketchDrawingElement: SketchDrawingElement?) {
    sketchOptionsDialog?.takeIf { it.isShowing }?.dismiss()
    bottomDrawerManager?.bottomDrawerBehavior?.let {
        it.state = BottomSheetBehavior.STATE_HIDDEN
        it.peekHeight = 0
    }
    selectedSketchDrawingElement?.resetLayout()
}

/**
 * Takes the clicked sketch off the canvas: with [isDeleted] its attached photo markups and notes
 * go back onto the canvas first; the sketch's element is removed and the canvas no longer
 * references it.
 */
fun SketchFragment.detachAndDeleteSketchFromCanvas(isDeleted: Boolean, viewModel: SketchViewModel) {
    val binding = binding ?: return
    val sketch = viewModel.clickedSketch ?: return
    val element = (0 until binding.idPlayground.childCount)
        .map { binding.idPlayground.getChildAt(it) }
        .filterIsInstance<SketchDrawingElement>()
        .firstOrNull { (it.dataItem as? MMSketch)?.uuid == sketch.uuid }
    sketch.setUndoManager(undoManager)
    if (isDeleted && element != null) {
        element.detachViewsWhenSketchIsDeleted(sketch, false, true)
        element.detachViewsWhenSketchIsDeleted(sketch, true, true)
    }
    canvas?.let { canvas ->
        canvas.setSketchReferences(canvas.sketchReferences().filter { it != sketch.uuid }.toMutableList())
        viewModel.getLocalCanvasRepository().saveLocalCanvas(canvas)
    }
    element?.let { binding.idPlayground.removeView(it) }
    viewModel.clickedSketch = null
    closeBottomSheet(element)
}

/**
 * Detaches what a deleted sketch holds, so the screen puts it back on the canvas: its photo
 * markups, or with [notes] its notes.
 */
fun SketchDrawingElement.detachViewsWhenSketchIsDeleted(sketch: MMSketch, notes: Boolean, isManuallyDeleted: Boolean) {
    if (notes) {
        val ids = sketch.allAttachedNoteIds.toList()
        ids.forEachIndexed { index, id ->
            com.bosch.ptmt.measron.data.persistence.provider.Providers.getNoteProvider().provide(id)?.let { note ->
                removeBitmapAttached(id)
                sketch.detachNote(note, true, true, index == ids.lastIndex, isManuallyDeleted)
            }
        }
    } else {
        val ids = sketch.allAttachedPhotoMarkupIds.toList()
        ids.forEachIndexed { index, id ->
            MMPhotoMarkup.getPhotoMarkupModel(id)?.let { photo ->
                removeBitmapAttached(id)
                sketch.detachPhotoMarkup(photo, true, true, index == ids.lastIndex)
            }
        }
    }
}

/** A full-size note lying on the canvas, framed in [borderColor]; [borderVisibility] shows its resize arrows. */
fun SketchFragment.createResizableImageView(borderVisibility: Int, borderColor: Int, noteModel: NoteModel): ResizableImageView {
    val context = requireContext()
    val noteSize = mmCoordinateSystemProvider.coordinateSystem.getCGSize(noteModel.attachableProps().sizeUCSize ?: CanvasUtils.getNoteUCSize(noteModel))
    return ResizableImageView(context, false).apply {
        setColorBorder(borderColor)
        setScrollView(binding?.sketchScroller)
        showNoteFullSizeArrows(borderVisibility)
        setDataItem(noteModel)
        setAttachableItemType(AttachableItemType.NOTE)
        layoutParams = androidx.constraintlayout.widget.ConstraintLayout.LayoutParams(noteSize.width.toInt(), noteSize.height.toInt())
        addNoteToView(NotesManager.drawTextView(context, noteModel.name, noteModel.noteDescription, noteSize), binding?.sketchScroller)
        id = View.generateViewId()
        identifier = noteModel.uuid
    }
}

/** Puts the note's view on the canvas in place of an earlier view of the same note. */
fun SketchFragment.updateResizableImageViewInPlayground(resizableImageView: ResizableImageView) {
    val playground = binding?.idPlayground ?: return
    (0 until playground.childCount).map { playground.getChildAt(it) }
        .filter { it is BaseResizeableLayout && it !== resizableImageView && it.identifier == resizableImageView.identifier }
        .forEach { playground.removeView(it) }
    if (resizableImageView.parent == null) playground.addView(resizableImageView)
}
