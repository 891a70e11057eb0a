/*
 * Runs the workspace canvas screen. It loads one CanvasModel, builds views for its sketches, photo
 * markups and notes, and keeps those views and the saved models in step as the user taps, drags,
 * drops, edits, rotates, renames and deletes them. prepareCanvas drives the load: once the canvas
 * arrives it sizes the drawing area, then builds sketch elements (with their attached photos and
 * notes), canvas photos and canvas notes with undo registration switched off. Selection lives in
 * several mutable fields (selected sketch, full-size view, circular view, thumbnail, note icon and
 * the matching model fields), which tap listeners set and the reset methods clear, so a new
 * selection must first clear the previous one. Drops arrive through the playground drag listener
 * or updateSketchAttachableItems and move models between sketches and the canvas; edits made in
 * the photo, note and sketch editor activities come back through onActivityResult and are applied
 * after a short post delay.
 */
package com.bosch.ptmt.measron.ui.sketch;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.view.DragEvent;
import android.view.View;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.database.DBHandler;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.roomdb.model.PictureData;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.AttachableImageRecyclerviewAdapter;
import com.bosch.ptmt.measron.banner.ClosableType;
import com.bosch.ptmt.measron.banner.InfoBanner;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.coordinate.MMCoordinateSystemProvider;
import com.bosch.ptmt.measron.databinding.LayoutBottomsheetActionItemsBinding;
import com.bosch.ptmt.measron.databinding.SketchFragmentBinding;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.ToolBarItemModel;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.dataobject.MMAngle;
import com.bosch.ptmt.measron.model.dataobject.MMLine;
import com.bosch.ptmt.measron.model.dataobject.MMRectangle;
import com.bosch.ptmt.measron.model.dataobject.MMShape;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.ui.ToolViewController;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.ui.fragment.PdfExportSettingFragment;
import com.bosch.ptmt.measron.ui.listeners.BottomPopupNoteListener;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetCallback;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetListener;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.listeners.PhotoResizeListener;
import com.bosch.ptmt.measron.ui.listeners.RefreshMeasurementListListener;
import com.bosch.ptmt.measron.ui.view.BottomSheetActionBar;
import com.bosch.ptmt.measron.ui.view.CircleResizeableImageView;
import com.bosch.ptmt.measron.ui.view.Draggable;
import com.bosch.ptmt.measron.ui.view.ResizableImageView;
import com.bosch.ptmt.measron.ui.view.SketchItemActionListener;
import com.bosch.ptmt.measron.ui.widgets.BottomPopupListener;
import com.bosch.ptmt.measron.ui.widgets.CircularThumbnailElement;
import com.bosch.ptmt.measron.ui.widgets.ImageMarkupElement;
import com.bosch.ptmt.measron.ui.widgets.NoteAttachableElements;
import com.bosch.ptmt.measron.ui.widgets.NoteIconElement;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.moagrius.widget.ScalingScrollView;
import com.moagrius.widget.ScrollView;
import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.inject.Inject;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.utils.FileUtils;
import kotlin.Unit;
import android.app.Activity.ScreenCaptureCallback;
import android.graphics.RectF;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.measron.coordinate.ICoordinateSystem;
import com.bosch.ptmt.measron.coordinate.MMAbsoluteCoordinateSystem;
import com.bosch.ptmt.measron.data.persistence.provider.Providers;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.utils.CanvasUtils;
import com.bosch.ptmt.measron.utils.ConstraintLayoutHelper;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import java.util.stream.Stream;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCRect;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.jpeg.impl.JpegExport;
import com.bosch.ptmt.measron.jpeg.util.JpegUtil;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData;
import com.bosch.ptmt.measron.ui.base.ImageQualityDialogData;
import com.bosch.ptmt.measron.ui.base.ImageQualityItem;
import com.bosch.ptmt.measron.ui.base.RenameDialogData;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeBottomSheetDialogKt;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeImageQualityDialogKt;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeRenameDialogKt;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType;
import com.bosch.ptmt.measron.utils.BitmapUtils;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.ThumbnailUtils;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import android.os.Looper;
import android.widget.FrameLayout;
import androidx.compose.ui.platform.ComposeView;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.LoadDataObserver;
import com.bosch.ptmt.measron.exception.LoadFailureError;
import com.bosch.ptmt.measron.model.CGRect;
import com.bosch.ptmt.measron.ui.compose.components.toolbar.ComposeMeonToolbarKt;
import com.bosch.ptmt.measron.ui.fragment.BottomSheetOptionsFragment;
import java.util.Random;
import java.util.concurrent.Executors;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.bosch.app.lib.ext.widget.BoschNotificationText;
import com.bosch.ptmt.measron.adapter.ToolBarListAdapter;
import com.bosch.ptmt.measron.data.BottomDrawerStateAction;
import com.bosch.ptmt.measron.ui.bottomdrawer.PhotoMarkupBottomSheetItemsAdapter;
import com.bosch.ptmt.measron.utils.ViewUtils;
import com.bosch.ptmt.measron.attachable.baseview.AttachableBaseView;
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel;
import com.bosch.ptmt.measron.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.measron.utils.ImagePicker;
import androidx.exifinterface.media.ExifInterface;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.SaveDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.adapters.SaveDataObserverAdapter;
import com.bosch.ptmt.measron.exception.SaveFailureHandler;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.ui.NoteAttachableActivity;
import com.bosch.ptmt.measron.ui.activity.DrawingActivity;
import com.bosch.ptmt.measron.ui.activity.PhotoMarkupActivity;
import com.bosch.ptmt.measron.ui.widgets.NoteMarkupElement;
import com.bosch.ptmt.measron.utils.MessageEvent;
import com.bosch.ptmt.measron.utils.UntitledModelUtils;
import com.bosch.ptmt.measron.utils.ViewUtility;
import java.io.File;
import java.util.UUID;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.widget.ImageView;
import com.bosch.ptmt.measron.model.Attachable;
import com.bosch.ptmt.measron.ui.view.BaseResizeableLayout;
import com.bosch.ptmt.measron.ui.view.CanvasCircularView;
import com.bosch.ptmt.measron.utils.SketchExtKt;
import java.security.SecureRandom;
import java.util.function.Supplier;
import android.graphics.Point;
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.measron.coordinate.MMUniversalCoordinateHelper;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.utils.CanvasThumbnailHelper;
import com.bosch.ptmt.measron.utils.ThumbnailUpdatedEvent;
import org.greenrobot.eventbus.EventBus;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import androidx.fragment.app.FragmentTransaction;
import com.bosch.ptmt.measron.databinding.DialogBottomNotificationActionBinding;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.ui.fragment.RenameDialogFragment;
import com.bosch.ptmt.measron.utils.PhotoMarkupTransformer;
import com.bosch.ptmt.measron.utils.SketchTransformer;
import android.graphics.Typeface;
import com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice;
import com.bosch.ptmt.measron.bluetooth.impl.ble.BleStatusCodes;
import com.bosch.ptmt.measron.databinding.FragmentBottomSheetAttachableSketchBinding;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.bosch.ptmt.measron.utils.WallModelExtKt;
import com.bosch.ptmt.measron.utils.sketch.SketchCalculationUtilsKt;
import java.util.Arrays;

/**
 * Sketch screen fragment. It keeps the current selection, the options dialog and the shape lists
 * built from a photo markup.
 *
 * This fragment hosts the sketch canvas and its attached notes and photos. It relays bottom sheet,
 * rename, image quality and screenshot requests from SketchViewModel to Compose dialogs.
 *
 * Sketch editing screen. It receives drag-and-drop of notes and photo markups between the canvas
 * and sketches, scroll and scale changes, and the bottom-sheet actions. Drag moves are wrapped in
 * undo groups so that one undo reverts the whole move.
 *
 * Canvas screen that shows sketches, photo markups and notes as movable elements and runs their
 * rotate, rename, share, shrink and delete actions from bottom sheets.
 */
@AndroidEntryPoint
public class SketchFragment extends Hilt_SketchFragment implements View.OnClickListener,
        MeasurementListFragmentInteractor, BottomSheetListener, IBTDeviceManager.OnBTDeviceListener,
        ScrollView.ScrollChangeListener, ScalingScrollView.ScaleChangedListener, BottomSheetCallback, EditNameListener,
        RefreshMeasurementListListener, UndoManager.UndoManagerDidCloseUndoGroupNotification, ISketchFragmentCallback,
        PdfExportSettingFragment.PdfExportSettingListener, BottomSheetActionBar.OnActionPressedListener {

    /**
     * Public tag for the rename dialog; the rename handlers further down pass the same literal
     * string when they show RenameDialogFragment.
     */
    public static final String RENAME_DIALOG_FRAGMENT_TAG = "renameDialogFragmentTag";
    private static final String DIALOG_TAG = "Dialog";
    /**
     * Light tint for all four canvas borders while a dragged view reaches into the border band;
     * setBorderToNormal paints them white again.
     */
    private static final int BORDER_HIGHLIGHT_COLOR = Color.rgb(222, 231, 237);
    static final String TAG = "SketchFragment";
    /**
     * UUIDs of notes reported through onNoteDeleted; onNoteAdded removes an id again, and
     * saveCanvasOnBack hands whatever is left to cleanupDeletedItems.
     */
    private final ArrayList<String> deletedNoteIds = new ArrayList<>();

    /**
     * Per-kind creation flag. NEW makes updateElementPosition search free space for the element;
     * NEW or MODIFIED makes the next position update clear the old selection and raise the view.
     * Several consumers reset the flag to NONE once they have handled it.
     */
    public enum ElementCreationState {
        NEW, MODIFIED, NONE;

        /**
         * True for NEW and MODIFIED; the position updaters use it to decide whether to reset the
         * selection and bring the updated view to the front.
         */
        boolean isNewOrModified() {
            return this == NEW || this == MODIFIED;
        }
    }

    /**
     * Full-size photo or note view that is selected on the canvas; the reset methods give it back
     * the note border color and set it to null.
     */
    ResizableImageView selectedResizableImageView;
    /**
     * Selected circular resizable view; it gets a blue border while selected and is cleared by
     * resetPreviousSelectionStateOnItemChange.
     */
    CircleResizeableImageView selectedCircleResizableImageView;
    // View binding
    SketchFragmentBinding binding;
    /**
     * Bottom dialog holding the action bar and the edit button for the current selection;
     * showSketchActionItems builds a new one on every call.
     */
    Dialog sketchOptionsDialog;
    @Inject
    UndoManager undoManager;
    /**
     * Loaded workspace model. It stays null until the persistence load finishes, which is why so
     * many handlers check it first; setCanvas and several update calls replace it.
     */
    CanvasModel canvas;
    /**
     * Converts between universal (UC) coordinates stored in the models and pixel (CG) coordinates
     * of the drawing area; onCreateView creates it with an absolute coordinate system.
     */
    MMCoordinateSystemProvider mmCoordinateSystemProvider;
    /**
     * Carrier of the selected note model for the note actions; it is created lazily the first time
     * a note is tapped or edited.
     */
    NoteAttachableElements noteAttachableElement;
    /**
     * Sketch view created or selected last. addThumbnail overwrites it for each sketch it builds,
     * so right after loading it holds the last sketch added, and many note and photo handlers read
     * it as the current sketch.
     */
    SketchDrawingElement sketchDrawingElement;
    /**
     * Circular note view created last by drawCircularNote; callers pick it up right after that
     * call.
     */
    private CircleResizeableImageView circleResizeableImageView;
    private SketchViewModel viewModel;
    protected BottomDrawerManager bottomDrawerManager;
    private BottomSheetDialog mBottomDialogNotificationAction;
    private ToolViewController toolViewController;
    /**
     * Toolbar items handed to the toolbar RecyclerView adapter in prepareRecyclerView.
     */
    private final List<ToolBarItemModel> toolBarImagesList = new ArrayList<>();




    /**
     * Sketch views keyed by sketch UUID. createCustomThumbnail also stores canvas photo thumbnails
     * here under the photo UUID, and onRotateAttachedToCanvasPhotoPressed takes them out again.
     */
    private final HashMap<String, SketchDrawingElement> sketchDrawingElements = new HashMap<>();
    /**
     * Sketch models from the local repository, keyed by sketch UUID; prepareSketchModels reloads
     * an entry when the sketch was modified, and onDestroy empties the map.
     */
    private final HashMap<String, MMSketch> sketchModels = new HashMap<>();
    /**
     * Sketch model loaded last by loadSketchItems; onPause and saveCanvasOnBack ask its undo
     * manager whether it can undo.
     */
    private MMSketch sketch;
    private DialogFragment measurementReadOutFragment;
    private DialogFragment renameDialogFragment;
    /**
     * Sketch whose sheet is open or that last received an attachment; null when no sketch counts
     * as selected. Many reset paths set it to null.
     */
    private SketchDrawingElement selectedSketchDrawingElement;

    /**
     * Binding for the content of sketchOptionsDialog; setSketchBottomDrawerHeight adds its root
     * height to the drawer target height.
     */
    private LayoutBottomsheetActionItemsBinding sketchOptionsBinding;
    /**
     * Created only on API 34 and newer; onStart registers it and onStop unregisters it.
     */
    private Activity.ScreenCaptureCallback screenCaptureCallback;
    /**
     * Photo markup tapped last; it feeds the photo sheet, the shape lists, renaming, the share
     * dialog and the image quality dialog.
     */
    private MMPhotoMarkup mmPhotoMarkup;
    /**
     * Photo element built last by addPhotoMarkup or for editing; the drop listener restores its
     * default border when a drag ends.
     */
    private ImageMarkupElement photoMarkupElement;
    /**
     * Adapter of the attachment strip in the sketch sheet; updateAttachableImageAdapter refreshes
     * it whenever attached bitmaps are added or removed.
     */
    private AttachableImageRecyclerviewAdapter mAttachableImageRecyclerviewAdapter;

    /**
     * Reassigned for each photo markup load in preparePicture, preparePictureAttached and
     * openButtonClicked.
     */
    private GenericPersistenceLayer<MMPhotoMarkup> picturePersistentLayer;
    /**
     * Left padding of the drawing view in pixels. Drop positions subtract it before conversion to
     * UC, and extendCanvasForView adds it back; the same value serves for both axes.
     */
    private int borderPaddingLeft;
    /**
     * Border dimension plus borderPaddingLeft, in pixels; drops and views inside this band at any
     * edge lead to canvas extension.
     */
    private int borderSize;
    /**
     * Scroller scale, and on the next two fields the scroll position, saved by initBottomSheet so
     * resetScrollView can put the view back after the sheet closes.
     */
    private float initialScale;
    private int initialScrollX;
    private int initialScrollY;

    private CircularThumbnailElement selectedCircularThumbnailElement;
    /**
     * Kind of the current selection; it chooses which sheet content and which actions are shown
     * and what the delete dialog removes.
     */
    private AttachableItemType attachableItemType;
    /**
     * ResizableImageView created last for a photo, note or sketch; several methods read it right
     * after creating one, so the order of calls matters.
     */
    private ResizableImageView resizableImageView;
    private NoteIconElement selectedNoteIconElement;
    /**
     * Note of the current selection, used by the note sheet, rename, share, shrink toggle and
     * delete.
     */
    private NoteModel noteModel;
    /**
     * Measurements shown in the bottom list; refreshMeasurementsList replaces the whole list and
     * rebinds the adapter.
     */
    private List<MTMeasurement> mtMeasurementList = new ArrayList<>();
    /**
     * Set by saveCanvasOnBack so that onPause skips its own canvas and project update.
     */
    private Boolean isOnBackPressed = false;
    /**
     * Shrunk state captured when a note is selected; the shrink action flips it, and
     * handleOnNoteResult applies it to the reloaded note.
     */
    private boolean noteShrunk = false;
    /**
     * Half the display width and height in pixels, filled in onViewCreated; existingOrigin uses it
     * to find the on-screen center in canvas terms.
     */
    private final CGPoint deviceCenter = new CGPoint();
    /**
     * True while a bottom sheet may have changed the scroller; resetScrollView restores the saved
     * state once and clears it.
     */
    boolean isResetScrollViewRequired = false;
    /**
     * Creation state used when placing photo markups on the canvas; the note and sketch flags on
     * the next two lines do the same for their kinds.
     */
    private ElementCreationState photoMarkupState = ElementCreationState.NONE;
    private ElementCreationState noteCreationState = ElementCreationState.NONE;
    private ElementCreationState sketchCreationState = ElementCreationState.NONE;
    /**
     * Set while a scale change is driven by code; onScaleChanged then leaves the resize handles
     * alone, and onScaleEnd clears it.
     */
    private volatile boolean isScaleAnimationStarted = false;
    /**
     * Set as soon as any activity result arrives; after that a canvas load no longer opens the
     * add-items sheet for an empty canvas.
     */
    private boolean onActivityResult = false;
    /**
     * Receives horizontal scroll offsets from onScrollChanged.
     */
    private PublishSubject<Integer> onScrollSubject;
    /**
     * Sketches reported deleted, and on the next line photo markups, kept until saveCanvasOnBack
     * passes them to cleanupDeletedItems; the matching added callbacks take entries out again.
     */
    private final ArrayList<MMSketch> deletedSketches = new ArrayList<>();
    private final ArrayList<MMPhotoMarkup> deletedPhotos = new ArrayList<>();
    /**
     * Photo markup being created or opened in the editor. Its UUID is written to the saved
     * instance state under KEY_PICTURE_ID and read back in onViewCreated.
     */
    private MMPhotoMarkup pictureModel;
    /**
     * When true, showBottomSheet runs the hidden-then-collapsed opening once; photo, note and
     * unknown activity results set it again.
     */
    private boolean shouldInitializeBottomDrawer = true;
    /**
     * Set when pictureModel came back from saved state; the next new-photo result first removes
     * the old canvas copy of that photo.
     */
    private boolean isRecreated = false;
    /**
     * Shared by canvas sizing and by updateElementPosition when it looks for a free spot for a new
     * element.
     */
    private final FreeSpaceLocator freeSpaceLocator = new FreeSpaceLocator();
    /**
     * Shape lists rebuilt from mmPhotoMarkup by preparePhotoMarkupShapesData; mmShapeList holds
     * lines, then rectangles, then angles and feeds the photo sheet list.
     */
    private final List<MMLine> mmLineList = new ArrayList<>();
    private final List<MMRectangle> mmRectangleList = new ArrayList<>();
    private final List<MMAngle> mmAngleList = new ArrayList<>();
    private final List<MMShape> mmShapeList = new ArrayList<>();

    /**
     * Called when the canvas reports a single tap; a tap on empty canvas clears the selection and
     * closes the sheets.
     */
    @Override
    public void onSingleTapDetected() {
        dismissBottomSheetsAndUpdateDrawingElements();
    }

    /**
     * Steps in order: restore default borders on the playground's direct children, hide the sheets
     * while the fragment is attached, collapse the drawer if a note, sketch or photo element
     * exists, then drop the sketch selection. bottomDrawerManager must already exist, which
     * onViewCreated ensures.
     */
    private void dismissBottomSheetsAndUpdateDrawingElements() {
        if (binding != null) {
            resetSelectHandlers(binding.idPlayground);
        }
        // hideUISheets calls requireActivity, so it only runs while the fragment is attached.
        if (isAdded()) {
            hideUISheets();
        }
        // Collapses only when the drawer behavior was created by initBottomSheet and one of the
        // three element fields is set.
        if (bottomDrawerManager.getBottomDrawerBehavior() != null &&
                (noteAttachableElement != null || selectedSketchDrawingElement != null || photoMarkupElement != null)) {
            bottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        if (selectedSketchDrawingElement != null) {
            // Gives the sketch its unselected layout before the reference is dropped.
            selectedSketchDrawingElement.resetLayout();
            selectedSketchDrawingElement = null;
        }
    }

    /**
     * Tap on a sketch or photo element: the type is stored, the selection is updated and then the
     * options dialog and the drawer open.
     */
    private final BottomPopupListener bottomPopupListener = (calledFrom, view, attachableItemType) -> {
        this.attachableItemType = attachableItemType;
        setSelectedElements(view, attachableItemType, calledFrom);
        prepareBottomSheets();
    };

    /**
     * The options dialog is built before the drawer; showSketchActionItems throws for types other
     * than SKETCH, PHOTO and NOTE, so callers must set attachableItemType first.
     */
    private void prepareBottomSheets() {
        showSketchActionItems();
        showBottomSheet();
    }

    /**
     * Clears the old selection and highlights the tapped view. For PHOTO it stores the markup,
     * rebuilds its shape list and, when the tap did not come from a canvas ResizableImageView and
     * a current sketch exists, treats that sketch as selected and swaps the view to the sketch, so
     * the sketch is the one raised and centered. For SKETCH the clicked sketch is looked up by
     * identifier.
     */
    private void setSelectedElements(View view, AttachableItemType attachableItemType, DataItem calledFrom) {
        this.attachableItemType = attachableItemType;
        resetPreviousSelectionStateOnItemChange();
         /*
            If SketchDrawingElement view is returned, selectedSketchDrawingElement will hold the view itself.
         */
        handleSelectedAttachedElementOnSketch(view, attachableItemType);
        if (attachableItemType.equals(AttachableItemType.PHOTO)) {
            mmPhotoMarkup = (MMPhotoMarkup) calledFrom;
            viewModel.setClickedPhoto(mmPhotoMarkup);
            // mmPhotoMarkup must be set first, because the shape lists are read from it.
            preparePhotoMarkupShapesData();
            if (sketchDrawingElement != null && !(view instanceof ResizableImageView)) {
                selectedSketchDrawingElement = sketchDrawingElement;
                String identifier = sketchDrawingElement.getIdentifier();

                // Scans sketchModels for the key equal to the sketch identifier; a match becomes
                // the clicked sketch in the view model, and no match leaves the previous clicked
                // sketch in place.
                for (Map.Entry<String, MMSketch> item : sketchModels.entrySet()) {
                    if (identifier.equals(item.getKey())) {
                        MMSketch sketch = item.getValue();
                        viewModel.setClickedSketch(sketch);
                        break;
                    }
                }
                // For a photo inside a sketch, the sketch view, not the thumbnail, is raised and
                // centered below.
                view = sketchDrawingElement;
            } else {
                selectedSketchDrawingElement = null;
            }
            // Paints the selected sketch's border white again after the selection was adjusted.
            resetParentElementsState();
        } else if (attachableItemType.equals(AttachableItemType.SKETCH)) {
            if (sketchDrawingElement != null) {
                selectedSketchDrawingElement = sketchDrawingElement;
                String identifier = sketchDrawingElement.getIdentifier();
                for (Map.Entry<String, MMSketch> item : sketchModels.entrySet()) {
                    if (identifier.equals(item.getKey())) {
                        MMSketch sketch = item.getValue();
                        viewModel.setClickedSketch(sketch);
                        break;
                    }
                }
            }
        }
        // Raising and centering run for every type, with the view as adjusted above.
        updateSelectedViewOnTop(view);
        adjustViewportToElement(view);
    }

    /**
     * Highlights the tapped view by its runtime class; the branches are exclusive and checked in
     * order. CircularThumbnailElement comes before SketchDrawingElement because photo thumbnails
     * are stored as SketchDrawingElement instances in sketchDrawingElements.
     */
    private void handleSelectedAttachedElementOnSketch(View view, AttachableItemType typeOfAttachableElement) {
        if (view instanceof CircularThumbnailElement) {
            selectedCircularThumbnailElement = (CircularThumbnailElement) view;
            selectedCircularThumbnailElement.setBackgroundSelector(true); /* Thumbnail Selector on PhotoMarkup Element */
        } else if (view instanceof SketchDrawingElement) { /* Handle Sketch Selection */
            // Whitens the previously selected sketch before the new one takes its place.
            resetParentElementsState();
            selectedSketchDrawingElement = (SketchDrawingElement) view;
            // The tapped sketch also becomes the current sketch that later note and photo handlers
            // use.
            sketchDrawingElement = selectedSketchDrawingElement;
            sketchDrawingElement.setBorderColor(getResources().getColor(R.color.colorOnPrimary, null)); /* Sketch Theme color on selection */
        } else if (view instanceof ResizableImageView) { /* Handle ResizableImageView selection */
            selectedResizableImageView = (ResizableImageView) view;
            selectedResizableImageView.setColorBorder(getResources().getColor(R.color.colorOnPrimary, null));
        } else if (view instanceof CircleResizeableImageView) { /* Handle Note selection on Sketch */
            // A circular view of a note gets the theme border; a circular view of any other type
            // is only recorded as selected.
            if (typeOfAttachableElement.equals(AttachableItemType.NOTE)) {
                selectedCircleResizableImageView = (CircleResizeableImageView) view;
                selectedCircleResizableImageView.setColorBorder(getResources().getColor(R.color.colorOnPrimary, null));
            } else { /* Handle PhotoMarkup CircleResizeableImageView selection */
                selectedCircleResizableImageView = (CircleResizeableImageView) view;
            }
        } else if (view instanceof NoteAttachableElements) {
            // Records a note element as the selected note icon.
            NoteIconElement noteView = (NoteIconElement) view;
            selectedNoteIconElement = noteView;
        }
    }

    /**
     * Note taps. A null element is replaced by a new NoteAttachableElements so the selection code
     * below always has a carrier for the note model.
     */
    final BottomPopupNoteListener bottomPopupNoteListener = new BottomPopupNoteListener() {
        @Override
        public void performNotePopup(NoteAttachableElements noteAttachableElement, NoteModel noteModel, View view) {
            SketchFragment.this.noteAttachableElement = Objects.requireNonNullElseGet(noteAttachableElement, () -> new NoteAttachableElements(requireActivity()));
            /* Set selected elements on Sketch */
            setSelectedElementsForNote(view, noteModel, SketchFragment.this.noteAttachableElement);
            /* Handle bottom sheets */
            prepareBottomSheets();
        }
    };

    /**
     * Note selection: clears the previous selection, highlights the view by type, marks icon notes
     * as attached, stores the note and its shrunk state, and decides whether the parent sketch
     * counts as selected before raising and centering the view.
     */
    private void setSelectedElementsForNote(View view, NoteModel noteModel, NoteAttachableElements noteAttachableElement) {
        attachableItemType = AttachableItemType.NOTE;
        resetPreviousSelectionStateOnItemChange();
        /* Selection States: Handle SketchImage View selection */
        if (view instanceof ResizableImageView) {
            selectedResizableImageView = (ResizableImageView) view;
            selectedResizableImageView.setColorBorder(getResources().getColor(R.color.colorOnPrimary, null));
        }
        /* Selection States: Handle NoteIconView selection */
        if (view instanceof CircleResizeableImageView) {
            selectedCircleResizableImageView = (CircleResizeableImageView) view;
            selectedCircleResizableImageView.setColorBorder(getResources().getColor(R.color.colorOnPrimary, null));
        }
        if (view instanceof NoteIconElement) {
            selectedNoteIconElement = (NoteIconElement) view;
            selectedNoteIconElement.setBackgroundSelector(true);
            // NoteIconElement views are added only to sketch elements here, so a tapped icon means
            // the note sits on a sketch.
            noteModel.setAttachedToSketch(true);
        }
        this.noteModel = noteModel;
        // The carrier gets the note so that the edit and close actions can reach it.
        noteAttachableElement.setDataItem(noteModel);
        // Captured so the shrink toggle and the note editor result start from the state at
        // selection time.
        noteShrunk = this.noteModel.isShrinked();
        setTypeOfAttachableElementNote(view);
        /* Bring Element on Top */
        updateSelectedViewOnTop(view);
        adjustViewportToElement(view);
    }

    /**
     * A note on the canvas is a ResizableImageView or CircleResizeableImageView; for any other
     * view, such as an icon inside a sketch, the current sketch counts as selected.
     */
    private void setTypeOfAttachableElementNote(View view) {
        if (sketchDrawingElement != null && !(view instanceof CircleResizeableImageView) && !(view instanceof ResizableImageView)) { /* Handle Note selection on Sketch image selection */
            selectedSketchDrawingElement = sketchDrawingElement;
        } else {
            selectedSketchDrawingElement = null;
        }
        resetParentElementsState();
    }

    /**
     * bringToFront runs 50 ms later. The Handler is created without a Looper argument, so it posts
     * to the calling thread's looper, which must exist; here that is the main thread.
     */
    private void updateSelectedViewOnTop(View view) {
        Handler handler = new Handler();
        handler.postDelayed(view::bringToFront, 50);
    }

    /**
     * Gives each selection field its unselected look (note border, primary color circle, cleared
     * background) and sets it to null, then whitens the selected sketch;
     * selectedSketchDrawingElement itself stays set.
     */
    private void resetPreviousSelectionStateOnItemChange() {
        if (selectedResizableImageView != null) {
            selectedResizableImageView.showNoteFullSizeArrows(View.GONE);
            selectedResizableImageView.setColorBorder(requireActivity().getColor(R.color.note_border));
            selectedResizableImageView = null;
        }
        if (selectedCircleResizableImageView != null) {
            selectedCircleResizableImageView.setColorBorder(requireActivity().getColor(R.color.colorPrimary));
            selectedCircleResizableImageView.resetLayout();
            selectedCircleResizableImageView = null;
        }
        if (selectedNoteIconElement != null) {
            selectedNoteIconElement.setBackgroundSelector(false);
            selectedNoteIconElement = null;
        }
        if (selectedCircularThumbnailElement != null) {
            selectedCircularThumbnailElement.setBackgroundSelector(false);
            selectedCircularThumbnailElement = null;
        }
        resetParentElementsState();
    }

    /**
     * Only the border color changes; the reference stays as it is.
     */
    private void resetParentElementsState() {
        if (selectedSketchDrawingElement != null) {
            selectedSketchDrawingElement.setBorderColor(getResources().getColor(R.color.white, null));
        }
    }

    /**
     * Drag listener on the drawing area. The dragged view is the drag's local state: it is hidden
     * when the drag starts and shown again when it ends, location events auto-scroll near edges
     * and preview border growth, and a drop anchors the view. Returning true for every event keeps
     * this listener receiving the whole drag.
     */
    private final View.OnDragListener playgroundDropListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int dragEvent = event.getAction();
            View draggedView = (View) event.getLocalState();
            switch (dragEvent) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // Only the drag shadow stays visible while the element moves.
                    draggedView.setVisibility(View.INVISIBLE);
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    // Runs whether or not the drop succeeded, so the original view reappears after
                    // a cancelled drag too.
                    if (draggedView.getVisibility() == View.INVISIBLE)
                        draggedView.setVisibility(View.VISIBLE);
                    // Dragging a sketch may have tinted its border; it goes back to white here.
                    if (draggedView instanceof SketchDrawingElement) {
                        int borderColor = ContextCompat.getColor(draggedView.getContext(), R.color.white);
                        ((SketchDrawingElement) draggedView).setBorderColor(borderColor);
                    }
                    if (photoMarkupElement != null) {
                        photoMarkupElement.setDefaultBorder();
                    }
                    // The border band goes back to its normal color and size once any drag ends.
                    setBorderToNormal();
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    // Drop-area coordinates of the finger, before scale; both helpers below scale
                    // or offset them themselves.
                    CGPoint touchPoint = new CGPoint(event.getX(), event.getY());
                    /* Scroll Canvas across corners */
                    scrollCanvasWhileDragging(touchPoint, v);
                    /* Extend border and increase border size */
                    updateBorderExtendPreview(touchPoint, draggedView);
                    break;
                case DragEvent.ACTION_DROP:
                    // The view is placed and saved only on ACTION_DROP; ENDED only restores looks.
                    anchorDroppedItem(event);
                    break;
            }
            return true;
        }
    };

    /**
     * White borders at the normal border dimension.
     */
    private void setBorderToNormal() {
        borderColorChange(Color.WHITE);
        updateAllBorderSize(getResources().getDimensionPixelSize(R.dimen.border_size));
    }

    /**
     * Applies one color to all four border views.
     */
    private void borderColorChange(int color) {
        binding.borderLeft.setBackgroundColor(color);
        binding.borderTop.setBackgroundColor(color);
        binding.borderRight.setBackgroundColor(color);
        binding.borderBottom.setBackgroundColor(color);
    }

    /**
     * Works out the bounds the dragged view would have at this touch point, using the grab offset
     * inside the view. Example: touch (60, 200), grab offset (20, 10), view 100 by 80 and
     * borderSize 50 give left 40, top 190, right 140, bottom 270; left 40 is below 50, so the
     * borders tint and expand.
     */
    private void updateBorderExtendPreview(CGPoint touchPoint, View draggedView) {
        if (!(draggedView instanceof Draggable))
            return; // Only Draggable views provide the local touch point
        CGPoint touchPointViewSpace = ((Draggable) draggedView).getLocalTouchPoint();
        float leftSize = touchPoint.x - touchPointViewSpace.x;
        float topSize = touchPoint.y - touchPointViewSpace.y;
        float rightSize = (touchPoint.x + (draggedView.getWidth() - touchPointViewSpace.x));
        float bottomSize = (touchPoint.y + (draggedView.getHeight() - touchPointViewSpace.y));
        // Right and bottom are compared with the drawing view size minus the border band.
        boolean leftAdjust = leftSize < borderSize, topAdjust = topSize < borderSize,
                rightAdjust = rightSize > (binding.rlSketchDraw.getWidth() - borderSize),
                bottomAdjust = bottomSize > (binding.rlSketchDraw.getHeight() - borderSize);

        // No edge crossed, so the borders return to normal.
        if (!(leftAdjust || topAdjust || bottomAdjust || rightAdjust)) {
            setBorderToNormal();
            return;
        }
        borderColorChange(BORDER_HIGHLIGHT_COLOR);
        updateAllBorderSize(getResources().getDimensionPixelSize(R.dimen.border_size_expanded));
    }

    /**
     * Shows the pending image download banner; createCustomThumbnail calls it when a photo's image
     * file is missing from ThumbImages.
     */
    private void showHomeBanner() {
        InfoBanner.Info info = new InfoBanner.Info(getString(R.string.image_download_pending_message), R.drawable.cloud_upload, ClosableType.USER_ACTION);
        binding.infoBannerView.updateBannerData(info);
        binding.infoBannerView.toggleBannerVisibility(View.VISIBLE);
    }

    /**
     * Auto-scroll while dragging. The touch point is multiplied by the scroller scale and compared
     * with the view's visible rect; within 100 px of an edge the scroller moves 70 px times scale
     * toward that edge. Example: scale 2 gives a stride of 140; touch x 30 becomes 60, below
     * visible left 0 plus 100, so it scrolls left by 140. The two axes are checked on their own,
     * so corners scroll diagonally.
     */
    private void scrollCanvasWhileDragging(CGPoint touchPoint, View callerView) {
        Rect visibleRectCurrent = new Rect();
        callerView.getLocalVisibleRect(visibleRectCurrent);
        int defaultScrollStride = (int) (70 * binding.sketchScroller.getScale());
        /* Horizontal Scroll */
        if (touchPoint.x * binding.sketchScroller.getScale() < visibleRectCurrent.left + 100) {
            binding.sketchScroller.smoothScrollBy(-defaultScrollStride, 0);
        } else if ((visibleRectCurrent.right - touchPoint.x * binding.sketchScroller.getScale()) < 100) {
            binding.sketchScroller.smoothScrollBy(defaultScrollStride, 0);
        }
        /* Vertical Scroll */
        if (touchPoint.y * binding.sketchScroller.getScale() < visibleRectCurrent.top + 100) {
            binding.sketchScroller.smoothScrollBy(0, -defaultScrollStride);
        } else if ((visibleRectCurrent.bottom - touchPoint.y * binding.sketchScroller.getScale()) < 100) {
            binding.sketchScroller.smoothScrollBy(0, defaultScrollStride);
        }
    }

    /**
     * Image picker launcher. On RESULT_OK the picked image is handled 100 ms later through
     * postDelayed, which runs only while the activity is not finishing; other result codes are
     * ignored.
     */
    ActivityResultLauncher<Intent> photoMarkupStartResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    postDelayed(() -> startPhotoMarkupActivity(result.getResultCode(), result.getData()));
                }
            });

    /**
     * After a canvas photo is resized, the photo becomes pictureModel, the canvas and project
     * modified dates move forward and the markup is saved.
     */
    private final PhotoResizeListener photoResizeListener = new PhotoResizeListener() {
        @Override
        public void onResizeListener(MMPhotoMarkup photoMarkup) {
            // A null markup leaves everything untouched.
            if (photoMarkup == null)
                return;
            pictureModel = photoMarkup;
            viewModel.getLocalCanvasRepository().updateModifiedDate(viewModel.getCanvasUUID());
            viewModel.getProjectRepository().updateModifiedDate(viewModel.getProjectUUID());
            viewModel.savePhotoMarkup(photoMarkup, false);
        }
    };


    /**
     * Edit action on an element. It makes sure a note carrier exists, runs the note-specific
     * selection first when the data is a note so noteModel is set, then the generic selection for
     * every type, clears detach highlights and opens the editor for the selected kind.
     */
    private final SketchItemActionListener sketchItemActionListener = (selectedView, calledFrom, typeOfAttachedItem) -> {
        if (noteAttachableElement == null) {
            noteAttachableElement = new NoteAttachableElements(requireActivity());
        }
        if (calledFrom instanceof NoteModel) {
            /* Inject data into NoteAttachableElement */
            setSelectedElementsForNote(selectedView, (NoteModel) calledFrom, noteAttachableElement);
        }
        setSelectedElements(selectedView, typeOfAttachedItem, calledFrom);
        /* handle detach state clicks */
        notePhotoMarkupDetachStateActions();
        onEditAttachableItem();
    };

        /**
         * Left and right borders change width and top and bottom change height, all to the same
         * pixel value.
         */
        private void updateAllBorderSize(int width) {
                changeBorderWidth(binding.borderLeft, width);
                changeBorderHeight(binding.borderTop, width);
                changeBorderWidth(binding.borderRight, width);
                changeBorderHeight(binding.borderBottom, width);
        }

        /**
         * The border views must sit in a RelativeLayout, since their params are cast to
         * RelativeLayout.LayoutParams.
         */
        private void changeBorderHeight(View view, int height) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);
        }

        private void changeBorderWidth(View view, int width) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.width = width;
                view.setLayoutParams(params);
        }

        /**
         * Creates the fragment with an empty argument bundle.
         */
        public static SketchFragment newInstance() {
                SketchFragment fragment = new SketchFragment();

                Bundle args = new Bundle();
                fragment.setArguments(args);

                return fragment;
        }

        /**
         * Shows the toolbar and measurement list again, closes the options dialog only while the
         * drawer layout is visible (restoring the scroll state first), and gives every tracked
         * element its unselected look; the selection fields themselves stay set.
         */
        private void hideUISheets() {
                if (binding == null) {
                        return;
                }

                if (binding.sketchFragmentToolbar != null)
                        binding.sketchFragmentToolbar.recyclerViewToolBar.setVisibility(View.VISIBLE);

                binding.measurementListContainer.measurementList.setVisibility(View.VISIBLE);

                // The drawer is hidden and the dialog dismissed together, so both disappear in the
                // same step.
                if (sketchOptionsDialog != null && binding.customButtonDrawer.customBottomSheetLayout.getVisibility() == View.VISIBLE) {
                        resetScrollView();
                        binding.customButtonDrawer.customBottomSheetLayout.setVisibility(View.GONE);
                        sketchOptionsDialog.dismiss();
                }
                // The selected full-size view is reset only when a selection type is known.
                if (selectedResizableImageView != null && attachableItemType != null) {
                        selectedResizableImageView.setColorBorder(requireActivity().getColor(R.color.note_border));
                        selectedResizableImageView.showNoteFullSizeArrows(View.GONE);
                }
                if (resizableImageView != null) {
                        resizableImageView.setColorBorder(requireActivity().getColor(R.color.note_border));
                        resizableImageView.showNoteFullSizeArrows(View.GONE);
                }
                if (selectedCircleResizableImageView != null) {
                        selectedCircleResizableImageView.setColorBorder(requireActivity().getColor(R.color.colorPrimary));
                }
                if (circleResizeableImageView != null) {
                        circleResizeableImageView.setColorBorder(requireActivity().getColor(R.color.colorPrimary));
                }
                if (sketchDrawingElement != null) {
                        sketchDrawingElement.setBorderColor(requireActivity().getColor(R.color.white));
                }
                if (selectedNoteIconElement != null) {
                        selectedNoteIconElement.setBackgroundSelector(false);
                }
                if (selectedCircularThumbnailElement != null) {
                        selectedCircularThumbnailElement.setBackgroundSelector(false);
                }

        }

        /**
         * Rebuilds the shape lists of mmPhotoMarkup. Each id is resolved to its model, ids without
         * a model are skipped, and each shape copies its measurement into its measure value under
         * the rules below.
         */
        private void preparePhotoMarkupShapesData() {
                List<String> mmLineIds = mmPhotoMarkup.getAllLineIds();
                List<String> mmRectangleIds = mmPhotoMarkup.getAllRectangleIds();
                List<String> mmAngleIds = mmPhotoMarkup.getAllAngleIds();

                mmLineList.clear();
                for (String id : mmLineIds) {
                        MMLine mmLine = MMLine.getLineModel(id, mmPhotoMarkup);
                        if (mmLine != null) {
                                // Lines copy only a positive length; a missing or zero length
                                // keeps the earlier measure value.
                                if (mmLine.getMTMeasurementLength() != null && mmLine.getMTMeasurementLength().getValue() > 0) {
                                        mmLine.setMeasureValue(mmLine.getMTMeasurementLength().getValue());
                                }
                                mmLineList.add(mmLine);
                        }
                }

                mmRectangleList.clear();
                for (String id : mmRectangleIds) {

                        MMRectangle mmRectangle = MMRectangle.getRectangleModel(id, mmPhotoMarkup);
                        if (mmRectangle != null) {
                                // Area and wallArea rectangles take the area and fall back to the
                                // volume; volume rectangles take only the volume. Example:
                                // wallArea mode with area 0 and volume 12.5 gives 12.5. A result
                                // of 0 leaves the model's measure value unchanged.
                                double measureValue = 0.0;

                                if (mmRectangle.getMeasurementType() == MTMeasurementMode.area || mmRectangle.getMeasurementType() == MTMeasurementMode.wallArea) {
                                        if (mmRectangle.getMTMeasurementArea() != null && mmRectangle.getMTMeasurementArea().getValue() > 0) {
                                                measureValue = mmRectangle.getMTMeasurementArea().getValue();
                                        } else if (mmRectangle.getMTMeasurementVolume() != null && mmRectangle.getMTMeasurementVolume().getValue() > 0) {
                                                measureValue = mmRectangle.getMTMeasurementVolume().getValue();
                                        }
                                } else if (mmRectangle.getMeasurementType() == MTMeasurementMode.volume) {
                                        if (mmRectangle.getMTMeasurementVolume() != null && mmRectangle.getMTMeasurementVolume().getValue() > 0) {
                                                measureValue = mmRectangle.getMTMeasurementVolume().getValue();
                                        }
                                }

                                if (measureValue > 0) {
                                        mmRectangle.setMeasureValue(measureValue);
                                }

                                mmRectangleList.add(mmRectangle);

                        }
                }

                mmAngleList.clear();
                for (String id : mmAngleIds) {
                        MMAngle mmAngle = MMAngle.getAngleModel(id, mmPhotoMarkup);
                        if (mmAngle != null) {
                                // Angles copy any present value, zero included.
                                if (mmAngle.getMTMeasurementAngle() != null) {
                                        mmAngle.setMeasureValue(mmAngle.getMTMeasurementAngle().getValue());
                                }
                                mmAngleList.add(mmAngle);
                        }
                }

                // mmShapeList is rebuilt last, so it holds the current lines, rectangles and
                // angles in that order.
                mmShapeList.clear();
                mmShapeList.addAll(mmLineList);
                mmShapeList.addAll(mmRectangleList);
                mmShapeList.addAll(mmAngleList);
        }

        /**
         * Action bar positions 0 to 4 map to rename, share, view walls, rotate and delete; this
         * order has to match the items built by initSketchBottomSheetItems.
         */
        private void prepareSketchOptionsBottomSheet() {

                viewModel.initSketchBottomSheetItems();

                sketchOptionsBinding.bottomSheetActionBar.setAdapter(viewModel.bottomSheetActionItems,i->{
                        switch (i) {
                                case 0:
                                        onRenameSketchActionPressed();
                                        return Unit.INSTANCE;
                                case 1:
                                        onShareSketchActionPressed();
                                        return Unit.INSTANCE;
                                case 2:
                                        onViewWallsActionPressed();
                                        return Unit.INSTANCE;
                                case 3:
                                        onRotateSketchPressed();
                                        return Unit.INSTANCE;
                                case 4:
                                        onDeleteSketchActionPressed();
                                        return Unit.INSTANCE;
                        }
                        return Unit.INSTANCE;
                }) ;


        }

        /**
         * Photo actions by position: 0 rename, 1 share, 2 rotate, 3 delete; the order must match
         * initPhotoBottomSheetItems.
         */
        private void preparePhotoOptionsBottomSheet() {
                viewModel.initPhotoBottomSheetItems();

                sketchOptionsBinding.bottomSheetActionBar.setAdapter(viewModel.bottomSheetActionItems,i->{
                        switch (i) {
                                case 0:
                                        onRenamePhotoMarkupActionPressed();
                                        return Unit.INSTANCE;
                                case 1:
                                        onSharePhotoMarkupActionPressed();
                                        return Unit.INSTANCE;
                                case 2:
                                        onRotatePhotoMarkupActionPressed();
                                        return Unit.INSTANCE;
                                case 3:
                                        onDeletePhotoMarkupActionPressed();
                                        return Unit.INSTANCE;

                        }
                        return Unit.INSTANCE;
                }) ;

        }

        /**
         * Note actions are matched by menu resource id rather than by position, and shrink and
         * enlarge both call the same toggle.
         */
        private void prepareNoteOptionsBottomSheet() {
                // The list offered depends on whether the note is shrunk and whether it is
                // attached to a sketch.
                viewModel.initNoteBottomSheetItems(noteModel.isShrinked(),noteModel.isAttachedToSketch());
                sketchOptionsBinding.bottomSheetActionBar.setAdapter(viewModel.bottomSheetActionItems,i->{
                        switch (i) {
                                case R.id.shrink_note:
                                case R.id.enlarge_note: {
                                        onToggleNoteShrunkStateActionPressed();
                                        return Unit.INSTANCE;
                                }
                                case R.id.rename_note:
                                        onRenameNoteActionPressed();
                                        return Unit.INSTANCE;
                                case R.id.share_note:
                                        onShareNoteActionPressed();
                                        return Unit.INSTANCE;
                                case R.id.delete_note:
                                        onDeleteNoteActionPressed();
                                        return Unit.INSTANCE;
                        }
                        return Unit.INSTANCE;
                }) ;



        }

        /**
         * Replaces any showing options dialog with a new one for the current type. Its window sits
         * at the bottom, is not touch-modal and has no dim, so touches outside it still reach the
         * canvas; outside touches do not cancel it, while the back key clears the whole selection.
         */
        private void showSketchActionItems() {

                if (sketchOptionsDialog != null && sketchOptionsDialog.isShowing()) {
                        sketchOptionsDialog.dismiss();
                }
                sketchOptionsDialog = new Dialog(requireActivity());
                sketchOptionsBinding = LayoutBottomsheetActionItemsBinding.inflate(getLayoutInflater());
                sketchOptionsDialog.setContentView(sketchOptionsBinding.getRoot());

                switch (attachableItemType) {
                        case SKETCH:
                                prepareSketchOptionsBottomSheet();
                                break;
                        case PHOTO:
                                preparePhotoOptionsBottomSheet();
                                break;
                        case NOTE:
                                prepareNoteOptionsBottomSheet();
                                break;
                        default:
                                // Any type other than the three handled ones is a programming
                                // error here.
                                throw new IllegalStateException("Unsupported type: " + attachableItemType);
                }


                sketchOptionsBinding.bottomSheetActionBar.setVisibility(View.VISIBLE);
                // Every type shares the single edit button, which goes to onClick and then
                // onEditAttachableItem.
                sketchOptionsBinding.btnEditItem.setText(requireActivity().getResources().getString(R.string.edit));

                // A photo whose image file is missing cannot be opened in the editor, so the edit
                // button is disabled.
                if (attachableItemType == AttachableItemType.PHOTO && !FileUtils.checkFileExists("ThumbImages", mmPhotoMarkup.getImageFilename())) {
                        sketchOptionsBinding.btnEditItem.setEnabled(false);
                }

                sketchOptionsBinding.btnEditItem.setOnClickListener(this);

                Objects.requireNonNull(sketchOptionsDialog.getWindow()).setGravity(Gravity.BOTTOM);

                // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog window on to the windows
                // behind it, here the canvas.
                sketchOptionsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                sketchOptionsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                sketchOptionsDialog.getWindow().setDimAmount(0.0f);
                sketchOptionsDialog.setCancelable(true);

                sketchOptionsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // The window attributes are copied, then set to full width and wrapped height and
                // applied after show().
                lp.copyFrom(sketchOptionsDialog.getWindow().getAttributes());

                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                sketchOptionsDialog.setCanceledOnTouchOutside(false);
                sketchOptionsDialog.show();
                sketchOptionsDialog.getWindow().setAttributes(lp);

                // Back also clears the selection; returning false leaves the dialog's own back
                // handling in place.
                sketchOptionsDialog.setOnKeyListener((dialog, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dismissBottomSheetsAndUpdateDrawingElements();
                        }
                        return false;
                });

        }

        /**
         * Only direct children of the playground are visited, so thumbnails and icons nested in
         * sketches keep their borders.
         */
        private void resetSelectHandlers(View viewGroup) {

                if (viewGroup instanceof ViewGroup) {
                        ViewGroup p = (ViewGroup) viewGroup;
                        for (int i = 0; i < p.getChildCount(); i++) {
                                final View child = p.getChildAt(i);
                                if (child instanceof ImageMarkupElement) {
                                        ((ImageMarkupElement) child).setDefaultBorder();
                                }
                                if (child instanceof SketchDrawingElement) {
                                        ((SketchDrawingElement) child).setDefaultBorder();
                                }
                        }
                }
        }

        /**
         * Turns the drop point into the dragged view's new top-left by subtracting where inside
         * the view it was grabbed; views that are not Draggable are ignored. Example: drop (300,
         * 400) with grab offset (40, 25) gives (260, 375).
         */
        private void anchorDroppedItem(final DragEvent dragEvent) {
                View view = (View) dragEvent.getLocalState();
                if (view instanceof Draggable) {
                        // Parent at drop time; the overload below decides between canvas moves and
                        // moves out of a sketch from it.
                        ViewGroup owner = (ViewGroup) view.getParent();
                        CGPoint touchPoint = ((Draggable) view).getLocalTouchPoint();
                        CGPoint offsetPoint = new CGPoint(dragEvent.getX() - touchPoint.x, dragEvent.getY() - touchPoint.y);
                        anchorDroppedItem(view, owner, offsetPoint);
                }
        }

    /**
     * Places a dropped item at the drop point, either moving it out of a sketch onto the canvas
     * or repositioning it within the canvas, and persists the new origin.
     */
    private void anchorDroppedItem(View view, ViewGroup owner, CGPoint point) {
        // Nothing is anchored before the canvas has loaded.
        if (canvas != null) {
            // Fractions are cut off before the position is logged and converted.
            int dropX = (int) point.x;
            int dropY = (int) point.y;
            Log.d(TAG, String.format("Drop position set to [x:%d, y:%d]", dropX, dropY));
            // Only drops from the canvas layout, a sketch or a resizable view are handled.
            if (owner instanceof ConstraintLayout || owner instanceof SketchDrawingElement || owner instanceof ResizableImageView) {
                Log.d(TAG, "anchorDroppedItem:" + dropX + ":" + dropY + ":" + borderSize);
                ICoordinateSystem coordinateSystem = mmCoordinateSystemProvider.getCoordinateSystem();
                // Model origins exclude the drawing view padding, so it is subtracted from both
                // axes before conversion to UC. Example: (260, 375) with padding 16 becomes CG
                // (244, 359).
                UCPoint newOrigin = coordinateSystem.getUCPoint(CGPoint.Make(dropX - borderPaddingLeft, dropY - borderPaddingLeft));
                // Branch for an element leaving a sketch: the undo group opened next stays open
                // until every change in this branch is done.
                if (owner instanceof SketchDrawingElement) {
                    // item dragged out of a sketch onto the canvas
                    undoManager.beginUndoGrouping();
                    // Moves the model from the sketch into the canvas first; the view is then
                    // removed from the sketch.
                    updateCanvasAttachableItems(view, owner, canvas, newOrigin);
                    owner.removeView(view);
                    // dropped inside the border area: extend the canvas
                    if (dropX < borderSize || dropY < borderSize
                            || dropY > binding.rlSketchDraw.getHeight() - borderSize && dropY < binding.rlSketchDraw.getHeight()
                            || dropX > binding.rlSketchDraw.getWidth() - borderSize && dropX < binding.rlSketchDraw.getWidth()) {
                        // The test above fires for a drop inside the border band at the left or
                        // top, or within borderSize of the far right or bottom edge but still
                        // inside the view. Example: height 1000 and borderSize 50 with dropY 970
                        // extend, as 970 is above 950 and below 1000.
                        extendCanvasViewUpdates();
                    }
                    if (view instanceof ImageMarkupElement) {
                        DataItem dataItem = ((ImageMarkupElement) view).getDataItem();
                        if (dataItem != null) {
                            MMPhotoMarkup markup = (MMPhotoMarkup) dataItem;
                            // The markup is moved, saved, and rebuilt as a full-size canvas
                            // element through the id overload of addPhotoMarkup, which reloads it
                            // from the repository.
                            markup.setOrigin(newOrigin);
                            markup.addShapeObjects(markup);
                            viewModel.savePhotoMarkup(markup, false);
                            addPhotoMarkup(markup.getUUID(), (SketchDrawingElement) owner);
                            viewModel.updateCanvasAndProject(canvas, true, "Drag markup from sketch to canvas", false);
                        }
                    }
                    if (view instanceof NoteAttachableElements) {
                        DataItem dataItem = ((NoteAttachableElements) view).getDataItem();
                        if (dataItem != null) {
                            NoteModel note = (NoteModel) dataItem;
                            // The origin goes through the view model with the undo manager, then
                            // the note is marked as detached and saved.
                            viewModel.setNoteOriginWithUndoOption(undoManager, note, newOrigin);
                            note.setAttachedToSketch(false);
                            viewModel.getNoteRepository().saveLocalNote(note);
                            // The sketch's note attachment list is refreshed after the detach.
                            refreshSketchNoteAttachmentList(note, sketchDrawingElement);
                            // A shrunk note comes back as a circle and a full-size one as a square
                            // view, and the new view becomes the selection.
                            if (note.isShrinked()) {
                                drawCircularNote(note, R.color.colorPrimary);
                                selectedCircleResizableImageView = circleResizeableImageView;
                            } else {
                                addFullSizeNoteViewToCanvas(note, null, requireContext().getColor(R.color.note_border), View.GONE);
                                selectedResizableImageView = resizableImageView;
                            }
                            viewModel.updateCanvasAndProject(canvas, true, "Drag note from sketch to canvas", false);
                        }
                    }
                    // Closes the drawer and options dialog before the undo group closes.
                    resetOnDropSketchAttachment();
                    didChangeUndoStack();
                    undoManager.endUndoGrouping();
                } else {
                    // item moved within the canvas
                    if (view instanceof SketchDrawingElement) {
                        // Move inside the canvas: each kind gets its new origin, is saved and
                        // marks its creation state MODIFIED.
                        SketchDrawingElement element = (SketchDrawingElement) view;
                        MMSketch sketch = (MMSketch) element.getDataItem();
                        // The callback and undo manager are wired before setOrigin so the move can
                        // notify and be undone.
                        sketch.setSketchFragmentCallback(this);
                        sketch.setUndoManager(undoManager);
                        // Photo thumbnails are also SketchDrawingElement instances; only real
                        // sketches are anchored again through sketchPositionUpdate.
                        if (!(view instanceof ImageMarkupElement)) {
                            ConstraintLayoutHelper.setAnchorTopLeft(view, sketchPositionUpdate((MMSketch) element.getDataItem()));
                        }
                        sketch.setOrigin(newOrigin);
                        didChangeUndoStack();
                        sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, true,
                                viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
                        // MODIFIED makes the next thumbnail update clear the selection and raise
                        // this sketch.
                        sketchCreationState = ElementCreationState.MODIFIED;
                    } else if (view instanceof ResizableImageView
                            && ((ResizableImageView) view).getAttachableItemType() == AttachableItemType.PHOTO) {
                        ResizableImageView photoView = (ResizableImageView) view;
                        MMPhotoMarkup markup = (MMPhotoMarkup) photoView.getDataItem();
                        // The undo manager is attached before setOrigin so the move can be undone.
                        markup.setUndoManager(undoManager);
                        markup.setOrigin(newOrigin);
                        markup.addShapeObjects((MMPhotoMarkup) photoView.getDataItem());
                        viewModel.savePhotoMarkup(markup, false);
                        didChangeUndoStack();
                        ((MMPhotoMarkup) photoView.getDataItem()).setModified(true);
                        viewModel.savePhotoMarkup((MMPhotoMarkup) photoView.getDataItem(), false);
                        // MODIFIED makes the next photo position update reset selection and raise
                        // the view.
                        photoMarkupState = ElementCreationState.MODIFIED;
                        viewModel.updateCanvasAndProject(canvas, true, "Drag full size markup in canvas", false);
                    } else if (view instanceof ResizableImageView
                            && ((ResizableImageView) view).getAttachableItemType() == AttachableItemType.NOTE) {
                        NoteModel note = (NoteModel) ((ResizableImageView) view).getDataItem();
                        viewModel.setNoteOriginWithUndoOption(undoManager, note, newOrigin);
                        // A note dropped as a full-size view stays full size.
                        note.setShrinked(false);
                        didChangeUndoStack();
                        viewModel.getNoteRepository().saveLocalNote(note);
                        noteCreationState = ElementCreationState.MODIFIED;
                        viewModel.updateCanvasAndProject(canvas, true, "Drag full size note in canvas", false);
                    } else if (view instanceof CircleResizeableImageView) {
                        NoteModel note = (NoteModel) ((CircleResizeableImageView) view).getDataItem();
                        viewModel.setNoteOriginWithUndoOption(undoManager, note, newOrigin);
                        // A note dropped as a circle stays shrunk; its sketch attachment list is
                        // then refreshed.
                        note.setShrinked(true);
                        didChangeUndoStack();
                        refreshSketchNoteAttachmentList(note, sketchDrawingElement);
                        viewModel.getNoteRepository().saveLocalNote(note);
                        noteCreationState = ElementCreationState.MODIFIED;
                        viewModel.updateCanvasAndProject(canvas, true, "Drag circle note in canvas", false);
                    }
                    // If the view now reaches past the usable area the canvas grows, and that path
                    // repositions every item; otherwise only this view is anchored again.
                    if (!extendCanvasIfNeeded(point, view, binding.rlSketchDraw, borderSize)) {
                        updateAttachableItem(view, false, false);
                    }
                }
            }
        }
    }

    /**
     * Grows the canvas if a view reaches outside the usable area. Only resizable views and sketch
     * views whose data is a CanvasModel have an origin here; others return early.
     */
    private void extendCanvasForView(View view) {
        UCPoint originUC = getOriginOfWorkspaceElement(view);
        if (originUC == null) {
            return;
        }

        CGPoint origin = mmCoordinateSystemProvider.getCoordinateSystem().getCGPoint(originUC);
        // Adds back the padding that was taken off when the origin was stored, so the position
        // matches drawing view pixels.
        origin.offset(borderPaddingLeft, borderPaddingLeft);
        extendCanvasIfNeeded(origin, view, binding.rlSketchDraw, borderSize);
    }

    /**
     * Returns the data item's origin, or null when the view type or data type does not match.
     */
    private UCPoint getOriginOfWorkspaceElement(View element) {
        DataItem dataItem = null;
        if (element instanceof ResizableImageView) {
            dataItem = ((ResizableImageView) element).getDataItem();
        } else if (element instanceof SketchDrawingElement) {
            dataItem = ((SketchDrawingElement) element).getDataItem();
        }

        if (dataItem instanceof CanvasModel) {
            return ((CanvasModel) dataItem).getOrigin();
        }

        return null;
    }

    /**
     * This Looks at the viewOrigin, View and ViewGroup to determine if the canvas needs to be extended with UCPoints
     *
     * @param viewOrigin
     *     Origin of the view where the width and height is added upon
     * @param view
     *     View to check with view parent
     * @param viewParent
     *     ViewGroup View Parent
     * @param borderAndPadding
     *     Border size, and padding of each canvas position from edge
     * @return true if the canvas was extended, false if nothing was added
     */
    private boolean extendCanvasIfNeeded(CGPoint viewOrigin, View view, ViewGroup viewParent, float borderAndPadding) {
        // To check if the view needs to extend, you need to take a look at the top-left, bottom-right
        // of the canvas along with the top-left, bottom-right of the view
        // Our bounds of interest would be the top-left of the canvas vs the top-left of the view
        // and also the bottom-right of the canvas vs bottom-right to make sure canvas extended in all directions
        // and for this purpose, we just need to use RectF as bounds and compare the deltas.
        // But there's a border and padding, so to visualize that properly, we'll inset the canvas as not to include
        // the border and padding
        Float[] margins = new Float[4];
        // Example: parent 1000 by 800 with inset 50 gives usable bounds 50 to 950 by 50 to 750; a
        // view at (900, 100) sized 120 by 60 gives right margin 70 and negative others.
        RectF canvasBoundsOfInterest = new RectF(0, 0, viewParent.getWidth(), viewParent.getHeight());
        canvasBoundsOfInterest.inset(borderAndPadding, borderAndPadding);
        RectF viewBoundsOfInterest = new RectF(viewOrigin.x, viewOrigin.y, viewOrigin.x + view.getWidth(), viewOrigin.y + view.getHeight());
        margins[0] = canvasBoundsOfInterest.left - viewBoundsOfInterest.left;
        margins[1] = canvasBoundsOfInterest.top - viewBoundsOfInterest.top;
        margins[2] = viewBoundsOfInterest.right - canvasBoundsOfInterest.right;
        margins[3] = viewBoundsOfInterest.bottom - canvasBoundsOfInterest.bottom;
        // find how far the view reaches outside the canvas
        float outsideMargin = Stream.of(margins).max(Float::compare).orElse(0F);
        // The largest positive margin is converted to UC and 2 UC are added, and the canvas grows
        // by that on every side.
        if (outsideMargin > 0) {
            float extendBy = mmCoordinateSystemProvider.getCoordinateSystem().getUCFloat(outsideMargin) + 2.0F;
            Log.d(TAG, "View exceed canvas size by " + outsideMargin + " pixels. Extend on each side with " + (extendBy) + " UCP");
            extendCanvasBy(extendBy);
            return true;
        }
        return false;
    }

    /**
     * The view model follows the fragment lifecycle; navigation events are observed with the
     * activity as owner and carried out against the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(SketchViewModel.class);
        getLifecycle().addObserver(viewModel);
        viewModel.getNavigationLiveData().observe(requireActivity(), navigate -> navigate.goTo((AppCompatActivity) requireActivity()));
    }

    /**
     * The coordinate provider is made together with the view, so it exists before onViewCreated
     * starts loading the canvas.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SketchFragmentBinding.inflate(inflater, container, false);
        mmCoordinateSystemProvider = new MMCoordinateSystemProvider(getContext());
        mmCoordinateSystemProvider.setCoordinateSystem(new MMAbsoluteCoordinateSystem(getContext()));
        return binding.getRoot();
    }

    /**
     * binding becomes null when the view is gone; posted callbacks and listeners check it for that
     * reason.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Wires the scroller, buttons, border sizes and lists before prepareCanvas, so the loaded
     * canvas can use borderSize and borderPaddingLeft.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set drag listener on drop canvas
        binding.rlSketchDraw.setOnDragListener(playgroundDropListener);
        binding.sketchScroller.setShouldVisuallyScaleContents();
        // Zoom ranges from 0.1 up to CanvasUtils.getMaxScale().
        binding.sketchScroller.setScaleLimits(0.1f, CanvasUtils.getMaxScale());
        binding.sketchScroller.setScrollChangeListener(this);
        binding.sketchScroller.setScaleChangedListener(this);
        //Add BLE Listener
        binding.bleIconLyt.flBluetoothConnect.setOnClickListener(this);
        // Undo and redo buttons call onUndo and onRedo with the injected undo manager.
        binding.undoRedoLayout.setup(undoManager, this::onUndo, this::onRedo);
        // Add create project button click listener
        binding.sketchFbCreateproject.setOnClickListener(this);
        // Prepare toolbar view
        toolViewController = new ToolViewController(requireActivity(), binding.bleIconLyt, btDeviceMgr, binding.infoBannerView);
        //Get left padding of the sketch drawing view
        borderPaddingLeft = binding.rlSketchDraw.getPaddingLeft();
        //Border size of the canvas including the left padding
        borderSize = getResources().getDimensionPixelSize(R.dimen.border_size) + borderPaddingLeft;
        // Must exist before any tap handler runs, since several of them read its drawer behavior.
        bottomDrawerManager = new BottomDrawerManager(binding.customButtonDrawer.customBottomSheetLayout);
        prepareMeasurementRecyclerView();
        prepareRecyclerView(toolBarImagesList);
        // prepare Canvas
        prepareCanvas();

        // Center of the display in pixels, used by existingOrigin.
        deviceCenter.x = DeviceUtils.getDeviceDisplayWidth(requireActivity()) / 2F;
        deviceCenter.y = DeviceUtils.getDeviceDisplayHeight(requireActivity()) / 2F;
        setScrollObserver();
        // Restores the photo being edited when the fragment was recreated, and marks that for the
        // next photo result.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_PICTURE_ID")) {
            String photoID = savedInstanceState.getString("KEY_PICTURE_ID");
            if (photoID != null) {
                pictureModel = (MMPhotoMarkup) Providers.getPhotoMarkupProvider().provide(photoID);
                isRecreated = true;
            }

        }
        // Update feature flags with presetted conditions.
        viewModel.featureManager.updateConditions();
        initObservers();
        // Tells the view model which screen is active.
        viewModel.setScreenOrigin(ScreenOrigin.SketchScreen);
        preventScreenshotsWhenProExportDisabled();
        initScreenCaptureCallback();
    }

    /**
     * On Android 14 and newer a screen capture opens the share dialog, unless the user chose not
     * to see it again.
     */
    private void initScreenCaptureCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            screenCaptureCallback = new ScreenCaptureCallback() {
                @Override
                public void onScreenCaptured() {
                    if (!viewModel.appSharedPreference.isDoNotShowShareDialogTapped()) {
                        viewModel.openShareWorkspaceDialog();
                    }
                }
            };
        }
    }

    /**
     * FLAG_SECURE blocks screenshots and recording of the window. It is set when the pro export
     * feature is off, unless this is a debug or QA build with screenshots enabled in local
     * settings.
     */
    private void preventScreenshotsWhenProExportDisabled() {
        if (!viewModel.buildConfigWrapper.isDebugOrQA() || !LocalSettings.getInstance().isScreenshotEnabled()) {
            if (!viewModel.featureManager.getExportProFeature().isEnabled()) {
                requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }

    /**
     * All observers are tied to the view lifecycle, so they stop when the view is destroyed.
     */
    private void initObservers() {
        viewModel.getShouldOpenBottomSheet().observe(getViewLifecycleOwner(),
                new Observer<BottomSheetDialogData>() {
                    @Override
                    public void onChanged(BottomSheetDialogData bottomSheetDialogData) {
                        // On phones every sheet type is shown; on tablets only the share and
                        // screenshot types listed here.
                        if (bottomSheetDialogData.getSheetType() == BottomSheetType.TOOLBAR_ICON_SHARE ||
                                bottomSheetDialogData.getSheetType() == BottomSheetType.SHARE_PHOTO_MARKUP ||
                                bottomSheetDialogData.getSheetType() == BottomSheetType.SHARE_SKETCH ||
                                !(viewModel.isTablet()) ||
                                bottomSheetDialogData.getSheetType() == BottomSheetType.CAPTURE_SCREENSHOT_SHARE
                        ) {
                            // The second argument is false for an empty item list.
                            ComposeBottomSheetDialogKt.setComposeBottomSheetDialogExplicit(binding.composeView,
                                    !bottomSheetDialogData.getItems().isEmpty(), bottomSheetDialogData, viewModel);
                        }
                    }
                }
        );
        viewModel.getShouldOpenRenameDialog().observe(getViewLifecycleOwner(),
                new Observer<RenameDialogData>() {
                    @Override
                    public void onChanged(RenameDialogData renameDialogData) {
                        // The dialog is shown when the data carries an entity and hidden
                        // otherwise.
                        ComposeRenameDialogKt.setComposeRenameDialogExplicit(binding.composeView,
                                renameDialogData.getEntity() != null, renameDialogData, viewModel);
                    }
                });
        viewModel.getShouldShowDeleteSnackBar().observe(getViewLifecycleOwner(),
                new Observer<String>() {
                    @Override
                    public void onChanged(String message) {
                        SketchFragmentExtKt.showSnackBar(SketchFragment.this, message, true);
                    }
                });
        viewModel.getGetLatestCanvas().observe(getViewLifecycleOwner(),
                new Observer<Unit>() {
                    @Override
                    public void onChanged(Unit unit) {
                        // Pushes the fragment's current canvas into the view model on request.
                        viewModel.setCanvasModel(canvas);
                    }
                });
        viewModel.getUpdateToLatestCanvas().observe(getViewLifecycleOwner(),
                new Observer<Unit>() {
                    @Override
                    public void onChanged(Unit unit) {
                        // Pulls the view model's canvas back into the fragment and rebuilds the
                        // toolbar.
                        setCanvas(viewModel.getCanvasModel());
                    }
                });
        viewModel.getTakeThumbnailSnapshot().observe(getViewLifecycleOwner(),
                new Observer<Unit>() {
                    @Override
                    public void onChanged(Unit unit) {
                        createThumbnail();
                    }
                });
        viewModel.getShouldOpenImageQualityDialog().observe(getViewLifecycleOwner(), new Observer<ImageQualityDialogData>() {
            @Override
            public void onChanged(ImageQualityDialogData imageQualityDialogData) {
                // The markup is rendered once and encoded at quality 100, 60 and 20 to show the
                // size of each choice.
                Bitmap thumbnail = ThumbnailUtils.createPhotoMarkupThumbnail(mmPhotoMarkup,
                        requireActivity(), false);
                String highSize = JpegUtil.getSizeOfBitmap(thumbnail, 100);
                String mediumSize = JpegUtil.getSizeOfBitmap(thumbnail, 60);
                String smallSize = JpegUtil.getSizeOfBitmap(thumbnail, 20);
                if (imageQualityDialogData != null) {
                    // High counts as selected when the selected quality is 0 or the label is high.
                    boolean isHigh = imageQualityDialogData.getSelectedQuality() == 0 || imageQualityDialogData.getSelectedLabelRes() == R.string.high;
                    // Insertion order keeps the items as high, medium, small.
                    Set<ImageQualityItem> imageQualityItems = new LinkedHashSet<>();
                    imageQualityItems.add(new ImageQualityItem(R.string.high, highSize, 100, isHigh));
                    imageQualityItems.add(new ImageQualityItem(R.string.medium, mediumSize, 60, imageQualityDialogData.getSelectedLabelRes() == R.string.medium));
                    imageQualityItems.add(new ImageQualityItem(R.string.small, smallSize, 20, imageQualityDialogData.getSelectedLabelRes() == R.string.small));
                    imageQualityDialogData.setQualityItems(imageQualityItems);
                }
                // Null data hides the dialog.
                ComposeImageQualityDialogKt.setComposeImageQualityDialogExplicit(binding.composeView, imageQualityDialogData != null, imageQualityDialogData, viewModel);
            }
        });

        viewModel.getExportImageWithQuality().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer quality) {
                // Shares the rendered markup as a JPEG at the quality picked in the dialog.
                new JpegExport(requireActivity(), mmPhotoMarkup, viewModel.getInteractionRepository())
                        .shareFile(ThumbnailUtils.createPhotoMarkupThumbnail(mmPhotoMarkup,
                                requireActivity(), false), quality);
            }
        });
        viewModel.getTakeScreenshot().observe(getViewLifecycleOwner(), s ->
                captureScreenshot());
    }

    /**
     * With pro export the frame is captured as it is; without it a watermarked capture is made. In
     * both cases the bitmap is written to a URI and shared, and a write failure is reported and
     * sharing skipped.
     */
    private void captureScreenshot() {
        if (viewModel.featureManager.getExportProFeature().isEnabled()) {
            viewModel.getScreenshotManager().captureScreenshotAsync(requireActivity(), binding.frameLayout, bitmap -> {
                try {
                    viewModel.shareImage(getString(R.string.share_screenshot), BitmapUtils.convertBitmapToUri(requireActivity(), bitmap));
                } catch (IOException e) {
                    // A failure to write the bitmap is reported and the share is skipped.
                    SaveFailureHandler.errorSavingFile(e, getContext(), TAG);
                }
                return null;
            });

        } else {
            viewModel.getScreenshotManager().captureScreenshotWithWatermarkAsync(requireActivity(), binding.frameLayout,
                    binding.sketchScroller, R.drawable.ic_watermark,
                    0, 0, bitmap -> {
                        try {
                            viewModel.shareImage(getString(R.string.share_screenshot), BitmapUtils.convertBitmapToUri(requireActivity(), bitmap));
                        } catch (IOException e) {
                            SaveFailureHandler.errorSavingFile(e, getContext(), TAG);
                        }
                        return null;
                    });
        }
    }

    /**
     * Only the photo being edited is saved; onViewCreated reloads it from the provider.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pictureModel != null) {
            outState.putString("KEY_PICTURE_ID", pictureModel.getUUID());
        }
    }

    /**
     * Creates the subject that onScrollChanged feeds; it is debounced by 1500 ms.
     */
    private void setScrollObserver() {
        onScrollSubject = PublishSubject.create();
        final Disposable subscribe = onScrollSubject
                .debounce(1500, TimeUnit.MILLISECONDS)
                .subscribe();
        synchronized (subscribe) {
            subscribe.notifyAll();
        }
    }

    /**
     * Adds an icon for the note to the first sketch view whose model lists the note as attached;
     * the loop stops at the first match.
     */
    @Override
    public void onNoteAttached(@NonNull NoteModel noteModel, boolean shouldUpdateAttachablePosition) {
        Logger.i("Attach note with uuid: " + noteModel.getUuid());
        for (Map.Entry<String, SketchDrawingElement> element : sketchDrawingElements.entrySet()) {
            SketchDrawingElement localSketchDrawingElement = element.getValue();
            if (localSketchDrawingElement != null &&
                    localSketchDrawingElement.getDataItem() instanceof MMSketch &&
                    ((MMSketch) localSketchDrawingElement.getDataItem()).getAllAttachedNoteIds().contains(noteModel.getUuid())
            ) {
                addNoteToSketch(noteModel, localSketchDrawingElement);
                break;
            }
        }
    }

    /**
     * The note becomes full size, not shrunk and not flagged as attached; sketches with fewer than
     * two walls give it a random origin before the icon is added.
     */
    private void addNoteToSketch(@NonNull NoteModel noteModel,
                                 @NonNull SketchDrawingElement localSketchDrawingElement) {
        noteModel.getAttachableProperties().setSizeUCSize(CanvasUtils.getNoteUCSize(noteModel));
        noteModel.setShrinked(false);
        noteModel.setModifiedDate(DateUtils.getCurrentDateTime());
        noteModel.setAttachedToSketch(false);
        changeAttachableItemOrigin(localSketchDrawingElement, noteModel.getAttachableProperties());
        createNoteIconAttached(noteModel, null, localSketchDrawingElement);
    }

    /**
     * Removes the note's icon from the sketches and, unless the edit panel deleted it, redraws it
     * on the canvas.
     */
    @Override
    public void onNoteDetached(@NonNull NoteModel noteModel,
                               boolean isTriggeredBySketchDeletion,
                               boolean isManualNoteDeletion) {
        Logger.i("Detach note with uuid: " + noteModel.getUuid());
        removeNoteAttachableElementFromSketch(
                noteModel, null, isTriggeredBySketchDeletion, isManualNoteDeletion
        );
    }

    /**
     * Removes icons with this note's UUID from every sketch view, then asks each sketch to redraw
     * and lay out again.
     */
    private void removeNoteElementFromSketch(NoteModel noteModel) {
        for (SketchDrawingElement sketchElement : sketchDrawingElements.values()) {
            for (int index = 0; index < sketchElement.getChildCount(); index++) {
                View view = sketchElement.getChildAt(index);
                if (view instanceof NoteIconElement) {
                    NoteIconElement noteIcon = (NoteIconElement) view;
                    if (((NoteModel) noteIcon.getDataItem()).getUuid().
                            equals(noteModel.getUuid())) {
                        Logger.i("Remove note attachable element from sketch with uuid: " +
                                noteIcon.getIdentifier());
                        sketchElement.removeView(view);
                    }
                }
            }
            sketchElement.invalidate();
            sketchElement.requestLayout();
        }
    }

    /**
     * Removes every existing view of the picture on the canvas and in the sketches, then rebuilds
     * it as a thumbnail in the first sketch whose model lists it. A sketch entry with null data
     * throws, is logged and skipped.
     */
    @Override
    public void onPictureAttached(@NonNull MMPhotoMarkup pictureModel,
                                  boolean shouldUpdatePosition) {
        removePhotoInstancesFromCanvas(pictureModel);
        removePhotoInstancesFromSketch(pictureModel);
        for (Map.Entry<String, SketchDrawingElement> photoElement : sketchDrawingElements.entrySet()) {
            try {
                DataItem sketchDataItem = Objects.requireNonNull(photoElement.getValue()).getDataItem();
                if (sketchDataItem instanceof MMSketch &&
                        ((MMSketch) sketchDataItem).getAllAttachedPhotoMarkupIds().contains(pictureModel.getUUID())
                ) {
                    addPhotoMarkup(pictureModel, photoElement.getValue(), false, shouldUpdatePosition);
                    break;
                }
            } catch (NullPointerException e) {
                Logger.e(TAG, e);
            }
        }
    }

    /**
     * Removes all views of the picture and rebuilds it as a full-size canvas element.
     */
    @Override
    public void onPictureDetached(@NonNull MMPhotoMarkup pictureModel) {
        removePhotoInstancesFromCanvas(pictureModel);
        removePhotoInstancesFromSketch(pictureModel);
        addPhotoMarkup(pictureModel, null, true, true);
    }

    @Override
    public void onPictureAdded(@Nullable MMPhotoMarkup photoMarkup) {
        if (photoMarkup == null) {
            return;
        }
        // Matched by UUID, so a different instance of the same markup is also taken off the
        // deleted list.
        deletedPhotos.removeIf(picture -> Objects.equals(picture.getUUID(), photoMarkup.getUUID()));
    }

    @Override
    public void onPictureDeleted(MMPhotoMarkup photoMarkup) {
        deletedPhotos.add(photoMarkup);
    }

    @Override
    public void onSketchAdded(@Nullable MMSketch mmSketch) {
        // Removal goes by equals on the sketch instance.
        deletedSketches.remove(mmSketch);
    }

    @Override
    public void onSketchDeleted(MMSketch mmSketch) {
        deletedSketches.add(mmSketch);
    }

    @Override
    public void onNoteAdded(@NonNull String uuid) {
        deletedNoteIds.remove(uuid);
    }

    @Override
    public void onNoteDeleted(@NonNull String uuid) {
        deletedNoteIds.add(uuid);
    }

    /**
     * Drops the picture's attached bitmap and circular thumbnail from every sketch view, then asks
     * each to redraw and lay out again.
     */
    private void removePhotoInstancesFromSketch(MMPhotoMarkup pictureModel) {
        for (SketchDrawingElement sketchDrawingElement : sketchDrawingElements.values()) {
            for (int index = 0; index < sketchDrawingElement.getChildCount(); index++) {
                View view = sketchDrawingElement.getChildAt(index);
                sketchDrawingElement.getAttachedBitmaps().remove(pictureModel.getUUID());
                if (view instanceof CircularThumbnailElement) {
                    CircularThumbnailElement circularThumbnailElement = (CircularThumbnailElement) view;
                    if (((MMPhotoMarkup) circularThumbnailElement.getDataItem()).getUUID().
                            equals(pictureModel.getUUID())
                    ) {
                        sketchDrawingElement.removeView(view);
                    }
                }
            }
            sketchDrawingElement.invalidate();
            sketchDrawingElement.requestLayout();
        }
    }

    /**
     * Removes full-size canvas views showing this picture, matched by UUID.
     */
    private void removePhotoInstancesFromCanvas(MMPhotoMarkup pictureModel) {
        for (int index = 0; index < binding.idPlayground.getChildCount(); index++) {
            View view = binding.idPlayground.getChildAt(index);
            if (view instanceof ResizableImageView) {
                ResizableImageView resizableImageView = (ResizableImageView) view;
                if (resizableImageView.getDataItem() instanceof MMPhotoMarkup &&
                        ((MMPhotoMarkup) resizableImageView.getDataItem()).getUUID().equals(pictureModel.getUUID())
                ) {
                    binding.idPlayground.removeView(view);
                }
            }
        }
        binding.idPlayground.invalidate();
        binding.idPlayground.requestLayout();
    }

    /**
     * Leaving the PDF screen clears the selection just like a tap on empty canvas.
     */
    @Override
    public void onBackPressedFromPDF() {
        onSingleTapDetected();
    }

    /**
     * While the user pinches, the selected view's resize handles follow the scale; during a scale
     * driven by code they are left alone.
     */
    @Override
    public void onScaleChanged(ScalingScrollView scalingScrollView, float currentScale, float previousScale) {
        if (!isScaleAnimationStarted) {
            if (selectedResizableImageView != null) {
                selectedResizableImageView.scaleResizableHandlerRect(currentScale);
            }
        }
    }

    /**
     * Ends the code-driven scale phase and scales the handles to the final value.
     */
    @Override
    public void onScaleEnd(ScalingScrollView scalingScrollView, float currentScale, float previousScale) {
        isScaleAnimationStarted = false;
        if (selectedResizableImageView != null) {
            selectedResizableImageView.scaleResizableHandlerRect(currentScale);
        }
    }

    public void updateSketchAttachableItemsOnDragEnd() {
        dismissBottomSheetsAndUpdateDrawingElements();
    }

    /**
     * Reached through border taps; grows the canvas by one fixed step.
     */
    private void extendCanvasToStepSize() {
        extendCanvasViewUpdates();
    }

    private void extendCanvasBy(float distance) {
        extendCanvasBy(distance, true);
    }

    /**
     * Raw size grows by twice the distance on each axis because the distance is added on every
     * side. Example: raw 100 by 80 with distance 6 becomes 112 by 92. When scrolling is prepared,
     * the scroller moves right and down by the added distance at the current scale, then every
     * attachable item is positioned again.
     */
    private void extendCanvasBy(float distance, boolean isScrollPrepared) {
        UCSize sumStepUCSize = UCSize.Make(distance, distance);
        canvas.setRawSize((int) (canvas.getRawSize().x + (2 * distance)),
                (int) (canvas.getRawSize().y + (2 * distance)));
        CanvasUtils.setCanvasSize(canvas, binding.rlSketchDraw, mmCoordinateSystemProvider,
                freeSpaceLocator);
        if (isScrollPrepared && binding != null) {
            CGSize scrollOffset = mmCoordinateSystemProvider.getCoordinateSystem().getCGSize(sumStepUCSize);
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Waits in 2 ms steps while a pinch is in progress, so the scroll offset uses
                    // the final scale.
                    if (binding.sketchScroller.isScaling()) {
                        handler.postDelayed(this, 2);
                    } else {
                        binding.sketchScroller.scrollBy((int) (scrollOffset.getWidth() * binding.sketchScroller.getScale()),
                                (int) (scrollOffset.getHeight() * binding.sketchScroller.getScale()));
                        SketchFragmentExtKt.updateAllAttachableItemsOnCanvas(SketchFragment.this, false, false);
                    }
                }
            }, 1);
        } else {
            // Without the scroll step the items are positioned again at once.
            SketchFragmentExtKt.updateAllAttachableItemsOnCanvas(this, false, false);
        }
    }

    /**
     * One step adds 6 UC on every side.
     */
    private void extendCanvasViewUpdates() {
        extendCanvasBy(6);
    }

    /**
     * Positions one element again according to its type; sketches go through their thumbnail
     * update with the deletion flags passed on.
     */
    public void updateAttachableItem(View view, boolean isSketchDeleted, boolean isManualDeletion) {
        if (view instanceof SketchDrawingElement) {
            SketchDrawingElement sketchElement = (SketchDrawingElement) view;
            updateSketchThumbnailView(sketchElement, ((MMSketch) sketchElement.getDataItem()).getUUID(),
                    true, isSketchDeleted, isManualDeletion);
        } else if (view instanceof ResizableImageView) {
            ResizableImageView photoView = (ResizableImageView) view;
            if (photoView.getAttachableItemType() == AttachableItemType.PHOTO) {
                updateAttachedPhoto(photoView);
            } else if (photoView.getAttachableItemType() == AttachableItemType.NOTE) {
                updateAttachedNote(photoView, View.GONE, ResourcesCompat.getColor(getResources(), R.color.note_border, null));
            }
        } else if (view instanceof CircleResizeableImageView) {
            CircleResizeableImageView shrinkedNote = (CircleResizeableImageView) view;
            updateAttachedShrunkNote(shrinkedNote);
        }
    }

    /**
     * Works in UC around the canvas center: the usable area is the canvas minus the border on both
     * sides and spans minus half to plus half of its size. Each loop adds 6 UC per side until the
     * rect fits, then the canvas grows once by the total. Example: usable width 20 with the rect
     * spanning x 8 to 13 fails at 13 over 10; one step gives width 32, half 16, so the canvas
     * grows by 6.
     */
    private void extendCanvasIfNecessary(@Nullable UCRect rect) {
        if (rect == null) {
            return;
        }
        float borderUc = mmCoordinateSystemProvider.getCoordinateSystem().getUCFloat(borderSize);
        UCSize canvasSizeUc = UCSize.Make(canvas.getRawSize().x, canvas.getRawSize().y);
        UCSize internalCanvasSizeUc = UCSize.Make(canvasSizeUc.getWidth() - 2 * borderUc,
                canvasSizeUc.getHeight() - 2 * borderUc);
        float deltaUc = 0.0f;
        // Grow the inner canvas area step by step until the rect fits inside it on every side
        while (rect.origin.x < -internalCanvasSizeUc.getWidth() / 2.0
                || rect.origin.y < -internalCanvasSizeUc.getHeight() / 2.0
                || rect.origin.x + rect.size.getWidth() > internalCanvasSizeUc.getWidth() / 2.0
                || rect.origin.y + rect.size.getHeight() > internalCanvasSizeUc.getHeight() / 2.0) {
            deltaUc += 6.0f;
            internalCanvasSizeUc = UCSize.Make(internalCanvasSizeUc.getWidth() + 12.0,
                    internalCanvasSizeUc.getHeight() + 12.0);
        }
        if (deltaUc > 0f) {
            extendCanvasBy(deltaUc);
        }
    }

    /**
     * Null leaves the field null and returns. Otherwise the view model gets the same canvas, the
     * undo manager is attached and the Compose toolbar is rebuilt with the canvas name and
     * workspace data.
     */
    private void setCanvas(CanvasModel canvas) {
        this.canvas = canvas;

        if (this.canvas == null) {
            return;
        }

        viewModel.setCanvasModel(canvas);

        canvas.setUndoManager(undoManager);
        ComposeView composeViewToolbar = binding.composeViewToolbar;
        ComposeMeonToolbarKt.setComposeMeonToolbarExplicit(
                composeViewToolbar,
                viewModel.getToolbarData(canvas.getName()),
                viewModel,
                viewModel,
                viewModel,
                null,
                null,
                viewModel,
                viewModel,
                viewModel.isTablet(),
                viewModel.getWorkspaceBottomSheetData(viewModel.getWorkspaceEntity(this.canvas)),
                viewModel
        );
    }

    /**
     * Sizes the drawing area from the canvas model, then scrolls to the last seen position or to
     * the center.
     */
    private void setCanvasSize() {

        CanvasUtils.setCanvasSize(
                canvas, binding.rlSketchDraw,
                mmCoordinateSystemProvider, freeSpaceLocator);

        focusCenterOnView(binding.idPlayground);
    }

    /**
     * Loads the canvas JSON by its UUID. On success the observer removes itself and the rest runs
     * on the main thread: an empty canvas without a pending activity result opens the add-items
     * sheet, then size, sketches, photos and notes are built without undo registration, so loading
     * leaves nothing to undo. A failure installs an empty CanvasModel and reports the error.
     */
    private void prepareCanvas() {

        Handler handler = new Handler(Looper.getMainLooper());

        GenericPersistenceLayer<CanvasModel> canvasPersistenceLayer =
                new GenericPersistenceLayer<>(CanvasModel.class);

        canvasPersistenceLayer.addLoadDataObserver(new LoadDataObserver() {
            @Override
            public void onLoadDataSuccess(DataItem dataItem) {
                canvasPersistenceLayer.removeLoadDataObserver(this);
                handler.post(() -> {

                    setCanvas((CanvasModel) dataItem);

                    if (!onActivityResult) {
                        if (canvas.photoMarkupReferences().isEmpty() && canvas.noteReferences().isEmpty() && canvas.sketchReferences().isEmpty()) {
                            if (isAdded() && !isDetached() && !getChildFragmentManager().isStateSaved()) {//To avoid a state loss crash exception.
                                BottomSheetOptionsFragment.newInstance(3,
                                                "CANVAS_BOTTOM_ITEMS", false, null,
                                                viewModel.getCanvasUUID()).
                                        show(getChildFragmentManager().beginTransaction(), "Dialog");
                            }
                        }
                    }

                    // Building elements here would otherwise record undo steps for every reference
                    // added during loading.
                    UndoManager.executeWithoutUndoRegistration(undoManager, () -> {
                        setCanvasSize();
                        // A sketch failure is logged so photos and notes still load.
                        try {
                            prepareSketch(canvas);
                        } catch (Exception ex) {
                            Logger.e(TAG, ex);
                        }
                        preparePicture(canvas);
                        prepareNote(canvas);
                    });

                    // Runs after the views exist, so the extension check sees every element.
                    setupCanvas();
                    // The edit-mode date is stamped and the canvas saved right after loading.
                    canvas.setEditModeDate(DateUtils.getCurrentDateTime());
                    viewModel.getLocalCanvasRepository().saveLocalCanvas(canvas);
                });
            }


            // A failed load still leaves a canvas to work with; the error is reported to the user.
            @Override
            public void onLoadFailure(Throwable throwable) {
                CanvasModel newCanvas = new CanvasModel();
                setCanvas(newCanvas);
                LoadFailureError.errorLoadingFile(throwable, getContext(), TAG);
            }
        });

        CanvasModel.getCanvasByID(viewModel.getCanvasUUID() + ".json", canvasPersistenceLayer);
        Executors.newSingleThreadExecutor().execute(() -> CanvasModel.getCanvasByID(viewModel.getCanvasUUID() + ".json", canvasPersistenceLayer));
    }

    /**
     * Border taps grow the canvas by one step; the model is initialised and then grown until every
     * element fits.
     */
    private void setupCanvas() {
        canvas.setSketchCallback(this);
        binding.borderTop.setOnClickListener(new CanvasBorderOnClickListener());
        binding.borderLeft.setOnClickListener(new CanvasBorderOnClickListener());
        binding.borderRight.setOnClickListener(new CanvasBorderOnClickListener());
        binding.borderBottom.setOnClickListener(new CanvasBorderOnClickListener());
        canvas.init();
        checkAndExtendCanvas();
    }


    /**
     * Gets the UC bounds of every element and grows the canvas for each bound that does not fit.
     */
    private void checkAndExtendCanvas() {
        CanvasUtils.getElementsUCBounds(
                this.canvas,
                mmCoordinateSystemProvider.getCoordinateSystem(),
                null,
                viewModel.getNoteRepository()
        ).forEach(this::extendCanvasIfNecessary);
    }

    /**
     * Builds a thumbnail for every sketch id the canvas references; none are marked as modified.
     */
    private void prepareSketch(CanvasModel canvas) {
        if (canvas == null || canvas.sketchReferences().isEmpty()) {
            return;
        }
        for (String sketchID : canvas.sketchReferences()) {
            addThumbnail(sketchID, false);
        }
    }

    /**
     * An id that is not cached and not modified is loaded; a modified id that is cached is dropped
     * and reloaded. A cached unmodified id is kept, and a modified id that is not cached is not
     * loaded here.
     */
    private void prepareSketchModels(String sketchIDToLoad, boolean isModified) {
        if (sketchIDToLoad != null) {
            if (!sketchModels.containsKey(sketchIDToLoad) && !isModified) {
                loadSketchItems(sketchIDToLoad);
            } else if (isModified && sketchModels.containsKey(sketchIDToLoad)) {
                sketchModels.remove(sketchIDToLoad);
                loadSketchItems(sketchIDToLoad);
            }
            // The fragment callback is set on the sketch loaded last, which may be an earlier one
            // when nothing was loaded.
            if (sketch != null) {
                sketch.setSketchFragmentCallback(this);
            }
        }
    }

    private void loadSketchItems(String sketchIDTOLoad) {
        // component1 is the loaded sketch, or null when the repository has none.
        sketch = (MMSketch) viewModel.sketchRepository.getLocalSketch(sketchIDTOLoad).component1();
        if (sketch != null) {
            sketchModels.put(sketchIDTOLoad, sketch);
        }
    }

    /**
     * Canvas notes are built with the flag that puts them on the canvas rather than into a sketch.
     */
    private void prepareNote(CanvasModel canvas) {
        if (canvas == null || canvas.noteReferences().isEmpty()) {
            return;
        }
        canvas.noteReferences().forEach(noteID -> getNoteFromLocalStorageAndCreateVisualRepresentationOfIt(noteID, null, true));
    }

    /**
     * Center of the visible area in canvas content coordinates, minus the padding, as UC. Example:
     * scrollX 400, scale 2, padding 16 and device center x 540 give 400 / 2 - 16 + 540 / 2 = 454.
     */
    public UCPoint existingOrigin() {
        float border = borderPaddingLeft;
        float x = (binding.sketchScroller.getScrollX() / binding.sketchScroller.getScale() - border) + (deviceCenter.x / binding.sketchScroller.getScale());
        float y = (binding.sketchScroller.getScrollY() / binding.sketchScroller.getScale() - border) + (deviceCenter.y / binding.sketchScroller.getScale());
        return mmCoordinateSystemProvider.getCoordinateSystem().getUCPoint(CGPoint.Make(x, y));
    }

    /**
     * Loads each referenced photo, gives it a new random photo id, adds it to the canvas with
     * undo, and builds it as a full-size canvas element.
     */
    private void preparePicture(CanvasModel canvas) {
        if (canvas == null || canvas.photoMarkupReferences().isEmpty()) {
            return;
        }
        canvas.photoMarkupReferences().forEach(pictureUUID -> {
            picturePersistentLayer = new GenericPersistenceLayer<>(MMPhotoMarkup.class);

            picturePersistentLayer.addLoadDataObserver(new LoadDataObserver() {
                @Override
                public void onLoadDataSuccess(DataItem dataItem) {
                    if (dataItem != null) {
                        MMPhotoMarkup pictureModelLoaded = (MMPhotoMarkup) dataItem;
                        pictureModelLoaded.setPhotoId(new Random().nextInt());
                        viewModel.addPictureModelWithUndoTarget(canvas, pictureModelLoaded);
                        didChangeUndoStack();
                        addPhotoMarkup(pictureModelLoaded, null, true, true);
                    }
                    picturePersistentLayer.removeLoadDataObserver(this);
                }

                @Override
                public void onLoadFailure(Throwable throwable) {
                    picturePersistentLayer.removeLoadDataObserver(this);
                    LoadFailureError.errorLoadingFile(throwable, getContext(), TAG);
                }
            });
            MMPhotoMarkup.getPictureByID(pictureUUID, picturePersistentLayer);
        });
    }


    /**
     * Builds an icon for every note listed on the sketch; a null or empty list does nothing.
     */
    private void prepareAttachedNote(MMSketch mmSketch, SketchDrawingElement sketchDrawingElement) {
        if (mmSketch != null) {
            if (mmSketch.getAllAttachedNoteIds() == null || mmSketch.getAllAttachedNoteIds().isEmpty()) {
                return;
            }
            for (String attachedNoteID : mmSketch.getAllAttachedNoteIds()) {
                getNoteFromLocalStorageAndCreateVisualRepresentationOfIt(attachedNoteID, sketchDrawingElement, false);
            }
        }
    }

    /**
     * Loads every photo listed on the sketch and adds it as a circular thumbnail in that sketch.
     */
    private void preparePictureAttached(MMSketch mmSKetch, SketchDrawingElement sketchDrawingElement) {
        if (mmSKetch != null) {
            if (mmSKetch.getAllAttachedPhotoMarkupIds() == null || mmSKetch.getAllAttachedPhotoMarkupIds().isEmpty()) {
                return;
            }
            for (String pictureUUID : mmSKetch.getAllAttachedPhotoMarkupIds()) {
                picturePersistentLayer = new GenericPersistenceLayer<>(MMPhotoMarkup.class);
                picturePersistentLayer.addLoadDataObserver(new LoadDataObserver() {
                    @Override
                    public void onLoadDataSuccess(DataItem dataItem) {
                        if (dataItem != null) {
                            viewModel.addPictureModelWithUndoTarget(mmSKetch, (MMPhotoMarkup) dataItem);
                            addPhotoMarkup((MMPhotoMarkup) dataItem, sketchDrawingElement, false, true);
                        }
                        picturePersistentLayer.removeLoadDataObserver(this);
                    }

                    @Override
                    public void onLoadFailure(Throwable throwable) {
                        picturePersistentLayer.removeLoadDataObserver(this);
                        LoadFailureError.errorLoadingFile(throwable, getContext(), TAG);
                    }
                });
                MMPhotoMarkup.getPictureByID(pictureUUID, picturePersistentLayer);
            }
        }
    }

    /**
     * Posted so the layout has its size; a saved view rect wins over centering.
     */
    private void focusCenterOnView(final View sketchLayout) {
        if (sketchLayout != null) {
            sketchLayout.post(() -> {
                if (canvas == null || binding == null) {
                    return;
                }

                if (canvas.getViewUCRect() != null && canvas.getViewUCRect().origin != null) {
                    scrollToLastSeenPosition();
                } else {
                    scrollToCenterOfTheScreen(sketchLayout);
                }

            });
        }
    }

    /**
     * Restores the saved view: scale is the saved view width over the content width, falling back
     * to 1 for zero, infinite or NaN. Example: saved width 1500 and content width 3000 give 0.5.
     */
    private void scrollToLastSeenPosition() {
        CGPoint startingPointCG = mmCoordinateSystemProvider.getCoordinateSystem().getCGPoint(canvas.getViewUCRect().origin);
        CGRect viewCGRect = mmCoordinateSystemProvider.getCoordinateSystem().getCGRect(canvas.getViewUCRect());
        float scale = viewCGRect != null && viewCGRect.size.getWidth() > 0 && binding.sketchScroller.getContentWidth() > 0 ? (float) (viewCGRect.size.getWidth() / binding.sketchScroller.getContentWidth()) : 1;
        if (Float.isInfinite(scale) || Float.isNaN(scale)) {
            scale = 1;
        }
        binding.sketchScroller.smoothScaleAndScrollTo((int) startingPointCG.x, (int) startingPointCG.y, scale);
    }

    /**
     * Scrolls by the layout position plus a third of its width and a quarter of its height.
     */
    private void scrollToCenterOfTheScreen(View sketchLayout) {
        int scrollXToFitToCenter = (int) (sketchLayout.getX() + (sketchLayout.getWidth() / 3.0));
        int scrollYToFitToCenter = (int) (sketchLayout.getY() + (sketchLayout.getHeight() / 4.0));
        binding.sketchScroller.smoothScrollBy(scrollXToFitToCenter, scrollYToFitToCenter);
    }

    /**
     * Builds both a thumbnail element (a plain markup element for the canvas, a circular one for a
     * sketch) and a new ResizableImageView with the same listeners; createCustomThumbnail then
     * places one of them.
     */
    private void addPhotoMarkup(MMPhotoMarkup pictureModel, SketchDrawingElement sketchDrawingElement, boolean isAttachedToCanvas, boolean shouldUpdateAttachablePosition) {
        if (isAttachedToCanvas) {
            photoMarkupElement = new ImageMarkupElement(requireActivity().getApplicationContext());
        } else {
            photoMarkupElement = new CircularThumbnailElement(requireActivity().getApplicationContext());
        }


        // Stored in the shared field, which createCustomThumbnail uses for canvas photos.
        resizableImageView = new ResizableImageView(requireActivity());
        resizableImageView.setColorBorder(requireActivity().getColor(R.color.note_border));
        resizableImageView.setScrollView(binding.sketchScroller);
        resizableImageView.setDataItem(pictureModel);
        resizableImageView.setAttachableItemType(AttachableItemType.PHOTO);
        resizableImageView.setBottomPopupListener(bottomPopupListener);
        resizableImageView.setActionListener(sketchItemActionListener);

        photoMarkupElement.setBottomPopupListener(bottomPopupListener);
        photoMarkupElement.setActionListener(sketchItemActionListener);
        photoMarkupElement.setDataItem(pictureModel);
        createCustomThumbnail(pictureModel, photoMarkupElement, sketchDrawingElement, isAttachedToCanvas, shouldUpdateAttachablePosition);
    }

    /**
     * Reloads the markup from the repository by id and places it on the canvas.
     */
    private void addPhotoMarkup(String pictureID, SketchDrawingElement sketchDrawingElement) {
        addPhotoMarkup((MMPhotoMarkup) viewModel.getPhotoMarkupRepository().getLocalPhotoMarkup(pictureID).component1(),
                sketchDrawingElement, true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cached sketch models are dropped with the fragment.
        sketchModels.clear();
    }

    /**
     * Builds a circular thumbnail at the drop point inside a sketch; the markup's shape objects
     * are refreshed, its modified date set and it is saved first.
     */
    private void createCircularThumbnail(MMPhotoMarkup picture, SketchDrawingElement sketchDrawingElement, DragEvent event, boolean isAttachedToSketch) {

        final ImageMarkupElement thumbnailElement = new CircularThumbnailElement(requireActivity().getApplicationContext());
        thumbnailElement.setBottomPopupListener(bottomPopupListener);
        thumbnailElement.setActionListener(sketchItemActionListener);
        thumbnailElement.setOrigin(new CGPoint(event.getX(), event.getY()));
        picture.addShapeObjects(picture);
        picture.setModifiedDate(DateUtils.getCurrentDateTime());
        viewModel.savePhotoMarkup(picture, false);
        thumbnailElement.setDataItem(picture);
        createCustomThumbnail(picture, thumbnailElement, sketchDrawingElement, false, isAttachedToSketch);
    }

    /**
     * Canvas: the shared ResizableImageView is sized from the bitmap's aspect ratio and added to
     * the playground, and the thumbnail element is stored in sketchDrawingElements under the photo
     * UUID. Sketch: the thumbnail goes into the sketch and its bitmap into the attachment list.
     * Any exception is logged and the element is left out.
     */
    private void createCustomThumbnail(MMPhotoMarkup pictureModel,
                                       ImageMarkupElement thumbnailElement,
                                       SketchDrawingElement sketchDrawingElement,
                                       boolean isAttachedToCanvas,
                                       boolean shouldUpdateAttachablePosition) {
        thumbnailElement.setIsDragEnabled(true);
        thumbnailElement.setIdentifier(pictureModel.getUUID());
        thumbnailElement.setPhotoIdentifier(pictureModel.getPhotoId());
        thumbnailElement.setName(pictureModel.getName());
        thumbnailElement.setId(View.generateViewId());

        try {
            // A missing image file shows the download banner, but the thumbnail is still built.
            if (!FileUtils.checkFileExists("ThumbImages", pictureModel.getImageFilename())) {
                showHomeBanner();
            }

            Bitmap bitmap = ThumbnailUtils.createPhotoMarkupThumbnail(pictureModel, requireActivity(), isAttachedToCanvas);
            resizableImageView.setId(View.generateViewId());
            resizableImageView.setIdentifier(pictureModel.getUUID());
            thumbnailElement.setBitMap(bitmap);
            thumbnailElement.setDefaultBorder();
            if (isAttachedToCanvas) {
                thumbnailElement.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                // Height over width. Example: a 400 by 300 bitmap gives 0.75, and 1.5 is passed on
                // for the size.
                float aspectRatio = bitmap.getHeight() / (float) bitmap.getWidth();
                UCSize ucSize = CanvasUtils.getPhotoUCSize(pictureModel, aspectRatio * 2);
                CGSize cgSize = mmCoordinateSystemProvider.getCoordinateSystem().getCGSize(ucSize);
                resizableImageView.setImageBitmap(bitmap, binding.sketchScroller, cgSize);
                resizableImageView.setPhotoResizeListener(photoResizeListener);
                // The CG size is rounded to whole pixels for the layout.
                resizableImageView.setLayoutParams(new FrameLayout.LayoutParams((int) Math.round(cgSize.getWidth()), (int) Math.round(cgSize.getHeight())));
                MMAttachableProperties attachableProperties = pictureModel.getAttachableProperties();
                // The computed size is written back into the markup's attachable properties.
                attachableProperties.setSizeUCSize(ucSize);
                pictureModel.setAttachableProperties(attachableProperties);

                sketchDrawingElements.put(pictureModel.getUUID(), thumbnailElement);
                resizableImageView.setDataItem(pictureModel);
                resizableImageView.setActionListener(sketchItemActionListener);
                binding.idPlayground.addView(resizableImageView);
                // Anchors the new view and, for a new or modified photo, clears the selection and
                // raises it.
                updateAttachedPhoto(resizableImageView);
            } else {
                pictureModel.setModified(true);
                viewModel.savePhotoMarkup(pictureModel, false);
                // A sketch thumbnail marks the markup as modified and saves it before it is added.
                sketchDrawingElement.addView(thumbnailElement);
                sketchDrawingElement.addAttachedBitmap(pictureModel, requireActivity());
            }

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * Anchors the photo view; when the photo is NEW or MODIFIED the state resets to NONE and the
     * view becomes topmost.
     */
    private void updateAttachedPhoto(ResizableImageView resizableImageView) {
        if (resizableImageView == null) {
            return;
        }
        updateAttachmentPicturePosition(resizableImageView);
        if (photoMarkupState.isNewOrModified()) {
            photoMarkupState = ElementCreationState.NONE;
            resetPreviousSelectionStateOnItemChange();
            updateSelectedViewOnTop(resizableImageView);
        }
    }

    /**
     * Any tap on a border strip grows the canvas by one step.
     */
    private class CanvasBorderOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            extendCanvasToStepSize();
        }
    }

    @Override
    public void onMeasurementMenuItemPressed() {
        viewModel.showMeasurementGroups();
    }

    /**
     * Horizontal, reversed toolbar list; a null part of the binding is logged rather than thrown.
     */
    private void prepareRecyclerView(List<ToolBarItemModel> itemModels) {
        ToolBarListAdapter recyclerViewAdapter = new ToolBarListAdapter(itemModels);
        try {
            RecyclerView recyclerViewToolbar = binding.sketchFragmentToolbar.recyclerViewToolBar;
            recyclerViewToolbar.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL));
            recyclerViewToolbar.setItemAnimator(new DefaultItemAnimator());
            recyclerViewToolbar.setAdapter(recyclerViewAdapter);
            recyclerViewToolbar.setHasFixedSize(true);

            recyclerViewToolbar.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true));
        } catch (NullPointerException nullPointerException) {
            Logger.e(TAG, nullPointerException);
        }
    }

    private void prepareMeasurementRecyclerView() {
        try {
            binding.measurementListContainer.measurementList.setAdapter(requireActivity(), mtMeasurementList, SketchFragment.this);
            binding.measurementListContainer.measurementList.setItemAnimator(new DefaultItemAnimator());
            binding.measurementListContainer.measurementList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        } catch (NullPointerException nullPointerException) {
            Logger.e(TAG, nullPointerException);
        }
    }

    /**
     * Anchors the photo at its computed origin. It is visible only while the canvas references it;
     * the markup is marked modified and saved either way.
     */
    private void updateAttachmentPicturePosition(ResizableImageView attatchmentsImageView) {
        MMPhotoMarkup attachedPhotoMarkup = (MMPhotoMarkup) attatchmentsImageView.getDataItem();
        ConstraintLayoutHelper.setAnchorTopLeft(attatchmentsImageView, photoMarkupPositionUpdate(attachedPhotoMarkup));

        if (!(canvas.photoMarkupReferences().contains(attachedPhotoMarkup.getUUID()))) {
            attatchmentsImageView.setVisibility(View.INVISIBLE);
        } else {
            attatchmentsImageView.setColorBorder(getResources().getColor(R.color.note_border, null));
            attatchmentsImageView.setVisibility(View.VISIBLE);
        }
        attachedPhotoMarkup.setModified(true);
        viewModel.savePhotoMarkup(attachedPhotoMarkup, false);
    }

    /**
     * Only sketches resize the drawer on state changes, 100 ms later so the content has been laid
     * out.
     */
    private Unit onBottomDrawerDefaultAction(int bottomNavState) {
        if (AttachableItemType.SKETCH.equals(attachableItemType)) {
            postDelayed(() -> setSketchBottomDrawerHeight(bottomNavState));
        }
        return Unit.INSTANCE;
    }

    /**
     * Hiding the drawer closes the options dialog, clears highlights and whitens the current
     * sketch.
     */
    private Unit onBottomDrawerHiddenAction() {
        if (sketchOptionsDialog.isShowing()) {
            sketchOptionsDialog.dismiss();
        }
        notePhotoMarkupDetachStateActions();
        if (sketchDrawingElement != null) {
            sketchDrawingElement.setBorderColor(getResources().getColor(R.color.white, null));
        }
        return Unit.INSTANCE;
    }

    /**
     * Collapsed: titles, attachments and close buttons are hidden; the sketch list is hidden only
     * when the sketch has bracket values.
     */
    private Unit onBottomDrawerCollapsedAction() {
        binding.customButtonDrawer.sketchBottomSheet.sketchTitle.setVisibility(View.GONE);
        if (viewModel.getClickedSketch() != null) {
            binding.customButtonDrawer.sketchBottomSheet.list.setVisibility(viewModel.getClickedSketch().hasBracketValues() ? View.GONE : View.VISIBLE);
        }
        binding.customButtonDrawer.sketchBottomSheet.lytAttachments.setVisibility(View.GONE);
        binding.customButtonDrawer.sketchBottomSheet.attachmentsTitle.setVisibility(View.GONE);
        binding.customButtonDrawer.sketchBottomSheet.recyclerViewImage.setVisibility(View.GONE);
        binding.customButtonDrawer.sketchBottomSheet.imgCloseSketch.setVisibility(View.GONE);
        binding.customButtonDrawer.noteBottomSheet.titleNote.setVisibility(View.GONE);
        binding.customButtonDrawer.noteBottomSheet.imgCloseNote.setVisibility(View.GONE);
        binding.customButtonDrawer.photoMarkupBottomSheet.titlePhotomarkup.setVisibility(View.GONE);
        binding.customButtonDrawer.photoMarkupBottomSheet.imgClosePhoto.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    /**
     * Expanded: every title, list, attachment strip and close button is shown.
     */
    private Unit onBottomDrawerExpandedAction() {
        binding.customButtonDrawer.sketchBottomSheet.sketchTitle.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.sketchBottomSheet.list.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.sketchBottomSheet.lytAttachments.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.sketchBottomSheet.attachmentsTitle.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.sketchBottomSheet.recyclerViewImage.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.sketchBottomSheet.imgCloseSketch.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.noteBottomSheet.titleNote.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.noteBottomSheet.imgCloseNote.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.photoMarkupBottomSheet.titlePhotomarkup.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.photoMarkupBottomSheet.imgClosePhoto.setVisibility(View.VISIBLE);
        return Unit.INSTANCE;
    }

    /**
     * Half expanded: titles and lists show, the image strip and close buttons stay hidden.
     */
    private Unit onBottomDrawerHalfExpandedAction() {
        binding.customButtonDrawer.sketchBottomSheet.sketchTitle.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.sketchBottomSheet.list.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.sketchBottomSheet.lytAttachments.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.sketchBottomSheet.attachmentsTitle.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.sketchBottomSheet.recyclerViewImage.setVisibility(View.GONE);
        binding.customButtonDrawer.sketchBottomSheet.imgCloseSketch.setVisibility(View.GONE);
        binding.customButtonDrawer.noteBottomSheet.titleNote.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.noteBottomSheet.imgCloseNote.setVisibility(View.GONE);
        binding.customButtonDrawer.photoMarkupBottomSheet.titlePhotomarkup.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.photoMarkupBottomSheet.imgClosePhoto.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    /**
     * Fills the sketch sheet. It needs selectedSketchDrawingElement, since the attachment strip is
     * built from that sketch's attached bitmaps.
     */
    private void setSketchAttachableItems() {
        // Displays the selected sketch items.
        if (viewModel.getClickedSketch() != null) {
            // The close button, title and bracket-value notice are set only when a sketch is
            // clicked.
            binding.customButtonDrawer.sketchBottomSheet.imgCloseSketch.setOnClickListener(this);
            binding.customButtonDrawer.sketchBottomSheet.sketchTitle.setText(viewModel.getClickedSketch().getName());
            final BoschNotificationText boschNotificationText = binding.customButtonDrawer.sketchBottomSheet.notificationBracketValues;
            boschNotificationText.getLabel().setText(R.string.notification_adjustTheSketch);
            boschNotificationText.setVisibility(viewModel.getClickedSketch().hasBracketValues() ? View.VISIBLE : View.GONE);
        }
        binding.customButtonDrawer.sketchBottomSheet.list.setAdapter(new ItemAdapter());

        // setting recycler view.
        RecyclerView recyclerView = binding.customButtonDrawer.sketchBottomSheet.recyclerViewImage;
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));

        // Copies the keys in the map's iteration order; a tapped position indexes this copy, so it
        // has to match the adapter's order.
        List<String> attachmentIdList = new ArrayList<>(selectedSketchDrawingElement.getAttachedBitmaps().keySet());
        mAttachableImageRecyclerviewAdapter = new AttachableImageRecyclerviewAdapter(selectedSketchDrawingElement.getAttachedBitmaps(),
                requireActivity(), itemView -> {
            int position = recyclerView.getChildAdapterPosition(itemView);
            String identifier = attachmentIdList.get(position);

            // An id with no photo markup is treated as a note and loaded from its file.
            final MMPhotoMarkup localImageMarkup = MMPhotoMarkup.getPhotoMarkupModel(identifier);

            if (localImageMarkup == null) {
                viewModel.loadNoteFromLocalFile(note -> {
                    noteModel = note;
                    noteModel.setAttachedToSketch(true);
                    noteAttachableElement = new NoteAttachableElements(requireActivity());
                    noteAttachableElement.setDataItem(noteModel);
                    // The note carrier is set up before onEditNote reads noteModel.
                    onEditNote(selectedSketchDrawingElement.getIdentifier());
                    return null;
                }, identifier);
            } else {
                // A photo becomes the clicked photo and opens through onEditPhoto with the sketch
                // id.
                viewModel.setClickedPhoto(localImageMarkup);
                photoMarkupElement = new ImageMarkupElement(requireActivity().getApplicationContext());
                photoMarkupElement.setDataItem(viewModel.getClickedPhoto());
                onEditPhoto(selectedSketchDrawingElement.getIdentifier());
            }
        });

        recyclerView.setAdapter(mAttachableImageRecyclerviewAdapter);
        notePhotoMarkupDetachStateActions();
    }

    private void setNoteAttachableItem() {
        //Displays the selected note items.
        binding.customButtonDrawer.noteBottomSheet.textViewNote.setKeyListener(null);
        // The key listener is removed so the note text is shown read-only.
        showNotePreview(noteModel);
        binding.customButtonDrawer.noteBottomSheet.imgCloseNote.setOnClickListener(this);
    }

    private void setPhotoAttachableItem() {
        //Displays the selected PhotoMarkUp items.
        if (mmPhotoMarkup != null) {
            binding.customButtonDrawer.photoMarkupBottomSheet.titlePhotomarkup.setText(mmPhotoMarkup.getName());
            binding.customButtonDrawer.photoMarkupBottomSheet.imgClosePhoto.setOnClickListener(this);
        }
        // An empty shape list shows the empty-state text instead of the list.
        if (mmShapeList.isEmpty()) {
            binding.customButtonDrawer.photoMarkupBottomSheet.textEmptyState.setVisibility(View.VISIBLE);
        } else {
            binding.customButtonDrawer.photoMarkupBottomSheet.textEmptyState.setVisibility(View.GONE);
        }
        // setting recycler view.
        RecyclerView recyclerView = binding.customButtonDrawer.photoMarkupBottomSheet.listParameters;
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false));
        PhotoMarkupBottomSheetItemsAdapter photoMarkupBottomSheetItemsAdapter =
                new PhotoMarkupBottomSheetItemsAdapter(requireActivity(), mmShapeList);
        recyclerView.setAdapter(photoMarkupBottomSheetItemsAdapter);
    }

    /**
     * Saves scroller scale and position for resetScrollView and marks the scale as code-driven.
     * The drawer is not fit to content, half expands to 0.5 and starts collapsed at a third of the
     * display height; example: 2400 px gives 800.
     */
    private void initBottomSheet() {
        // init data
        isResetScrollViewRequired = true;
        initialScale = binding.sketchScroller.getScale();
        initialScrollX = binding.sketchScroller.getScrollX();
        initialScrollY = binding.sketchScroller.getScrollY();
        isScaleAnimationStarted = true;

        int deviceHeight = DeviceUtils.getDeviceDisplayHeight((requireActivity()));
        int defaultBottomSheetHeight = deviceHeight / 3;
        bottomDrawerManager.setBottomDrawerBehavior(BottomSheetBehavior.from(binding.customButtonDrawer.customBottomSheetLayout));
        bottomDrawerManager.getBottomDrawerBehavior().setFitToContents(false);
        bottomDrawerManager.getBottomDrawerBehavior().setHalfExpandedRatio(0.5f);
        bottomDrawerManager.initializeBottomDrawer(defaultBottomSheetHeight, BottomSheetBehavior.STATE_COLLAPSED,
                new BottomDrawerStateAction(this::onBottomDrawerDefaultAction, this::onBottomDrawerHiddenAction,
                        this::onBottomDrawerCollapsedAction, this::onBottomDrawerExpandedAction, this::onBottomDrawerHalfExpandedAction, null));
    }

    private void initBottomSheetListeners() {
        // The parent is kept from intercepting touches until ACTION_UP, so the note text can
        // scroll inside the drawer.
        binding.customButtonDrawer.noteBottomSheet.textViewNote.setOnTouchListener((view, motionEvent) -> {
            if (view.getId() == R.id.textView_note) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    default:
                        Logger.d("Default Case");
                }
            }
            return false;
        });
        binding.customButtonDrawer.noteBottomSheet.textViewNote.setMovementMethod(new ScrollingMovementMethod());
    }

    /**
     * Shows the sheet for the selected kind, hides the other two and fills it.
     */
    private void updateUIPerAttachableItem() {
        switch (attachableItemType) {
            case SKETCH:
                binding.customButtonDrawer.sketchBottomSheet.getRoot().setVisibility(View.VISIBLE);
                binding.customButtonDrawer.photoMarkupBottomSheet.getRoot().setVisibility(View.GONE);
                binding.customButtonDrawer.noteBottomSheet.getRoot().setVisibility(View.GONE);

                setSketchAttachableItems();
                break;

            case PHOTO:
                binding.customButtonDrawer.sketchBottomSheet.getRoot().setVisibility(View.GONE);
                binding.customButtonDrawer.photoMarkupBottomSheet.getRoot().setVisibility(View.VISIBLE);
                binding.customButtonDrawer.noteBottomSheet.getRoot().setVisibility(View.GONE);

                setPhotoAttachableItem();
                break;

            case NOTE:
                binding.customButtonDrawer.sketchBottomSheet.getRoot().setVisibility(View.GONE);
                binding.customButtonDrawer.photoMarkupBottomSheet.getRoot().setVisibility(View.GONE);
                binding.customButtonDrawer.noteBottomSheet.getRoot().setVisibility(View.VISIBLE);

                setNoteAttachableItem();
                break;
            default:
                break;
        }
    }

    /**
     * Sets up the drawer, makes it visible, wires the note text, then fills it.
     */
    private void showBottomSheet() {

        initBottomSheet();

        binding.customButtonDrawer.customBottomSheetLayout.setVisibility(View.VISIBLE);

        initBottomSheetListeners();

        updateUIPerAttachableItem();

        // The initial hidden-then-collapsed transition is applied only once.
        if (shouldInitializeBottomDrawer) {
            // Hidden first, then collapsed 100 ms later, so the first opening slides in.
            bottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
            postDelayed(() -> bottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED));
            shouldInitializeBottomDrawer = false;
        }
    }

    /**
     * Update bottom navigation drawers height according to the content sizes.
     *
     * @param bottomNavState sketch bottom navigation state after binding.
     */
    private void setSketchBottomDrawerHeight(int bottomNavState) {
        // Target height is the sketch sheet plus the options dialog content.
        ConstraintLayout bottomLay = binding.customButtonDrawer.customBottomSheetLayout;
        int targetHeight = binding.customButtonDrawer.sketchBottomSheet.getRoot().getHeight()
                + sketchOptionsBinding.getRoot().getHeight();
        switch (bottomNavState) {
            case BottomSheetBehavior.STATE_HALF_EXPANDED:
                // Half expanded uses target over display height as ratio when it lies strictly
                // between 0 and 1, else 0.5. Example: 900 over 2400 gives 0.375.
                int displayHeight = DeviceUtils.getDeviceDisplayHeight(requireActivity());
                float ratio = (float) targetHeight / displayHeight;
                bottomDrawerManager.getBottomDrawerBehavior().setHalfExpandedRatio(ratio > 0 && ratio < 1 ? ratio : 0.5f);
                ViewUtils.updateViewSize(bottomLay, bottomLay.getWidth(), displayHeight);
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                final RecyclerView sketchListRecycler = binding.customButtonDrawer.sketchBottomSheet.list;
                // Collapsed subtracts the list height minus three and a half rows. Example: target
                // 1200, list 600 and row 80 give 1200 - (600 - 280) = 880.
                if (viewModel.getClickedSketch() != null && !viewModel.getClickedSketch().hasBracketValues()) {
                    targetHeight = (int) (targetHeight - (sketchListRecycler.getHeight() - (sketchListRecycler.getChildAt(0) != null ?
                            sketchListRecycler.getChildAt(0).getHeight() : 0) * 3.5));
                }
                bottomDrawerManager.getBottomDrawerBehavior().setPeekHeight(targetHeight);
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                ViewUtils.updateViewSize(bottomLay, bottomLay.getWidth(), targetHeight);
                break;
            default:
                // Other states let the drawer fill its parent.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomLay.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomLay.setLayoutParams(params);
        }
    }

    /**
     * Every tracked element gets its unselected border, layout or background; the selection fields
     * stay set.
     */
    private void notePhotoMarkupDetachStateActions() {
        if (selectedResizableImageView != null) {
            selectedResizableImageView.setColorBorder(requireActivity().getColor(R.color.note_border));
            selectedResizableImageView.resetLayout();
        }

        if (sketchDrawingElement != null) {
            sketchDrawingElement.resetLayout();
        }

        if (resizableImageView != null) {
            resizableImageView.setColorBorder(requireActivity().getColor(R.color.note_border));
            resizableImageView.resetLayout();
        }

        if (circleResizeableImageView != null) {
            circleResizeableImageView.setColorBorder(requireActivity().getColor(R.color.colorPrimary));
            circleResizeableImageView.resetLayout();
        }

        if (selectedCircleResizableImageView != null) {
            selectedCircleResizableImageView.setColorBorder(requireActivity().getColor(R.color.colorPrimary));
            selectedCircleResizableImageView.resetLayout();
        }

        if (noteAttachableElement != null) {
            noteAttachableElement.resetLayout();
        }

        if (selectedCircularThumbnailElement != null) {
            selectedCircularThumbnailElement.setBackgroundSelector(false);
        }

        if (selectedNoteIconElement != null) {
            selectedNoteIconElement.setBackgroundSelector(false);
        }
    }

    /**
     * Fills the note sheet with the name, the note's file path and its description, then loads it.
     */
    private void showNotePreview(NoteModel noteModel) {
        binding.customButtonDrawer.noteBottomSheet.titleNote.setText(noteModel.getName());
        String noteFileName = FileUtils.getNoteFilePath(noteModel.getUuid());
        binding.customButtonDrawer.noteBottomSheet.textViewNote.setFileName(noteFileName);
        binding.customButtonDrawer.noteBottomSheet.textViewNote.setText(noteModel.getNoteDescription());
        binding.customButtonDrawer.noteBottomSheet.textViewNote.loadData();
    }

    /**
     * Loads measurements in the view model and rebinds the list with the result.
     */
    @Override
    public void refreshMeasurementsList() {
        viewModel.loadMeasurements(mtMeasurementList -> {
            this.mtMeasurementList = mtMeasurementList;
            binding.measurementListContainer.measurementList.setAdapter(requireActivity(), this.mtMeasurementList, this);
            return Unit.INSTANCE;
        });
    }

    /**
     * One click handler for the edit button, the Bluetooth area, the sheet close buttons and the
     * create button.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_edit_item -> onEditAttachableItem();
            case R.id.fl_bluetooth_connect -> {
                // Opens the large connected-device view for this canvas and project with an empty
                // sketch id.
                DevicePageModel devicePageModel = new DevicePageModel();
                devicePageModel.setDisplayType("connected_device_display_large");
                devicePageModel.setCanvasId(viewModel.getCanvasUUID());
                devicePageModel.setProjectId(viewModel.getProjectUUID());
                devicePageModel.setSketchId("");
                devicePageModel.setLaunchScreen(SketchFragment.class.getName());
                showBluetoothDialog(devicePageModel, binding.bleIconLyt.flBluetoothConnect);
            }
            case R.id.img_close_note -> closeAttachableElementBottomSheet(noteAttachableElement);
            case R.id.img_close_photo, R.id.img_close_sketch -> onSingleTapDetected();
            case R.id.sketch_fb_createproject -> {
                // Opens the add options sheet, the same one an empty canvas shows.
                BottomSheetOptionsFragment fragment = BottomSheetOptionsFragment.newInstance(3,
                        "CANVAS_BOTTOM_ITEMS", false, null, viewModel.getCanvasUUID());
                fragment.show(getChildFragmentManager().beginTransaction(), "Dialog");
            }
            default -> Log.w(TAG, "Unexpected value");
        }
    }

    /**
     * A selected canvas photo opens the editor directly; otherwise the view model opens the
     * clicked photo with the sketch id.
     */
    private void onEditPhoto(String sketchId) {
        closeAttachableElementBottomSheet(photoMarkupElement);
        if (selectedResizableImageView != null) {
            openButtonClicked(selectedResizableImageView);
        } else {
            viewModel.onEditPhoto(viewModel.getClickedPhoto().getUUID(), sketchId);
        }
    }

    /**
     * Passes the visible center in UC, so the sketch editor knows where the user is looking.
     */
    private void onEditSketch() {
        if (this.selectedSketchDrawingElement != null) {
            SketchFragmentExtKt.closeBottomSheet(this, selectedSketchDrawingElement);
            UCPoint point = existingOrigin();
            viewModel.onEditSketch(selectedSketchDrawingElement.getIdentifier(), point.x, point.y);
        }
    }

    /**
     * The note's UUID is stored as the click event; handleOnNoteResult reads it back when a new
     * note returns.
     */
    private void onEditNote(String sketchId) {
        closeAttachableElementBottomSheet(noteAttachableElement);
        AbstractBaseActivity.clickEvent(noteModel.getUuid());
        viewModel.onEditNote(noteModel, sketchId);
    }

    /**
     * Opens the editor for the selected kind; photo and note pass the id of their parent sketch,
     * or an empty string on the canvas.
     */
    private void onEditAttachableItem() {
        switch (attachableItemType) {
            case SKETCH -> onEditSketch();
            case PHOTO -> onEditPhoto(getSketchIdOfSelectedElement(selectedCircularThumbnailElement));
            case NOTE -> onEditNote(getSketchIdOfSelectedElement(selectedNoteIconElement));
            default -> Log.w(TAG, "Unexpected value");
        }
    }

    /**
     * Empty string when the element is not inside a sketch.
     */
    private String getSketchIdOfSelectedElement(View selectedElement) {
        if (selectedElement != null) {
            if (selectedElement.getParent() instanceof SketchDrawingElement) {
                // the element is attached to a sketch - return that sketch's id
                return ((MMSketch) ((SketchDrawingElement) selectedElement.getParent()).getDataItem()).getUUID();
            }
        }
        return "";
    }

    /**
     * Hides the drawer with peek height 0 and resets selected layouts when an element is given;
     * the scroll state is restored in either case.
     */
    private void closeAttachableElementBottomSheet(AttachableBaseView attachableBaseView) {
        if (attachableBaseView != null) {
            if (sketchOptionsDialog != null && sketchOptionsDialog.isShowing()) {
                sketchOptionsDialog.dismiss();
            }
            if (bottomDrawerManager.getBottomDrawerBehavior() != null) {
                bottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                bottomDrawerManager.getBottomDrawerBehavior().setPeekHeight(0);
            }
            if (selectedResizableImageView != null) {
                selectedResizableImageView.resetLayout();
            }
            if (selectedCircleResizableImageView != null) {
                selectedCircleResizableImageView.resetLayout();
            }
            if (resizableImageView != null) {
                resizableImageView.resetLayout();
            }
        }
        resetScrollView();
    }

    private void openPictureOptionsDialog() {
        Intent pickImageChooserIntent = ImagePicker.getPickImageIntent(requireActivity(),
                getString(R.string.add_picture_title));
        photoMarkupStartResult.launch(pickImageChooserIntent);
    }

    /**
     * Request code 1 comes back from the photo editor, 3 from the note editor and 1001 or 1002
     * from sketch editing. Each is handled 100 ms later through postDelayed, which skips the work
     * once the activity is finishing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onActivityResult = true;
        switch (requestCode) {
            case 1 -> {
                shouldInitializeBottomDrawer = true;
                postDelayed(() -> handleOnPhotoMarkupResult(data));
            }
            case 3 -> {
                shouldInitializeBottomDrawer = true;
                postDelayed(() -> handleOnNoteResult(data));
            }
            case 1001, 1002 -> postDelayed(() -> handleOnSketchResult(data));
            default -> {
                shouldInitializeBottomDrawer = true;
                Log.w(TAG, String.format("Did not handle activity result from request code: %d", requestCode));
            }
        }
    }

    /**
     * No intent means nothing to apply. Otherwise the result deletes, rotates, adds or refreshes
     * the photo, and the canvas and toolbar are updated at the end.
     */
    private void handleOnPhotoMarkupResult(Intent data) {
        if (data == null) return;
        canvas.setSketchCallback(this);
        boolean isPhotoMarkupAttachedToCanvas = data.getBooleanExtra("IS_ATTACHED_TO_CANVAS", false);
        // Canvas photos come from pictureModel, sketch photos from the clicked photo.
        MMPhotoMarkup photo = isPhotoMarkupAttachedToCanvas ? pictureModel : viewModel.getClickedPhoto();
        if (photo == null) return;

        MMPhotoMarkup localPhoto = (MMPhotoMarkup) Providers.getPhotoMarkupProvider().provide(photo.getUUID());
        // Nothing stored locally: only the canvas and toolbar are refreshed.
        if (localPhoto == null) {
            setCanvas(canvas);
            return;
        }

        if (data.getBooleanExtra("SHOULD_PHOTO_MARKUP_BE_DELETED", false)) {
            viewModel.setClickedPhoto(localPhoto);
            // A new photo marked for deletion is first added to the canvas so detachPhotoMarkup
            // can remove the selected view.
            if (data.getBooleanExtra("IS_NEW_PHOTOMARKUP", false)) {
                onPhotoMarkupResultWithNewPhoto(localPhoto);
                selectedResizableImageView = resizableImageView;
            }
            detachPhotoMarkup();
        } else if (data.getBooleanExtra("SHOULD_PHOTO_MARKUP_BE_ROTATED", false)) {
            viewModel.setClickedPhoto(localPhoto);
            onRotatePhotoMarkupActionPressed();
            if (data.getBooleanExtra("IS_NEW_PHOTOMARKUP", false)) {
                onPhotoMarkupResultWithNewPhoto(localPhoto);
            }
        } else {
            if (data.getBooleanExtra("IS_NEW_PHOTOMARKUP", false)) {
                if (isRecreated) {
                    // After recreation the old canvas copy is removed before the new view is
                    // added.
                    isRecreated = false;
                    removePhotoInstancesFromCanvas(localPhoto);
                }
                onPhotoMarkupResultWithNewPhoto(localPhoto);
            } else {
                // A photo edited inside a sketch gets its attachment bitmap and thumbnail rebuilt.
                if (sketchDrawingElement != null && selectedSketchDrawingElement != null) {
                    View view = sketchDrawingElement.findAttachableChild(localPhoto.getUUID());
                    selectedCircularThumbnailElement = (view instanceof CircularThumbnailElement) ? (CircularThumbnailElement) view : null;
                    photoMarkupState = ElementCreationState.MODIFIED;
                    selectedSketchDrawingElement.removeBitmapAttached(localPhoto.getUUID());
                    selectedSketchDrawingElement.addAttachedBitmap(localPhoto, requireActivity());
                    refreshPhotoMarkup(localPhoto, data.getBooleanExtra("IS_ATTACHED_TO_CANVAS", true));
                    updateAttachableImageAdapter();
                }
                // Same name and modified date counts as unchanged; a change makes the update also
                // register undo and replaces the canvas when one comes back.
                if (photo.getName().equalsIgnoreCase(localPhoto.getName()) &&
                        DateUtils.isSame(photo.getModifiedDate(), localPhoto.getModifiedDate())) {
                    viewModel.updateCanvasAndProject(canvas, true, "Photo markup content is the same", false);
                } else {
                    CanvasModel canvas = viewModel.updateCanvasAndProject(this.canvas, false, "Photo markup content is updated", true);
                    if (canvas != null)
                        this.canvas = canvas;
                }
            }
            if (isPhotoMarkupAttachedToCanvas) {
                refreshPhotoMarkup(localPhoto, data.getBooleanExtra("IS_ATTACHED_TO_CANVAS", true));
                updateAttachableImageAdapter();
                // Canvas photos highlight the refreshed full-size view; sketch photos highlight
                // their sketch and the photo id.
                highlightEditedElement(resizableImageView, null);
            } else {
                String sketchId = data.getStringExtra("SKETCH_ID");
                highlightEditedElement(sketchDrawingElements.get(sketchId), photo.getId());
            }
        }
        setCanvas(canvas);
    }

    /**
     * NEW makes placement search for free space; the raw size is computed before the view is
     * built.
     */
    private void onPhotoMarkupResultWithNewPhoto(MMPhotoMarkup localPictureModel) {
        photoMarkupState = ElementCreationState.NEW;
        localPictureModel.calculateRawSize();
        addPhotoMarkup(localPictureModel, /* SketchDrawingElement= */null, true, true);
    }

    /**
     * New notes use the UUID stored by onEditNote; a delete flag removes the note; otherwise the
     * saved note is reloaded and compared by name and description.
     */
    private void handleOnNoteResult(Intent data) {
        if (data == null) return;
        String uuid = AbstractBaseActivity.getClickEvent();
        if (data.getBooleanExtra("IS_NEW_NOTE", false)) {
            noteCreationState = ElementCreationState.NEW;
            if (uuid != null) {
                getNoteFromLocalStorageAndCreateVisualRepresentationOfIt(uuid, /* SketchDrawingElement= */null, true);
            }
            if (data.getBooleanExtra("SHOULD_NOTE_BE_DELETED", false)) {
                deleteNote();
            }
            CanvasModel canvas = viewModel.updateCanvasAndProject(this.canvas, false, "new note created", true);
            if (canvas != null)
                this.canvas = canvas;
        } else if (data.getBooleanExtra("SHOULD_NOTE_BE_DELETED", false)) {
            deleteNote();
        } else if (noteModel != null) {
            viewModel.loadNoteFromLocalFile(note -> {
                        boolean isNoteAttachedToCanvas = data.getBooleanExtra("IS_ATTACHED_TO_CANVAS", true);
                        String sketchId = data.getStringExtra("SKETCH_ID");
                        noteCreationState = ElementCreationState.MODIFIED;

                        // Case-insensitive comparison of name and description decides whether the
                        // change registers undo.
                        if (noteModel.getName().equalsIgnoreCase(note.getName()) &&
                                noteModel.getNoteDescription().equalsIgnoreCase(note.getNoteDescription())) {
                            viewModel.updateCanvasAndProject(canvas, true, "note content is the same", false);
                        } else {
                            CanvasModel canvas = viewModel.updateCanvasAndProject(this.canvas, false, "note content updated", true);
                            if (canvas != null)
                                this.canvas = canvas;
                        }
                        noteModel = note;
                        // The shrunk state captured at selection is applied to the reloaded note.
                        noteModel.setShrinked(noteShrunk);
                        // Canvas notes are removed from any sketch and redrawn on the canvas;
                        // sketch notes refresh their icon in place.
                        if (isNoteAttachedToCanvas) {
                            removeNoteAttachableElementFromSketch(noteModel, sketchId, false, false);
                            refreshNoteAttachableElementAttachedToCanvas(noteModel);

                        } else {
                            refreshNoteAttachableElementAttachedToSketch(noteModel, sketchId);
                        }

                        noteCreationState = ElementCreationState.NONE;
                        if (isNoteAttachedToCanvas) {
                            highlightEditedElement(noteModel.isShrinked() ? circleResizeableImageView :
                                    resizableImageView, null);
                        } else {
                            highlightEditedElement(sketchDrawingElements.get(sketchId), noteModel.getId());
                        }
                        return null;
                    },
                    noteModel.getUuid());
        }
        setCanvas(canvas);
    }

    /**
     * Shrunk notes are redrawn as circles, others as full-size views.
     */
    private void refreshNoteAttachableElementAttachedToCanvas(NoteModel note) {
        if (note.isShrinked()) {
            addCircularNoteViewAndRefresh(note, R.color.colorPrimary);
        } else {
            addSquareNoteViewAndRefresh(note);
        }
    }

    /**
     * Uses the sketch with this id when one exists, else the selected sketch; refreshes the first
     * icon with the note's UUID and returns.
     */
    private void refreshNoteAttachableElementAttachedToSketch(NoteModel note, String sketchId) {
        SketchDrawingElement sketch = (sketchDrawingElements.size() > 0 && sketchDrawingElements.containsKey(sketchId)) ? sketchDrawingElements.get(sketchId) : selectedSketchDrawingElement;
        if (sketch != null) {
            int childElements = sketch.getChildCount();
            for (int attachedElements = 0; attachedElements < childElements; attachedElements++) {
                View view = sketch.getChildAt(attachedElements);
                if (view instanceof NoteAttachableElements && ((NoteAttachableElements) view).getIdentifier().equals(note.getUuid())) {
                    NoteIconElement noteIconElement = (NoteIconElement) view;
                    if (noteIconElement != null) {
                        noteIconElement.setDataItem(note);
                        sketch.addNoteAttachedBitmap(note, requireActivity(), mmCoordinateSystemProvider.getCoordinateSystem().getCGSize(note.getAttachableProperties().getSizeUCSize()));
                        updateAttachableImageAdapter();
                        noteIconElement.invalidate();
                        noteIconElement.requestLayout();
                        return;
                    }
                }
            }
        }
    }

    /**
     * No intent with a selected sketch deletes that sketch from the canvas.
     */
    private void handleOnSketchResult(Intent data) {
        if (data == null) {
            if (selectedSketchDrawingElement != null) {
                SketchFragmentExtKt.detachAndDeleteSketchFromCanvas(this, false, viewModel);
                didChangeUndoStack();
            }
        }
        if (data != null) {
            String sketchId = data.getStringExtra("SKETCH_ID");
            if (sketchId != null) {
                // NEW when the canvas does not reference the sketch yet, MODIFIED otherwise.
                sketchCreationState = canvas.sketchReferences().contains(sketchId) ?
                        ElementCreationState.MODIFIED : ElementCreationState.NEW;
                // Children after the first are removed from the edited sketch and its border is
                // added again before attachments are rebuilt.
                if (selectedSketchDrawingElement != null && selectedSketchDrawingElement.getChildCount() > 1 &&
                        ((MMSketch) selectedSketchDrawingElement.getDataItem()).getUUID().equalsIgnoreCase(sketchId)) {
                    selectedSketchDrawingElement.removeViews(1, selectedSketchDrawingElement.getChildCount() - 1);
                    selectedSketchDrawingElement.addBorderView();
                }
                MMSketch newSketch = (MMSketch) viewModel.sketchRepository.getLocalSketch(sketchId).component1();
                boolean isSketchModified = data.getBooleanExtra("IS_SKETCH_MODIFIED", true);
                addThumbnail(sketchId, data.getBooleanExtra("IS_SKETCH_MODIFIED", true));

                if (sketch != null) {
                    // Same name and modified date counts as unchanged; a modified flag adds
                    // another update that registers undo.
                    if (sketch.getName().equalsIgnoreCase(newSketch.getName()) && DateUtils.isSame(sketch.getModifiedDate(), newSketch.getModifiedDate())) {
                        viewModel.updateCanvasAndProject(canvas, true, "Sketch content is the same", false);
                    } else {
                        CanvasModel localCanvasModel = viewModel.updateCanvasAndProject(this.canvas, false, "Sketch content is updated", true);
                        if (localCanvasModel != null)
                            this.canvas = localCanvasModel;
                    }
                    if (isSketchModified) {
                        CanvasModel localCanvasModel = viewModel.updateCanvasAndProject(this.canvas, false, "Sketch content is updated", true);
                        if (localCanvasModel != null)
                            this.canvas = localCanvasModel;
                    }
                }
                highlightEditedElement(sketchDrawingElement, null);
                SketchFragmentExtKt.updateAllAttachableItemsOnCanvas(this, false, false);
                // The editor can ask for deletion, which happens after the refresh.
                if (data.getBooleanExtra("SHOULD_SKETCH_BE_DELETED", false)) {
                    SketchFragmentExtKt.detachAndDeleteSketchFromCanvas(this, true, viewModel);
                    didChangeUndoStack();
                }
            }
        }
        setCanvas(canvas);
    }

    private void applyIsolationViewTransition() {
        requireActivity().overridePendingTransition(R.anim.transition_bottom_up, R.anim.none);
    }

    /**
     * Saves the picked bitmap in ThumbImages under a random UUID name, creates the markup, and
     * opens the markup editor once the model is saved. The picture is also recorded in the cloud
     * database, and the canvas and project are saved.
     */
    private void startPhotoMarkupActivity(final int resultCode, final Intent data) {
        Bitmap bitmap = ImagePicker.getOriginalImageFromResult(requireActivity(),
                resultCode, data);
        if (bitmap != null) {
            File ThumbImageDirectory = FileUtils.getProjectFolder("ThumbImages");
            final String imageName = UUID.randomUUID().toString() + ".jpeg";
            FileUtils.saveImage(bitmap, new File(ThumbImageDirectory, imageName));
            GenericPersistenceLayer<MMPhotoMarkup> persistenceLayer =
                    new GenericPersistenceLayer<>(MMPhotoMarkup.class);
            persistenceLayer.addSaveDataObserver(new SaveDataObserver() {
                @Override
                public void onSaveSuccess(String pathID) {
                    Intent intent = new Intent(requireActivity(),
                            PhotoMarkupActivity.class);
                    intent.putExtra("KEY_PICTURE_ID", pictureModel.getUUID());
                    intent.putExtra("KEY_CANVAS_ID", viewModel.getCanvasUUID());
                    intent.putExtra("project_uuid", viewModel.getProjectUUID());
                    intent.putExtra("IS_NEW_PHOTOMARKUP", true);
                    intent.putExtra("IS_ATTACHED_TO_CANVAS", true);
                    startActivityForResult(intent, 1);
                    applyIsolationViewTransition();
                }

                @Override
                public void onSaveFailure(Throwable t) {
                    SaveFailureHandler.errorSavingFile(t, getContext(), TAG);
                }
            });
            // createPicture sets pictureModel, which the save callback reads to start the editor.
            createPicture(imageName, persistenceLayer);
            // The picture waits in the cloud database until a sync puts it up.
            DBHandler.addPicture(new PictureData(imageName, viewModel.getProjectUUID(), viewModel.getCanvasUUID(),
                    pictureModel.getUUID(), imageName, true), new CompositeDisposable(), viewModel.cloudDatabase);

            new GenericPersistenceLayer<>(CanvasModel.class).addSaveDataObserver(new SaveDataObserverAdapter() {
                @Override
                public void onSaveFailure(Throwable t) {
                    SaveFailureHandler.errorSavingFile(t, getContext(), TAG);
                }
            });

            // The canvas is saved and the project date bumped only after a canvas exists.
            if (canvas != null) {
                viewModel.getLocalCanvasRepository().saveLocalCanvas(canvas);
                viewModel.getProjectRepository().updateModifiedDate(viewModel.getProjectUUID());
            }
        }
    }

    /**
     * Highlights the element if it supports it, then centers it and grows the canvas if needed.
     */
    private void highlightEditedElement(View view, String sketchElementId) {
        if (view instanceof HighlightableElement) {
            ((HighlightableElement) view).highlightElement(sketchElementId);
        }
        // Force to display a sketch in isolation mode in the center of the playground
        adjustViewportToElement(view);
    }

    private void adjustViewportToElement(View sketchDrawingElement) {
        ViewUtils.executeOnLayoutChild(binding.rlSketchDraw, sketchDrawingElement, child -> {
            // Runs after the child is laid out. The extra space is the peek height minus the
            // toolbar height, or minus the toolbar height alone without a drawer. Example: peek
            // 800 and toolbar 150 give 650.
            int composeViewHeight = binding.composeViewToolbar.getMeasuredHeight();
            // Extra space needed to center the sketch above the bottom sheet: peek height minus toolbar height
            int sketchExtraNeededSpace = bottomDrawerManager.getBottomDrawerBehavior() != null ?
                    (bottomDrawerManager.getBottomDrawerBehavior().getPeekHeight() - composeViewHeight) : -composeViewHeight;
            // Try to center the newly added sketch on screen.
            ViewUtility.scaleAndAlignCenter(binding.sketchScroller, sketchDrawingElement, sketchExtraNeededSpace);
            // Grows the canvas if the centered element reaches past the usable area.
            extendCanvasForView(sketchDrawingElement);
        });
    }

    private void removeNoteAttachableElementFromSketch(NoteModel noteModel, String sketchId, boolean isDeletedFromSketch, boolean isDeletedFromEditPanel) {
        // Uses the sketch with this id when one exists, else the selected sketch.
        SketchDrawingElement currentSketchElement = selectedSketchDrawingElement;

        if (!sketchDrawingElements.isEmpty() && sketchDrawingElements.containsKey(sketchId)) {
            currentSketchElement = sketchDrawingElements.get(sketchId);
        }

        // Unless the edit panel deleted the note, a shrunk note is drawn as a circle, and a
        // full-size note is drawn as a square when it came from the canvas or its sketch was
        // deleted; the icon is then removed from every sketch.
        if (!isDeletedFromEditPanel) {
            if (noteModel.isShrinked()) {
                //Draw circular note, then remove from sketch
                drawCircularNote(noteModel, R.color.colorPrimary);
            } else if ((noteModel.isAttachedToSketch() && noteModel.isAttachedFromCanvas()) || isDeletedFromSketch) {
                //Draw square note, then remove from sketch
                addFullSizeNoteViewToCanvas(noteModel, currentSketchElement, requireContext().getColor(R.color.note_border), View.GONE);
            }
        }

        removeNoteElementFromSketch(noteModel);
    }

    /**
     * Turns the note into a full-size canvas element: it is unshrunk, dated, detached, given a
     * random origin for sparse sketches, referenced once by the canvas, added to the playground,
     * saved and anchored.
     */
    private void addFullSizeNoteViewToCanvas(NoteModel noteModel, SketchDrawingElement sketchDrawingElement, Integer borderColor, int borderVisibility) {
        noteModel.getAttachableProperties().setSizeUCSize(CanvasUtils.getNoteUCSize(noteModel));
        noteModel.setShrinked(false);
        noteModel.setModifiedDate(DateUtils.getCurrentDateTime());
        noteModel.setAttachedToSketch(false);//Currently not attached to sketch since un-shrinking of note

        changeAttachableItemOrigin(sketchDrawingElement, noteModel.getAttachableProperties());

        //Create square Note and add it to canvas
        createNoteMarkupElement(noteModel);
        //Create square resizable image view and add it to canvas for shrinked View to full size View.
        resizableImageView = SketchFragmentExtKt.createResizableImageView(this, borderVisibility, borderColor, noteModel);

        if (!canvas.noteReferences().contains(noteModel.getUuid())) {
            // A note already referenced by the canvas is not added a second time.
            canvas.addNoteReferencesID(noteModel.getUuid(), false);
        }

        didChangeUndoStack();
        SketchFragmentExtKt.updateResizableImageViewInPlayground(this, resizableImageView);
        viewModel.getNoteRepository().saveLocalNote(noteModel);
        updateAttachedNote(resizableImageView, borderVisibility, borderColor);
        //Remove the note's attached bitmap from the active sketch
        if (this.sketchDrawingElement != null) {
            // The note's bitmap leaves the current sketch's attachment strip.
            this.sketchDrawingElement.removeBitmapAttached(noteModel.getUuid());
            updateAttachableImageAdapter();
        }
        resizableImageView.setActionListener(sketchItemActionListener);
    }

    /**
     * Replaces the selected full-size note view; a new or modified note gets the theme color,
     * others the note background.
     */
    private void addSquareNoteViewAndRefresh(NoteModel noteModel) {
        if (selectedResizableImageView != null) {
            selectedResizableImageView.setVisibility(View.GONE);
            binding.idPlayground.removeView(selectedResizableImageView);
            binding.idPlayground.invalidate();
        }

        final int backgroundTint = noteCreationState.isNewOrModified() ?
                ContextCompat.getColor(requireContext(), R.color.colorOnPrimary) :
                requireActivity().getColor(R.color.note_background_color);
        addFullSizeNoteViewToCanvas(noteModel, sketchDrawingElement, backgroundTint, View.VISIBLE);

        selectedResizableImageView = resizableImageView;
    }

    /**
     * Replaces the selected circular note view with a new one in the given color.
     */
    private void addCircularNoteViewAndRefresh(NoteModel noteModel, int color) {
        if (selectedCircleResizableImageView != null) {
            selectedCircleResizableImageView.setVisibility(View.GONE);
            binding.idPlayground.removeView(selectedCircleResizableImageView);
            binding.idPlayground.invalidate();
        }

        drawCircularNote(noteModel, color);

        selectedCircleResizableImageView = circleResizeableImageView;
    }


    /**
     * When the flag is true and a full-size view is selected, that view is replaced by a new
     * canvas element; otherwise only the selected circular thumbnail gets the new data and image.
     */
    private void refreshPhotoMarkup(MMPhotoMarkup pictureModel, boolean isAttachedToSketch) {

        if (isAttachedToSketch && (selectedResizableImageView != null)) {

            binding.idPlayground.removeView(selectedResizableImageView);
            addPhotoMarkup(pictureModel, selectedSketchDrawingElement, true, true);

        } else {

            if (selectedCircularThumbnailElement != null) {

                selectedCircularThumbnailElement.setDataItem(pictureModel);
                selectedCircularThumbnailElement.updateThumbnailImage(pictureModel, requireActivity());
                selectedCircularThumbnailElement.invalidate();
                selectedCircularThumbnailElement.requestLayout();
            }

        }
    }

    /**
     * Builds a new markup with default name, the image file, a random photo id and origin (0, 0),
     * reads its EXIF orientation, adds it to the canvas with undo and saves it through the given
     * layer.
     */
    private void createPicture(final String photoMarkupImageName,
                               final GenericPersistenceLayer<MMPhotoMarkup> persistenceLayer) {
        pictureModel = MMPhotoMarkup.newInstance();
        setPhotoMarkupName(pictureModel);

        pictureModel.setImageFilename(photoMarkupImageName);
        pictureModel.setPhotoId(new Random().nextInt());
        pictureModel.setOrigin(new UCPoint(0.0F, 0.0F));
        saveCapturedImageRotation(photoMarkupImageName, pictureModel);

        viewModel.addPictureModelWithUndoTarget(canvas, pictureModel);
        MMPhotoMarkup.createPicture(pictureModel, persistenceLayer);

        didChangeUndoStack();
    }

    /**
     * Sets the default name for picture
     *
     * @param photoMarkupModel the photo markup to name
     */
    private void setPhotoMarkupName(MMPhotoMarkup photoMarkupModel) {
        // The name is the photo string plus a number derived from existing photo names.
        int photoMarkupCount = getPictureCount();
        photoMarkupModel.setName(requireContext().getString(R.string.photo) + " " + photoMarkupCount);
    }

    /**
     * Gathers the numbers found in canvas photo names that start with the photo string;
     * getNumberOfElements turns them into the count used for the name.
     */
    private int getPictureCount() {
        List<MMPhotoMarkup> photoMarkups = getPhotoMarkupRefIdsFromCanvas(canvas.photoMarkupReferences());
        List<Integer> listOfExistingSketchCountIds = new ArrayList<>();
        if (!photoMarkups.isEmpty()) {
            for (int index = 0; index < photoMarkups.size(); index++) {
                MMPhotoMarkup photoMarkup = photoMarkups.get(index);
                final String photoMarkupName = photoMarkup.getName();
                if (photoMarkupName != null && photoMarkupName.startsWith(requireContext().getString(R.string.photo))) {
                    String photoMarkupWithSpace = UntitledModelUtils.getNumberFromString(photoMarkupName);
                    if (photoMarkupWithSpace != null) {
                        listOfExistingSketchCountIds.add(Integer.valueOf(photoMarkupWithSpace));
                    }
                }
            }
        }
        return UntitledModelUtils.getNumberOfElements(listOfExistingSketchCountIds.toArray(new Integer[listOfExistingSketchCountIds.size()]));
    }

    private List<MMPhotoMarkup> getPhotoMarkupRefIdsFromCanvas(List<String> photoIds) {
        List<MMPhotoMarkup> sketches = new ArrayList<>();
        for (String photoId : photoIds) {
            // Each id is resolved to its stored model.
            sketches.add(MMPhotoMarkup.getPhotoMarkupModel(photoId));
        }
        return sketches;
    }

    /**
     * Stores the EXIF orientation and marks the photo landscape when width exceeds height, unless
     * EXIF says rotate 90. Missing sizes default to 1, which counts as not landscape; errors are
     * logged.
     */
    private void saveCapturedImageRotation(String capturedImageName,
                                           MMPhotoMarkup pictureModel) {
        File thumbImageDir = FileUtils.getProjectFolder("ThumbImages");
        File capturedImageFile = new File(thumbImageDir, capturedImageName);
        try {
            File camFile = new File(capturedImageFile.getAbsolutePath());
            ExifInterface camFileImageInfo = new ExifInterface(camFile.getAbsolutePath());
            int rotation = camFileImageInfo.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            int imageWidth = camFileImageInfo.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH,
                    1);
            int imageHeight = camFileImageInfo.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH,
                    1);
            pictureModel.setCapturedImageOrientationAngle(rotation);
            if (imageWidth > imageHeight) {
                pictureModel.setImageOrientationTypeLandscape(true);
                if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                    pictureModel.setImageOrientationTypeLandscape(false);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    /**
     * 0 opens the sketch editor at the visible center, 1 the image picker, 2 a new canvas note.
     */
    @Override
    public void onOptionsClicked(int commandID) {
        switch (commandID) {
            case 0:
                // The selection is cleared so the result is handled as a new sketch.
                selectedSketchDrawingElement = null;
                viewModel.setClickedSketch(null);
                Intent sketchIntent = new Intent(requireActivity(), DrawingActivity.class);
                sketchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                sketchIntent.putExtra("KEY_CANVAS_ID", viewModel.getCanvasUUID());
                sketchIntent.putExtra("project_uuid", viewModel.getProjectUUID());
                UCPoint existingOrigin = existingOrigin();
                sketchIntent.putExtra("X", existingOrigin.x);
                sketchIntent.putExtra("Y", existingOrigin.y);
                startActivityForResult(sketchIntent, 1001);
                applyIsolationViewTransition();
                break;

            case 1: {
                openPictureOptionsDialog();
                break;
            }

            case 2: {
                Intent intent = new Intent(requireActivity(), NoteAttachableActivity.class);
                intent.putExtra("canvas_name", canvas.getName());
                intent.putExtra("canvas_uuid", viewModel.getCanvasUUID());
                intent.putExtra("project_uuid", viewModel.getProjectUUID());
                //Indicates note not created from sketch or photo markup
                intent.putExtra("SKETCH_ID", "");
                intent.putExtra("IS_ATTACHED_TO_CANVAS", true);
                intent.putExtra("IS_NEW_NOTE", true);
                startActivityForResult(intent, 3);
                applyIsolationViewTransition();
            }

        }
    }

    @Override
    public void removeButtonClicked(SketchDrawingElement elements) {
        if (elements != null) {
            binding.idPlayground.removeView(elements);
        }
    }

    @Override
    public void removeButtonClicked(NoteAttachableElements elements) {
        if (elements != null) {
            binding.idPlayground.removeView(elements);
        }
    }

    /**
     * Looks up the note view by the note id. Shrinking a note that is not on a sketch saves it and
     * redraws it as a circle; anything else redraws it as a square.
     */
    @Override
    public void shrinkButtonClicked(boolean shrink, NoteModel noteModel) {
        NoteMarkupElement noteMarkupElement = (NoteMarkupElement) binding.idPlayground.getViewById(noteModel.getNoteId());
        if (noteMarkupElement != null) {
            noteMarkupElement.setNoteShrinked(shrink);
            noteModel.setModifiedDate(DateUtils.getCurrentDateTime());

            if (shrink && !noteModel.isAttachedToSketch()) {
                noteModel.setShrinked(true);
                //Unattached from sketch since note is outside sketch
                noteModel.setAttachedToSketch(false);

                viewModel.getNoteRepository().saveLocalNote(noteModel);
                addCircularNoteViewAndRefresh(noteModel, R.color.colorOnPrimary);
            } else {
                addSquareNoteViewAndRefresh(noteModel);
            }
        }
    }

    @Override
    public void dismissed() {
        if (noteAttachableElement != null) {
            noteAttachableElement.resetLayout();
        }
    }

    /**
     * Loads the markup first, then opens the editor with it. IS_ATTACHED_TO_CANVAS is true when
     * the view's parent is a ConstraintLayout.
     */
    private void openButtonClicked(ResizableImageView sketch) {
        if (sketch != null) {
            picturePersistentLayer = new GenericPersistenceLayer<>(MMPhotoMarkup.class);
            picturePersistentLayer.addLoadDataObserver(new LoadDataObserver() {
                @Override
                public void onLoadDataSuccess(DataItem dataItem) {
                    pictureModel = (MMPhotoMarkup) dataItem;
                    Intent intent = new Intent(requireActivity(),
                            PhotoMarkupActivity.class);
                    intent.putExtra("KEY_PICTURE_ID", sketch.getIdentifier());
                    intent.putExtra("KEY_CANVAS_ID", viewModel.getCanvasUUID());
                    intent.putExtra("project_uuid", viewModel.getProjectUUID());
                    intent.putExtra("IS_ATTACHED_TO_CANVAS", sketch.getParent() instanceof ConstraintLayout);
                    intent.putExtra("IS_NEW_PHOTOMARKUP", false);
                    intent.putExtra("SKETCH_ID", getSketchIdOfSelectedElement(sketch));
                    startActivityForResult(intent, 1);
                    applyIsolationViewTransition();
                    picturePersistentLayer.removeLoadDataObserver(this);

                }

                @Override
                public void onLoadFailure(Throwable t) {
                    LoadFailureError.errorLoadingFile(t, getContext(), TAG);
                }
            });
            MMPhotoMarkup.getPictureByID(sketch.getIdentifier(), picturePersistentLayer);

        }
    }


    /**
     * Runs on the main thread; only the exact message string refreshes the measurement list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent messageEvent) {

        if ("Refresh_bottom_measyrement_list".equals(messageEvent.getMessage())) {
            refreshMeasurementsList();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        toolViewController.onStart();

        // Registered only when the callback exists on API 34 and newer.
        if (screenCaptureCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requireActivity().registerScreenCaptureCallback(requireActivity().getMainExecutor(), screenCaptureCallback);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        toolViewController.onStop();

        if (screenCaptureCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            requireActivity().unregisterScreenCaptureCallback(screenCaptureCallback);
        }
    }

    /**
     * Reloads the canvas from local storage, tracks element counts, clears the undo history and
     * refreshes the undo buttons.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshMeasurementsList();
        viewModel.logScreenNameEvent("SketchFragment");
        if (btDeviceMgr != null) {
            btDeviceMgr.addOnBTDeviceListener(this);
        }
        if (canvas != null && canvas.getUUID() != null) {
            CanvasModel localCanvas = viewModel.getLocalCanvasRepository().getLocalCanvas(canvas.getUUID()).component1();
            if (localCanvas != null) {
                this.canvas = localCanvas;
            }
            Map<String, Object> canvasData = new HashMap<>(3);
            canvasData.put("SKETCH_SIZE", canvas.sketchReferences().size());
            canvasData.put("PHOTO_SIZE", canvas.photoMarkupReferences().size());
            canvasData.put("NOTE_SIZE", canvas.noteReferences().size());
            TealiumHelper.trackView("Workspace", canvasData);
        }
        // Undo history starts empty each time the screen resumes.
        undoManager.removeAllActions();
        binding.idPlayground.invalidate();
        didChangeUndoStack();
    }


    @Override
    public void onPause() {
        super.onPause();

        if (btDeviceMgr != null) {
            btDeviceMgr.removeOnBTDeviceListener(this);
        }

        if (measurementReadOutFragment != null && measurementReadOutFragment.isVisible()) {
            measurementReadOutFragment.dismiss();
            measurementReadOutFragment = null;
        }

        if (renameDialogFragment != null && renameDialogFragment.isVisible()) {
            renameDialogFragment.dismiss();
        }

        // After a back press the save already happened in saveCanvasOnBack. Otherwise the canvas
        // and project are updated, with the second argument the inverse of whether sketch or
        // canvas can undo.
        if (!isOnBackPressed) {

            boolean canUndo = false;

            if (sketch != null && sketch.getUndoManager() != null) {
                canUndo = sketch.getUndoManager().canUndo();
            }

            boolean canUndo1 = false;
            if (canvas != null && canvas.getUndoManager() != null) {
                canUndo1 = canvas.getUndoManager().canUndo();
            }

            canUndo = canUndo || canUndo1;

            viewModel.updateCanvasAndProject(canvas, !canUndo, "onPause update", true);
        }
        // A thumbnail is taken on every pause.
        createThumbnail();
    }


    /**
     * isShrinkNoteElement true means a canvas note: shrunk ones become circles, others full-size
     * views. False means a sketch note: shrunk ones get an icon, others go through addNoteToSketch
     * with the current sketch. The value 8 is View.GONE.
     */
    private void getNoteFromLocalStorageAndCreateVisualRepresentationOfIt(String uuid, SketchDrawingElement sketchElement, boolean isShrinkNoteElement) {
        viewModel.loadNoteFromLocalFile(model -> {

            if (model.isShrinked()) {

                if (isShrinkNoteElement) {
                    drawCircularNote(model, R.color.colorPrimary);
                } else {
                    createNoteIconAttached(model, null, sketchElement);
                }

            } else {

                if (isShrinkNoteElement) {

                    addFullSizeNoteViewToCanvas(model, sketchDrawingElement, requireActivity().getColor(R.color.note_border), 8);

                } else {
                    addNoteToSketch(model, sketchDrawingElement);
                }

                // A new or modified full-size note is highlighted and centered once, then the
                // state resets.
                if (noteCreationState.isNewOrModified()) {
                    noteCreationState = ElementCreationState.NONE;
                    highlightEditedElement(resizableImageView, null);
                }

            }

            return null;
        }, uuid);
    }

    /**
     * For a sketch with fewer than two walls both origin values get the same random value.
     * nextFloat lies in [0, 1), times -0.5 minus 0.5 gives a value in (-1.0, -0.5].
     */
    private void changeAttachableItemOrigin(SketchDrawingElement sketchElement, MMAttachableProperties attachable) {

        if (sketchElement != null) {

            MMSketch sketch = (MMSketch) sketchElement.getDataItem();

            if (sketch.getAllWalls().size() < 2) {


                float[] newOrigin = attachable.getOrigin();

                newOrigin[1] = newOrigin[0] = new SecureRandom().nextFloat() * -0.5F + 0.0F - 0.5F;

                attachable.setOrigin(newOrigin);
            }

        }
    }

    /**
     * Creates a markup element bound to the note and the note popup listener.
     */
    private void createNoteMarkupElement(NoteModel noteModel) {

        NoteMarkupElement noteMarkupElement = new NoteMarkupElement(requireContext());
        noteMarkupElement.setDataItem(noteModel);
        noteMarkupElement.setBottomPopupListener(bottomPopupNoteListener, noteModel);
    }

    /**
     * Canvas-referenced notes get resizing off, the given arrow visibility and border color; all
     * notes are then anchored and saved.
     */
    private void updateAttachedNote(ResizableImageView resizableImageView, int visibility, int colorId) {
        NoteModel attachedNote = ((NoteModel) resizableImageView.getDataItem());

        if (canvas.noteReferences().contains(attachedNote.getUuid())) {

            resizableImageView.setResizeEnable(false);
            resizableImageView.showNoteFullSizeArrows(visibility);
            resizableImageView.setColorBorder(colorId);
        }

        updateAttachedNoteCommon(resizableImageView);

    }

    private void updateAttachedShrunkNote(CircleResizeableImageView resizableImageView) {

        updateAttachedNoteCommon(resizableImageView);

    }

    /**
     * Anchors the note at its computed origin, shows it only when the canvas references it, saves
     * it, and for a new or modified note clears selection and raises it.
     */
    private void updateAttachedNoteCommon(BaseResizeableLayout resizableImageView) {
        NoteModel attachedNote = ((NoteModel) resizableImageView.getDataItem());
        attachedNote.setModifiedDate(DateUtils.getCurrentDateTime());

        CGPoint noteOrigin = notePositionUpdate(attachedNote);

        ConstraintLayoutHelper.setAnchorTopLeft(resizableImageView, noteOrigin);


        int visibility = canvas.noteReferences().contains(attachedNote.getUuid()) ? View.VISIBLE : View.INVISIBLE;
        resizableImageView.setVisibility(visibility);

        viewModel.getNoteRepository().saveLocalNote(attachedNote);

        if (noteCreationState.isNewOrModified()) {
            resetPreviousSelectionStateOnItemChange();
            updateSelectedViewOnTop(resizableImageView);
        }
    }

    /**
     * Builds a circular canvas view: the note is sized, shrunk, dated and detached, gets the
     * listeners and border, and the canvas references it once.
     */
    private void drawCircularNote(NoteModel shrunkNote, int borderColor) {

        shrunkNote.getAttachableProperties().setSizeUCSize(CanvasUtils.getNoteUCSize(shrunkNote));

        shrunkNote.setShrinked(true);
        shrunkNote.setModifiedDate(DateUtils.getCurrentDateTime());
        shrunkNote.setAttachedToSketch(false);

        createNoteMarkupElement(shrunkNote);
        circleResizeableImageView = new CircleResizeableImageView(requireActivity());
        circleResizeableImageView.setDataItem(shrunkNote);

        circleResizeableImageView.setBottomPopupCircleNoteListener(bottomPopupNoteListener, noteAttachableElement, shrunkNote);
        circleResizeableImageView.setActionListener(sketchItemActionListener);

        circleResizeableImageView.setAttachableItemType(AttachableItemType.NOTE);
        circleResizeableImageView.setColorBorder(requireActivity().getColor(borderColor));
        circleResizeableImageView.setId(View.generateViewId());

        CanvasCircularView canvasCircularView = new CanvasCircularView(requireActivity(), null);
        canvasCircularView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        canvasCircularView.setImageResource(R.drawable.circle_note);
        canvasCircularView.setClipToOutline(true);
        // The circle image is added through the scroller so the view can track it.
        circleResizeableImageView.addCircularNotesToView(canvasCircularView, binding.sketchScroller);

        if(!canvas.noteReferences().contains(shrunkNote.getUuid())){
            canvas.addNoteReferencesID(shrunkNote.getUuid(),false);
            didChangeUndoStack();
        }
        // Added before anchoring so its layout params belong to the playground.
        binding.idPlayground.addView(circleResizeableImageView);

        updateAttachedShrunkNote(circleResizeableImageView);

        if (sketchDrawingElement != null) {
            // The note's bitmap leaves the current sketch's attachment strip.
            sketchDrawingElement.removeBitmapAttached(shrunkNote.getUuid());
            updateAttachableImageAdapter();
        }
    }

    /**
     * Unknown ids get a new sketch view with its photos and notes, are referenced by the canvas
     * and stored in sketchDrawingElements. Known ids reload their model and refresh the existing
     * view.
     */
    private void addThumbnail(String sketchID, boolean isSketchModified) {

        if (!sketchDrawingElements.containsKey(sketchID)) {
            prepareSketchModels(sketchID, false);

            sketchDrawingElement = new SketchDrawingElement(getContext());

            sketchDrawingElement.setIdentifier(sketchID);
            sketchDrawingElement.setIsDragEnabled(true);
            sketchDrawingElement.setBottomPopupListener(bottomPopupListener);

            // The shared ResizableImageView is overwritten here for the sketch.
            resizableImageView = new ResizableImageView(requireActivity());
            resizableImageView.setColorBorder(requireActivity().getColor(R.color.colorOnPrimary));
            resizableImageView.setScrollView(binding.sketchScroller);
            resizableImageView.setDataItem(sketchModels.get(sketchID));

            resizableImageView.setAttachableItemType(AttachableItemType.SKETCH);

            sketchDrawingElement.setId(View.generateViewId());
            sketchDrawingElement.setDataItem(sketchModels.get(sketchID));
            sketchDrawingElement.setBottomPopupListener(bottomPopupListener);
            sketchDrawingElement.setActionListener(sketchItemActionListener);

            preparePictureAttached(sketchModels.get(sketchID), sketchDrawingElement);

            prepareAttachedNote(sketchModels.get(sketchID), sketchDrawingElement);

            sketchDrawingElement.setIdentifier(sketchID);
            binding.idPlayground.addView(sketchDrawingElement);

            // Blank ids are not added as canvas references.
            if (canvas != null && sketchID != null && !sketchID.trim().equals("")) {
                canvas.addSketchReferenceId((MMSketch) sketchDrawingElement.getDataItem());
                didChangeUndoStack();
            }


            updateSketchThumbnailView(sketchDrawingElement, sketchID, isSketchModified, false, false);


            // A canvas without an image file name gets its UUID plus .png.
            if (Objects.requireNonNull(canvas).getImageFilename() == null || canvas.getImageFilename().equals("")) {
                canvas.setImageFilename(viewModel.getCanvasUUID() + ".png");
            }

            sketchDrawingElements.put(sketchID, sketchDrawingElement);

            GenericPersistenceLayer<CanvasModel> persistenceLayer = new GenericPersistenceLayer<>(CanvasModel.class);

            persistenceLayer.addSaveDataObserver(new SaveDataObserverAdapter() {
                @Override
                public void onSaveFailure(Throwable t) {
                    SaveFailureHandler.errorSavingFile(t, getContext(), TAG);
                }
            });

            ((MMSketch) sketchDrawingElement.getDataItem()).setUndoManager(undoManager);

        } else if (sketchDrawingElements.containsKey(sketchID) && sketchID != null && !sketchID.trim().equals("")) {
            prepareSketchModels(sketchID, true);

            // The existing view is found again by the id stored in the map.
            SketchDrawingElement viewById = (SketchDrawingElement) binding.idPlayground.getViewById(Objects.requireNonNull(sketchDrawingElements.get(sketchID)).getId());
            viewById.setDataItem(sketchModels.get(sketchID));

            preparePictureAttached(sketchModels.get(sketchID), viewById);
            prepareAttachedNote(sketchModels.get(sketchID), viewById);

            updateSketchThumbnailView(viewById, sketchID, isSketchModified, false, false);
            ((MMSketch) viewById.getDataItem()).setUndoManager(undoManager);
            viewById.invalidate();
        }
    }

    /**
     * Returns early without a cached model. Otherwise the view resizes with its viewport, is
     * anchored, shown only when the canvas references the sketch, detaches views when the selected
     * sketch was deleted, and saves the model when modified.
     */
    private void updateSketchThumbnailView(SketchDrawingElement sketchDrawingElement, String sketchId, boolean isSketchModified, boolean sketchDeleted, boolean isManuallyDeleted) {

        if (sketchModels.get(sketchId) == null) {
            return;
        }

        // The sketch's coordinate system and layout params follow its viewport size.
        sketchDrawingElement.setOnViewportChangedListener(viewportSize -> {
            sketchDrawingElement.getAbsoluteCoordinateSystem().setSize(CGSize.Make(viewportSize.getWidth(), viewportSize.getHeight()));
            sketchDrawingElement.setLayoutParams(new ConstraintLayout.LayoutParams(viewportSize.getWidth(), viewportSize.getHeight()));
        });

        MMSketch sketch = (MMSketch) sketchDrawingElement.getDataItem();
        // Estimated wall lengths are computed before the model is handed to the view.
        SketchExtKt.calculateEstimatedWallLength(sketch);
        sketchDrawingElement.setSketch(sketch);

        CGPoint origin = sketchPositionUpdate(sketch);
        ConstraintLayoutHelper.setAnchorTopLeft(sketchDrawingElement, origin);

        Logger.d(TAG, "updateSketchThumbnailView: get sketch origin " + origin);


        /** visibility is used to hide/show a sketch in a view **/
        if (sketchModels.get(sketchId) != null && !canvas.sketchReferences().contains(sketchId)) {
            // A cached sketch that the canvas no longer references is hidden, not removed.
            sketchDrawingElement.setVisibility(View.INVISIBLE);
        } else {
            if (sketchModels.get(sketchId) != null && canvas.sketchReferences().contains(sketchId)) {
                sketchDrawingElement.setVisibility(View.VISIBLE);
            }
        }

        // Detaches twice on deletion, once with false and once with true as the third argument.
        if (sketchDrawingElement.equals(selectedSketchDrawingElement) && sketchDeleted) {
            SketchFragmentExtKt.detachViewsWhenSketchIsDeleted(sketchDrawingElement, sketch, false, isManuallyDeleted);
            SketchFragmentExtKt.detachViewsWhenSketchIsDeleted(sketchDrawingElement, sketch, true, isManuallyDeleted);
        }

        MMSketch sketchModel = sketchModels.get(sketchId);
        if (sketchModel != null && isSketchModified) {
            sketchModel.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, true, viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
        }

        // After a new or modified sketch the selection resets, the state returns to NONE and the
        // view is raised.
        if (sketchCreationState.isNewOrModified()) {
            sketchCreationState = ElementCreationState.NONE;
            resetPreviousSelectionStateOnItemChange();
            updateSelectedViewOnTop(sketchDrawingElement);
        }

    }

    /**
     * Computes the sketch origin and writes it back without undo registration.
     */
    private CGPoint sketchPositionUpdate(MMSketch sketch) {

        ICoordinateSystem coordinateSystem = mmCoordinateSystemProvider.getCoordinateSystem();
        CGPoint sketchOrigin = updateElementPosition(sketch, () -> coordinateSystem.getUCSize(CanvasUtils.getSketchCGSize(sketch)), sketchCreationState, coordinateSystem);
        UndoManager.executeWithoutUndoRegistration(undoManager, () -> sketch.setOrigin(coordinateSystem.getUCPoint(sketchOrigin)));

        return sketchOrigin;
    }

    /**
     * Computes the note origin and stores it through the view model without undo registration.
     */
    private CGPoint notePositionUpdate(NoteModel noteModel) {

        ICoordinateSystem coordinateSystem = mmCoordinateSystemProvider.getCoordinateSystem();
        MMAttachableProperties noteAttachableProperties = noteModel.getAttachableProperties();
        Objects.requireNonNull(noteAttachableProperties);
        CGPoint noteOrigin = updateElementPosition(noteModel, () -> noteAttachableProperties.getSizeUCSize(), noteCreationState, coordinateSystem);

        UndoManager.executeWithoutUndoRegistration(undoManager, () -> viewModel.setNoteOriginWithUndoOption(undoManager, noteModel, coordinateSystem.getUCPoint(noteOrigin)));

        return noteOrigin;
    }

    /**
     * Computes the photo origin and writes it back without undo registration.
     */
    private CGPoint photoMarkupPositionUpdate(MMPhotoMarkup localImageMarkup) {

        ICoordinateSystem coordinateSystem = mmCoordinateSystemProvider.getCoordinateSystem();
        MMAttachableProperties localPhotoMarkupModelAttachable = localImageMarkup.getAttachableProperties();
        Objects.requireNonNull(localPhotoMarkupModelAttachable);

        CGPoint photoMarkupOrigin = updateElementPosition(localImageMarkup, () -> localPhotoMarkupModelAttachable.getSizeUCSize(), photoMarkupState, coordinateSystem);

        UndoManager.executeWithoutUndoRegistration(undoManager, () -> localImageMarkup.setOrigin(coordinateSystem.getUCPoint(photoMarkupOrigin)));

        return photoMarkupOrigin;
    }

    private <T extends Attachable> CGPoint updateElementPosition(T element, Supplier<UCSize> elementSizeSupplier, ElementCreationState creationState, ICoordinateSystem coordinateSystem) {

        // A newly created element gets an origin that does not overlap other elements.
        if (creationState == ElementCreationState.NEW) {

            // A NEW element starts at the viewport center minus padding and looks for a free spot
            // with 8 dp padding around other elements, excluding itself. While none is found, the
            // canvas grows by the element's larger UC side and the search repeats. Other states
            // reuse the stored origin.
            UCSize ucElementSize = elementSizeSupplier.get();

            CGSize elementSize = coordinateSystem.getCGSize(ucElementSize);

            CGPoint targetOrigin = getViewportCenterOfScrollContent(binding.sketchScroller);
            targetOrigin.offset(-borderPaddingLeft, -borderPaddingLeft);

            float padding = getResources().getDimension(R.dimen.pad_8dp);
            RectF tempRect = new RectF(padding, padding, padding, padding);

            CGPoint nextOrigin = null;
            while (nextOrigin == null) {
                nextOrigin = freeSpaceLocator.findAvailableSpace(CanvasUtils.getElementsCGBounds(canvas, coordinateSystem, element.getId(), viewModel.getNoteRepository()), targetOrigin, elementSize, tempRect, null);
                if (nextOrigin == null) {
                    //no available space was found, extend the canvas and try again
                    UCSize ucSize = coordinateSystem.getUCSize(elementSize);
                    float extendBy = (float) Math.max(ucSize.getWidth(), ucSize.getHeight());
                    extendCanvasBy(extendBy, false);
                }
            }
            return nextOrigin;
        } else {
            MMAttachableProperties properties = element.getAttachableProperties();
            CGPoint origin = coordinateSystem.getCGPoint(properties.getOriginUCPoint());
            return origin;
        }
    }

    /**
     * Visible center in unscaled content pixels. Example: scrollX 400, width 1080 and scale 2 give
     * (400 + 540) / 2 = 470.
     */
    private CGPoint getViewportCenterOfScrollContent(ScalingScrollView scrollView) {
        float scale = scrollView.getScale();
        float x = (scrollView.getScrollX() + scrollView.getWidth() / 2.0f) / scale;
        float y = (scrollView.getScrollY() + scrollView.getHeight() / 2.0f) / scale;
        return CGPoint.Make(x, y);

    }

    @Override
    public void updateAttachableItemName(String newName) {

        // Renames the current sketch view.
        sketchDrawingElement.setName(newName);
    }

    @Override
    public void updateOnEditName(DataItem model, String newName, int position) {
        if (this.canvas != null) {
            // Renaming runs without undo registration; the canvas update at the end registers it
            // instead.
            UndoManager.executeWithoutUndoRegistration(this.undoManager, () -> this.updateOnEditNameWithDisabledUndoRegistration(model, newName));
        }
    }

    private void updateOnEditNameWithDisabledUndoRegistration(DataItem model, String newName){

        String message = "";
        if(model instanceof NoteModel) {

            // The name goes onto the selected noteModel; the note is refreshed in its sketch or
            // redrawn on the canvas.
            noteModel.setName(newName);

            // updating the title for the note in the popup
            binding.customButtonDrawer.noteBottomSheet.titleNote.setText(noteModel.getName());
            binding.customButtonDrawer.noteBottomSheet.textViewNote.loadData();
            noteCreationState = ElementCreationState.MODIFIED;

            String uuid = "";
            // Without a clicked sketch the sketch id is an empty string.
            if(viewModel.getClickedSketch() != null) {
                uuid = viewModel.getClickedSketch().getUUID();
            }

            if (noteModel.isAttachedToSketch()) {
                refreshNoteAttachableElementAttachedToSketch(noteModel, uuid);
            } else {
                removeNoteAttachableElementFromSketch(noteModel, uuid, false, false);
                refreshNoteAttachableElementAttachedToCanvas(noteModel);
            }

            message = "Update note name from SketchFragment";

        } else if (model instanceof MMSketch) {

            if(viewModel.getClickedSketch() != null) {

                // The clicked sketch is renamed and its thumbnail rebuilt as modified.
                viewModel.getClickedSketch().setName(newName);

                binding.customButtonDrawer.sketchBottomSheet.sketchTitle.setText(viewModel.getClickedSketch().getName());
                addThumbnail(viewModel.getClickedSketch().getUUID(), true);
            }

            message = "Update sketch name from SketchFragment";

        } else if (model instanceof MMPhotoMarkup) {

            // The name goes onto mmPhotoMarkup, the markup last tapped.
            mmPhotoMarkup.setName(newName);

            // updating the title for the photo markup in the popup
            binding.customButtonDrawer.photoMarkupBottomSheet.titlePhotomarkup.setText(mmPhotoMarkup.getName());
            message = "Update photomarkup name from SketchFragment";
        }

        //Save changes to the project
        final boolean forceUndoRegistration = true;
        // A returned canvas replaces the current one.
        CanvasModel updatedCanvas = viewModel.updateCanvasAndProject(canvas, false, message, forceUndoRegistration);
        if (updatedCanvas != null) {
            this.canvas = updatedCanvas;
        }

    }

    /**
     * The thumbnail is drawn with the scroller state saved and restored around it.
     */
    private void createThumbnail() {
        preserveScrollerState(() -> CanvasThumbnailHelper.createThumbnail(binding.idPlayground, canvas,
                binding.sketchScroller, viewModel.getLocalCanvasRepository(), viewModel.getThumbnailRepository()));
        // The thumbnail stored the canvas at its own zoom; the view kept is the user's again.
        if (canvas != null) viewModel.getLocalCanvasRepository().saveLocalCanvas(canvas);
        // Other screens listen for this event.
        EventBus.getDefault().post(ThumbnailUpdatedEvent.INSTANCE);
    }

    /**
     * Marks the back press, passes deleted items and undo state to cleanup, then clears the click
     * event, hides sheets and finishes the activity in the callback.
     */
    public void saveCanvasOnBack() {
        isOnBackPressed = true;

        boolean isSketch = sketch != null && sketch.getUndoManager() != null && sketch.getUndoManager().canUndo();
        boolean isCanvas = canvas != null && canvas.getUndoManager() != null && canvas.getUndoManager().canUndo();
        viewModel.cleanupDeletedItems(deletedNoteIds, deletedPhotos, deletedSketches, isSketch, isCanvas,
                canvas, () -> {
            AbstractBaseActivity.clearClickEvent();
                    hideUISheets();
                    requireActivity().finish();
                    return null;
                });
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onScrollChanged(int l, int t, int oldLeft, int oldTop) {
        // Returns until the coordinate system has a size and the view exists.
        if(mmCoordinateSystemProvider == null
                || !((MMAbsoluteCoordinateSystem) mmCoordinateSystemProvider.getCoordinateSystem()).isSizeSet()
                || binding == null) {
            return;
        }

        Point sketchSize = binding.sketchScroller.getContentSize(true);

        // The visible rect at this scroll position, converted to UC, becomes the canvas view rect
        // that scrollToLastSeenPosition reads.
        CGRect rectSketch = CGRect.Make(CGPoint.Make(l, t), CGSize.Make(sketchSize.x, sketchSize.y));

        UCRect rectCanvas = mmCoordinateSystemProvider.getCoordinateSystem().getUCRect(rectSketch);
        canvas.setViewUCRect(rectCanvas);
        onScrollSubject.onNext(l);
    }

    /**
     * Canvases of the internal project, or an empty list without one.
     */
    private List<CanvasModel> getCanvasOverview() {
        ProjectModel projectModel = (ProjectModel) viewModel.getProjectRepository().getInternalProject().component1();
        if (projectModel != null) {
            return viewModel.getProjectRepository().getProjectCanvases(projectModel.getUUID());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Builds an icon in the sketch. With an event the icon is offset by 0.5 UC in CG from the drop
     * point; the view id is the note id, and the note is dated and saved.
     */
    private void createNoteIconAttached(NoteModel noteModel, DragEvent event, SketchDrawingElement sketchDrawingElement) {
        noteModel.getAttachableProperties().setSizeUCSize(CanvasUtils.getNoteUCSize(noteModel));
        float noteSizeUc = MMUniversalCoordinateHelper.getInstance(getContext()).convertUcToCg(0.5f);
        NoteIconElement noteIconElement = new NoteIconElement(requireContext());
        if (event != null) {
            noteIconElement.setOrigin(new CGPoint(event.getX() - noteSizeUc, event.getY() - noteSizeUc));
        }
        noteIconElement.setIsDragEnabled(true);
        noteIconElement.setElevation(10f);
        noteIconElement.setDataItem(noteModel);
        noteIconElement.setIdentifier(noteModel.getUuid());
        noteIconElement.setBottomPopupListener(bottomPopupNoteListener, noteModel);
        noteIconElement.setActionListener(sketchItemActionListener);
        noteIconElement.setId(noteModel.getNoteId());

        noteModel.setModifiedDate(DateUtils.getCurrentDateTime());
        viewModel.getNoteRepository().saveLocalNote(noteModel);

        sketchDrawingElement.addView(noteIconElement);
        refreshSketchNoteAttachmentList(noteModel, sketchDrawingElement);
    }

    /* Refreshes the note attachment list after a Note has been attached to the Sketch. */
    private void refreshSketchNoteAttachmentList(NoteModel note,  SketchDrawingElement sketchDrawingElement) {
        // The sketch also becomes the selected sketch.
        if (sketchDrawingElement != null) {
            selectedSketchDrawingElement = sketchDrawingElement;
            sketchDrawingElement.addNoteAttachedBitmap(note, requireActivity(),
                    mmCoordinateSystemProvider.getCoordinateSystem().getCGSize(note.getAttachableProperties().getSizeUCSize()));
        }

        // The adapter is refreshed even without a sketch.
        updateAttachableImageAdapter();
    }
    /**
     * Handles drops onto sketches and resizable views. Canvas-to-sketch drops of circular notes
     * and full-size photos or notes attach the model to the destination sketch; sketch-to-sketch
     * drops move thumbnails and icons. Each move runs in its own undo group, and the destination
     * sketch is saved at the end.
     */
    public void updateSketchAttachableItems(DragEvent dragEvent, DataItem destinationData, View targetView) {
        if (canvas == null) {
            return;
        }

        final View dropItem = (View) dragEvent.getLocalState();
        final ViewGroup dropItemParent = (ViewGroup) dropItem.getParent();
        final ViewGroup target = (ViewGroup) targetView;

        // Drops of a resizable item onto another resizable item are not handled here
        boolean isResizableOnResizable = ((dropItem instanceof ResizableImageView) && (target instanceof ResizableImageView)) ||
                (dropItem instanceof CircleResizeableImageView && target instanceof ResizableImageView) ||
                ((dropItem instanceof CircleResizeableImageView) && (target instanceof CircleResizeableImageView)) ||
                (dropItem instanceof ResizableImageView && target instanceof CircleResizeableImageView);

        // Drops of a resizable item onto another resizable item skip all moves.
        if (!isResizableOnResizable
                && (dropItemParent instanceof ConstraintLayout || dropItemParent instanceof SketchDrawingElement)) {
            // Dragging from canvas to sketch (a sketch element is a ConstraintLayout too)
            if (!(dropItemParent instanceof SketchDrawingElement)) {
                // Drops from the canvas need destination data.
                if (destinationData != null) {
                    if (dropItem instanceof CircleResizeableImageView) {
                        DataItem sourceDataItem = ((CircleResizeableImageView) dropItem).getDataItem();
                        if (sourceDataItem instanceof NoteModel && (destinationData instanceof MMSketch)
                                && target instanceof SketchDrawingElement) {

                            // The note is attached to the sketch, placed 0.5 px off the drop point
                            // in the sketch's coordinates, gets an icon, records whether the
                            // canvas referenced it and leaves the canvas.
                            undoManager.beginUndoGrouping();
                            NoteModel note = (NoteModel) sourceDataItem;
                            MMSketch destinationSketch = (MMSketch) destinationData;
                            destinationSketch.setUndoManager(undoManager);
                            destinationSketch.onNoteAttached(note, false, true);
                            SketchDrawingElement targetElement = (SketchDrawingElement) target;
                            viewModel.setNoteOriginWithUndoOption(undoManager, note,
                                    targetElement.getAbsoluteCoordinateSystem().getUCPoint(
                                            CGPoint.Make(dragEvent.getX() - 0.5f, dragEvent.getY() - 0.5f)));
                            createNoteIconAttached(note, dragEvent, targetElement);
                            note.setAttachedFromCanvas(canvas.noteReferences().contains(note.getUuid()));
                            canvas.removeNoteReferenceId(note.getUuid());
                            undoManager.endUndoGrouping();
                            didChangeUndoStack();
                            dropItemParent.removeView(dropItem);
                            resetOnDropSketchAttachment();
                        }
                    } else if (dropItem instanceof ResizableImageView) {
                        // The group opens for every full-size view but closes only when the target
                        // is a sketch.
                        undoManager.beginUndoGrouping();

                        AttachableItemType attachableItemType = ((ResizableImageView) dropItem).getAttachableItemType();

                        if(destinationData instanceof MMSketch && target instanceof SketchDrawingElement) {
                            if(attachableItemType == AttachableItemType.PHOTO) {
                                onDragFullSizePhotoFromCanvasToSketch(((ResizableImageView) dropItem).getDataItem(), (MMSketch) destinationData,
                                        (SketchDrawingElement) target, dragEvent);
                            }
                            else if(attachableItemType == AttachableItemType.NOTE){
                                onDragFullSizeNoteFromCanvasToSketch(((ResizableImageView) dropItem).getDataItem(), (MMSketch) destinationData,
                                        (SketchDrawingElement) target, dragEvent);
                            }

                            undoManager.endUndoGrouping();
                            didChangeUndoStack();
                            dropItemParent.removeView(dropItem);
                            resetOnDropSketchAttachment();
                        }

                    }
                }
            } else if (target instanceof SketchDrawingElement && destinationData != null) {
                // Sketch-to-sketch move: the source sketch border whitens and the whole move is
                // one undo group.
                final SketchDrawingElement parentElement = (SketchDrawingElement) dropItemParent;
                final SketchDrawingElement targetElement = (SketchDrawingElement) target;
                MMSketch sketch = (MMSketch) parentElement.getDataItem();
                MMSketch destinationSketch = (MMSketch) targetElement.getDataItem();

                undoManager.beginUndoGrouping();
                parentElement.setBorderColor(getResources().getColor(R.color.white, null));

                // Dragging from sketch to sketch
                if (dropItem instanceof CircularThumbnailElement) {
                    // The photo leaves the source sketch, is saved, and joins the target at the
                    // drop point offset by half the view's height and width.
                    DataItem dataItem = ((CircularThumbnailElement) dropItem).getDataItem();
                    DataItem imageMarkupItem = ((ImageMarkupElement) dropItem).getDataItem();
                    MMPhotoMarkup mmPhotoMarkup = (MMPhotoMarkup) dataItem;
                    MMPhotoMarkup imageMarkup = (MMPhotoMarkup) imageMarkupItem;
                    MMSketch droppedOnSketch = (MMSketch) destinationData;
                    mmPhotoMarkup.setUndoManager(undoManager);
                    droppedOnSketch.setUndoManager(undoManager);

                    parentElement.removeBitmapAttached(mmPhotoMarkup.getUUID());

                    sketch.detachPhotoMarkup(mmPhotoMarkup, false, true, true);
                    sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, true, viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());

                    dropItemParent.removeView(dropItem);
                    UCPoint newOrigin = targetElement.getAbsoluteCoordinateSystem().getUCPoint(CGPoint.Make((dragEvent.getX() - (dropItem.getHeight() / 2f)),
                            (dragEvent.getY() - (dropItem.getWidth() / 2f))));
                    mmPhotoMarkup.setOriginForSketchAttachableElement(newOrigin);

                    droppedOnSketch.onPhotomarkupAttached(mmPhotoMarkup, false, true);

                    mmPhotoMarkup.addShapeObjects(imageMarkup);
                    viewModel.savePhotoMarkup(imageMarkup, false);

                    createCircularThumbnail(mmPhotoMarkup, targetElement, dragEvent, true);

                    destinationSketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, true, viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
                    viewModel.updateCanvasAndProject(canvas, true, "Drag markup in sketch", false);
                    dropItem.invalidate();
                    dropItem.requestLayout();
                    resetOnDropSketchAttachment();
                } else if (dropItem instanceof NoteIconElement) {

                    // The note is detached without deletion, moved to the drop point in the
                    // target's coordinates, gets an icon and is recorded in the target's note
                    // references.
                    DataItem dataItem = ((NoteIconElement) dropItem).getDataItem();
                    MMSketch droppedOnSketch = (MMSketch) destinationData;
                    NoteModel noteModel = (NoteModel) dataItem;
                    droppedOnSketch.setUndoManager(undoManager);

                    parentElement.removeBitmapAttached(noteModel.getUuid());
                    sketch.detachNote(noteModel, false, true, false, false);
                    sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, true, viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());

                    dropItemParent.removeView(dropItem);
                    UCPoint newOrigin = targetElement.getAbsoluteCoordinateSystem().getUCPoint(CGPoint.Make((dragEvent.getX() - (dropItem.getWidth() / 2f)),
                            (dragEvent.getY() - (dropItem.getHeight() / 2f))));

                    viewModel.setOriginForSketchAttachableElement(undoManager, noteModel, newOrigin);
                    noteModel.setAttachedFromCanvas(false);

                    destinationSketch.onNoteAttached(noteModel, false, true);
                    createNoteIconAttached(noteModel, dragEvent, targetElement);

                    destinationSketch.addReference(MMModelType.NOTE, destinationSketch.getAllAttachedNoteIds());
                    destinationSketch.save();

                    viewModel.updateCanvasAndProject(canvas, true, "Drag note in sketch", false);
                    dropItem.invalidate();
                    dropItem.requestLayout();
                    resetOnDropSketchAttachment();
                } else {
                    // Dropping a full-size photo markup or note element onto the sketch
                    if ((dropItem instanceof ImageMarkupElement) && (dropItem.getClass().getName().equalsIgnoreCase(ImageMarkupElement.class.getName()))) {
                        // Only the exact element classes move; subclasses go through the branches
                        // above.
                        DataItem dataItem = ((ImageMarkupElement) dropItem).getDataItem();
                        MMPhotoMarkup mmPhotoMarkup = (MMPhotoMarkup) dataItem;
                        UCPoint newOrigin = targetElement.getAbsoluteCoordinateSystem().getUCPoint(CGPoint.Make((dragEvent.getX()),
                                (dragEvent.getY())));
                        mmPhotoMarkup.setOrigin(newOrigin);
                        mmPhotoMarkup.addShapeObjects(this.mmPhotoMarkup);
                        viewModel.savePhotoMarkup(mmPhotoMarkup, false);
                    } else if ((dropItem instanceof NoteAttachableElements) && (dropItem.getClass().getName().equalsIgnoreCase(NoteAttachableElements.class.getName()))) {

                        DataItem dataItem = ((NoteAttachableElements) dropItem).getDataItem();
                        NoteModel noteModel = (NoteModel) dataItem;
                        UCPoint newOrigin = targetElement.getAbsoluteCoordinateSystem().getUCPoint(CGPoint.Make((dragEvent.getX()),
                                (dragEvent.getY())));
                        viewModel.setNoteOriginWithUndoOption(undoManager, noteModel, newOrigin);
                        viewModel.getNoteRepository().saveLocalNote(noteModel);
                    }
                    dropItem.invalidate();
                    dropItem.requestLayout();
                }
                undoManager.endUndoGrouping();
                didChangeUndoStack();
            }
        }

        // The destination sketch is saved after every drop that has one.
        if (destinationData != null && (destinationData instanceof MMSketch)) {
            ((MMSketch) destinationData).saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, true, viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
        }
    }

    /**
     * Attaches the photo to the sketch at the drop point minus 0.5 UC, builds its thumbnail,
     * removes it from the canvas with undo and updates the project.
     */
    private void onDragFullSizePhotoFromCanvasToSketch(DataItem draggableDataItem, MMSketch localSketch, SketchDrawingElement localDestination, DragEvent dragEvent) {
        final MMPhotoMarkup mmPhotoMarkup = (MMPhotoMarkup) draggableDataItem;
        mmPhotoMarkup.setUndoManager(undoManager);

        localSketch.setUndoManager(undoManager);

        localSketch.onPhotomarkupAttached(mmPhotoMarkup, false, true);
        float picSize = MMUniversalCoordinateHelper.getInstance(getContext()).convertUcToCg(0.5f);
        mmPhotoMarkup.setOriginForSketchAttachableElement(localDestination.getAbsoluteCoordinateSystem().getUCPoint(CGPoint.Make((dragEvent.getX() - picSize), (dragEvent.getY() - picSize))));
        createCircularThumbnail(mmPhotoMarkup, localDestination, dragEvent, true);
        viewModel.removePictureModelWithUndoTarget(canvas, mmPhotoMarkup);
        viewModel.updateCanvasAndProject(canvas, true, "Drag markup from canvas to sketch", false);
    }

    /**
     * Attaches the note to the sketch at the drop point minus 0.5 UC, saves it, builds its icon
     * and removes it from the canvas references.
     */
    private void onDragFullSizeNoteFromCanvasToSketch(DataItem draggableDataItem, MMSketch localSketch, SketchDrawingElement localDestination, DragEvent dragEvent) {
        NoteModel note = (NoteModel) draggableDataItem;
        //Mark the note as attached to a sketch.
        note.setAttachedToSketch(true);
        // Records whether the canvas referenced the note before it leaves.
        note.setAttachedFromCanvas(canvas.noteReferences().contains(note.getUuid()));
        localSketch.onNoteAttached(note, false, true);
        float noteSizeUc = MMUniversalCoordinateHelper.getInstance(getContext()).convertUcToCg(0.5f);
        viewModel.setOriginForSketchAttachableElement(undoManager, note, localDestination.getAbsoluteCoordinateSystem().getUCPoint(CGPoint.Make((dragEvent.getX() - noteSizeUc), (dragEvent.getY() - noteSizeUc))));
        viewModel.getNoteRepository().saveLocalNote(note);

        createNoteIconAttached(note, dragEvent, localDestination);
        canvas.removeNoteReferenceId(note.getUuid());
        viewModel.updateCanvasAndProject(canvas, true, "Drag note from canvas to sketch", false);
    }

    /*
    reset after dropping sketch attachment.
     */
    private void resetOnDropSketchAttachment() {
        // Collapses the drawer, and when its layout is visible hides it, restores the scroll state
        // and closes the options dialog.
        resetParentElementsState();
        if (bottomDrawerManager.getBottomDrawerBehavior() != null) {
            bottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        if (binding.customButtonDrawer.customBottomSheetLayout.getVisibility() == View.VISIBLE) {
            binding.customButtonDrawer.customBottomSheetLayout.setVisibility(View.GONE);
            resetScrollView();
            sketchOptionsDialog.dismiss();
        }
    }

    private void updateCanvasAttachableItems(final View cell, ViewGroup viewGroup, final DataItem destinationData, final UCPoint newOrigin) {

        /*  Moving attachable item from sketch to the canvas model will result in:
         * - Adding the moved item (MMPhotoMarkup or NoteModel) to the canvas model;
         * - MMSketch will detach the attachable item.
         * */
        if (viewGroup instanceof SketchDrawingElement) {
            // Moves the element from the sketch model to the canvas model and saves the sketch.
            final SketchDrawingElement parentElement = (SketchDrawingElement) viewGroup;
            MMSketch sketch = (MMSketch) parentElement.getDataItem();
            CanvasModel canvas = (CanvasModel) destinationData;

            if (cell instanceof ImageMarkupElement) {
                // The markup gets the undo manager, is added to the canvas, gets its origin and
                // leaves the sketch and its attachment strip before it is saved.
                MMPhotoMarkup mmPhotoMarkup = (MMPhotoMarkup) (((ImageMarkupElement) cell).getDataItem());
                sketch.setUndoManager(undoManager);
                mmPhotoMarkup.setUndoManager(undoManager);
                viewModel.addPictureModelWithUndoTarget(canvas, mmPhotoMarkup);
                mmPhotoMarkup.setOrigin(newOrigin);
                parentElement.removeBitmapAttached(mmPhotoMarkup.getUUID());
                sketch.detachPhotoMarkup(mmPhotoMarkup, false, true, true);
                updateAttachableImageAdapter();

                mmPhotoMarkup.setModifiedDate(DateUtils.getCurrentDateTime());
                GenericPersistenceLayer<MMPhotoMarkup> photoMarkupPersistentLayer = new GenericPersistenceLayer<>(MMPhotoMarkup.class);
                mmPhotoMarkup.updatePhotoMarkup(mmPhotoMarkup, photoMarkupPersistentLayer);
            } else if (cell instanceof NoteAttachableElements) {
                // The note is referenced by the canvas, detached from the sketch and updated
                // locally.
                NoteModel noteModel = (NoteModel) (((NoteAttachableElements) cell).getDataItem());
                sketch.setUndoManager(undoManager);
                canvas.addNoteReferencesID(noteModel.getUuid(), false);
                sketch.detachNote(noteModel, false, true, false, false);

                viewModel.getNoteRepository().updateLocalNote(noteModel);
            }
            sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, true,
                                   viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
        }
    }

    /**
     * Routes action ids from the action bar to the same handlers the bottom sheets use.
     */
    @Override
    public void onActionPressed(int actionId) {
        switch (actionId) {
            case R.id.view_walls:
                onViewWallsActionPressed();
                break;
            case R.id.rotate_sketch:
                onRotateSketchPressed();
                break;
            case R.id.delete_sketch:
                onDeleteSketchActionPressed();
                break;
            case R.id.rename_sketch:
                onRenameSketchActionPressed();
                break;
            case R.id.share_sketch:
                onShareSketchActionPressed();
                break;
            case R.id.rename_photo_markup:
                onRenamePhotoMarkupActionPressed();
                break;
            case R.id.share_photo_markup:
                onSharePhotoMarkupActionPressed();
                break;
            case R.id.delete_photo_markup:
                onDeletePhotoMarkupActionPressed();
                break;
            case R.id.open_photo_markup_in_panorama_viewer:
                onOpenPanorama360ViewerActionPressed();
                break;
            case R.id.enlarge_note:
            case R.id.shrink_note:
                onToggleNoteShrunkStateActionPressed();
                break;
            case R.id.rename_note:
                onRenameNoteActionPressed();
                break;
            case R.id.share_note:
                onShareNoteActionPressed();
                break;
            case R.id.delete_note:
                onDeleteNoteActionPressed();
                break;
            default:
                // Unknown ids are logged in hex.
                Logger.w("Unhandled action: " + Integer.toHexString(actionId));
        }
    }

	private void onShareSketchActionPressed() {
		if (viewModel.getClickedSketch() != null) {
			viewModel.openShareSketchDialog();
		}
	}

	private void onViewWallsActionPressed() {
		if (this.viewModel.getClickedSketch() != null) {
			SketchFragmentExtKt.closeBottomSheet(this, selectedSketchDrawingElement);
			// Opens the walls view from the first wall of the clicked sketch.
			viewModel.onViewWalls(viewModel.getClickedSketch().getAllWalls().get(0).lengthWallView(),
					viewModel.getClickedSketch().getAllWalls().get(0).getIdentifier(), viewModel.getClickedSketch().getUUID(), true, false, viewModel.getClickedSketch().rawSize);
		}
	}

	/**
	 * Rotates the model by -90 degrees with its walls, notes and photos, reloads it and swaps
	 * views. The old view spins out and is removed when its animation ends; the new view starts at
	 * 90 degrees and transparent and turns to 0. Undo history is cleared.
	 */
	private void onRotateSketchPressed() {
		if (selectedSketchDrawingElement != null && selectedSketchDrawingElement.getDataItem() instanceof MMSketch) {
			MMSketch clickedSketch = (MMSketch) selectedSketchDrawingElement.getDataItem();
			List<WallModel> walls = clickedSketch.getAllWalls();

			List<NoteModel> notes = SketchExtKt.getAttachedNotes(clickedSketch);
			List<MMPhotoMarkup> photos = SketchExtKt.getAttachedPhotoMarkups(clickedSketch);

			SketchTransformer transformer = new SketchTransformer(clickedSketch, walls, notes, photos);
			transformer.rotate(-90.0f);

			MMSketch localSketch = viewModel.sketchRepository.getLocalSketch(clickedSketch.getUUID()).component1();

			// A sketch missing locally stops the rotation after the model change.
			if (localSketch == null) {
				return;
			}
			localSketch.setSketchFragmentCallback(this);
			sketchModels.put(localSketch.getId(), localSketch);

			SketchDrawingElement previousSketchDrawingElement = sketchDrawingElements.remove(localSketch.getId());
			if (previousSketchDrawingElement == null) {
				return;
			}

			previousSketchDrawingElement.animate()
					.rotationBy(-90.0f)
					.setListener(new AnimatorListenerAdapter() {
						@Override
						public void onAnimationEnd(Animator animation) {
							binding.idPlayground.removeView(previousSketchDrawingElement);
						}
					})
					.start();

			// Built as modified so the rotated model is saved.
			addThumbnail(localSketch.getId(), true);
			selectedSketchDrawingElement = sketchDrawingElements.get(localSketch.getId());
			if (selectedSketchDrawingElement == null) {
				return;
			}
			selectedSketchDrawingElement.setBorderColor(ContextCompat.getColor(requireContext(), R.color.colorOnPrimary));

			selectedSketchDrawingElement.setAlpha(0f);
			selectedSketchDrawingElement.setRotation(90.0f);

			selectedSketchDrawingElement.animate()
					.alpha(1.0f)
					.rotationBy(-90.0f)
					.start();

			undoManager.removeAllActions();
			didChangeUndoStack();
			viewModel.updateCanvasAndProject(canvas, false, "Sketch is rotated", false);
		} else {
			Logger.w("Attempt to rotate a sketch but there is no such selected!");
		}
	}

	private void onRenameSketchActionPressed() {
		if (viewModel.getClickedSketch() != null) {
			renameDialogFragment = new RenameDialogFragment(viewModel.getClickedSketch(), this, viewModel.getProjectUUID(), viewModel.getCanvasUUID());
			FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
			renameDialogFragment.show(ft, "renameDialogFragmentTag");
		}
	}

	/**
	 * Opens the delete confirmation for the selected kind.
	 */
	private void onDeleteSketchActionPressed() {
		showDialogNotificationAction(attachableItemType);
	}

	private void onSharePhotoMarkupActionPressed() {
		SketchFragmentExtKt.closeBottomSheet(this, selectedSketchDrawingElement);
		// The share dialog uses mmPhotoMarkup, the markup last tapped.
		viewModel.openSharePhotoMarkupDialog(mmPhotoMarkup);
	}

	private void onOpenPanorama360ViewerActionPressed() {
		if (mmPhotoMarkup != null && photoMarkupElement != null) {
			viewModel.onViewPanorama(mmPhotoMarkup);
		}
	}

	private void onRenamePhotoMarkupActionPressed() {
		renameDialogFragment = new RenameDialogFragment(viewModel.getClickedPhoto(), this, viewModel.getProjectUUID(), viewModel.getCanvasUUID());
		FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
		renameDialogFragment.show(ft, "renameDialogFragmentTag");
	}

	/**
	 * A photo without a selected thumbnail is rotated as a canvas photo, otherwise as a sketch
	 * photo; the canvas update then registers undo.
	 */
	private void onRotatePhotoMarkupActionPressed() {
		File dest = FileUtils.getProjectFolder("ThumbImages");

		if (selectedCircularThumbnailElement == null) {
			rotateAttachedToCanvasPhoto(dest);
		} else {
			rotateAttachedToSketchPhoto(dest);
		}

		CanvasModel updatedCanvas = viewModel.updateCanvasAndProject(canvas, false, "Rotate markup in canvas or sketch", true);
		if (updatedCanvas != null) {
			canvas = updatedCanvas;
		}
	}

	private void rotateAttachedToCanvasPhoto(File dest) {
		// The bitmap is rotated counter-clockwise and saved to ThumbImages before the view
		// updates.
		Bitmap bitmap = new PhotoMarkupTransformer(viewModel.getClickedPhoto()).rotatePhoto(viewModel.photoMarkupCounterClockwiseRotationAngle, true);
		viewModel.updatePhotoMarkup(viewModel.getClickedPhoto(), dest, bitmap);
		onRotateAttachedToCanvasPhotoPressed(viewModel.getClickedPhoto());
	}

	private void rotateAttachedToSketchPhoto(File dest) {
		Bitmap bitmap = new PhotoMarkupTransformer(viewModel.getClickedPhoto()).rotatePhoto(viewModel.photoMarkupCounterClockwiseRotationAngle, false);
		viewModel.updatePhotoMarkup(viewModel.getClickedPhoto(), dest, bitmap);
		onRotateCircularPhotoPressed(viewModel.getClickedPhoto());
	}

	/**
	 * Rebuilds the sketch attachment and thumbnail, then fades the thumbnail in from the clockwise
	 * angle back to zero.
	 */
	private void onRotateCircularPhotoPressed(MMPhotoMarkup photoMarkup) {
		View child = sketchDrawingElement.findAttachableChild(photoMarkup.getUUID());
		selectedCircularThumbnailElement = child instanceof CircularThumbnailElement ? (CircularThumbnailElement) child : null;

		photoMarkupState = ElementCreationState.MODIFIED;
		selectedSketchDrawingElement.removeBitmapAttached(photoMarkup.getUUID());
		selectedSketchDrawingElement.addAttachedBitmap(photoMarkup, requireActivity());

		refreshPhotoMarkup(photoMarkup, false);

		updateAttachableImageAdapter();
		selectedCircularThumbnailElement.setAlpha(0f);
		selectedCircularThumbnailElement.setRotation(viewModel.photoMarkupClockwiseRotationAngle);

		selectedCircularThumbnailElement.animate()
				.alpha(1.0f)
				.rotationBy(viewModel.photoMarkupCounterClockwiseRotationAngle)
				.start();
	}

	private void onRotateAttachedToCanvasPhotoPressed(MMPhotoMarkup photoMarkup) {
		// The stored canvas thumbnail entry is removed; the rebuild runs when its rotation
		// animation ends.
		SketchDrawingElement thumbnailElement = sketchDrawingElements.remove(viewModel.getClickedPhoto().getUUID());

		if (thumbnailElement == null) {
			return;
		}

		thumbnailElement
				.animate()
				.rotationBy(viewModel.photoMarkupCounterClockwiseRotationAngle)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						prepopulateRotatedImageThumbnail(photoMarkup);
					}
				})
				.start();
	}

	/**
	 * Removes the selected photo view and builds new elements, then fades the new view in from the
	 * clockwise angle.
	 */
	private void prepopulateRotatedImageThumbnail(MMPhotoMarkup photo) {
		binding.idPlayground.removeView(selectedResizableImageView);

		photoMarkupElement = new CircularThumbnailElement(requireActivity().getApplicationContext());
		resizableImageView = new ResizableImageView(requireActivity());
		resizableImageView.setColorBorder(requireActivity().getColor(R.color.note_border));
		resizableImageView.setScrollView(binding.sketchScroller);
		resizableImageView.setDataItem(pictureModel);
		resizableImageView.setAttachableItemType(AttachableItemType.PHOTO);
		resizableImageView.setBottomPopupListener(bottomPopupListener);
		resizableImageView.setActionListener(sketchItemActionListener);

		photoMarkupElement.setBottomPopupListener(bottomPopupListener);
		photoMarkupElement.setActionListener(sketchItemActionListener);
		photoMarkupElement.setDataItem(pictureModel);
		createCustomThumbnail(photo, photoMarkupElement, selectedSketchDrawingElement, true, false);

		selectedResizableImageView = resizableImageView;

		binding.idPlayground.invalidate();
		selectedResizableImageView.setAlpha(0f);
		selectedResizableImageView.setRotation(viewModel.photoMarkupClockwiseRotationAngle);

		selectedResizableImageView.animate()
				.alpha(1.0f)
				.rotationBy(viewModel.photoMarkupCounterClockwiseRotationAngle)
				.start();
	}

	private void onDeletePhotoMarkupActionPressed() {
		showDialogNotificationAction(attachableItemType);
	}

	/**
	 * Flips the shrunk state, refreshes the actions, updates the canvas with undo and swaps the
	 * square view for a circle or back.
	 */
	private void onToggleNoteShrunkStateActionPressed() {
		if (noteModel == null) {
			return;
		}

		noteShrunk = !noteShrunk;
		noteModel.setShrinked(noteShrunk);

		viewModel.updateNoteActionItems(noteShrunk, noteModel.isAttachedToSketch());

		boolean isShrunk = noteModel.isShrinked();
		CanvasModel updatedCanvas = viewModel.updateCanvasAndProject(canvas, false, "Note is shrunk: " + isShrunk, true);

		if (updatedCanvas != null) {
			canvas = updatedCanvas;
		}

		if (isShrunk) {
			if (selectedResizableImageView != null) {
				selectedResizableImageView.setVisibility(View.GONE);
				binding.idPlayground.removeView(selectedResizableImageView);
				binding.idPlayground.invalidate();
			}

			drawCircularNote(noteModel, R.color.colorOnPrimary);
			selectedCircleResizableImageView = circleResizeableImageView;
		} else {
			if (selectedCircleResizableImageView != null) {
				selectedCircleResizableImageView.setVisibility(View.INVISIBLE);
				binding.idPlayground.removeView(selectedCircleResizableImageView);
				binding.idPlayground.invalidate();
			}

			addFullSizeNoteViewToCanvas(noteModel, sketchDrawingElement, requireActivity().getColor(R.color.colorOnPrimary), View.VISIBLE);
			selectedResizableImageView = resizableImageView;
		}

	}

	/**
	 * Shares the note's name and description as text.
	 */
	private void onShareNoteActionPressed() {
        TealiumHelper.trackView("Document - Export Settings - txt", null);
		viewModel.shareNote(noteModel.getName(), noteModel.getNoteDescription());
	}

	private void onRenameNoteActionPressed() {
		renameDialogFragment = new RenameDialogFragment("CANVAS_BOTTOM_NOTES", this, noteModel, viewModel.getProjectUUID(), viewModel.getCanvasUUID());
		FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
		renameDialogFragment.show(ft, "renameDialogFragmentTag");
	}

	private void onDeleteNoteActionPressed() {
		if (noteModel != null) {
			showDialogNotificationAction(attachableItemType);
		}
	}

	/**
	 * Builds the delete confirmation sheet with the selected item's name. Delete removes the
	 * sketch, photo or note, clears the selection and updates undo buttons; any exception is
	 * logged.
	 */
	private void showDialogNotificationAction(AttachableItemType attachableItemType) {
		try {
			ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
			DialogBottomNotificationActionBinding b = DialogBottomNotificationActionBinding.inflate(getLayoutInflater(), parent, false);
			mBottomDialogNotificationAction = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialog);
			mBottomDialogNotificationAction.setContentView(b.getRoot());

			if (DeviceUtils.isTabletDevice(requireActivity())) {
				mBottomDialogNotificationAction.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
			}
			mBottomDialogNotificationAction.show();

			if (attachableItemType == AttachableItemType.SKETCH) {
				if (viewModel.getClickedSketch() != null) {
					b.deleteItemName.setText(viewModel.getClickedSketch().getName());
					b.deleteItemWarningMeassage.setText(getString(R.string.ensure_deletion_of_x, viewModel.getClickedSketch().getName()));
				}
			} else if (attachableItemType == AttachableItemType.PHOTO) {
				b.deleteItemName.setText(viewModel.getClickedPhoto().getName());
				b.deleteItemWarningMeassage.setText(getString(R.string.ensure_deletion_of_x, viewModel.getClickedPhoto().getName()));
			} else if (attachableItemType == AttachableItemType.NOTE) {
				b.deleteItemName.setText(noteModel.getName());
				b.deleteItemWarningMeassage.setText(getString(R.string.ensure_deletion_of_x, noteModel.getName()));
			}

			b.bottomDelete.setText(requireContext().getString(R.string.delete_0));
			b.bottomDelete.setTextColor(getResources().getColor(R.color.red, null));

			b.bottomCancel.setOnClickListener((l) -> {
				mBottomDialogNotificationAction.dismiss();
			});

			b.bottomDelete.setOnClickListener((l) -> {
				switch (attachableItemType) {
					case SKETCH: {
						SketchFragmentExtKt.detachAndDeleteSketchFromCanvas(this, true, viewModel);
						// The second argument is true when there is no canvas undo manager.
						boolean undoMode = canvas == null || canvas.getUndoManager() == null;
						CanvasModel updatedCanvas = viewModel.updateCanvasAndProject(canvas, undoMode, "Sketch is deleted from canvas", false);
						if (updatedCanvas != null) {
							setCanvas(updatedCanvas);
						}
					}
					break;

					case PHOTO:
						detachPhotoMarkup();
						break;
					case NOTE:
						deleteNote();
						break;
					default:
						break;
				}
				onSingleTapDetected();
				mBottomDialogNotificationAction.dismiss();
				didChangeUndoStack();
			});
		} catch (Exception e) {
			Logger.e(TAG, e);
            Log.e("SketchFragment", "showDialogNotificationAction: Exception ", e);
		}
	}

	/**
	 * Hides the drawer. A note on a sketch is removed from it; a canvas note is dropped from the
	 * canvas references and the canvas undo manager is taken over when it exists.
	 */
	private void deleteNote() {
		if (noteModel != null) {
			bottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
			bottomDrawerManager.getBottomDrawerBehavior().setPeekHeight(0);

			if (selectedNoteIconElement != null) {
				MMSketch currentSketch = (MMSketch) ((SketchDrawingElement) selectedNoteIconElement.getParent()).getDataItem();
				((SketchDrawingElement) selectedNoteIconElement.getParent()).removeBitmapAttached(noteModel.getUuid());

				currentSketch.deleteNote(noteModel, true);
				boolean undoMode = currentSketch != null && currentSketch.getUndoManager() != null && currentSketch.getUndoManager().canUndo();
				viewModel.updateCanvasAndProject(canvas, undoMode, "Note is deleted from sketch", false);

				SketchFragmentExtKt.updateAllAttachableItemsOnCanvas(this, false, false);
			} else {
				canvas.setSketchCallback(this);
				canvas.deleteNoteReferenceId(noteModel.getUuid());
				boolean undoMode = canvas != null && canvas.getUndoManager() != null && canvas.getUndoManager().canUndo();
				viewModel.updateCanvasAndProject(canvas, undoMode, "Note is deleted from canvas", false);

				if (canvas.getUndoManager() != null) {
					undoManager = canvas.getUndoManager();
				}
				if (selectedResizableImageView != null) {
					updateAttachedNote(
							selectedResizableImageView,
							View.GONE,
							ResourcesCompat.getColor(getResources(), R.color.note_border, null));
				}
			}

			selectedSketchDrawingElement = null;

			binding.idPlayground.invalidate();
			didChangeUndoStack();

			SketchFragmentExtKt.showSnackBar(this, getString(R.string.deleted) + " " + noteModel.getName(), true);

			setCanvas(canvas);
		}
	}

	/**
	 * Closes the dialog and drawer, removes the photo from its parent, repositions items and
	 * refreshes the adapter.
	 */
	private void detachPhotoMarkup() {
		if (sketchOptionsDialog != null) {
			sketchOptionsDialog.dismiss();
		}

		if (bottomDrawerManager.getBottomDrawerBehavior() != null) {
			bottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
			bottomDrawerManager.getBottomDrawerBehavior().setPeekHeight(0);
		}

		removePhotoMarkupFromParent();
		didChangeUndoStack();

		selectedSketchDrawingElement = null;

		SketchFragmentExtKt.updateAllAttachableItemsOnCanvas(this, false, false);
		updateAttachableImageAdapter();

		binding.idPlayground.invalidate();
		SketchFragmentExtKt.showSnackBar(this, getString(R.string.deleted) + " " + viewModel.getClickedPhoto().getName(), true);

		setCanvas(canvas);
	}

    /**
     * A selected thumbnail is deleted from its sketch; a selected canvas view is removed from the
     * canvas with undo.
     */
    private void removePhotoMarkupFromParent() {
        if (selectedCircularThumbnailElement != null) {
            SketchDrawingElement element = (SketchDrawingElement) selectedCircularThumbnailElement.getParent();
            if (element != null) {
                MMSketch sketch = (MMSketch) element.getDataItem();
                element.removeBitmapAttached(viewModel.getClickedPhoto().getUUID());
                sketch.deletePhotoMarkup(viewModel.getClickedPhoto(), true);
                boolean canUndo = sketch != null && sketch.getUndoManager() != null &&
                        sketch.getUndoManager().canUndo();
                viewModel.updateCanvasAndProject(canvas, canUndo, "Markup is deleted from sketch", false);
            }
        } else if (selectedResizableImageView != null) {
            MMPhotoMarkup photo = (MMPhotoMarkup) selectedResizableImageView.getDataItem();
            if (photo != null) {
                canvas.setSketchCallback(this);
                viewModel.removePictureModelWithUndoTarget(canvas, photo);
                boolean canUndo = canvas != null && canvas.getUndoManager() != null && canvas.getUndoManager().canUndo();
                viewModel.updateCanvasAndProject(canvas, canUndo, "Markup is deleted from canvas",false);

                if (canvas != null && canvas.getUndoManager() != null) undoManager = canvas.getUndoManager();
            }
        }
    }

    /**
     * Undo runs only when possible; the views and toolbar are refreshed either way.
     */
    Unit onUndo() {
        if (canvas != null) {
            if (undoManager.canUndo()) {
                undoManager.undo();
            }
            didChangeUndoStack();
            SketchFragmentExtKt.updateAllAttachableItemsOnCanvas(this, false, false);
            setCanvas(canvas);
            binding.idPlayground.invalidate();
        }
        return Unit.INSTANCE;
    }

    /**
     * Redo mirrors undo.
     */
    private Unit onRedo() {
        if (canvas != null) {
            if (undoManager.canRedo()) {
                undoManager.redo();
            }
            didChangeUndoStack();
            SketchFragmentExtKt.updateAllAttachableItemsOnCanvas(this, false, false);
            setCanvas(canvas);
            binding.idPlayground.invalidate();
        }
        return Unit.INSTANCE;
    }

    /**
     * Updates the undo and redo buttons and requests a redraw, which may come from any thread.
     */
    @Override
    public void didChangeUndoStack() {
        if (canvas != null && binding != null) {
            if(undoManager != null) {
                binding.undoRedoLayout.toggleButtonsVisibility(undoManager);
            }
            try {
                binding.idPlayground.postInvalidate();
            }catch(Throwable e){
                Logger.e(e.getMessage());
            }
        }
    }

    /**
     * Restores scale and scroll once and marks the scale as code-driven.
     */
    public void resetScrollView() {
        if (isResetScrollViewRequired) {
            isScaleAnimationStarted = true;
            isResetScrollViewRequired = false;
            binding.sketchScroller.setScale(initialScale);
            binding.sketchScroller.scrollTo(initialScrollX, initialScrollY);
        }
    }

    // Runs the given action and restores the scroller's scale and scroll position afterwards.
    private synchronized void preserveScrollerState(Runnable runnable) {
        // A missing view or action does nothing.
        if (binding == null || binding.sketchScroller == null || runnable == null) return;

        float currentScale = binding.sketchScroller.getScale();
        int currentScrollX = binding.sketchScroller.getScrollX();
        int currentScrollY = binding.sketchScroller.getScrollY();

        runnable.run();

        binding.sketchScroller.setScale(currentScale);
        binding.sketchScroller.scrollTo(currentScrollX, currentScrollY);
    }

    /**
     * Runs 100 ms later only while the view exists and the activity is not finishing.
     */
    private void postDelayed(Runnable r) {
        View view = getView();
        if (view != null) {
            view.postDelayed(() -> {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    r.run();
                }
            }, 100);
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        // Undo and redo buttons reset whenever an editor activity starts.
        binding.undoRedoLayout.reset(undoManager);
    }

    /**
     * Listener callbacks from here down to onMeasurementResult are empty.
     */
    @Override
    public void onOffsetChanged(ScalingScrollView scalingScrollView, int offsetX, int offsetY) {

    }

    @Override
    public void onScrollReachedEnd(int x, int y, int scrollByX, int scrollByY) {
    }

    @Override
    public void openButtonClicked(SketchDrawingElement sketchDrawingElement) {

    }

   private void updateAttachableImageAdapter() {
        if (mAttachableImageRecyclerviewAdapter != null) mAttachableImageRecyclerviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMeasurementItemSelected(final MTMeasurement measurementModel) {
    }

    @Override
    public void onMeasurementItemLongPressed() {

    }

    @Override
    public void onMeasurementItemDragged(final MTMeasurement measurementModel) {

    }

    @Override
    public void connectivityStatusChanged(int newStatus) {

    }

    @Override
    public void didReceiveGLMMeasurement(DistanceMeasurementModel measurement, MTMeasurement measurementElement, boolean isDownloadRunning) {

    }

    @Override
    public void onBleConnectionError(BleStatusCodes errorCode, MTBluetoothDevice device) {

    }

    @Override
    public void onDeviceListChanged(ArrayList<MTBluetoothDevice> devices) {

    }

    @Override
    public void onDeviceConnected(MTBluetoothDevice device) {

    }

    @Override
    public void onDeviceReadyForPairing(MTBluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnected() {

    }

    @Override
    public void onMeasurementResult(MTMeasurement measurementModel) {

    }

    /**
     * Holds the binding for one sketch parameter row.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final FragmentBottomSheetAttachableSketchBinding binding;

        ViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
            this(FragmentBottomSheetAttachableSketchBinding.inflate(inflater, parent, false));
        }

        ViewHolder(final FragmentBottomSheetAttachableSketchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * Six fixed rows with labels from sketch_parameters, filled from the clicked sketch.
     */
    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final String[] sketchParameters = getResources().getStringArray(R.array.sketch_parameters);
        private final ArrayList<String> sketchParametersList = new ArrayList<>(Arrays.asList(sketchParameters));
        private final int mItemCount;

        ItemAdapter() {
            mItemCount = 6;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // Rows default to a dash; without walls they stay blank. Errors are logged.
            try {
                Settings localSettings = LocalSettings.getInstance();
                BaseUnit baseUnitSettings = localSettings.getBaseUnit();
                int decimalPlaces = localSettings.getDecimalPlaces();
                if (viewModel.getClickedSketch() == null || viewModel.getClickedSketch().getAllWalls() == null ||
                        viewModel.getClickedSketch().getAllWalls().isEmpty()) return;

                SketchExtKt.calculateEstimatedWallLength(viewModel.getClickedSketch());
                float area = SketchCalculationUtilsKt.calculateArea(viewModel.getClickedSketch());
                float perimeter = SketchCalculationUtilsKt.calculatePerimeter(viewModel.getClickedSketch());
                double roomHeight = SketchCalculationUtilsKt.calculateHeight(viewModel.getClickedSketch());
                float wallGrossArea = SketchCalculationUtilsKt.calculateWallGrossArea(viewModel.getClickedSketch(), roomHeight);
                float wallNetArea = SketchCalculationUtilsKt.calculateWallNetArea(viewModel.getClickedSketch(), roomHeight);
                float volume = SketchCalculationUtilsKt.calculateVolume(viewModel.getClickedSketch());


                // Sloped rooms swap the height label and use the largest slope height.
                if (WallModelExtKt.isSlopedRoom(viewModel.getClickedSketch().getAllWalls())) {
                    sketchParametersList.set(2, getResources().getString(R.string.roofSlope_maxHeight));
                    roomHeight = WallModelExtKt.getMaxSlopeHeightFromWalls(viewModel.getClickedSketch().getAllWalls());
                }

                for (int i = 0; i < sketchParametersList.size(); i++) {
                    holder.binding.sketchMeasureParameter.setText(String.format("%s:", sketchParametersList.get(position)));
                    holder.binding.sketchMeasureValue.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.binding.sketchMeasureValue.setText("-");
                    // Area shows only for closed sketches.
                    if (position == 0 && area > 0 && !viewModel.getClickedSketch().isSketchOpen()) {
                        String ftFormattedAreaString = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                area,
                                true,
                                false,
                                baseUnitSettings,
                                localSettings.getDecimalPlaces(),
                                2
                        );
                        if (ftFormattedAreaString != null && !ftFormattedAreaString.isEmpty()) {
                            showFormattedSketchMeasureValues(holder, ftFormattedAreaString);
                        }
                    }

                    if (position == 1 && perimeter > 0) {
                        String ftFormattedPerimeterString = UnitFormatterUtils.getConvertedUnitValue(
                                perimeter,
                                !(localSettings.getBaseUnit().equals(BaseUnit.ftfractin)) && !(localSettings.getBaseUnit().equals(BaseUnit.fractin)),
                                true,
                                baseUnitSettings,
                                decimalPlaces
                        );

                        if (!ftFormattedPerimeterString.isEmpty()) {
                            showFormattedSketchMeasureValues(holder, ftFormattedPerimeterString);
                        }
                    }

                    if (position == 2 && roomHeight > 0) {
                        String height = UnitFormatterUtils.getConvertedUnitValue(
                                roomHeight,
                                !(localSettings.getBaseUnit().equals(BaseUnit.ftfractin)) && !(localSettings.getBaseUnit().equals(BaseUnit.fractin)),
                                true,
                                baseUnitSettings,
                                decimalPlaces
                        );
                        holder.binding.sketchMeasureValue.setText(height);
                    }
                    if (position == 3 && wallGrossArea > 0 && roomHeight > 0) {
                        String ftFormattedAreaString = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                wallGrossArea,
                                true,
                                false,
                                localSettings.getBaseUnit(),
                                localSettings.getDecimalPlaces(),
                                2
                        );
                        showFormattedSketchMeasureValues(holder, ftFormattedAreaString);
                    }

                    if (position == 4 && wallNetArea > 0 && roomHeight > 0) {
                        String ftFormattedAreaString = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                wallNetArea,
                                true,
                                false,
                                localSettings.getBaseUnit(),
                                localSettings.getDecimalPlaces(),
                                2
                        );
                        showFormattedSketchMeasureValues(holder, ftFormattedAreaString);
                    }

                    if (position == 5 && volume > 0) {
                        String ftFormattedVolumeString = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                volume,
                                true,
                                false,
                                localSettings.getBaseUnit(),
                                localSettings.getDecimalPlaces(),
                                3
                        );
                        if (roomHeight > 0 && !viewModel.getClickedSketch().isWallDeleted()) {
                            // For BaseUnit.尺 the volume is formatted in BaseUnit.m.
                            if (baseUnitSettings == BaseUnit.尺) {
                                ftFormattedVolumeString = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                        volume,
                                        true,
                                        false,
                                        BaseUnit.m,
                                        localSettings.getDecimalPlaces(),
                                        3
                                );
                            }
                            showFormattedSketchMeasureValues(holder, ftFormattedVolumeString);
                        }
                    }
                }
            } catch (Exception exception) {
                Logger.e(TAG, exception);
            }
        }

        /**
         * Estimated values get the almost_equal_to prefix and alpha 0.3; bracket values are
         * wrapped in square brackets.
         */
        private void showFormattedSketchMeasureValues(ViewHolder holder, String formattedValue) {
            if (viewModel.getClickedSketch() == null) return;
            boolean estimatedMeasurementFlag = viewModel.getClickedSketch().hasSuggestedWallLengths() && !viewModel.getClickedSketch().hasBracketValues();
            String prefix = estimatedMeasurementFlag ? getString(R.string.almost_equal_to) : "";
            float alpha = estimatedMeasurementFlag ? 0.3f : 1f;
            String value = viewModel.getClickedSketch().hasBracketValues() ?
                    String.format(
                            "[%s]",
                            formattedValue
                    ) : formattedValue;

            holder.binding.sketchMeasureValue.setText(prefix + value);
            holder.binding.sketchMeasureValue.setAlpha(alpha);
        }

        @Override
        public int getItemCount() {
            return mItemCount;
        }
    }


}
