/*
 * Backs the sketch and workspace screen. It turns gesture points into wall models with snapping
 * and cleanup, runs the drag flow for diagonal walls, and acts as the undo target for walls, notes
 * and pictures. It also drives the share, rename, copy and trash menus through single-shot
 * LiveData events that the view observes. Wall methods work on an MMSketch passed in, but
 * diagonals also depend on state kept here: validTouchPointsForDiagonals and the two drag points,
 * which createDiagonalUponDragBegin, handleDrag and onDragEndDataUpdate must use in that order.
 * All menu builders refill one shared bottomSheetActionItems list, so updateNoteActionItems only
 * works after initNoteBottomSheetItems has filled it.
 */
package com.bosch.ptmt.measron.ui.sketch

import android.graphics.Bitmap
import android.graphics.Point
import android.util.Pair

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope

import com.bosch.ptmt.cloudconnectionhandler.connection.AppConfiguration
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.model.CanvasSyncStatusType
import com.bosch.ptmt.cloudconnectionhandler.core.canvas.repository.CanvasRepository
import com.bosch.ptmt.cloudconnectionhandler.core.project.repository.ProjectRepository
import com.bosch.ptmt.cloudconnectionhandler.featuremanager.SubscriptionType
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.Reference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.preference.EncryptedSharedPreference
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.ProjectDeleteDao
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.ProjectDeleteData
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils
import com.bosch.ptmt.measron.R
import com.bosch.ptmt.measron.app.MMPreference
import com.bosch.ptmt.measron.Measr
import com.bosch.ptmt.measron.data.ActionItem
import com.bosch.ptmt.measron.data.repository.app.AppRepository
import com.bosch.ptmt.measron.data.repository.note.NoteRepository
import com.bosch.ptmt.measron.data.repository.objectDimension.ObjectDimensionRepository
import com.bosch.ptmt.measron.data.repository.photoMarkup.PhotoMarkupRepository
import com.bosch.ptmt.measron.enums.ItemSelectionType
import com.bosch.ptmt.measron.exception.LoadFailureError
import com.bosch.ptmt.measron.functionality.canvas.ConvertLockedCanvasToLocalAction
import com.bosch.ptmt.measron.functionality.canvas.CopyCanvasAction
import com.bosch.ptmt.measron.functionality.home.canvas.UpdateLocalCanvasNameAction
import com.bosch.ptmt.measron.model.CGPoint
import com.bosch.ptmt.measron.model.LocalSettings
import com.bosch.ptmt.measron.model.PointModel
import com.bosch.ptmt.measron.model.canvas.CanvasModel
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch
import com.bosch.ptmt.measron.model.canvas.dataelement.SketchUtils
import com.bosch.ptmt.measron.model.canvas.dataelement.canvas.CanvasUndoEntry
import com.bosch.ptmt.measron.model.canvas.dataelement.note.NoteUndoEntry
import com.bosch.ptmt.measron.model.canvas.dataelement.sketch.SketchUndoEntry
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel
import com.bosch.ptmt.measron.model.dataobject.AMPoint
import com.bosch.ptmt.measron.model.measurement.MTMeasurement
import com.bosch.ptmt.measron.model.project.ProjectModel
import com.bosch.ptmt.measron.mtmeasurement.converter.impl.MTMeasurementConverterImpl
import com.bosch.ptmt.measron.mtmeasurement.enums.MeasuredElementState
import com.bosch.ptmt.measron.tealium.BucketHelper
import com.bosch.ptmt.measron.tealium.DataLayerImpl
import com.bosch.ptmt.measron.tealium.TealiumHelper
import com.bosch.ptmt.measron.ui.base.BaseViewModel
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData
import com.bosch.ptmt.measron.ui.base.ImageQualityDialogData
import com.bosch.ptmt.measron.ui.base.MeonToolbarData
import com.bosch.ptmt.measron.ui.base.RenameActionInput
import com.bosch.ptmt.measron.ui.base.RenameDialogData
import com.bosch.ptmt.measron.ui.base.SingleLiveEvent
import com.bosch.ptmt.measron.ui.base.ToCADOptionScreenScreen
import com.bosch.ptmt.measron.ui.base.ToDrawingActivity
import com.bosch.ptmt.measron.ui.base.ToFinish
import com.bosch.ptmt.measron.ui.base.ToFinishWithResult
import com.bosch.ptmt.measron.ui.base.ToManualSyncScreen
import com.bosch.ptmt.measron.ui.base.ToNoteAttachableActivity
import com.bosch.ptmt.measron.ui.base.ToPanoramaViewerActivity
import com.bosch.ptmt.measron.ui.base.ToPhotoMarkupActivity
import com.bosch.ptmt.measron.ui.base.ToShareCanvas
import com.bosch.ptmt.measron.ui.base.ToShareNote
import com.bosch.ptmt.measron.ui.base.ToSharePhotoMarkup
import com.bosch.ptmt.measron.ui.base.ToShareSketch
import com.bosch.ptmt.measron.ui.base.ToSubscriptionActivity
import com.bosch.ptmt.measron.ui.base.ToUserAccountActivityFromHome
import com.bosch.ptmt.measron.ui.base.ToWallViewActivity
import com.bosch.ptmt.measron.ui.base.UICanvasEntity
import com.bosch.ptmt.measron.ui.base.UIEntity
import com.bosch.ptmt.measron.ui.base.UIEntityData
import com.bosch.ptmt.measron.ui.base.UIPhotoMarkupEntity
import com.bosch.ptmt.measron.ui.base.UISketchEntity
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.ImageQualityDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.RenameDialogInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarContextInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarEndItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarShareItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarStartItemInteraction
import com.bosch.ptmt.measron.ui.compose.components.toolbar.interfaces.MeonToolbarSyncStatusInteraction
import com.bosch.ptmt.measron.ui.home.helpers.BottomSheetItemProvider
import com.bosch.ptmt.measron.utils.BracketsUtil
import com.bosch.ptmt.measron.utils.Dimensions
import com.bosch.ptmt.measron.utils.FileUtils
import com.bosch.ptmt.measron.utils.JsonUtils
import com.bosch.ptmt.measron.utils.MathUtils
import com.bosch.ptmt.measron.utils.TextValidationUtils
import com.bosch.ptmt.measron.utils.UndoManager
import com.bosch.ptmt.measron.utils.calculateEstimatedWallLength
import com.bosch.ptmt.measron.utils.countWordsInAString
import com.bosch.ptmt.measron.utils.getMaxSlopeHeightFromWalls
import com.bosch.ptmt.measron.utils.isSlopedRoom
import com.bosch.ptmt.measron.utils.isBracketed
import com.bosch.ptmt.measron.wall.WallState
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.modeld.LogData
import com.bosch.ptmt.trackingsystem.tracking.featuretrackappinteractions.internal.domain.repository.InteractionRepository
import com.github.michaelbull.result.Err
import com.github.michaelbull.result.Ok
import com.github.michaelbull.result.Result
import com.github.michaelbull.result.get

import java.io.File

import javax.inject.Inject

import kotlin.math.abs

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Implements the undo handler interfaces of SketchUndoEntry, CanvasUndoEntry and NoteUndoEntry.
 * Every undo entry built here receives this instance as the object whose add and remove methods
 * replay the change. The toolbar and dialog interfaces route UI taps back into the event fields
 * below.
 */
class SketchViewModel @Inject constructor(
    private val prefs: EncryptedSharedPreference,
    private val objectDimensionRepository: ObjectDimensionRepository,
    val noteRepository: NoteRepository,
    val photoMarkupRepository: PhotoMarkupRepository,
    private val appRepository: AppRepository,
    val interactionRepository: InteractionRepository,
    private val updateLocalCanvasNameAction: UpdateLocalCanvasNameAction,
    private val convertLockedCanvasToLocalAction: ConvertLockedCanvasToLocalAction,
    private val remoteProjectRepository: ProjectRepository,
    private val remoteCanvasRepository: CanvasRepository,
    private val projectDeleteDao: ProjectDeleteDao,
    private val copyCanvasAction: CopyCanvasAction,
    val savedStateHandle: SavedStateHandle
) : BaseViewModel(), MeonToolbarStartItemInteraction,
    MeonToolbarEndItemInteraction, MeonToolbarContextInteraction, MeonToolbarSyncStatusInteraction,
    MeonToolbarShareItemInteraction, BottomSheetDialogInteraction, RenameDialogInteraction,
    ImageQualityDialogInteraction, SketchUndoEntry.WallUndoHandler,
    CanvasUndoEntry.PictureUndoHandler, NoteUndoEntry.NoteOriginHandler {

    /**
     * Read from the SavedStateHandle key "project_uuid" on every access rather than cached, so it
     * follows whatever the handle holds now. It is null until that key is set, and callers
     * substitute an empty string in that case.
     */
    val projectUUID: String?
        get() = savedStateHandle.getLiveData<String>("project_uuid").value
    /**
     * Same pattern as projectUUID, using the "canvas_uuid" key. The navigation targets built below
     * pass an empty string when it is null.
     */
    val canvasUUID: String?
        get() = savedStateHandle.getLiveData<String>("canvas_uuid").value
    /**
     * Single-shot event carrying the image quality chosen in the quality dialog.
     * exportImageWithQuality(quality) fires it, and the read-only view below exposes it.
     */
    protected val _exportImageWithQuality: SingleLiveEvent<Int> =
        SingleLiveEvent<Int>()
    val exportImageWithQuality: LiveData<Int>
        get() = this._exportImageWithQuality


    /**
     * The valid touch point where the current diagonal drag began. setInitialAMPointDraggingPoint
     * sets it, and getValidTouchPoints uses it to filter end candidates. onDragEndDataUpdate
     * resets both drag points to null when the drag finishes or is dropped.
     */
    var amDraggingStartPoint: AMPoint? = null
    var amDraggingEndPoint: AMPoint? = null

    /**
     * Sharing is allowed only for a Reference that reports itself non-empty. Any other Persistable
     * type returns false.
     */
    fun isAllowShare(persistable: Persistable): Boolean {
        return persistable is Reference && !persistable.isEmpty()
    }


    /**
     * kotlin-result's get() yields the configuration on Ok and null on Err, so a failed load shows
     * up as null rather than as an exception.
     */
    fun getAppConfig(): AppConfiguration? {
        return appRepository.loadAppConfiguration().get()
    }


    /**
     * For a logged-in user the expression reduces to "pro cloud variant or pro export purchase",
     * because the first term (free account and purchase) already implies the last one. A
     * logged-out user qualifies only through the purchase flag, whatever subscription type is
     * stored.
     */
    fun isProAccount(): Boolean {
        return if (getAuthRepository().isUserLoggedIn()) {
            (SubscriptionType.from(getAppSharedPreference().getSubscriptionType()).isFreeAccount && prefs.isProExportPurchaseSku() || SubscriptionType.from(
                getAppSharedPreference().getSubscriptionType()
            ).isProCloudVariant || prefs.isProExportPurchaseSku())
        } else {
            prefs.isProExportPurchaseSku()
        }
    }


    /**
     * The sketch last tapped on the canvas. The sketch share dialog, shareSketchAsPDF and the CAD
     * export read it; when it is null, those flows do nothing or use an empty name.
     */
    var clickedSketch: MMSketch? = null
    /**
     * Photo counterpart of clickedSketch, read by sharePhotoMarkupAsPDF. When it is null, that
     * share only dismisses the sheet.
     */
    var clickedPhoto: MMPhotoMarkup? = null

    /**
     * Exposed as plain Java fields. The clockwise angle is derived by negation, so the pair is
     * always -90 and 90, and changing this value changes both.
     */
    @JvmField
    val photoMarkupCounterClockwiseRotationAngle = -90

    @JvmField
    val photoMarkupClockwiseRotationAngle = photoMarkupCounterClockwiseRotationAngle.unaryMinus()

    /**
     * The canvas currently shown. The toolbar, the workspace bottom sheets and the CAD option read
     * it, while moveToTrash and a successful rename replace it with a model from the repository.
     */
    var canvasModel: CanvasModel? = null


    /**
     * Holds where the screen was opened from. openBottomSheetDialog reads its current value when
     * building the sketch share sheet.
     */
    protected val _screenOrigin =  SingleLiveEvent<ScreenOrigin>()
    val screenOrigin: LiveData<ScreenOrigin>
        get() = _screenOrigin

    /**
     * Every bottom sheet change goes through this event. Opening a sheet emits full sheet data,
     * and dismissBottomSheetDialog emits bare data that carries only a sheet type.
     */
    protected val _shouldOpenBottomSheet =  SingleLiveEvent<BottomSheetDialogData>()
    val shouldOpenBottomSheet: LiveData<BottomSheetDialogData>
        get() = _shouldOpenBottomSheet

    /**
     * Emits dialog data to open the rename dialog. onRenameDialogDismiss emits an empty
     * RenameDialogData to close it.
     */
    protected val _shouldOpenRenameDialog = SingleLiveEvent<RenameDialogData>()
    val shouldOpenRenameDialog: LiveData<RenameDialogData>
        get() = _shouldOpenRenameDialog

    /**
     * Carries the message text for the snack bar. It is fired only when moveToTrash refuses a demo
     * canvas.
     */
    protected val _shouldShowDeleteSnackBar =
        SingleLiveEvent<String>()

    val shouldShowDeleteSnackBar: LiveData<String>
        get() = _shouldShowDeleteSnackBar

    /**
     * Kept so that onEntityNameChangeInDialog can update the validity flag on the same object and
     * re-emit it while the user types.
     */
    var renameDialogData: RenameDialogData? = null


    /**
     * Uses setValue, so it must be called on the main thread.
     */
    fun setScreenOrigin(screenOrigin: ScreenOrigin) {
        _screenOrigin.value = screenOrigin
    }

    /**
     * Fired before the workspace sheets are built so the view can refresh canvasModel. The toolbar
     * handlers set it synchronously, while openShareWorkspaceDialog posts it.
     */
    protected val _getLatestCanvas = SingleLiveEvent<Unit>()
    val getLatestCanvas: LiveData<Unit>
        get() = _getLatestCanvas

    /**
     * Fired after moveToTrash or a rename replaces canvasModel, telling the view to redraw from
     * the new model.
     */
    protected val _updateToLatestCanvas = SingleLiveEvent<Unit>()
    val updateToLatestCanvas: LiveData<Unit>
        get() = _updateToLatestCanvas

    /**
     * makeCanvasCopy fires this and then waits 200 ms before copying, giving the view a chance to
     * capture the current canvas.
     */
    protected val _takeThumbnailSnapshot = SingleLiveEvent<Unit>()

    val takeThumbnailSnapshot: LiveData<Unit>
        get() = _takeThumbnailSnapshot

    /**
     * A null value means the dialog should close. A non-null value opens it or reflects the
     * current selection.
     */
    protected val _shouldOpenImageQualityDialog =
        SingleLiveEvent<ImageQualityDialogData?>()
    val shouldOpenImageQualityDialog: LiveData<ImageQualityDialogData?>
        get() = _shouldOpenImageQualityDialog

    protected val _shouldShowBracketInfoDialog =
         SingleLiveEvent<Boolean>()
    val shouldShowBracketInfoDialog: LiveData<Boolean>
        get() = _shouldShowBracketInfoDialog

    /**
     * One list shared by every menu builder. Each init function clears it before adding, so only
     * the most recently built menu survives, and the view must read it right after the matching
     * init call.
     */
    @JvmField
    val bottomSheetActionItems =
        mutableListOf<ActionItem>()

    /**
     * Sketch menu in fixed order: rename, share, view wall, rotate, delete. These items carry only
     * an icon and text, without the selectedItem id and ITEM_ID type that the note and wall menus
     * set.
     */
    fun initSketchBottomSheetItems() {
        bottomSheetActionItems.clear()
        bottomSheetActionItems.add(
            ActionItem(
                R.drawable.ic_icon_edit_blue,
                txtRes = R.string.rename_0
            )
        )
        bottomSheetActionItems.add(ActionItem(R.drawable.ic_share_free, txtRes = R.string.share_0))
        bottomSheetActionItems.add(
            ActionItem(
                R.drawable.ic_icon_wall_mode_blue,
                txtRes = R.string.view_wall
            )
        )
        bottomSheetActionItems.add(ActionItem(R.drawable.ic_rotate, txtRes = R.string.rotate))
        bottomSheetActionItems.add(
            ActionItem(
                R.drawable.ic_icon_delete_blue,
                txtRes = R.string.delete_0
            )
        )
    }

    /**
     * Same as the sketch menu without the view wall entry, giving rename, share, rotate, delete.
     */
    fun initPhotoBottomSheetItems() {
        bottomSheetActionItems.clear()
        bottomSheetActionItems.add(
            ActionItem(
                R.drawable.ic_icon_edit_blue,
                txtRes = R.string.rename_0
            )
        )
        bottomSheetActionItems.add(ActionItem(R.drawable.ic_share_free, txtRes = R.string.share_0))
        bottomSheetActionItems.add(ActionItem(R.drawable.ic_rotate, txtRes = R.string.rotate))
        bottomSheetActionItems.add(
            ActionItem(
                R.drawable.ic_icon_delete_blue,
                txtRes = R.string.delete_0
            )
        )
    }

    /**
     * Index 0 is always the size toggle, which updateNoteActionItems overwrites later. Enlarge
     * appears only for a shrunk note that is not added to a sketch; every other case shows shrink,
     * disabled when the note is added to a sketch. For example, noteShrunk=true and
     * isAddedToSketch=true yield a disabled shrink item followed by rename, share and delete.
     */
    fun initNoteBottomSheetItems(noteShrunk: Boolean, isAddedToSketch: Boolean) {
        bottomSheetActionItems.clear()
        if (noteShrunk && !isAddedToSketch) {
            bottomSheetActionItems.add(
                ActionItem(
                    R.drawable.full_size,
                    txtRes = R.string.enlarge,
                    selectedItem = R.id.enlarge_note,
                    type = ItemSelectionType.ITEM_ID
                )
            )
        } else {
            bottomSheetActionItems.add(
                ActionItem(
                    R.drawable.shrink,
                    txtRes = R.string.shrink,
                    isDisabled = isAddedToSketch,
                    selectedItem = R.id.shrink_note,
                    type = ItemSelectionType.ITEM_ID
                )
            )
        }
        bottomSheetActionItems.add(
            ActionItem(
                R.drawable.ic_icon_edit_blue,
                txtRes = R.string.rename_0,
                selectedItem = R.id.rename_note,
                type = ItemSelectionType.ITEM_ID
            )
        )

        bottomSheetActionItems.add(
            ActionItem(
                R.drawable.ic_share_free,
                txtRes = R.string.share_0,
                selectedItem = R.id.share_note,
                type = ItemSelectionType.ITEM_ID
            )
        )

        bottomSheetActionItems.add(
            ActionItem(
                R.drawable.ic_icon_delete_blue,
                txtRes = R.string.delete_0,
                selectedItem = R.id.delete_note,
                type = ItemSelectionType.ITEM_ID
            )
        )
    }

    /**
     * Replaces only index 0 in place and relies on initNoteBottomSheetItems having filled the
     * list; on an empty list it throws IndexOutOfBoundsException. Unlike the init method, it
     * offers enlarge whenever shouldEnlarge is true, without looking at isAddedToSketch.
     */
    fun updateNoteActionItems(shouldEnlarge: Boolean, isAddedToSketch: Boolean) {

        if (shouldEnlarge) {
            bottomSheetActionItems[0] =
                ActionItem(
                    R.drawable.full_size,
                    txtRes = R.string.enlarge,
                    selectedItem = R.id.enlarge_note,
                    type = ItemSelectionType.ITEM_ID
                )
        } else {
            bottomSheetActionItems[0] =
                ActionItem(
                    R.drawable.shrink,
                    txtRes = R.string.shrink,
                    isDisabled = isAddedToSketch,
                    selectedItem = R.id.shrink_note,
                    type = ItemSelectionType.ITEM_ID
                )
        }
    }

    /**
     * The items depend on the kind of wall. A measured straight wall gets add door, add window,
     * view wall and delete (four items); an unmeasured straight wall gets view wall and delete; a
     * diagonal gets delete alone. Door and window stay listed but disabled when there is no free
     * space for them, and delete is disabled unless enableWallDeletion is true.
     */
    fun initWallBottomSheetItems(
        isWallMeasured: Boolean,
        isWallDiagonal: Boolean,
        enableWallDeletion: Boolean,
        isFreeSpaceLeftForWindow: Boolean,
        isFreeSpaceLeftForDoor: Boolean
    ) {
        bottomSheetActionItems.clear()

        if (isWallMeasured && !isWallDiagonal) {
            bottomSheetActionItems.add(
                ActionItem(
                    R.drawable.ic_icon_door_blue,
                    txtRes = R.string.add_door,
                    isDisabled = !isFreeSpaceLeftForDoor,
                    selectedItem = R.id.add_door,
                    type = ItemSelectionType.ITEM_ID
                )
            )
            bottomSheetActionItems.add(
                ActionItem(
                    R.drawable.ic_icon_window_blue,
                    txtRes = R.string.add_window,
                    isDisabled = !isFreeSpaceLeftForWindow,
                    selectedItem = R.id.add_window,
                    type = ItemSelectionType.ITEM_ID
                )
            )
        }
        if (!isWallDiagonal) {
            bottomSheetActionItems.add(
                ActionItem(
                    R.drawable.ic_icon_wall_mode_blue,
                    txtRes = R.string.view_wall,
                    selectedItem = R.id.view_wall,
                    type = ItemSelectionType.ITEM_ID
                )
            )
        }
        bottomSheetActionItems.add(
            ActionItem(
                R.drawable.ic_icon_delete_blue,
                txtRes = R.string.delete_0,
                isDisabled = !enableWallDeletion,
                selectedItem = R.id.delete,
                type = ItemSelectionType.ITEM_ID
            )
        )
    }

    /**
     * The !! turns a null identifier into a NullPointerException before MMSketch.load is reached,
     * so callers must pass a non-null id despite the nullable parameter type.
     */
    fun loadSketch(sketchIdentifier: String?): MMSketch? = MMSketch.load(
        sketchIdentifier!!
    )


    /**
     * Builds the drawing screen destination with the sketch id and its origin on the canvas. A
     * missing canvas or project id is passed as an empty string rather than blocking navigation.
     */
    fun onEditSketch(
        sketchIdentifier: String,
        originX: Float,
        originY: Float
    ) {
        val drawingActivity = ToDrawingActivity(canvasUUID = canvasUUID?:"", projectUUID = projectUUID?:"",
            sketchUUID =  sketchIdentifier,originX =originX,originY= originY)
        goTo(drawingActivity)
    }

    /**
     * Opens the photo markup editor for the given photo and the sketch it belongs to, with the
     * same empty-string fallbacks for the canvas and project ids.
     */
    fun onEditPhoto(clickedPhotoUUID: String, sketchIdOfSelectedElement: String) {

        goTo(
            ToPhotoMarkupActivity(
                photoMarkupUUID= clickedPhotoUUID, canvasUUID=canvasUUID?:"", projectUUID= projectUUID?:"",
                sketchUUID= sketchIdOfSelectedElement)
        )
    }

    fun onViewPanorama(mmPhotoMarkup: MMPhotoMarkup) {
        goTo(
            ToPanoramaViewerActivity(mmPhotoMarkup)
        )
    }

    fun onViewWalls(
        wallLength: Double,
        wallId: String,
        sketchId: String,
        fromSketch: Boolean,
        isWallModified: Boolean,
        sketchRawSize: FloatArray
    ) {

        // A blank wall id ends the call without navigating, so a tap that resolved to no wall is
        // ignored.
        if (wallId.isBlank()) return
        goTo(
            ToWallViewActivity(wallLength,wallId,sketchId,fromSketch,isWallModified,sketchRawSize)
        )
    }

    fun onEditNote(noteModel: NoteModel, sketchIdOfSelectedElement: String) {
        goTo(
            ToNoteAttachableActivity(noteModel =  noteModel,canvasUuid = canvasUUID?:"",
                projectUuid = this.projectUUID?:"",
                sketchUUID =  sketchIdOfSelectedElement)
        )
    }

    /**
     * Before sharing, the description's word count is grouped by a BucketHelper built with 20.0,
     * and the resulting range label is sent with the export analytics event. A second call records
     * the export type through the interaction repository, and only then does navigation to the
     * share target happen.
     */
    fun shareNote(title: String, description: String) {
        val bucketHelper = BucketHelper(20.0)
        TealiumHelper.trackEvent(
            "Export",
            DataLayerImpl(
                "Note - TEXT",
                bucketHelper.getRangeLabel(
                    bucketHelper.getBucketIndex(description.countWordsInAString())
                ).toString(),
                0
            ).getData()
        )

        TealiumHelper.trackExportType(
            "Note",
            "TEXT",
            interactionRepository
        )
        goTo(
            ToShareNote(title,description)
        )
    }

    /**
     * The order matters: the bitmap is written to disk first, then recycled, and only then is the
     * model persisted. After this call the passed bitmap is recycled, and the caller must not draw
     * or reuse it. The file argument serves as the parent directory, and the photo's imageFilename
     * is the file name inside it.
     */
    fun updatePhotoMarkup(pictureModel: MMPhotoMarkup, file: File, newBitmap: Bitmap) {

        file.let {
            // 1. image save to file system first
            val imageFile = File(it, pictureModel.imageFilename)

            FileUtils.saveImage(newBitmap, imageFile)

            // 2. Release bitmap
            newBitmap.recycle()

            // 3. data save
            pictureModel.updatePhotoMarkup(pictureModel, GenericPersistenceLayer(MMPhotoMarkup::class.java))
        }
    }

    fun getUCSizeForDoorAndWindowPlacements(
        callback: (doorSize: UCSize, windowSize: UCSize) -> Unit
    ) {
        // Both dimension models are read inside a coroutine in viewModelScope, so the callback
        // runs later, and not at all if the ViewModel is cleared first. The door and window
        // defaults are each destructured into width and height before the callback receives them
        // as two UCSize values.
        viewModelScope.launch {
            val (doorWidth, doorHeight) = objectDimensionRepository.getDimensionModelFromLocalFile("door").getDefaultValues()
            val (windowWidth, windowHeight) = objectDimensionRepository.getDimensionModelFromLocalFile("window").getDefaultValues()
            callback(UCSize(doorWidth, doorHeight), UCSize(windowWidth, windowHeight))
        }
    }

    fun deleteLocalNoteFiles(noteUUID: String) {
        noteRepository.deleteLocalNote(noteUUID)
    }

    /**
     * Sets the note origin and registers the previous origin for undo.
     */
    override fun setNoteOriginWithUndoOption(undoManager: UndoManager, noteModel: NoteModel, newOrigin: UCPoint) {
        // The old origin is copied before the new one is assigned, so the undo entry keeps the
        // previous position even though the model's field is replaced right after. This variant
        // always registers undo.
        undoManager.prepareWithInvocationTarget(
            NoteUndoEntry(
                this,
                undoManager,
                noteModel,
                "Set note Origin",
                2,
                false,
                noteModel.attachableProps().originUCPoint.copy()
            )
        )
        noteModel.attachableProps().originUCPoint = newOrigin
    }

    /**
     * Sets the note origin and, if undo registration is enabled, registers the previous origin for undo.
     */
    override fun setOriginForSketchAttachableElement(undoManager: UndoManager, noteModel: NoteModel, newOrigin: UCPoint) {
        // Unlike setNoteOriginWithUndoOption, this skips registration while undo registration is
        // disabled, so a move made during a replay adds no new entry. The origin is assigned in
        // both cases.
        if (undoManager.isUndoRegistrationEnabled()) {
            undoManager.prepareWithInvocationTarget(
                NoteUndoEntry(
                    this,
                    undoManager,
                    noteModel,
                    "Set note Origin",
                    3,
                    false,
                    noteModel.attachableProps().originUCPoint.copy()
                )
            )
        }
        noteModel.attachableProps().originUCPoint = newOrigin
    }

    fun loadNoteFromLocalFile(
        callback: (NoteModel) -> Unit,
        noteUUID: String,
    ) {
        // On Ok, the callback runs only when the stored note is non-null. On Err, the failure is
        // passed to LoadFailureError with the application context and this class name, and the
        // callback is not called.
        when (val noteResult = noteRepository.getLocalNote(noteUUID)) {
            is Ok -> noteResult.value?.let(callback)
            is Err -> LoadFailureError.errorLoadingFile(
                noteResult.error,
                Measr.getContext(),
                SketchViewModel::class.simpleName
            )
        }
    }


    /**
     * Creates diagonal wall.
     * @param startPoint Point from which wall is drawn
     * @param undoManager UndoManager
     * @return Wall model which was drawn
     */
    fun createDiagonalWithStartPoint(startPoint: PointModel?, undoManager: UndoManager?): WallModel {
        // The start and end point reference the same PointModel, so the new diagonal has zero
        // length until handleDrag replaces its end point. The wall is not added to the sketch
        // here.
        val wall = WallModel()

        wall.identifier = JsonUtils.createIdentifier()
        wall.setDiagonal(true)
        wall.isWallTapped = false
        wall.modifiedDate = DateUtils.currentDateTime
        wall.startPointModel = startPoint
        wall.endPointModel = startPoint
        wall.setUndoManager(undoManager)

        return wall
    }

    /**
     * Saves the wall model.
     * @param startingPoint The first point, which is used to make a wall.
     * @param endingPoint The second point, which is used to make a wall.
     * @param existingStartPoint The first point used earlier to make a wall. Will be null, if no such wall exists.
     * @param existingEndPoint The point used earlier to make a wall.
     * @return Wall model which was drawn
     */
    fun saveWallModel(
        startingPoint: Point,
        endingPoint: Point,
        existingStartPoint: PointModel?,
        existingEndPoint: PointModel?,
        isWallDrawnFromFreeEdge: Boolean,
        sketch: MMSketch
    ): WallModel {
        // The undo manager is attached before the points are resolved. The wall is returned even
        // when wallPointModelUpdate exits early because both ends resolved to the same point; in
        // that case it is neither attached to points nor added to the sketch.
        val wall = WallModel()
        wall.setUndoManager(sketch.undoManager)
        wall.identifier = JsonUtils.createIdentifier()

        wallPointModelUpdate(
            startingPoint,
            endingPoint,
            existingStartPoint,
            existingEndPoint,
            isWallDrawnFromFreeEdge,
            wallModel = wall,
            sketch
        )

        return wall
    }

    /**
     * Updates the start and end point models.
     * @param startingPoint The first point, which is used to make a wall.
     * @param endingPoint The last point, which is used to make a wall.
     * @param existingStartPoint Point from which wall is drawn
     * @param wallModel Wall model which was drawn
     * @param sketch the sketch model used to make the wall.
     */
    fun wallPointModelUpdate(
        startingPoint: Point,
        endingPoint: Point,
        existingStartPoint: PointModel?,
        existingEndPoint: PointModel?,
        isWallDrawnFromFreeEdge: Boolean,
        wallModel: WallModel,
        sketch: MMSketch
    ) {
        // The start is resolved first because the end search rejects a candidate with the start's
        // identifier. This keeps a searched end from snapping onto the same corner.
        val startPointModel =
            updateStartPointModel(
                existingStartPoint,
                sketch,
                startingPoint,
                isWallDrawnFromFreeEdge,
                wallModel
            )

        val endPointModel =
            updateEndPointModel(
                existingEndPoint,
                sketch,
                endingPoint,
                isWallDrawnFromFreeEdge,
                startPointModel,
                wallModel
            )

        // Check if same points are used to draw the wall.
        if (startPointModel.identifier == endPointModel.identifier)  return

        // Reached only when the two ends are different points. Linking the wall to both
        // PointModels is what makes it share corners with neighbouring walls, so a later move of a
        // corner reaches every wall attached to it.
        startPointModel.attachWall(wallModel)
        endPointModel.attachWall(wallModel)
        // Derived fields are computed against the sketch's current walls before the state check
        // below reads measuredHeight and measuredLength.
        wallModel.calculateWallFields(sketch.allWalls)
        // Records this wall's end as the sketch's previous end point. drawSimplifiedDrawing clears
        // it before each new stroke.
        sketch.prevEndPoint = endPointModel

        // A wall counts as measured when either its height or its length is non-zero after
        // calculateWallFields. For example, length 0.0 and height 2.4 still give MEASURED.
        wallModel.wallState = if (wallModel.measuredHeight != 0.0 || wallModel.measuredLength != 0.0) WallState.MEASURED else WallState.SKETCH

        // Add the wall into sketch's wall list only if not already added
        if (!sketch.allWalls.contains(wallModel)) {
            // allWalls and wallIds are kept in step. The guard above stops duplicates when this
            // runs on a wall that is already in the sketch, as onDragEndDataUpdate does with its
            // temporary diagonal.
            sketch.allWalls.add(wallModel)
            sketch.wallIds.add(wallModel.identifier)
        }

    }

    /**
     * Alters the end point used to make the wall.
     * @param existingEndPoint The point used earlier to make a wall.
     * @param sketch the current sketch.
     * @param endingPoint The last point of wall.
     * @param isWallDrawnFromFreeEdge Specifies wall is drawn from the free edge point.
     * @param startPointModel The start point of the wall.
     * @param wallModel the wall being drawn.
     */
    private fun updateEndPointModel(
        existingEndPoint: PointModel?,
        sketch: MMSketch,
        endingPoint: Point,
        isWallDrawnFromFreeEdge: Boolean,
        startPointModel: PointModel,
        wallModel: WallModel,
    ): PointModel {

        // An explicit existing end point is used as is. Otherwise the nearest sketch point is
        // taken only if it is not the start point, and a fresh PointModel at the touch coordinates
        // is the last resort. An explicitly passed end point is not compared with the start.
        var endPointModel =
            existingEndPoint ?: sketch.findNearestPoint(
                endingPoint.x.toFloat(),
                endingPoint.y.toFloat(),
                1.0f,
                null,
                isWallDrawnFromFreeEdge
            )
                ?.takeIf { it.identifier != startPointModel.identifier }
                ?: PointModel(
                    CGPoint(endingPoint.x.toDouble(), endingPoint.y.toDouble()),
                    sketch.undoManager
                )
        wallModel.endPointModel = endPointModel

        return endPointModel
    }

    /**
     * Alters the start point used to make the wall.
     * @param existingStartPoint The first point, which is used to make a wall.
     * @param sketch the current sketch.
     * @param startingPoint The first point for wall.
     * @param isWallDrawnFromFreeEdge Specifies wall is drawn from the free edge point.
     * @param wallModel the wall being drawn.
     */
    private fun updateStartPointModel(
        existingStartPoint: PointModel?,
        sketch: MMSketch,
        startingPoint: Point,
        isWallDrawnFromFreeEdge: Boolean,
        wallModel: WallModel,
    ): PointModel {
        // first get a point either the same as selectedFreeEdgePointModel or
        // one of the old PointModels connected with the other walls,
        // or creating a new PointModel
        val startPointModel = existingStartPoint ?: sketch.findNearestPoint(
            startingPoint.x.toFloat(),
            startingPoint.y.toFloat(),
            1.0f,
            null,
            isWallDrawnFromFreeEdge
        ) ?: PointModel(
            CGPoint(startingPoint.x.toDouble(), startingPoint.y.toDouble()),
            sketch.undoManager
        )
        // Unlike the end point, a searched start point is not filtered against anything, since
        // nothing has been resolved before it.
        wallModel.startPointModel = startPointModel

        return startPointModel
    }

    /**
     * Draws the actual walls in the room, based on points from the simplified polygon.
     * @param simplifiedPoints list of simplified points based on the user drawn walls
     * @param isWallDrawnFromFreeEdge Specifies wall is drawn from the free edge point.
     * @param selectedFreeEdgePointModel null, if the wall is not drawn from free edge.
     * @param sketch the sketch model used to make the wall.
     */
    fun drawSimplifiedDrawing(
        simplifiedPoints: Array<Point>,
        isWallDrawnFromFreeEdge: Boolean,
        selectedFreeEdgePointModel: PointModel?,
        sketch: MMSketch
    ) {
        // Collects each wall built in this call so that undo can be registered for all of them
        // together at the end.
        val newWalls = mutableListOf<WallModel>()
        // An empty array returns at once. A single point passes this check but produces no wall,
        // since the loop below needs pairs.
        if (simplifiedPoints.size <= 0) return

        // The 52 dp tolerance is converted to pixels once and reused for every segment of this
        // stroke and for the closing check below.
        val straighteningOffsetPx = Dimensions.dpToPx(52)
        // Clearing prevEndPoint makes this stroke start without a link to the end of the previous
        // one.
        sketch.prevEndPoint = null

        // This may rewrite the last two points before the loop reads them, so it must run first.
        straightenTheWallsForRoomWithMoreThanThreeWalls(simplifiedPoints, straighteningOffsetPx, sketch)

        // Each neighbouring pair of points becomes one wall, so n points give at most n - 1 walls.
        for (i in 0 until simplifiedPoints.size - 1) {

            var startingPoint = simplifiedPoints[i]
            var endingPoint = simplifiedPoints[i + 1]

            // Nearly vertical or nearly horizontal segments are snapped to the axis. Example,
            // assuming a tolerance of 130: start (100,100) and end (130,400) give dx 30 ≤ 130 and
            // 30 < 300, so the end's x becomes 100. Because endingPoint is the same Point object
            // as the next iteration's startingPoint, that snap carries into the next segment.
            if (abs(startingPoint.x - endingPoint.x) <= straighteningOffsetPx && abs(startingPoint.x - endingPoint.x) < abs(startingPoint.y - endingPoint.y)) {
                endingPoint.x = startingPoint.x
            } else if (abs(startingPoint.y - endingPoint.y) <= straighteningOffsetPx && abs(startingPoint.x - endingPoint.x) > abs(startingPoint.y - endingPoint.y)) {
                endingPoint.y = startingPoint.y
            }

            // An invalid length ends the whole call, not just this segment. filterWall and the
            // undo registration below are then skipped for walls already added in earlier
            // iterations.
            if (!sketch.checkIfWallLengthIsValid(startingPoint, endingPoint)) {
                // stop creating walls
                return
            }

            // With a free edge, the first segment starts at the selected free end, and the last
            // one (index size - 2) may close onto another free end. With two points both
            // conditions hold at index 0, and the first branch wins.
            val newWall = if (isWallDrawnFromFreeEdge && i == 0) {
                createInitialFreeEdgeWallModel(simplifiedPoints, startingPoint, endingPoint, selectedFreeEdgePointModel, isWallDrawnFromFreeEdge, sketch)
            } else if (isWallDrawnFromFreeEdge && i == simplifiedPoints.size - 2) {
                createFinalFreeEdgeWallModel(sketch, endingPoint, startingPoint, isWallDrawnFromFreeEdge)
            } else {
                saveWallModel(
                    startingPoint = startingPoint,
                    endingPoint = endingPoint,
                    existingStartPoint = null,
                    existingEndPoint = null,
                    isWallDrawnFromFreeEdge,
                    sketch
                )
            }

            // The most recent new wall is also published through the companion field
            // newlyAddedWall, even if filterWall later removes it.
            if (!newWalls.contains(newWall)) {
                newWalls.add(newWall)
                newlyAddedWall = newWall
            }
        }

        // Cleanup runs before undo registration, so walls that filterWall removes are skipped when
        // entries are registered.
        filterWall(sketch)

        handleUndoGroupingForNewWalls(sketch, newWalls)

    }

    /**
     * Walks the wall chain once, removing short back-and-forth walls and squaring corners. The
     * walk starts at the first wall or, when the sketch reports a wall with a free end, at that
     * wall's far end. Each step looks at three points: otherPoint (far end of the previous wall),
     * commonPoint and currentPoint. If otherPoint and currentPoint almost coincide, the step's
     * wall is deleted and the next wall is re-linked to commonPoint; otherwise updateWallPosition
     * may move commonPoint onto an axis.
     */
    fun filterWall(sketch: MMSketch) {
        val sketchWalls = sketch.allWalls
        var firstWall = sketchWalls.firstOrNull()
        val wallPairWithFreeEnd = sketch.anyFreeEndWallModel
        var startPoint = firstWall?.endPointModel
        if (wallPairWithFreeEnd != null) {
            firstWall = wallPairWithFreeEnd.second
            startPoint = wallPairWithFreeEnd.second.getOtherPoint(wallPairWithFreeEnd.first)
        }
        // the last visited point/wall pair, used to find the point before the current corner
        var previous = Pair<PointModel, WallModel>(startPoint, firstWall)
        // getNextPoint returns a point and wall pair. The walk ends when it returns null, when it
        // reaches the starting wall again, or when the step count reaches the wall count.
        var n = sketch.getNextPoint(startPoint, firstWall)
        var visitedCount = 0

        // visitedCount caps the walk at the number of walls, which stops it even if the next-step
        // results never lead back to firstWall. The bound is re-read on each step, so deletions
        // lower it.
        while (n != null && firstWall !== n.second
            && visitedCount < sketch.allWalls.size
        ) {
            // getOtherPoint returns null when the given point is not an end of the wall, which is
            // why the checks below guard both derived points against null.
            val commonPoint = n.second.getOtherPoint(n.first)
            val otherPoint = previous.second.getOtherPoint(commonPoint)
            val currentPoint = n.first!!
            // Deletion is chosen when otherPoint lies within 30.0 of currentPoint, as judged by
            // isDistanceLessThanNearDistance, and commonPoint exists. The wall between them then
            // forms a short out-and-back segment.
            val shouldDeleteWall = shouldDeleteWall(sketch, otherPoint, currentPoint, commonPoint)
            if (commonPoint != null && otherPoint != null && !shouldDeleteWall) {
                updateWallPosition(otherPoint, currentPoint, commonPoint)
            }
            if (shouldDeleteWall) {
                // The membership check keeps an already removed wall from being deleted twice.
                // allWalls and wallIds are updated together.
                if (n.second in sketch.allWalls) {
                    sketch.allWalls.remove(n.second)
                    sketch.wallIds.remove(n.second.identifier)
                    n.second.delete()
                }
                // After a deletion the walk steps past the removed wall. The following wall is
                // re-pointed so that the end that sat at currentPoint now uses commonPoint.
                // previous is not advanced, so the next step still measures from the same earlier
                // wall.
                n = sketch.getNextPoint(n.first, n.second)
                if (n != null && n.second !== previous.second) {
                    if (n.second.endPointModel === currentPoint) {
                        n.second.endPointModel = commonPoint
                    } else {
                        n.second.startPointModel = commonPoint
                    }
                }
            } else {
                // The next pair is fetched before previous is replaced, since getNextPoint needs
                // the current pair.
                val following = sketch.getNextPoint(n.first, n.second)
                previous = n
                n = following
            }
            visitedCount++
        }
    }

    /**
     * True only when both the far end and the common point exist and the far end lies within 30.0
     * of endPoint by the sketch's near-distance test.
     */
    private fun shouldDeleteWall(
        sketch: MMSketch,
        startPoint: PointModel?,
        endPoint: PointModel,
        commonPoint: PointModel?
    ) = startPoint != null && sketch.isDistanceLessThanNearDistance(
        startPoint,
        endPoint,
        30.0
    ) &&
            commonPoint != null

    /**
     * Moves the shared corner so that two nearly straight walls meet at a right angle. Vertical
     * example: start (100,0), end (102,300), common (130,150). If the axis checks pass (5 between
     * start and end, 52 to the corner), the corner-to-end span is 28 wide and 150 tall, so the
     * corner becomes (100,300). The horizontal case mirrors this with x and y swapped, and it
     * reads the corner after the first block may already have moved it.
     */
    private fun updateWallPosition(
        startPoint: PointModel,
        endPoint: PointModel,
        commonPoint: PointModel
    ) {
        if (MathUtils.checkToPointsAreVerticalWithInOffset(
                startPoint.getCGPointF(),
                endPoint.getCGPointF(),
                5f
            ) &&
            MathUtils.checkToPointsAreVerticalWithInOffset(
                startPoint.getCGPointF(),
                commonPoint.getCGPointF(),
                52f
            ) &&
            MathUtils.checkToPointsAreVerticalWithInOffset(
                commonPoint.getCGPointF(),
                endPoint.getCGPointF(),
                52f
            ) &&
            abs(commonPoint.getCGPointF().x - endPoint.getCGPointF().x) < abs(commonPoint.getCGPointF().y - endPoint.getCGPointF().y)
        ) {
            commonPoint.set(
                CGPoint(
                    startPoint.getCGPointF().x,
                    endPoint.getCGPointF().y
                )
            )
        }
        if (MathUtils.checkToPointsAreHorizontallyWithInOffset(
                startPoint.getCGPointF(),
                endPoint.getCGPointF(),
                5f
            ) &&
            MathUtils.checkToPointsAreHorizontallyWithInOffset(
                startPoint.getCGPointF(),
                commonPoint.getCGPointF(),
                52f
            ) &&
            MathUtils.checkToPointsAreHorizontallyWithInOffset(
                commonPoint.getCGPointF(),
                endPoint.getCGPointF(),
                52f
            ) &&
            abs(commonPoint.getCGPointF().x - endPoint.getCGPointF().x) > abs(commonPoint.getCGPointF().y - endPoint.getCGPointF().y)
        ) {
            commonPoint.set(
                CGPoint(
                    endPoint.getCGPointF().x,
                    startPoint.getCGPointF().y
                )
            )
        }
    }

    /**
     * An empty sketch counts as a free-edge start. With walls present, a null freeEndPairs returns
     * false; otherwise the point must lie within 100.0 of either free end.
     */
    fun checkIfWallDrawnFromFreeEdge(pointModel: PointModel?, sketch: MMSketch): Boolean {
        val wallModels = sketch.allWalls

        // Return true if there are no walls
        if (wallModels.isEmpty()) return true

        // Get free end pairs from the sketch
        val freeEndPairs = sketch.freeEndPairs ?: return false

        // Check if the point is near the free end points
        val isNearFirstFreeEndPoint = sketch.isDistanceWithinLimit(
            pointModel,
            freeEndPairs.firstFreeEndPoint,
            100.0
        )
        val isNearSecondFreeEndPoint = sketch.isDistanceWithinLimit(
            pointModel,
            freeEndPairs.secondFreeEndPoint,
            100.0
        )

        // Return true only if the point is near either free end point
        return isNearFirstFreeEndPoint || isNearSecondFreeEndPoint
    }

    /**
     * Returns a free end point, not a wall. The first free end wins when the point is within 100.0
     * of both ends. Null comes back when the sketch has no walls or either free end is missing.
     */
    fun getNearestWall(pointModel: PointModel?, sketch: MMSketch): PointModel? {
        // If there are no walls, return null immediately
        if (sketch.allWalls.isEmpty()) return null

        // Retrieve the free end pairs
        val freeEndPairs = sketch.freeEndPairs

        val firstFreeEndPoint = freeEndPairs?.firstFreeEndPoint
        val secondFreeEndPoint = freeEndPairs?.secondFreeEndPoint

        // If either free end point is null, return null as proximity cannot be determined
        if (firstFreeEndPoint == null || secondFreeEndPoint == null) return null

        // Determine if the pointModel is near any free end pair
        return when {
            sketch.isDistanceWithinLimit(pointModel, firstFreeEndPoint, 100.0) -> {
                firstFreeEndPoint
            }
            sketch.isDistanceWithinLimit(pointModel, secondFreeEndPoint, 100.0) -> {
                secondFreeEndPoint
            }
            else -> null
        }
    }

    /**
     * Compares with ==, so PointModel equality decides the match. A point that is neither end
     * yields null.
     */
    private fun WallModel.getOtherPoint(firstPoint: PointModel?): PointModel? {
        return if (this.startPointModel == firstPoint) {
            this.endPointModel
        } else if (this.endPointModel == firstPoint) {
            this.startPointModel
        } else {
            null
        }
    }


    /**
     * Creates a wall from the free-end point to the top left corner of the picked room.
     * @param sketch the sketch model used to make the wall.
     * @param endingPoint The last point for wall
     * @param startingPoint The first point for wall
     * @param isWallDrawnFromFreeEdge Specifies wall is drawn from the free edge point.
     * @return the wall model created
     */
    private fun createFinalFreeEdgeWallModel(
        sketch: MMSketch,
        endingPoint: Point,
        startingPoint: Point,
        isWallDrawnFromFreeEdge: Boolean
    ): WallModel {
        // Looks for a free end of an existing wall within 100.0 of the stroke's last point. When
        // one is found, the wall ends on that existing point and joins the two chains; otherwise a
        // normal wall is created.
        val selectedPointToOtherEdge =
            SketchUtils.findFirstFreePointCloseTo(
                sketch.allWalls,
                endingPoint,
                100.0
            )

        if (selectedPointToOtherEdge == null) {
            return saveWallModel(
                startingPoint = startingPoint,
                endingPoint = endingPoint,
                existingStartPoint = null,
                existingEndPoint = null,
                isWallDrawnFromFreeEdge,
                sketch
            )
        } else {
            return saveWallModel(
                startingPoint = startingPoint,
                endingPoint = endingPoint,
                existingStartPoint = null,
                existingEndPoint = selectedPointToOtherEdge,
                isWallDrawnFromFreeEdge,
                sketch
            )
        }
    }

    /**
     * Creates an initial wall when drawn from free edge.
     * @param sketch the sketch model used to make the wall.
     * @param selectedFreeEdgePoint The free-end point, which is selected as first point
     * @param startingPoint The first point for wall
     * @param endingPoint The last point for wall
     * @param simplifiedPoints list of simplified points based on the user drawn walls
     * @param isWallDrawnFromFreeEdge Specifies wall is drawn from the free edge point.
     * @return the wall model created
     */
    private fun createInitialFreeEdgeWallModel(
        simplifiedPoints: Array<Point>,
        startingPoint: Point,
        endingPoint: Point,
        selectedFreeEdgePoint: PointModel?,
        isWallDrawnFromFreeEdge: Boolean,
        sketch: MMSketch
    ): WallModel {
        // Two points mean the stroke is a single segment that is both first and last. It therefore
        // starts at the selected free end and may also end on another free end.
        if (simplifiedPoints.size == 2) {
            val selectedPointToOtherEdge =
                SketchUtils.findFirstFreePointCloseTo(
                    sketch.allWalls,
                    endingPoint,
                    100.0
                )

            if (selectedPointToOtherEdge == null) {

                // Axis snapping to the free end applies only when no other free end is found to
                // join, because a joined end must stay on that existing point.
                adjustPointsToFreeEdge(startingPoint, endingPoint, selectedFreeEdgePoint)

                return saveWallModel(
                    startingPoint,
                    endingPoint,
                    selectedFreeEdgePoint,
                    null,
                    isWallDrawnFromFreeEdge,
                    sketch
                )
            } else {
                //create wall from created startPoint to selectedPointToOtherEdge
                return saveWallModel(
                    startingPoint,
                    endingPoint,
                    selectedFreeEdgePoint,
                    selectedPointToOtherEdge,
                    isWallDrawnFromFreeEdge,
                    sketch
                )
            }
        } else {
            //create wall starting at the selected free edge point
            return saveWallModel(
                startingPoint,
                endingPoint,
                selectedFreeEdgePoint,
                null,
                isWallDrawnFromFreeEdge,
                sketch
            )
        }
    }

    /**
     * Adjusts the points to lock their axes.
     * @param selectedFreeEdgePoint The free-end point, which has already been created.
     * @param startingPoint The first point for wall
     * @param endingPoint The last point for wall
     */
    private fun adjustPointsToFreeEdge(
        startingPoint: Point,
        endingPoint: Point,
        selectedFreeEdgePoint: PointModel?
    ) {
        // if near the free edge point on one axis, snap both points to that point's axis position
        if (selectedFreeEdgePoint != null) {
            // The tolerance is 21 on one axis. Example: free end (100,100) and start (115,300)
            // give dx 15 ≤ 21 and 15 < 200, so both start.x and end.x become 100 and the wall runs
            // vertically from the free end. The y branch works the same way when the offset is
            // mostly horizontal.
            if (abs(startingPoint.x - selectedFreeEdgePoint.getCGPointF().x) <= 21f
                && abs(startingPoint.x - selectedFreeEdgePoint.getCGPointF().x) < abs(startingPoint.y - selectedFreeEdgePoint.getCGPointF().y)
            ) {
                startingPoint.x = selectedFreeEdgePoint.getCGPointF().point.x
                endingPoint.x = selectedFreeEdgePoint.getCGPointF().point.x
            } else if (abs(startingPoint.y - selectedFreeEdgePoint.getCGPointF().y) <= 21f
                && abs(startingPoint.x - selectedFreeEdgePoint.getCGPointF().x) > abs(startingPoint.y - selectedFreeEdgePoint.getCGPointF().y)
            ) {
                startingPoint.y = selectedFreeEdgePoint.getCGPointF().point.y
                endingPoint.y = selectedFreeEdgePoint.getCGPointF().point.y
            }
        }
    }

    /**
     * Handles the Undo grouping if more than one wall added.
     * @param sketch the current sketch.
     * @param newWalls list of walls created.
     */
    private fun handleUndoGroupingForNewWalls(sketch: MMSketch, newWalls: List<WallModel>) {
        // Grouping is used only for two or more walls, so that one undo step removes the whole
        // stroke. A single wall gets a plain entry.
        if (sketch.undoManager != null && newWalls.size > 1) {
            sketch.undoManager?.beginUndoGrouping()
        }
        for (wall in newWalls) {
            // Walls that filterWall removed, or that were never added because their ends collapsed
            // into one point, get no undo entry. The static undo action is set to 2 before each
            // entry, matching the code passed to SketchUndoEntry.
            if (sketch.allWalls.contains(wall)) {
                WallModel.UndoEntry.setUndoAction(2)
                if (sketch.undoManager != null) {
                    sketch.undoManager?.prepareWithInvocationTarget(
                        SketchUndoEntry(this, sketch, "Add Walls", 2, wall)
                    )
                }
            }
        }
        if (sketch.undoManager != null && newWalls.size > 1) {
            sketch.undoManager?.endUndoGrouping()
        }
    }

    /**
     * Straightens the walls for the room with more than three walls.
     * @param sketch the current sketch.
     * @param straighteningOffsetPx least delta between two wall points to be considered as parallel.
     * @param simplifiedPoints points from the simplified polygon.
     */
    private fun straightenTheWallsForRoomWithMoreThanThreeWalls(
        simplifiedPoints: Array<Point>,
        straighteningOffsetPx: Int,
        sketch: MMSketch
    ) {
        // Only strokes with more than four points are checked. The last segment is tested against
        // the first point: if it is nearly vertical (or horizontal) within the tolerance, and its
        // end lies within 100.0 of the first point, both of its points take the first point's x
        // (or y). Example: first point (0,0), last two (10,300) and (40,20): dx 30, dy 280, and
        // (40,20) is about 44.7 from (0,0), so both get x = 0.
        if (simplifiedPoints.size > 4) {
            val startingPointFirst = simplifiedPoints[simplifiedPoints.size - 2]
            val endingPointFirst = simplifiedPoints[simplifiedPoints.size - 1]
            val startingPointSecond = simplifiedPoints[0]

            if (abs(startingPointFirst.x - endingPointFirst.x) <= straighteningOffsetPx && abs(
                    startingPointFirst.x - endingPointFirst.x
                ) < abs(startingPointFirst.y - endingPointFirst.y)
                && sketch.isDistanceWithinLimit(
                    PointModel(
                        CGPoint(
                            endingPointFirst.x.toDouble(),
                            endingPointFirst.y.toDouble()
                        )
                    ),
                    PointModel(
                        CGPoint(
                            startingPointSecond.x.toDouble(),
                            startingPointSecond.y.toDouble()
                        )
                    ),
                    100.0
                )
            ) {
                startingPointFirst.x = startingPointSecond.x
                endingPointFirst.x = startingPointSecond.x
                simplifiedPoints[simplifiedPoints.size - 2] =
                    Point(startingPointFirst.x, startingPointFirst.y)
                simplifiedPoints[simplifiedPoints.size - 1] =
                    Point(endingPointFirst.x, endingPointFirst.y)
            } else if (abs(startingPointFirst.y - endingPointFirst.y) <= straighteningOffsetPx && abs(
                    startingPointFirst.x - endingPointFirst.x
                ) > abs(startingPointFirst.y - endingPointFirst.y)
                && sketch.isDistanceWithinLimit(
                    PointModel(
                        CGPoint(
                            endingPointFirst.x.toDouble(),
                            endingPointFirst.y.toDouble()
                        )
                    ),
                    PointModel(
                        CGPoint(
                            startingPointSecond.x.toDouble(),
                            startingPointSecond.y.toDouble()
                        )
                    ),
                    100.0
                )
            ) {
                startingPointFirst.y = startingPointSecond.y
                endingPointFirst.y = startingPointSecond.y
                simplifiedPoints[simplifiedPoints.size - 2] =
                    Point(startingPointFirst.x, startingPointFirst.y)
                simplifiedPoints[simplifiedPoints.size - 1] =
                    Point(endingPointFirst.x, endingPointFirst.y)
            }
        }
    }

    /**
     * first throws NoSuchElementException when no wall has the given id, so callers must pass an
     * id present in the sketch. For a diagonal, its uuid is first removed from the in-use sets of
     * the touch points it occupied, which frees them for new diagonals.
     */
    fun deleteWallFromSketch(
        wallUUID: String,
        sketch: MMSketch
    ) {
        val deletedWall = sketch.allWalls.first { it.identifier == wallUUID }
        if (deletedWall.isDiagonal()) {
            val inUsePoints = validTouchPointsForDiagonals.filter { it.inUseByDiagonalsWithUUID.contains(deletedWall.uuid) }
            inUsePoints.forEach { pointUsedByTheDeletedDiagonalWall ->
                pointUsedByTheDeletedDiagonalWall.inUseByDiagonalsWithUUID.remove(deletedWall.uuid)
            }
        }
        removeWallForUndo(
            wall = deletedWall,
            sketch = sketch
        )

        sketch.isWallDeleted = true
    }

    /**
     * Undo target for removal. It does nothing when the wall is already gone; otherwise it
     * registers the inverse entry before the wall leaves the sketch.
     */
    override fun removeWallForUndo(
        wall: WallModel,
        sketch: MMSketch
    ) {
        if (!sketch.allWalls.contains(wall)) {
            return
        }

        // This resolves to the private overload taking (sketch, wall), which registers an undo
        // entry. The public addWallForUndo(wall, sketch) re-adds a wall instead, so the argument
        // order selects the behaviour.
        addWallForUndo(sketch, wall)

        sketch.allWalls.remove(wall)
        sketch.wallIds.remove(wall.identifier)
        wall.delete()

        // Removing the last wall also drops every diagonal touch point and posts
        // isLastWallRemoved. postValue allows this from any thread.
        if (sketch.allWalls.isEmpty()) {
            validTouchPointsForDiagonals.clear()
            _isLastWallRemoved.postValue(true)
        }
    }

    /**
     * Registers an undo entry labelled "Remove wall" with code 1, after setting the static undo
     * action to the same value.
     */
    private fun addWallForUndo(sketch: MMSketch, wall: WallModel) {
        WallModel.UndoEntry.setUndoAction(1)
        sketch.undoManager?.registerUndoWithTarget(
            SketchUndoEntry(this, sketch, "Remove wall", 1, wall)
        )
    }

    /**
     * Mirror of the private addWallForUndo, with code 2 and the "Add wall" label. It is used when
     * a wall is re-added, so that step can itself be undone.
     */
    private fun addWallForRedo(sketch: MMSketch, wall: WallModel) {
        WallModel.UndoEntry.setUndoAction(2)
        sketch.undoManager?.registerUndoWithTarget(
            SketchUndoEntry(this, sketch, "Add wall", 2, wall)
        )
    }

    /**
     * Diagonal removal also rebuilds the touch point set from the straight walls and frees the
     * points this diagonal used, so the next diagonal drag sees the current corners.
     */
    override fun removeDiagonalWallForUndo(wall: WallModel, sketch: MMSketch) {
        if (!sketch.allWalls.contains(wall)) {
            return
        }

        addWallForUndo(sketch, wall)

        // For every end of every non-diagonal wall, an existing touch point at the same position
        // gains the wall's uuid; otherwise a new touch point is created with it. A corner shared
        // by walls A and B therefore ends up as one point carrying {A, B}.
        sketch.allWalls
            .filter { it.isDiagonal.not() }
            .forEach { deletedWallItem ->
                listOf(
                    deletedWallItem.getStartPointModel().getCGPointF(),
                    deletedWallItem.getEndPointModel().getCGPointF()
                ).forEach { pointModel ->
                    validTouchPointsForDiagonals.firstOrNull { it.getPoint() == pointModel }?.commonForWallsWithUUID?.add(deletedWallItem.uuid)
                        ?: validTouchPointsForDiagonals.add(
                            AMPoint(
                                pointModel,
                                mutableSetOf(deletedWallItem.uuid)
                            )
                        )
                }
            }
        if (wall.isDiagonal()) {
            val inUsePoints = validTouchPointsForDiagonals.filter { it.inUseByDiagonalsWithUUID.contains(wall.uuid) }
            inUsePoints.forEach { pointUsedByTheDeletedDiagonalWall ->
                pointUsedByTheDeletedDiagonalWall.inUseByDiagonalsWithUUID.remove(wall.uuid)
            }
        }

        sketch.allWalls.remove(wall)
        sketch.wallIds.remove(wall.identifier)
        wall.delete()
    }

    /**
     * Undo target for re-adding a wall. A wall already present is ignored; otherwise an "Add wall"
     * entry is registered, the wall and its id are added, and its end points are relinked to the
     * shared instances.
     */
    override fun addWallForUndo(wall: WallModel, sketch: MMSketch) {
        if (sketch.allWalls.contains(wall)) {
            return
        }

        addWallForRedo(sketch, wall)

        sketch.allWalls.add(wall)
        if (!sketch.wallIds.contains(wall.identifier)) {
            sketch.wallIds.add(wall.identifier)
        }
        // A re-added wall may hold PointModel copies of corners that its neighbours share.
        // Relinking makes a later corner move apply to every wall at that corner.
        checkIfAnyPointsAreDisconnectedWithSameRef(wall, sketch = sketch)
    }

    /**
     * For each other wall, an end of the selected wall whose identifier matches one of that wall's
     * ends, but which is a different object, is replaced by the other wall's instance. Matching
     * identifiers thus converge on one shared object.
     */
    private fun checkIfAnyPointsAreDisconnectedWithSameRef(selectedWallModel: WallModel, sketch: MMSketch) {
        for (wallModel in sketch.allWalls) {
            if (wallModel !== selectedWallModel) {
                if ((selectedWallModel.startPointModel.identifier == wallModel.startPointModel.identifier) &&
                    (selectedWallModel.startPointModel !== wallModel.startPointModel)
                ) {
                    selectedWallModel.startPointModel = wallModel.startPointModel
                }
                if ((selectedWallModel.endPointModel.identifier == wallModel.startPointModel.identifier) &&
                    (selectedWallModel.endPointModel !== wallModel.startPointModel)
                ) {
                    selectedWallModel.endPointModel = wallModel.startPointModel
                }
                if ((selectedWallModel.endPointModel.identifier == wallModel.endPointModel.identifier) &&
                    (selectedWallModel.startPointModel !== wallModel.endPointModel)
                ) {
                    selectedWallModel.endPointModel = wallModel.endPointModel
                }
                if ((selectedWallModel.startPointModel.identifier == wallModel.endPointModel.identifier) &&
                    (selectedWallModel.endPointModel !== wallModel.endPointModel)
                ) {
                    selectedWallModel.startPointModel = wallModel.endPointModel
                }
            }
        }
    }

    /**
     * Same steps as addWallForUndo, followed by the touch point rebuild also used by
     * removeDiagonalWallForUndo.
     */
    override fun addDiagonalWallForUndo(wall: WallModel, sketch: MMSketch) {
        if (sketch.allWalls.contains(wall)) {
            return
        }

        addWallForRedo(sketch, wall)

        sketch.allWalls.add(wall)
        if (!sketch.wallIds.contains(wall.identifier)) {
            sketch.wallIds.add(wall.identifier)
        }
        checkIfAnyPointsAreDisconnectedWithSameRef(wall, sketch)
        sketch.allWalls
            .filter { it.isDiagonal.not() }
            .forEach { deletedWallItem ->
                listOf(
                    deletedWallItem.getStartPointModel().getCGPointF(),
                    deletedWallItem.getEndPointModel().getCGPointF()
                ).forEach { pointModel ->
                    validTouchPointsForDiagonals.firstOrNull { it.getPoint() == pointModel }?.commonForWallsWithUUID?.add(deletedWallItem.uuid)
                        ?: validTouchPointsForDiagonals.add(
                            AMPoint(
                                pointModel,
                                mutableSetOf(deletedWallItem.uuid)
                            )
                        )
                }
            }
    }

    /**
     * Picks the touch point nearest to where the drag began. first() throws NoSuchElementException
     * when the set is empty, so valid touch points must be collected before a drag starts.
     */
    fun setInitialAMPointDraggingPoint(startPoint: CGPoint) {
        amDraggingStartPoint = validTouchPointsForDiagonals.sortedBy { point ->
            MathUtils.DistanceBetweenPoints(point.getPoint(), startPoint)
        }.first()
    }

    /**
     * Chooses the nearest end candidate among the points the drag start allows. Like the start
     * lookup, it throws when no candidate remains.
     */
    fun setEndAMDraggingPoint(endPoint: CGPoint) {
        amDraggingEndPoint = getValidTouchPoints(amDraggingStartPoint).sortedBy { point ->
            MathUtils.DistanceBetweenPoints(point.getPoint(), endPoint)
        }.first()
    }

    /**
     * Shared between the diagonal methods. It is rebuilt from straight wall corners by the
     * diagonal undo handlers, marked in use by assignDiagonalToHighlightedPoints and the drag
     * methods, and cleared when the last wall is removed or a diagonal drag is dropped.
     */
    var validTouchPointsForDiagonals = hashSetOf<AMPoint>()


    /**
     * Without a start point, every touch point is returned. With one, points sharing any wall uuid
     * with it are dropped, so a diagonal cannot join two corners of the same wall. Example: the
     * start carries {A,B}; a point with {B,C} is excluded and one with {C,D} is kept. The start
     * itself is excluded too, unless its set is empty.
     */
    fun getValidTouchPoints(initialTouchPoint: AMPoint? = null): Collection<AMPoint> {
        return if (initialTouchPoint == null) {
            // take the full number of points
            validTouchPointsForDiagonals
        } else {

            validTouchPointsForDiagonals.filter { point ->
                initialTouchPoint.commonForWallsWithUUID.none { wallCorrelateHashes ->
                    point.commonForWallsWithUUID.contains(wallCorrelateHashes)
                }
            }
        }
    }

    /**
     * A diagonal marks touch points as used only when both of its end positions match touch
     * points. A diagonal with an end off the set, or with both ends at one position, leaves the
     * set untouched.
     */
    fun assignDiagonalToHighlightedPoints(sketch: MMSketch) {
        sketch.allWalls.filter { it.isDiagonal }.forEach { item: WallModel ->
            listOf(
                item.startPointModel.position,
                item.endPointModel.position
            )
                .intersect(validTouchPointsForDiagonals.map { it.point }.toSet()).let { intersectionResult ->
                    if (intersectionResult.size == 2) {
                        validTouchPointsForDiagonals.filter { pointWithDiagonal ->
                            intersectionResult.contains(pointWithDiagonal.point)
                        }.forEach { itemForUuids ->
                            itemForUuids.inUseByDiagonalsWithUUID.add(item.uuid)
                        }
                    }
                }
        }
    }

    /**
     * Posted with postValue when removing a wall empties the sketch.
     */
    private val _isLastWallRemoved = MutableLiveData<Boolean>()
    val isLastWallRemoved: LiveData<Boolean>
        get() = _isLastWallRemoved

    /**
     * Posted false when a diagonal drag ends away from any valid end point.
     */
    private val _isValidDiagonal = MutableLiveData<Boolean>()
    val isValidDiagonal: LiveData<Boolean>
        get() = _isValidDiagonal


    /**
     * Create diagonal wall upon drag begin
     * @param startPoint StartPoint
     * @param sketch MMSketch
     */
    fun createDiagonalUponDragBegin(startPoint: CGPoint, sketch: MMSketch): WallModel {
        // The start snaps to the nearest touch point, and the diagonal is created at that point
        // rather than at the raw touch position.
        setInitialAMPointDraggingPoint(startPoint)
        val wall = this.createDiagonalWithStartPoint(
            PointModel(amDraggingStartPoint?.point, sketch.undoManager),
            undoManager = sketch.undoManager
        )
        // The start point is marked in use by the new wall's identifier. The wall is then stored
        // as the sketch's temporary diagonal, where handleDrag and onDragEndDataUpdate find it.
        validTouchPointsForDiagonals.firstOrNull { it == amDraggingStartPoint }?.inUseByDiagonalsWithUUID?.add(wall.identifier)
        sketch.setTemporaryDiagonals(wall)
        return wall
    }

    /**
     * Update data on drag end
     * @param endPoint EndPoint
     * @param sketch MMSketch
     */
    fun onDragEndDataUpdate(endPoint: CGPoint, sketch: MMSketch) {
        // Candidates exclude points that share a wall with the drag start. firstOrNull gives null
        // when none remain.
        val nearestToEndPoint =
            getValidTouchPoints(amDraggingStartPoint).sortedBy { point ->
                MathUtils.DistanceBetweenPoints(
                    point.point,
                    endPoint
                )
            }.firstOrNull()
        val temporaryDiagonal = if (sketch.temporaryDiagonals.isNotEmpty()) sketch.temporaryDiagonals[0] else null
        // The diagonal is kept only when the nearest candidate lies within 100.0 of the release
        // point.
        if (nearestToEndPoint != null && MathUtils.DistanceBetweenPoints(
                nearestToEndPoint.point,
                endPoint
            ) <= 100.0
        ) {
            // The add entry is registered first, and the snapping edits run with registration off,
            // so undoing the whole drag takes one step rather than one per edit.
            if (temporaryDiagonal != null) {
                // 1. assign to upper level undo manager
                sketch.undoManager?.registerUndoWithTarget(
                    SketchUndoEntry(this, sketch, "Add wall", 2, temporaryDiagonal)
                )

                UndoManager.executeWithoutUndoRegistration(sketch.undoManager) {
                    this.setEndAMDraggingPoint(endPoint)
                    temporaryDiagonal.setEndPointModel(
                        PointModel(amDraggingEndPoint?.point)
                    )
                    validTouchPointsForDiagonals.firstOrNull { it == amDraggingEndPoint }?.inUseByDiagonalsWithUUID?.add(temporaryDiagonal.identifier)
                }

                // The grouped part re-resolves both ends through wallPointModelUpdate. With no
                // existing points passed, it finds sketch points near the snapped positions,
                // attaches the diagonal to them, and adds it to the sketch if it is missing.
                sketch.undoManager?.beginUndoGrouping()
                // 2. correct model according to snapping data
                val initialStartPoint = temporaryDiagonal.startPointModel.cgPointF.point
                val initialEndPoint = temporaryDiagonal.endPointModel.cgPointF.point
                this.wallPointModelUpdate(
                    startingPoint = initialStartPoint,
                    endingPoint = initialEndPoint,
                    existingStartPoint = null,
                    existingEndPoint = null,
                    isWallDrawnFromFreeEdge = false,
                    temporaryDiagonal,
                    sketch
                )
                // The temporary list is emptied before lengths are recalculated, so the estimate
                // works on the final diagonal in allWalls.
                sketch.temporaryDiagonals.clear()

                // 3. update data if nesessary
                sketch.calculateEstimatedWallLength()

                sketch.undoManager?.endUndoGrouping()

                this.amDraggingStartPoint = null
                this.amDraggingEndPoint = null
            }
            // Returns here even when there was no temporary diagonal, so a release within range
            // never posts isValidDiagonal false.
            return
        }
        // A release out of range drops the temporary diagonal and the drag points, and also clears
        // every touch point. They must be collected again before the next drag.
        if (temporaryDiagonal != null) {
            this.amDraggingStartPoint = null
            this.amDraggingEndPoint = null
            sketch.temporaryDiagonals.clear()
            validTouchPointsForDiagonals.clear()
        }
        _isValidDiagonal.postValue(false)
    }

    /**
     * Handle diagonal for drag event
     * @param translatedPosition TranslatedPosition
     * @param maxDistance MaxDistance
     * @param sketch MMSketch
     * @return True if diagonal handled
     */
    fun handleDrag(
        translatedPosition: CGPoint,
        maxDistance: Float,
        sketch: MMSketch
    ): Boolean {
        val xTouch = translatedPosition.x
        val yTouch = translatedPosition.y

        // Snapping looks only at the ends of the temporary diagonals, not at sketch corners.
        val nearestPoint = findNearestPointForTemporaryDiagonal(
            xTouch,
            yTouch,
            maxDistance,
            sketch.temporaryDiagonals
        )

        val temporaryDiagonal = if (sketch.temporaryDiagonals.isNotEmpty()) sketch.temporaryDiagonals[0] else null

        if (temporaryDiagonal != null) {
            if (nearestPoint != null) {
                // translatedPosition is changed in place, so the caller sees the snapped position
                // after this returns.
                translatedPosition.set(nearestPoint.position)
            } else if (temporaryDiagonal.startPointModel.distanceToPosition(
                    translatedPosition.x,
                    translatedPosition.y
                ) < maxDistance
            ) {
                translatedPosition.set(temporaryDiagonal.startPointModel.position)
            }

            // End point updates during a drag skip undo registration; only the final result at
            // drag end is recorded.
            UndoManager.executeWithoutUndoRegistration(sketch.undoManager, Runnable {
                temporaryDiagonal.setEndPointModel(
                    PointModel(translatedPosition)
                )
            })

            // True means a temporary diagonal exists and took the drag, whether or not any
            // snapping happened.
            return true
        }

        return false
    }

    fun findNearestPointForTemporaryDiagonal(
        xTouch: Float,
        yTouch: Float,
        maxDistance: Float,
        temporaryDiagonals: List<WallModel>
    ): PointModel? {
        // Starting one above maxDistance lets the loop accept a candidate slightly beyond the
        // limit, which the final check then rejects. Example with maxDistance 40: a start 30 away
        // and an end 10 away return the end point. A single end 40.5 away is stored, but 40.5 >
        // 40, so nearestStartPointModel is returned, and since nothing assigns it, the result is
        // null.
        var nearestDistance = maxDistance.toDouble() + 1
        var nearestStartPointModel: PointModel? = null
        var nearestEndPointModel: PointModel? = null
        for (tmpWallModel in temporaryDiagonals) {
            val distanceToStartPoint = tmpWallModel.startPointModel.distanceToPosition(
                xTouch, yTouch
            )
            val distanceToEndPoint = tmpWallModel.endPointModel.distanceToPosition(
                xTouch, yTouch
            )
            if (distanceToStartPoint < nearestDistance) {
                nearestDistance = distanceToStartPoint
                nearestEndPointModel = tmpWallModel.startPointModel
            }
            if (distanceToEndPoint < nearestDistance) {
                nearestDistance = distanceToEndPoint
                nearestEndPointModel = tmpWallModel.endPointModel
            }
        }
        return if (nearestDistance > maxDistance) nearestStartPointModel else nearestEndPointModel
    }

    fun getWallModelForRescale(sketch: MMSketch): WallModel? {
        // Counts walls with a positive measured length. Exactly one such wall is returned; zero,
        // or two or more, return null. For example, lengths [3.2, 0, 0] return the first wall, and
        // [3.2, 2.1, 0] return null.
        val measuredWallsCount = sketch.allWalls.fold(0) { acc, wallModel ->
            if (wallModel.measuredLength > 0) {
                return@fold acc + 1
            }
            acc
        }

        return if (measuredWallsCount == 1) {
            val wall = sketch.allWalls.filter {
                it.measuredLength > 0
            }.get(0)
            wall
        } else {
            null
        }
    }

    /**
     * Identity comparison: true only when this very wall is the single wall with a positive
     * measured length.
     */
    fun isOnlyMeasuredWall(wallModel: WallModel, sketch: MMSketch): Boolean {
        val measuredWalls = sketch.allWalls.filter { it.measuredLength > 0 }
        return measuredWalls.size == 1 && measuredWalls.get(0) === wallModel
    }

    /**
     * Delegates to the photo markup repository, passing shouldUpdatePoints through unchanged.
     */
    fun savePhotoMarkup(mmPhotoMarkup: MMPhotoMarkup, shouldUpdatePoints: Boolean) {
        photoMarkupRepository.saveLocalPhotoMarkup(mmPhotoMarkup, shouldUpdatePoints)
    }

    /**
     * The diagonal button shows when the pro feature is not unavailable or the local arbitrary
     * measurement setting is on.
     */
    fun getShouldDiagonalsBtnBeVisible(): Boolean {
        val isArbitraryMeasurementEnabled = LocalSettings.getInstance().isArbitraryMeasurementEnabled
        return getFeatureManager().getProFeature().isUnavailable().not() || isArbitraryMeasurementEnabled
    }

    /**
     * True when any wall is measured or proposed with a non-zero length that is not proportional,
     * or when a wall reports itself as bracketed. A null sketch or a null wall list gives false.
     */
    fun isBracketed(sketch: MMSketch?) = sketch?.let {
        it.allWalls?.any { item ->
            val condition1 =
                (item?.wallState == WallState.MEASURED || item?.wallState == WallState.PROPOSED) && item.measuredLength != 0.0 && !item.isProportionalLength

            val isBracketsObjects =
                item.isBracketed()
            condition1 || isBracketsObjects
        }
    } ?: false

    fun toIAPOverviewScreen(){
        goTo(ToSubscriptionActivity())
    }

    fun duplicateWorkspace(
        projectModel: ProjectModel,
        canvasUUID: String,
        fromHomePage: Boolean,
        readonlyToLocal: Boolean,
        duplicateWorkspace: Boolean,
        callback: (Result<CanvasModel, Exception>) -> Unit
    ) {
        // The repository call runs on the caller's thread, and the callback receives its Result
        // before this method returns.
        callback(getProjectRepository().duplicateWorkspaceForProject(projectModel,canvasUUID,fromHomePage,readonlyToLocal,duplicateWorkspace))
    }

    fun logCreateWorkspaceEvent(
        canvasUUID:String, canvasName:String
    ) {
        // Logged on the IO dispatcher. The canvas name is interpolated unchanged into the details
        // text.
        viewModelScope.launch(Dispatchers.IO) {
            saveLogToLocalDbAction.invoke(
                LogData(
                    environment = "APP_ELEMENT_ACTION",
                    action = "CREATE_WORKSPACE",
                    details = "{uuid: $canvasUUID, name: $canvasName}",
                )
            )
        }
    }

    /**
     * Passes the project, true and this class's simple name to the repository.
     */
    fun updateProject(projectModel: ProjectModel) {
        getProjectRepository().updateLocalProject(projectModel, true,
            SketchViewModel::class.simpleName.toString())
    }

    /**
     * A missing configuration counts as different from "type0", so this method and isType0 always
     * return opposite values.
     */
    fun isDifferentFromType0(): Boolean {
        val appConfig = appRepository.loadAppConfiguration().get()
        return appConfig?.configType != "type0"
    }

    fun isType0(): Boolean {
        val appConfig = appRepository.loadAppConfiguration().get()
        return appConfig?.configType == "type0"
    }


    /**
     * Applies the room height to all walls that have no measured height yet.
     */
    fun updateTheWallsHeightIfRoomHeightExist(sketch: MMSketch) {
        val allWalls = sketch.allWalls
        if (allWalls.isNotEmpty()) {

            // The room height is taken from the first wall, or from the highest slope for a sloped
            // room. Example: heights [2.5, 0, 0] give the two zero-height walls 2.5. If the first
            // wall has height 0 and the room is not sloped, nothing changes, even when other walls
            // have heights.
            var roomHeight = allWalls[0].measuredHeight
            if (isSlopedRoom(allWalls)) {
                roomHeight = getMaxSlopeHeightFromWalls(allWalls)
            }
            if (roomHeight > 0) {
                allWalls.forEach { wallModel ->
                    if (wallModel.measuredHeight == 0.0) {
                        // Each wall without a height gets its own stored measurement and is saved
                        // individually. The sketch is saved once afterwards.
                        wallModel.setMtMeasurementHeightFromSketch(
                            saveManualMtMeasurementForSelectedWall(roomHeight, wallModel, MeasuredElementState.measured, true), roomHeight
                        )
                        wallModel.save()
                    }
                }
                sketch.save()
            }
        }
    }

    /**
     * Builds a measurement from the value and stores it through the measurement repository. With
     * isHeightMeasured true, as in the only call here, the wall's length is left untouched, and
     * the caller attaches the result as the height.
     */
    private fun saveManualMtMeasurementForSelectedWall(
        measurement: Double,
        selectedWallModel: WallModel,
        state: MeasuredElementState,
        isHeightMeasured:Boolean
    ): MTMeasurement {
        val mtMeasurement =
            MTMeasurementConverterImpl().createMtMeasurementItem(measurement, 1)
        if (!isHeightMeasured) {
            selectedWallModel.setMtMeasurementLength(
                mtMeasurement,
                state
            )
        }
        measurementRepository.saveMeasurement(mtMeasurement, false)
        return mtMeasurement
    }

    /**
     * Unified cleanup for all deleted items using coroutines
     */
    fun cleanupDeletedItems(
        deletedNoteIds: List<String>,
        deletedPhotos: List<MMPhotoMarkup>,
        deletedSketches: List<MMSketch>,
        isSketchUndo: Boolean,
        isCanvasUndo: Boolean,
        canvas: CanvasModel,
        callback: () -> Unit
    ) {
        // If nothing to delete, call callback immediately
        if (deletedNoteIds.isEmpty() && deletedPhotos.isEmpty() && deletedSketches.isEmpty() && !isSketchUndo && !isCanvasUndo) {
            callback()
            return
        }

        // Apart from the early return above, the deletions run in viewModelScope and the callback
        // follows them. Notes are removed locally by id, photos and sketches only lose their
        // canvas reference, and the canvas and project are then saved once. The undo flags only
        // decide whether the early return applies.
        viewModelScope.launch {
            deletedNoteIds.forEach { noteUUID -> deleteLocalNoteFiles(noteUUID) }
            deletedPhotos.forEach { photo -> canvas.removeSingleReference(photo.getUUID()) }
            deletedSketches.forEach { sketch -> canvas.removeSingleReference(sketch.getUUID()) }
            updateCanvasAndProject(canvas, isUndoAction = false, updateReason = "Cleanup deleted items")
            callback()
        }
    }

    /**
     * Update CanvasModel and ProjectModel with proper timestamps and sync status
     */
    fun updateCanvasAndProject(
        canvas: CanvasModel?,
        isUndoAction: Boolean,
        updateReason: String,
        shouldUpdateProjectSyncStatus: Boolean = false
    ): CanvasModel? {
        // One timestamp is shared by the project and the canvas, so both show the same modified
        // time.
        val updateTime = DateUtils.currentDateTime


        // Update project for non-undo operations
        if (!isUndoAction) {
            // The project is saved even when canvas is null. Its sync status changes only when
            // shouldUpdateProjectSyncStatus is set.
            getProjectRepository().getLocalProject(projectUUID?:"").get()
                ?.also {
                    it.setModifiedDate(updateTime)
                    if (shouldUpdateProjectSyncStatus) {
                        it.syncStatus = CanvasSyncStatusType.SYNCING
                    }
                    getProjectRepository().saveLocalProject(it)
                }
        }

        var updatedCanvas: CanvasModel? = null
        // Update canvas for non-undo operations
        if (!isUndoAction && canvas != null) {
            // The canvas is always marked as syncing when saved here, and the saved copy from the
            // repository is returned. Undo actions and a null canvas return null without saving
            // the canvas.
            canvas.setModifiedDate(updateTime)
            canvas.setSyncStatus(CanvasSyncStatusType.SYNCING)
            updatedCanvas = getLocalCanvasRepository().saveLocalCanvas(canvas).get()
        }

        return updatedCanvas
    }

    /**
     * Remove PictureModel from CanvasModel with proper undo tracking
     */
    override fun removePictureModelWithUndoTarget(
        canvas: CanvasModel?,
        picture: MMPhotoMarkup?
    ) {
        // A missing picture uuid or canvas ends the call without registering undo.
        val pictureUuid = picture?.getUUID() ?: return
        if (canvas == null) return

        val pictureListWasEmpty = canvas.getPictureList().isEmpty()
        val removalSuccessful = canvas.getPictureList().removeAll { it.getUUID() == pictureUuid }

        // Undo is registered and the canvas reference removed when the picture was found and
        // removed, and also when the picture list was already empty.
        if (pictureListWasEmpty || removalSuccessful) {
            canvas.getUndoManager()?.registerUndoWithTarget(
                CanvasUndoEntry(
                    canvas,
                    this,
                    "remove picture model",
                    5,
                    picture
                )
            )
            canvas.removeSingleReference(pictureUuid)
        }
    }

    /**
     * Add PictureModel to CanvasModel with proper undo tracking
     */
    override fun addPictureModelWithUndoTarget(
        canvas: CanvasModel?,
        picture: MMPhotoMarkup?
    ) {
        // Adding is skipped for a missing canvas or picture, and for a picture already in the
        // list, so repeated undo and redo cannot duplicate it. The entry is registered before the
        // picture and its reference are added.
        if(canvas == null || picture == null) return
        if(canvas.getPictureList().contains(picture)) return
        canvas.getUndoManager()?.registerUndoWithTarget( CanvasUndoEntry(
            canvas,
            this,
            "Add picture model",
            6,
            picture
        ))
        canvas.getPictureList().add(picture)
        canvas.addPhotoMarkupReferenceToCanvas(picture.uuid)
    }

    fun getToolbarData(canvasName: String,
    ): MeonToolbarData {

        // The share button appears only when the canvas holds at least one reference; a null
        // canvas counts as zero.
        val areDetailsVisible = (canvasModel?.totalReferenceCount?: 0 )>0
        // In debug or QA builds with sync failure simulation on, the error badge shows regardless
        // of the canvas's real sync status.
        val showErrorStatus = if (buildConfigWrapper.isDebugOrQA() && LocalSettings.getInstance().isSyncFailureSimulationEnabled) {
            true
        } else {
            canvasModel?.syncStatus == CanvasSyncStatusType.ERROR
        }

        return MeonToolbarData(
            title = canvasName,
            contextIconRes = R.drawable.ic_more,
            endIconRes = R.drawable.ic_menu,
            startIconRes = R.drawable.toolbar_back_button,
            shouldShowErrorStatus = showErrorStatus,
            shouldShowShareBtn = areDetailsVisible
        )
    }

    /**
     * The start (back) icon finishes the screen.
     */
    override fun onStartItemTap() {
        goTo(ToFinish)
    }

    override fun onEndItemTap() {
        goTo(ToUserAccountActivityFromHome)
    }

    /**
     * Requests a canvas refresh first, then opens the workspace sheet. With no canvasModel loaded,
     * no sheet opens.
     */
    override fun onContextItemTap() {
        _getLatestCanvas.value = Unit
        canvasModel?.let {
            openBottomSheetDialog(
                getWorkspaceEntity(it),
                BottomSheetType.WORKSPACE
            )
        }
    }


    /**
     * Same flow as the context tap, but it opens the toolbar share sheet.
     */
    override fun onShareItemTap() {
        _getLatestCanvas.value = Unit
        canvasModel?.let {
            openBottomSheetDialog(
                getWorkspaceEntity(it),
                BottomSheetType.TOOLBAR_ICON_SHARE
            )
        }
    }

    override fun onSyncStatusTap() {
        goTo(ToManualSyncScreen)
    }

    /**
     * isDemo is true only when the demo project exists and lists this canvas. Details are always
     * shown in this entity.
     */
    fun getWorkspaceEntity(canvas: CanvasModel) = UICanvasEntity(
        data = UIEntityData(
            name = canvas.getName(),
            uuid = canvas.getUUID(),
            isReadOnly = canvas.isReadOnly,
            isDemo = getProjectRepository().getLocalDemoProject().get()?.canvasReferences()?.contains(canvas.getUUID()) ?:false
        ),
        isDetailsVisible = true,
        totalReferenceCount = canvas.totalReferenceCount,
        sketchReferences = canvas.sketchReferences()
    )


    /**
     * Fallback sheet for any type that openBottomSheetDialog does not handle itself. The items
     * come from BottomSheetItemProvider with the flags shown, and the pro button is hidden.
     */
    fun getWorkspaceBottomSheetData(entity: UIEntity): BottomSheetDialogData = BottomSheetDialogData(
        sheetType = BottomSheetType.WORKSPACE
    ).also {
        it.shouldShowProBtn = false
        it.entity = entity
        it.title = entity.data?.name?: ""
        it.items = BottomSheetItemProvider.initBottomSheetItems(
            entity,
            getFeatureManager(),
            true,
            false
        )
    }

    fun openSharePhotoMarkupDialog(photoMarkup: MMPhotoMarkup) {
        openBottomSheetDialog(
            UIPhotoMarkupEntity(UIEntityData(name = photoMarkup.getName())),
            BottomSheetType.SHARE_PHOTO_MARKUP
        )
    }

    /**
     * With no clicked sketch, the sheet opens with an empty name and no sketch references.
     */
    fun openShareSketchDialog() {
        val data = UIEntityData(name = clickedSketch?.getName() ?: "")
        val sketchReferences = listOfNotNull(clickedSketch?.uuid)
        openBottomSheetDialog(
            UISketchEntity(data, sketchReferences),
            BottomSheetType.SHARE_SKETCH
        )
    }

    /**
     * postValue delivers the refresh later on the main thread, so this sheet is built from
     * canvasModel as it is at call time.
     */
    fun openShareWorkspaceDialog() {
        _getLatestCanvas.postValue(Unit)
        canvasModel?.let {
            openBottomSheetDialog(
                getWorkspaceEntity(it),
                BottomSheetType.CAPTURE_SCREENSHOT_SHARE
            )
        }
    }

    /**
     * CAD export is offered only when the current canvas has sketch references. Both workspace
     * share types use the same builder; the screenshot variant uses the plain name as its title
     * and shows "do not show again" until the user has tapped it once.
     */
    override fun openBottomSheetDialog(entity: UIEntity, sheetType: BottomSheetType) {
        _shouldOpenBottomSheet.value = when (sheetType) {
            BottomSheetType.TOOLBAR_ICON_SHARE -> BottomSheetItemProvider.initWorkspaceShareDialog(
                entity = entity,
                shouldIncludeCAD = this.canvasModel?.sketchReferences()?.isNotEmpty() == true,
                sheetType = sheetType,
                title = getTextResolver().getString(R.string.share_itemX,entity.data?.name.orEmpty()),
                featureManager = getFeatureManager()
            )
            BottomSheetType.CAPTURE_SCREENSHOT_SHARE -> BottomSheetItemProvider.initWorkspaceShareDialog(
                entity = entity,
                shouldIncludeCAD = this.canvasModel?.sketchReferences()?.isNotEmpty() == true,
                sheetType = sheetType,
                title = entity.data?.name.orEmpty(),
                featureManager = getFeatureManager()
            ).also {
                it.shouldShowDoNotShowBtn = !getAppSharedPreference().isDoNotShowShareDialogTapped()
            }
            BottomSheetType.SHARE_SKETCH -> {
                BottomSheetItemProvider.initSketchShareDialog(
                    entity = entity,
                    screenOrigin = screenOrigin.value,
                    title = getTextResolver().getString(R.string.share_itemX,entity.data?.name.orEmpty()),
                    featureManager = getFeatureManager()
                )
            }
            BottomSheetType.SHARE_PHOTO_MARKUP -> {
                BottomSheetItemProvider.initPhotoShareDialog(
                    entity = entity,
                    title = getTextResolver().getString(R.string.share_itemX, entity.data?.name.orEmpty()),
                    shouldIncludeScreenshot = getFeatureManager().getExportProFeature().isEnabled(),
                    featureManager = getFeatureManager()
                )
            }
            else -> getWorkspaceBottomSheetData(entity)
        }
    }

    /**
     * A null type falls back to a bare WORKSPACE sheet. The .invoke() binds to the fallback lambda
     * only, so the elvis operator chooses between the two data objects.
     */
    override fun dismissBottomSheetDialog(sheetType: BottomSheetType?) {
        _shouldOpenBottomSheet.value = sheetType?.let {
            BottomSheetDialogData(sheetType = it)
        } ?:{
            BottomSheetDialogData(sheetType = BottomSheetType.WORKSPACE)
        }
        .invoke()
    }

    /**
     * Dispatch is by the text resource of the tapped item together with the entity type. Ids not
     * listed, and entities that match no branch, are ignored.
     */
    override fun onBottomSheetItemClicked(textRes: Int, sheetType: BottomSheetType, entity: UIEntity?) {
        when(textRes) {
            R.string.share_screenshot -> {
                if(entity is UIPhotoMarkupEntity) {
                    sharePhotoMarkupAsScreenShot(sheetType)
                }else {
                    shareAsScreenShot(sheetType)
                }
            }
            R.string.share_as_pdf -> {
                when (entity) {
                    is UICanvasEntity -> {
                        shareWorkspaceAsPDF(entity, sheetType)
                    }
                    is UIPhotoMarkupEntity -> {
                        sharePhotoMarkupAsPDF(sheetType)
                    }
                    is UISketchEntity -> {
                        shareSketchAsPDF()
                    }
                    else -> Unit
                }
            }
            // For a photo markup entity, this option is routed to the screenshot share rather than
            // to a CAD screen.
            R.string.share_as_x -> {
                when (entity) {
                    is UICanvasEntity -> {
                        shareWorkspaceAsCAD(entity, sheetType)
                    }
                    is UISketchEntity -> {
                        shareSketchAsCAD(entity, sheetType)
                    }
                    is UIPhotoMarkupEntity -> {
                        sharePhotoMarkupAsScreenShot(sheetType)
                    }
                    else -> Unit
                }
            }
            // Stores the preference so the screenshot share sheet stops offering this button, then
            // closes the sheet.
            R.string.do_not_show_again -> {
                getAppSharedPreference().setDoNotShowShareDialogTapped(true)
                dismissBottomSheetDialog(sheetType)
            }
            R.string.rename_0 -> {
                entity?.let {
                    openRenameDialog(it)
                }
            }
            R.string.make_copy -> {
                entity?.let { makeCanvasCopy(it.data?.uuid?: "") }
            }
            R.string.action_moveToTrash -> {
                entity?.let { moveToTrash(it) }
            }
            R.string.button_upgradeToPRO -> {
                toIAPOverviewScreen()
            }
            R.string.cancel -> {
                dismissBottomSheetDialog(sheetType)
            }
        }
    }

    /**
     * Runs on the IO dispatcher: it signals the view to snapshot the thumbnail, waits 200 ms, then
     * copies. The copy gets the localized copy suffix and fresh created and modified dates, and it
     * is offline-only unless the subscription is a pro cloud variant. When copying returns null,
     * nothing is saved, but the screen still finishes.
     */
    private fun makeCanvasCopy(canvasUUID: String){
        dismissBottomSheetDialog()
        viewModelScope.launch(getDispatcherProvider().io){
            _takeThumbnailSnapshot.postValue(Unit)
            delay(200)
            val date = DateUtils.currentDateTime
            val copiedCanvas = copyCanvasAction.invoke(canvasUUID)
            copiedCanvas?.let {
                it.setName(it.getName() + " " + getTextResolver().getString(R.string.copy))
                it.setModifiedDate(date)
                it.setCreatedDate(date)
                it.setOfflineOnly(!SubscriptionType.from(getAppSharedPreference().getSubscriptionType()).isProCloudVariant)
                getLocalCanvasRepository().saveLocalCanvas(it)
            }
            //Save to project as well
            copiedCanvas?.let {
                // The project gains a reference to the copy and the same timestamp, so it lists
                // the new canvas.
                getProjectRepository().getLocalProject(
                    projectUUID?: ""
                ).get()?.let {
                    it.addCanvasReferenceToProject(copiedCanvas.getUUID())
                    it.setModifiedDate(date)
                    getProjectRepository().saveLocalProject(it)
                }
            }
            goTo(ToFinish)
        }
    }

    /**
     * Demo canvases are refused with a snack bar message. Otherwise, on IO, the canvas is detached
     * from the project and deleted, canvasModel is reloaded for the deleted id, and the screen
     * finishes with that model's name, or an empty name if none is found. A missing project aborts
     * without deleting.
     */
    private fun moveToTrash(entity: UIEntity) {
        dismissBottomSheetDialog()
        if (entity.data?.isDemo == true) {
            _shouldShowDeleteSnackBar.value = getTextResolver().getString(R.string.demo_project_restricted_action_message)
            return
        }
        viewModelScope.launch(getDispatcherProvider().io) {
            val localProject =
                getProjectRepository().getLocalProject(projectUUID?:"").get() ?: return@launch
            localProject.removeCanvasReferenceFromProject(entity.data?.uuid)
            getProjectRepository().deleteCanvasFromProject(localProject.getUUID(), entity.data?.uuid?:"")

            canvasModel =
                getLocalCanvasRepository().getLocalCanvas(entity.data?.uuid ?: "").get()

            _updateToLatestCanvas.postValue(Unit)

            // push data to ProjectDeleteDao if the user is logged in
            if (getAuthRepository().isUserLoggedIn()) {
                // For a logged-in user, a row for this deletion is stored with isRemovalCompleted
                // set to false.
                val data = ProjectDeleteData(
                    projectID = localProject.getUUID(),
                    canvasUUID = entity.data?.uuid?:"",
                    isRemovalCompleted = false
                )
                projectDeleteDao.insertProjectInDB(data)

            }
            goTo(ToFinishWithResult(canvasName = canvasModel?.getName()?:""))
        }
    }
    /**
     * Restricted export sends the user to the subscription screen instead of sharing. The
     * destination is built with purpose "canvas".
     */
    private fun shareWorkspaceAsPDF(entity: UICanvasEntity, sheetType: BottomSheetType) {
        dismissBottomSheetDialog(sheetType)
        if (getFeatureManager().getExportProFeature().isRestricted()) {
            goTo(ToSubscriptionActivity())
            return
        }
        goTo(ToShareCanvas(
            projectUUID = projectUUID?:"",
            canvasUUID = entity.data.uuid,
            canvasName = entity.data.name,
            purpose = "canvas"))
    }


    /**
     * Closes the sheet and shares clickedPhoto; with no clicked photo, only the dismissal happens.
     */
    private fun sharePhotoMarkupAsPDF(sheetType: BottomSheetType) {
        dismissBottomSheetDialog(sheetType)
        clickedPhoto?.let {
            goTo(
                ToSharePhotoMarkup(
                    photoMarkup = it,
                    projectUUID = projectUUID?:"",
                    canvasUUID = canvasUUID?:""
                )
            )
        }
    }

    /**
     * Navigates only when clickedSketch is set; the sketch and both ids travel with the
     * destination.
     */
    private fun shareSketchAsPDF() {
        clickedSketch?.let {
            goTo(
                ToShareSketch(
                    sketch = it,
                    projectUUID = this.projectUUID?:"",
                    canvasUUID = this.canvasUUID?:""
                )
            )
        }
    }

    /**
     * With the pro feature, the quality dialog opens first and the export follows through
     * exportImageWithQuality. Otherwise a screenshot is requested right away.
     */
    private fun sharePhotoMarkupAsScreenShot(sheetType: BottomSheetType) {
        dismissBottomSheetDialog(sheetType)
        if (getFeatureManager().getProFeature().isEnabled()) {
            _shouldOpenImageQualityDialog.value = ImageQualityDialogData()
            return
        }
        _takeScreenshot.postValue(Unit)
    }

    /**
     * Same restriction check as the PDF share. The CAD screen receives the name and sketch
     * references from the entity.
     */
    private fun shareWorkspaceAsCAD(entity: UICanvasEntity, sheetType: BottomSheetType) {
        dismissBottomSheetDialog(sheetType)
        if (getFeatureManager().getExportProFeature().isRestricted()) {
            goTo(ToSubscriptionActivity())
            return
        }
        goTo(ToCADOptionScreenScreen(entity.data.name,entity.sketchReferences))
    }

    private fun shareSketchAsCAD(entity: UISketchEntity, sheetType: BottomSheetType) {
        dismissBottomSheetDialog(sheetType)
        if (getFeatureManager().getExportProFeature().isRestricted()) {
            goTo(ToSubscriptionActivity())
            return
        }
        goTo(ToCADOptionScreenScreen(entity.data.name,entity.sketchReferences))
    }

    private fun shareAsScreenShot(sheetType: BottomSheetType) {
        dismissBottomSheetDialog(sheetType)
        _takeScreenshot.postValue(Unit)
    }

    /**
     * The title differs for workspaces, and the data object is kept for the validity updates made
     * while typing.
     */
    override fun openRenameDialog(entity: UIEntity) {
        renameDialogData = RenameDialogData(
            entity = entity,
            titleRes = if (entity is UICanvasEntity) R.string.rename_workspace else R.string.rename
        )
        _shouldOpenRenameDialog.value = renameDialogData
    }

    override fun onRenameDialogDismiss() {
        _shouldOpenRenameDialog.value = RenameDialogData()
    }

    /**
     * The dialog closes before the rename runs on IO. On success, the project takes the canvas's
     * new modified date and is marked syncing, canvasModel is replaced, and the view is told to
     * refresh. A failed rename leaves everything unchanged.
     */
    override fun onRenameDialogConfirmation(entityName: String, uiEntity: UIEntity) {
        onRenameDialogDismiss()
        viewModelScope.launch(getDispatcherProvider().io) {
            when (val result = updateLocalCanvasNameAction.invoke(
                RenameActionInput(
                    uiEntity.data?.uuid ?: "",
                    entityName
                )
            )) {
                is Ok -> {
                    val value = result.value
                    getProjectRepository().getLocalProject(projectUUID?:"").get()?.let {
                        it.setModifiedDate(value.getModifiedDate())
                        it.syncStatus = CanvasSyncStatusType.SYNCING
                        getProjectRepository().saveLocalProject(it)
                    }
                    this@SketchViewModel.canvasModel = value
                    _updateToLatestCanvas.postValue(Unit)
                }
                is Err -> {
                }
            }
        }
    }

    /**
     * Mutates the stored dialog data and re-emits the same object. If no dialog was opened, null
     * is emitted.
     */
    override fun onEntityNameChangeInDialog(entityName: String) {
        val isValidName = TextValidationUtils.isValidName(entityName)
        _shouldOpenRenameDialog.value = renameDialogData.also {
            it?.hasValidEntityName = isValidName
        }
    }

    /**
     * Emitting null closes the quality dialog.
     */
    override fun dismissImageQualityDialog() {
        _shouldOpenImageQualityDialog.value = null
    }

    /**
     * Re-emits dialog data with the chosen label and quality so the dialog shows the current
     * selection.
     */
    override fun onQualityOptionSelected(labelRes: Int, quality: Int) {
        _shouldOpenImageQualityDialog.value = ImageQualityDialogData(
            selectedLabelRes = labelRes,
            selectedQuality = quality
        )
    }

    override fun exportImageWithQuality(quality: Int) {
        _exportImageWithQuality.value = quality
    }

    /**
     * Asks the view to show the info dialog only while the preference flag is unset.
     */
    fun sendShouldShowBracketInfoDialogEvent() {
        _shouldShowBracketInfoDialog.value = !MMPreference.getInstance().bracketShownFlag
    }

    /**
     * newlyAddedWall is static, so it is shared by every instance and outlives this ViewModel.
     * drawSimplifiedDrawing overwrites it with the last wall it collects.
     */
    companion object {
        @JvmStatic
        var newlyAddedWall: WallModel? = null
    }
}
