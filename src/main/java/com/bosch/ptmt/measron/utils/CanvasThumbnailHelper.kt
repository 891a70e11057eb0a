/*
 * Renders a thumbnail PNG of a canvas without showing it on screen. It inflates the sketch layout
 * and sizes the drawing container from the canvas raw size. It then adds photo, sketch and note
 * views to the playground, forces the scroller to display size, centers the viewport on the
 * content, and draws the scroller into a scaled bitmap. The bitmap is written as `<uuid>.png` in
 * the thumbnail folder, and the filename is recorded on the stored canvas. Every step runs on the
 * main thread in a fixed order, because the screenshot reads the scroller's laid-out width and
 * height. The companion methods do the centering and screenshot for a scroller that is already on
 * screen.
 */
package com.bosch.ptmt.measron.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.View.generateViewId
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.data.repository.project.ProjectRepository
import kotlinx.coroutines.launch
import androidx.constraintlayout.widget.ConstraintSet

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.coordinate.MMAbsoluteCoordinateSystem
import com.bosch.ptmt.measron.coordinate.MMCoordinateSystemProvider
import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository
import com.bosch.ptmt.measron.data.repository.thumbnail.ThumbnailRepository
import com.bosch.ptmt.measron.model.CGPoint
import com.bosch.ptmt.measron.model.CGSize
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.notes.NotesManager
import com.bosch.ptmt.measron.pdf.workspace.WorkspaceExporter
import com.bosch.ptmt.measron.ui.base.UISketchGenerationData
import com.bosch.ptmt.measron.ui.base.UIThumbnailGenerationData
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType
import com.bosch.ptmt.measron.ui.view.CanvasCircularView
import com.bosch.ptmt.measron.ui.view.CircleResizeableImageView
import com.bosch.ptmt.measron.ui.view.ResizableImageView
import com.bosch.ptmt.measron.ui.widgets.CircularThumbnailElement
import com.bosch.ptmt.measron.ui.widgets.NoteIconElement
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement
import com.github.michaelbull.result.get
import com.moagrius.widget.ScalingScrollView

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.min
import kotlin.math.roundToInt

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Open so that a screen can override onThumbnailSuccess. The class keeps no fields; the coordinate
 * systems and views for one thumbnail live only in locals of the suspend init and are passed down
 * to each draw step.
 */
open class CanvasThumbnailHelper {

    /** Told when a thumbnail that [init] made for a screen is recorded. */
    open fun onThumbnailSuccess() {
    }

    /**
     * Makes the thumbnail of [canvas] from [data] while [activity] lives, then tells
     * [onThumbnailSuccess]; the screen's repositories are the ones the canvas's items are kept in.
     */
    fun init(
        activity: AppCompatActivity,
        data: UIThumbnailGenerationData,
        canvas: CanvasModel,
        noteRepository: NoteRepository,
        photoMarkupRepository: PhotoMarkupRepository,
        projectRepository: ProjectRepository
    ) {
        // lifecycleScope cancels this job when the activity is destroyed. onThumbnailSuccess is
        // reached only if the suspend init returns normally, not if it throws or is cancelled.
        activity.lifecycleScope.launch {
            // Each call builds fresh ThumbnailRepository and LocalCanvasRepository instances from
            // the activity.
            init(activity, ThumbnailRepository(activity), LocalCanvasRepository(activity), data)
            onThumbnailSuccess()
        }
    }

    /**
     * Returns the imageFilename held by the canvas model inside the generation data, read after
     * the screenshot step has run.
     */
    suspend fun init(
        context: Context,
        thumbnailRepository: ThumbnailRepository,
        localCanvasRepository: LocalCanvasRepository,
        uiThumbnailGenerationData: UIThumbnailGenerationData
    ): String {
        // These are lateinit because they are assigned inside the withContext lambda and read
        // afterwards. Reading one before the first block has run would throw
        // UninitializedPropertyAccessException.
        lateinit var absoluteCoordinateSystem: MMAbsoluteCoordinateSystem
        lateinit var mmCoordinateSystemProvider: MMCoordinateSystemProvider
        lateinit var sketchLayout: View
        lateinit var drawViewContainer: RelativeLayout
        lateinit var playground: ConstraintLayout
        lateinit var sketchScroller: ScalingScrollView
        // Views are created and touched only on Dispatchers.Main, as Android views require.
        withContext(Dispatchers.Main)
        {
            absoluteCoordinateSystem = MMAbsoluteCoordinateSystem(context)
            mmCoordinateSystemProvider = MMCoordinateSystemProvider(context).apply {
                coordinateSystem = absoluteCoordinateSystem
            }
            // Inflated with a null root, so the tree is never attached to a window. Its size comes
            // only from the manual measure and layout in initScalingScrollView.
            sketchLayout = LayoutInflater.from(context).inflate(R.layout.sketch_fragment, null)
            drawViewContainer = sketchLayout.requireViewById<RelativeLayout>(R.id.rl_sketch_draw)
            playground = sketchLayout.requireViewById<ConstraintLayout>(R.id.idPlayground)
            sketchScroller = sketchLayout.requireViewById<ScalingScrollView>(R.id.sketch_scroller)
            // The lower limit of 0.1 lets the later centering step zoom out to 10% to fit wide
            // content.
            sketchScroller.setScaleLimits(
                0.1f,
                CanvasUtils.getMaxScale()
            )
        }
        val localCanvas = uiThumbnailGenerationData.canvas
        withContext(Dispatchers.Main) {
            // This must run before the draw steps, which convert positions through the same
            // coordinate systems it configures.
            setupCanvasSize(
                localCanvas,
                mmCoordinateSystemProvider,
                absoluteCoordinateSystem,
                drawViewContainer
            )
        }
        // coroutineScope waits for all three children. If one throws, the others are cancelled and
        // the exception leaves init. All three are dispatched to Main, so they run one after
        // another on the main thread and interleave only where a call actually suspends.
        return coroutineScope {
            val photoDeferred = async(Dispatchers.Main) {
                drawPictureIconForCanvas(
                    uiThumbnailGenerationData.photoMarkups,
                    context,
                    sketchScroller,
                    mmCoordinateSystemProvider,
                    playground
                )
            }
            val sketchDeferred  = async(Dispatchers.Main) {
                drawSketchIconsForSketch(
                    uiThumbnailGenerationData.sketches,
                    context,
                    playground,
                    absoluteCoordinateSystem
                )
            }
            val noteDeferred  = async(Dispatchers.Main) {
                drawNoteIconsForCanvas(
                    uiThumbnailGenerationData.notes,
                    context,
                    sketchScroller,
                    playground,
                    mmCoordinateSystemProvider,
                )
            }
            // await rethrows a child's failure, so nothing is screenshotted unless all three draw
            // steps completed.
            photoDeferred.await()
            sketchDeferred.await()
            noteDeferred.await()
            // Measuring and laying out must come after every view has been added and before
            // centering. Without it the scroller's width and height stay 0.
            withContext(Dispatchers.Main) {
                initScalingScrollView(context, sketchScroller)
                // With no children there is nothing to fit, so the viewport keeps its default
                // position and scale.
                if (playground.childCount > 0) {
                    CanvasUtils.centerViewportToFitContent(sketchScroller, playground)
                }
            }
            withContext(Dispatchers.Main) {
                takeScreenshot(
                    localCanvas,
                    sketchScroller,
                    thumbnailRepository,
                    localCanvasRepository
                )
            }
            localCanvas.imageFilename
        }
    }

    /**
     * Treats rawSize[0] as the width and rawSize[1] as the height in canvas units, so rawSize
     * needs at least two entries. The result is converted to a pixel CGSize.
     */
    internal fun setupCanvasSize(
        localCanvas: CanvasModel,
        mmCoordinateSystemProvider: MMCoordinateSystemProvider,
        absoluteCoordinateSystem: MMAbsoluteCoordinateSystem,
        drawViewContainer: RelativeLayout
    ) {
        // Setting up Canvas size based on the canvas raw size
        val ucSize =
            UCSize.Make(localCanvas.rawSize[0], localCanvas.rawSize[1])
        val cgSize: CGSize =
            mmCoordinateSystemProvider.coordinateSystem.getCGSize(ucSize)
        // The pixel size is stored on the absolute coordinate system and applied to the container,
        // so both agree on the canvas extent.
        absoluteCoordinateSystem.size = cgSize
        val layoutParams =
            drawViewContainer.layoutParams
        // toInt truncates, so a width of 1023.7 becomes 1023 px.
        layoutParams.width = cgSize.width.toInt()
        layoutParams.height = cgSize.height.toInt()
        drawViewContainer.layoutParams = layoutParams
    }

    /**
     * Writes the scroller's current rendering to `<uuid>.png` in the thumbnail folder. It then
     * records that name on the canvas as reloaded from the local repository, not on the model
     * passed in.
     */
    internal fun takeScreenshot(
        canvasModel: CanvasModel,
        scalingScrollView: ScalingScrollView,
        thumbnailRepository: ThumbnailRepository,
        localCanvasRepository: LocalCanvasRepository
    ) {
        val width = scalingScrollView.width
        val height = scalingScrollView.height
        val minimalSize = min(width, height)

        // Maps the shorter side onto THUMBNAIL_SIZE_PIXELS. For a 1080×2400 view, minimalSize is
        // 1080 and the factor is THUMBNAIL_SIZE_PIXELS/1080. If the view was never laid out, the
        // divisor is 0 and the float division gives a non-finite factor.
        val scaleFactor: Float =
            WorkspaceExporter.THUMBNAIL_SIZE_PIXELS.toFloat() / minimalSize.toFloat()
        val bitmap: Bitmap = BitmapUtils.renderViewIntoBitmap(scalingScrollView, scaleFactor)

        val thumbnailFolder: File = thumbnailRepository.localThumbnailFolder
        // FileOutputStream truncates any existing file with this name, so regenerating replaces
        // the previous thumbnail.
        val imageFile = File(thumbnailFolder, canvasModel.uuid + ".png")

        try {
            // use closes the stream even if compress or flush throws. For PNG, Android ignores the
            // quality argument of 80 because the format is lossless.
            FileOutputStream(imageFile).use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 80, out)
                out.flush()
            }
        } catch (e: IOException) {
            // A failed write returns before the stored canvas is touched, so its filename is left
            // as it was.
            Logger.e("Failed to save screenshot: " + e.localizedMessage)
            return
        } finally {
            // Recycled on both the success and failure paths. The bitmap must not be used after
            // this point.
            bitmap.recycle()
        }
        // Retrieve the stored canvas
        val canvas: CanvasModel? = localCanvasRepository.getLocalCanvas(canvasModel.uuid).get()

        // Update the stored canvas
        if (canvas != null) {
            // get() yields null when the repository returns an error, in which case no update is
            // saved.
            canvas.setImageFilename(canvasModel.uuid + ".png")
            localCanvasRepository.saveLocalCanvas(canvas)
        }
    }

    /**
     * Forces the detached scroller to exactly the display's pixel size and lays it out at (0,0).
     * This gives the centering and screenshot steps real dimensions.
     */
    internal fun initScalingScrollView(
        context: Context,
        scalingScrollView: ScalingScrollView
    ) {
        val displayMetrics: DisplayMetrics = context.resources.displayMetrics
        // A Canvas wrapping this bitmap reports the bitmap's width and height. The measure specs
        // below therefore equal widthPixels and heightPixels.
        val emptyBitmap: Bitmap =
            Bitmap.createBitmap(
                displayMetrics.widthPixels,
                displayMetrics.heightPixels,
                Bitmap.Config.ARGB_8888
            )
        val scaledCanvas: Canvas = Canvas(emptyBitmap)
        scalingScrollView.measure(
            View.MeasureSpec.makeMeasureSpec(
                scaledCanvas.width,
                View.MeasureSpec.EXACTLY
            ),
            View.MeasureSpec.makeMeasureSpec(scaledCanvas.height, View.MeasureSpec.EXACTLY)
        )
        scalingScrollView.layout(
            0,
            0,
            scalingScrollView.measuredWidth,
            scalingScrollView.measuredHeight
        )
    }

    /**
     * For each sketch, builds a SketchDrawingElement that carries its own photo and note children,
     * then adds it to the playground and anchors it at the sketch origin. Children are attached
     * before the element joins the playground.
     */
    internal suspend fun drawSketchIconsForSketch(
        uiSketchGenerationDataList: List<UISketchGenerationData>,
        context: Context,
        playground: ConstraintLayout,
        absoluteCoordinateSystem: MMAbsoluteCoordinateSystem,
    ) {
        for (uiSketchGenerationData in uiSketchGenerationDataList) {
            // The origin is converted with the absolute coordinate system sized in
            // setupCanvasSize, not with the provider used for photos and notes.
            val origin =
                absoluteCoordinateSystem.getCGPoint(uiSketchGenerationData.sketch.origin)

            val sketchDrawingElement = SketchDrawingElement(context)
            sketchDrawingElement.identifier = uiSketchGenerationData.sketch.uuid
            sketchDrawingElement.id = generateViewId()
            sketchDrawingElement.setDataItem(uiSketchGenerationData.sketch)
            sketchDrawingElement.setIsDragEnabled(true)

            drawPictureIconForSketch(
                pictureReferences = uiSketchGenerationData.photoMarkups,
                context = context,
                sketchDrawingElement = sketchDrawingElement
            )

            for (note in uiSketchGenerationData.notes) {
                drawCircularNoteIcon(
                    noteModel = note,
                    context = context,
                    sketchDrawingElement = sketchDrawingElement
                )
            }

            playground.addView(sketchDrawingElement)

            // Sizes the element and its own coordinate system to a square whose side is
            // viewport.width. For example, a viewport 300 wide gives 300×300.
            sketchDrawingElement.setOnViewportChangedListener { viewport ->
            sketchDrawingElement.setLayoutParams(
                    ConstraintLayout.LayoutParams(viewport.width, viewport.width)
                )
                // The element's coordinate system is resized together with its layout params, so
                // its internal conversions follow the new viewport.
                sketchDrawingElement.absoluteCoordinateSystem.setSize(CGSize.Make(viewport.width.toDouble(), viewport.width.toDouble()))
            }

            // The listener is registered before setSketch, so any viewport change reported from
            // this call onward resizes the element.
            sketchDrawingElement.setSketch(uiSketchGenerationData.sketch)

            // Runs after addView, since anchoring works on a view already inside the playground.
            ConstraintLayoutHelper.setAnchorTopLeft(sketchDrawingElement, origin)


        }
    }

    /**
     * Adds one circular thumbnail per photo markup inside the sketch element and registers each
     * bitmap with that element. The context must be an Activity because of the cast at the end.
     */
    private fun drawPictureIconForSketch(
        pictureReferences: List<MMPhotoMarkup>,
        context: Context,
        sketchDrawingElement: SketchDrawingElement
    ) {
        // Declared once and reassigned for every picture.
        var bitmap: Bitmap?
        for (pictureReference in pictureReferences) {
            try {
                bitmap =
                    ThumbnailUtils.createPhotoMarkupThumbnail(pictureReference, context, false)

                // A null thumbnail or a thrown exception only skips the current picture.
                if (bitmap == null) {
                    continue
                }
                // Each thumbnail gets a fresh generated view id, and its identifier is the markup
                // uuid.
                val drawingElement = CircularThumbnailElement(context)
                drawingElement.setDataItem(pictureReference)
                drawingElement.identifier = pictureReference.uuid
                drawingElement.setPhotoIdentifier(pictureReference.photoId)
                drawingElement.setName(pictureReference.name)
                drawingElement.id = generateViewId()
                drawingElement.setIsDragEnabled(true)
                drawingElement.setDefaultBorder()
                drawingElement.setBitMap(bitmap)
                sketchDrawingElement.addView(drawingElement)
                // A cast failure here is caught below like any other error, and the loop moves on
                // to the next picture.
                sketchDrawingElement.addAttachedBitmap(pictureReference, context as Activity)
            } catch (exception: Exception) {
                Logger.e("Error generating bitmap: " + exception.message)
                // Handle cases where the image is not found
                continue
            }
        }
    }


    /**
     * Places one resizable photo view per markup directly on the playground. It derives each
     * photo's size from the thumbnail's aspect ratio and pins the view at the markup origin with
     * left and top margins.
     */
    internal fun drawPictureIconForCanvas(
        pictureReferences: List<MMPhotoMarkup>,
        context: Context,
        scalingScrollView: ScalingScrollView,
        mmCoordinateSystemProvider: MMCoordinateSystemProvider,
        playground: ConstraintLayout
    ) {
        // A per-picture exception is logged and the loop continues with the remaining pictures.
        var bitmap: Bitmap?
        for (pictureReference in pictureReferences) {
            try {
                bitmap =
                    ThumbnailUtils.createPhotoMarkupThumbnail(pictureReference, context, true)
                if (bitmap == null) {
                    continue
                }

                // The ratio passed in is twice height over width. For example, a 400×300 thumbnail
                // gives 2 × 0.75 = 1.5.
                val photoUCSize =
                    CanvasUtils.getPhotoUCSize(pictureReference, 2 * (bitmap.height.toFloat() / bitmap.width.toFloat()))
                // Writes the computed size back into the markup model, so the caller's object is
                // changed.
                pictureReference.attachableProperties.sizeUCSize = photoUCSize

                val cgSize: CGSize =
                    mmCoordinateSystemProvider.coordinateSystem.getCGSize(photoUCSize)
                val cgPoint: CGPoint =
                    mmCoordinateSystemProvider.coordinateSystem.getCGPoint(pictureReference.origin)

                val pictureRIV = getPictureRIV(
                    pictureReference,
                    context,
                    cgSize,
                    bitmap,
                    scalingScrollView
                )

                // The view is added before the ConstraintSet is cloned, so the clone already
                // contains its id. Connecting an id that is not in the layout would have no
                // effect.
                playground.addView(pictureRIV)

                val constraintSet = ConstraintSet()
                constraintSet.clone(playground)
                // Margins are the pixel origin truncated by toInt. For example, an origin of
                // (120.9, 45.2) becomes a left margin of 120 and a top margin of 45.
                constraintSet.connect(
                    pictureRIV.id,
                    ConstraintSet.LEFT,
                    playground.id,
                    ConstraintSet.LEFT,
                    cgPoint.x.toInt()
                )
                constraintSet.connect(
                    pictureRIV.id, ConstraintSet.TOP,
                    playground.id,
                    ConstraintSet.TOP,
                    cgPoint.y.toInt()
                )
                // applyTo replaces the playground's constraints with the clone, so each picture
                // repeats the clone–connect–apply sequence.
                constraintSet.applyTo(playground)
            } catch (exception: Exception) {
                Logger.e("Error generating bitmap: " + exception.message)
            }
        }
    }

    /**
     * Builds a photo view bordered in note_border color and sized to the photo's pixel size.
     * roundToInt rounds to nearest, so 99.5 gives 100, whereas the note views truncate.
     */
    private fun getPictureRIV(
        pictureModel: MMPhotoMarkup,
        context: Context,
        pictureCGSize: CGSize,
        bitmap: Bitmap?,
        scalingScrollView: ScalingScrollView
    ): ResizableImageView {
        val pictureRIV = ResizableImageView(context)
        pictureRIV.setColorBorder(context.getColor(R.color.note_border))
        pictureRIV.setScrollView(scalingScrollView)
        pictureRIV.setDataItem(pictureModel)
        pictureRIV.setAttachableItemType(AttachableItemType.PHOTO)
        pictureRIV.setLayoutParams(
            FrameLayout.LayoutParams(
                pictureCGSize.width.roundToInt(),
                pictureCGSize.height.roundToInt()
            )
        )
        pictureRIV.setImageBitmap(bitmap, scalingScrollView, pictureCGSize)
        // A generated id is set before the view is returned, because the caller's ConstraintSet
        // connects by this id.
        pictureRIV.id = generateViewId()
        pictureRIV.identifier = pictureModel.uuid
        return pictureRIV
    }

    /**
     * Picks one of two renderings per note. A shrunk note becomes a circular icon; any other note
     * becomes a full-size text box pinned at its origin.
     */
    internal suspend fun drawNoteIconsForCanvas(
        noteReferences: List<NoteModel>,
        context: Context,
        scalingScrollView: ScalingScrollView,
        playground: ConstraintLayout,
        mmCoordinateSystemProvider: MMCoordinateSystemProvider,
    ) {
        for (noteModel in noteReferences) {
            if (noteModel.isShrinked()) {
                drawShrunkNoteIcon(
                    noteModel = noteModel,
                    context = context,
                    scalingScrollView = scalingScrollView,
                    playground = playground
                )
            }
            else {
                drawEnlargedNoteIcon(
                    noteModel = noteModel,
                    context = context,
                    playground = playground,
                    mmCoordinateSystemProvider = mmCoordinateSystemProvider,
                    scalingScrollView = scalingScrollView
                )
            }
        }
    }

    /**
     * Unlike the photo path, there is no try/catch here. A failure propagates through init's
     * coroutineScope and cancels the other draw steps.
     */
    private suspend fun drawEnlargedNoteIcon(
        noteModel: NoteModel,
        context: Context,
        playground: ConstraintLayout,
        mmCoordinateSystemProvider: MMCoordinateSystemProvider,
        scalingScrollView: ScalingScrollView
    )
    {
        // Stores the computed note size on the model, then converts that size and the origin to
        // pixels with the provider's coordinate system.
        noteModel.attachableProps().sizeUCSize = CanvasUtils.getNoteUCSize(noteModel)
        val noteCgSize: CGSize =
            mmCoordinateSystemProvider.coordinateSystem.getCGSize(noteModel.attachableProps().sizeUCSize)
        val cgPoint: CGPoint =
            mmCoordinateSystemProvider.coordinateSystem.getCGPoint(noteModel.attachableProps().originUCPoint)
        // The text view is built at the note's pixel size before being wrapped, so the wrapper and
        // its content share one size.
        val drawTextView = NotesManager.drawTextView(
            context, noteModel.name, noteModel.noteDescription,
            noteCgSize
        )
        val noteRIV = getNoteRIV(
            noteModel,
            context,
            noteCgSize,
            drawTextView,
            scalingScrollView
        )
        playground.addView(noteRIV)
        // Uses the same clone–connect–apply sequence as photos. Margins are the truncated pixel
        // origin.
        val constraintSet = ConstraintSet()
        constraintSet.clone(playground)
        constraintSet.connect(
            noteRIV.id,
            ConstraintSet.LEFT,
            playground.id,
            ConstraintSet.LEFT,
            cgPoint.x.toInt()
        )
        constraintSet.connect(
            noteRIV.id, ConstraintSet.TOP,
            playground.id,
            ConstraintSet.TOP,
            cgPoint.y.toInt()
        )
        constraintSet.applyTo(playground)
    }

    /**
     * Builds a circular note icon from the circle_note drawable and adds it to the playground.
     * Unlike enlarged notes, no ConstraintSet connects it to the playground here.
     */
    private fun drawShrunkNoteIcon(
        noteModel: NoteModel,
        context: Context,
        scalingScrollView: ScalingScrollView,
        playground: ConstraintLayout
    ) {

        // The size is still computed and stored on the model, even though this method does not use
        // it to size the view.
        noteModel.attachableProps().sizeUCSize = CanvasUtils.getNoteUCSize(noteModel)
        val drawableResource = R.drawable.circle_note
        val circularNotesImageView = CanvasCircularView(context, null)
        circularNotesImageView.scaleType = ImageView.ScaleType.CENTER_CROP
        circularNotesImageView.setImageResource(drawableResource)
        // clipToOutline clips the drawable to the view's outline; combined with CENTER_CROP, the
        // image is cropped to that shape.
        circularNotesImageView.clipToOutline = true
        val circleResizeableImageView = CircleResizeableImageView(context)
        circleResizeableImageView.setDataItem(noteModel)
        circleResizeableImageView.setAttachableItemType(AttachableItemType.NOTE)
        circleResizeableImageView.setColorBorder(R.color.colorPrimary)
        circleResizeableImageView.addCircularNotesToView(circularNotesImageView, scalingScrollView)
        circleResizeableImageView.id = generateViewId()
        playground.addView(circleResizeableImageView)
    }

    /**
     * Adds a note marker inside a sketch element, raised with an elevation of 10 so it draws above
     * siblings at lower elevation.
     */
    private fun drawCircularNoteIcon(
        noteModel: NoteModel,
        context: Context,
        sketchDrawingElement: SketchDrawingElement
    ) {
        val drawingElement = NoteIconElement(context)
        drawingElement.setIsDragEnabled(true)
        drawingElement.setElevation(10f)
        drawingElement.setDataItem(noteModel)
        drawingElement.setIdentifier(noteModel.uuid)
        // The view id is the note's noteId rather than a generated id. Two notes with the same
        // noteId give two children with the same id.
        drawingElement.id =
            noteModel.noteId
        sketchDrawingElement.addView(drawingElement)
    }

    /**
     * Builds the wrapper for an enlarged note with resizing disabled and the full-size arrows
     * hidden. Its layout size is the note's pixel size, truncated with toInt.
     */
    private fun getNoteRIV(
        noteModel: NoteModel,
        context: Context,
        noteCgSize: CGSize,
        drawTextView: View,
        scalingScrollView: ScalingScrollView
    ): ResizableImageView {
        val noteRIV = ResizableImageView(context, false)
        noteRIV.setColorBorder(context.getColor(R.color.note_border))
        noteRIV.setScrollView(scalingScrollView)
        noteRIV.showNoteFullSizeArrows(View.GONE)
        noteRIV.setDataItem(noteModel)
        noteRIV.setResizeEnable(false)
        noteRIV.setAttachableItemType(AttachableItemType.NOTE)
        val layoutParams = FrameLayout.LayoutParams(
            noteCgSize.width.toInt(),
            noteCgSize.height.toInt()
        )
        noteRIV.setLayoutParams(layoutParams)
        noteRIV.addNoteToView(drawTextView, scalingScrollView)
        noteRIV.id = generateViewId()
        noteRIV.identifier = noteModel.uuid
        noteRIV.setVisibility(View.VISIBLE)
        return noteRIV
    }

    /**
     * Static entry points for a canvas that is already on screen. These reuse its live scroller
     * instead of inflating one.
     */
    companion object {
        @JvmStatic
        fun createThumbnail(
            playground: ConstraintLayout?,
            canvas: CanvasModel?,
            sketchScroller: ScalingScrollView?,
            localCanvasRepository: LocalCanvasRepository,
            thumbnailRepository: ThumbnailRepository

        ) {
            // Centering needs a non-null playground that has children. The screenshot is attempted
            // either way.
            if (playground != null && (playground.childCount > 0)) { //don't do anything if there are no objects on canvas
                CanvasUtils.centerViewportToFitContent(sketchScroller, playground)
            }
            takeScreenshotStatic(canvas, sketchScroller, thumbnailRepository, localCanvasRepository)
        }

        /**
         * Does nothing when either argument is null, or when the scroller is not attached to a
         * window. It writes the filename onto the given model and saves that model directly, with
         * no reload from the repository.
         */
        @JvmStatic
        fun takeScreenshotStatic(
            canvasModel: CanvasModel?,
            scalingScrollView: ScalingScrollView?,
            thumbnailRepository: ThumbnailRepository,
            localCanvasRepository: LocalCanvasRepository
        ) {
            // Ensure both canvasModel and scalingScrollView are not null
            if (canvasModel == null || scalingScrollView == null) {
                return // Exit method if either is null
            }
            val width = scalingScrollView.width
            val height = scalingScrollView.height
            val minimalSize = min(width, height)

            // Computed before the attach check, with the same shorter-side mapping as the instance
            // takeScreenshot.
            val scaleFactor: Float =
                WorkspaceExporter.THUMBNAIL_SIZE_PIXELS.toFloat() / minimalSize.toFloat()

            if (scalingScrollView.isAttachedToWindow) {
                val bitmap = BitmapUtils.renderViewIntoBitmap(scalingScrollView, scaleFactor)

                val thumbnailFolder: File = thumbnailRepository.localThumbnailFolder
                val imageFile = File(thumbnailFolder, canvasModel.uuid + ".png")

                // The write failure handling matches the instance version: log, return without
                // saving, and recycle the bitmap in finally.
                try {
                    imageFile.outputStream().use { out ->
                        bitmap.compress(Bitmap.CompressFormat.PNG, 80, out)
                        out.flush()
                    }
                } catch (e: IOException) {
                    Logger.e("Failed to save screenshot: " + e.localizedMessage)
                    return
                } finally {
                    bitmap.recycle()
                }
                canvasModel.setImageFilename(canvasModel.uuid + ".png")
                localCanvasRepository.saveLocalCanvas(canvasModel)
            }
        }
    }
}
