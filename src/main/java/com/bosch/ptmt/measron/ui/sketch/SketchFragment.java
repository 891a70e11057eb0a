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
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.note.NoteModel;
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

@AndroidEntryPoint
public class SketchFragment extends Hilt_SketchFragment implements View.OnClickListener,
        MeasurementListFragmentInteractor, BottomSheetListener, IBTDeviceManager.OnBTDeviceListener,
        ScrollView.ScrollChangeListener, ScalingScrollView.ScaleChangedListener, BottomSheetCallback, EditNameListener,
        RefreshMeasurementListListener, UndoManager.UndoManagerDidCloseUndoGroupNotification, ISketchFragmentCallback,
        PdfExportSettingFragment.PdfExportSettingListener, BottomSheetActionBar.OnActionPressedListener {

    public static final String RENAME_DIALOG_FRAGMENT_TAG = "renameDialogFragmentTag";
    private static final String DIALOG_TAG = "Dialog";
    /**
     * The light tint the playground border takes while a dragged item reaches into it.
     */
    private static final int BORDER_HIGHLIGHT_COLOR = Color.rgb(222, 231, 237);
    static final String TAG = "SketchFragment";
    private final ArrayList<String> deletedNoteIds = new ArrayList<>();

    /**
     * Tracks whether an element was created or edited in this session. isNewOrModified groups both
     * states.
     */
    public enum ElementCreationState {
        NEW, MODIFIED, NONE;

        boolean isNewOrModified() {
            return this == NEW || this == MODIFIED;
        }
    }

    ResizableImageView selectedResizableImageView;
    CircleResizeableImageView selectedCircleResizableImageView;
    SketchFragmentBinding binding;
    Dialog sketchOptionsDialog;
    @Inject
    UndoManager undoManager;
    CanvasModel canvas;
    MMCoordinateSystemProvider mmCoordinateSystemProvider;
    NoteAttachableElements noteAttachableElement;
    SketchDrawingElement sketchDrawingElement;
    private CircleResizeableImageView circleResizeableImageView;
    private SketchViewModel viewModel;
    protected BottomDrawerManager bottomDrawerManager;
    private BottomSheetDialog mBottomDialogNotificationAction;
    private ToolViewController toolViewController;
    private final List<ToolBarItemModel> toolBarImagesList = new ArrayList<>();




    private final HashMap<String, SketchDrawingElement> sketchDrawingElements = new HashMap<>();
    private final HashMap<String, MMSketch> sketchModels = new HashMap<>();
    private MMSketch sketch;
    private DialogFragment measurementReadOutFragment;
    private DialogFragment renameDialogFragment;
    private SketchDrawingElement selectedSketchDrawingElement;

    private LayoutBottomsheetActionItemsBinding sketchOptionsBinding;
    private Activity.ScreenCaptureCallback screenCaptureCallback;
    private MMPhotoMarkup mmPhotoMarkup;
    private ImageMarkupElement photoMarkupElement;
    private AttachableImageRecyclerviewAdapter mAttachableImageRecyclerviewAdapter;

    private GenericPersistenceLayer<MMPhotoMarkup> picturePersistentLayer;
    private int borderPaddingLeft;
    private int borderSize;
    private float initialScale;
    private int initialScrollX;
    private int initialScrollY;

    private CircularThumbnailElement selectedCircularThumbnailElement;
    private AttachableItemType attachableItemType;
    private ResizableImageView resizableImageView;
    private NoteIconElement selectedNoteIconElement;
    private NoteModel noteModel;
    private List<MTMeasurement> mtMeasurementList = new ArrayList<>();
    private Boolean isOnBackPressed = false;
    private boolean noteShrunk = false;
    private final CGPoint deviceCenter = new CGPoint();
    boolean isResetScrollViewRequired = false;
    private ElementCreationState photoMarkupState = ElementCreationState.NONE;
    private ElementCreationState noteCreationState = ElementCreationState.NONE;
    private ElementCreationState sketchCreationState = ElementCreationState.NONE;
    private volatile boolean isScaleAnimationStarted = false;
    private boolean onActivityResult = false;
    private PublishSubject<Integer> onScrollSubject;
    private final ArrayList<MMSketch> deletedSketches = new ArrayList<>();
    private final ArrayList<MMPhotoMarkup> deletedPhotos = new ArrayList<>();
    private MMPhotoMarkup pictureModel;
    private boolean shouldInitializeBottomDrawer = true;
    private boolean isRecreated = false;
    private final FreeSpaceLocator freeSpaceLocator = new FreeSpaceLocator();
    private final List<MMLine> mmLineList = new ArrayList<>();
    private final List<MMRectangle> mmRectangleList = new ArrayList<>();
    private final List<MMAngle> mmAngleList = new ArrayList<>();
    private final List<MMShape> mmShapeList = new ArrayList<>();

    @Override
    public void onSingleTapDetected() {
        dismissBottomSheetsAndUpdateDrawingElements();
    }

    private void dismissBottomSheetsAndUpdateDrawingElements() {
        // The binding can be null here, so the playground selection is only reset when it exists.
        if (binding != null) {
            resetSelectHandlers(binding.idPlayground);
        }
        // The UI sheets are hidden only while the fragment is attached.
        if (isAdded()) {
            hideUISheets();
        }
        // The bottom drawer is collapsed only when a note, sketch or photo element exists. This
        // check must run before the sketch selection is cleared below.
        if (bottomDrawerManager.getBottomDrawerBehavior() != null &&
                (noteAttachableElement != null || selectedSketchDrawingElement != null || photoMarkupElement != null)) {
            bottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        // The selected sketch is reset and released last, after the collapse check above has read
        // it.
        if (selectedSketchDrawingElement != null) {
            selectedSketchDrawingElement.resetLayout();
            selectedSketchDrawingElement = null;
        }
    }

    private final BottomPopupListener bottomPopupListener = (calledFrom, view, attachableItemType) -> {
        this.attachableItemType = attachableItemType;
        setSelectedElements(view, attachableItemType, calledFrom);
        prepareBottomSheets();
    };

    private void prepareBottomSheets() {
        showSketchActionItems();
        showBottomSheet();
    }

    private void setSelectedElements(View view, AttachableItemType attachableItemType, DataItem calledFrom) {
        this.attachableItemType = attachableItemType;
        // Borders and selectors of the previous selection are cleared before the new item is
        // selected, so only one item looks selected.
        resetPreviousSelectionStateOnItemChange();
         /*
            If SketchDrawingElement view is returned, selectedSketchDrawingElement will hold the view itself.
         */
        handleSelectedAttachedElementOnSketch(view, attachableItemType);
        if (attachableItemType.equals(AttachableItemType.PHOTO)) {
            mmPhotoMarkup = (MMPhotoMarkup) calledFrom;
            viewModel.setClickedPhoto(mmPhotoMarkup);
            preparePhotoMarkupShapesData();
            // A photo tapped outside its ResizableImageView is treated as lying on the current
            // sketch, and that sketch becomes the selected one.
            if (sketchDrawingElement != null && !(view instanceof ResizableImageView)) {
                selectedSketchDrawingElement = sketchDrawingElement;
                String identifier = sketchDrawingElement.getIdentifier();

                // The sketch model is found by the element identifier. If no entry matches, the
                // clicked sketch in the view model stays as it was.
                for (Map.Entry<String, MMSketch> item : sketchModels.entrySet()) {
                    if (identifier.equals(item.getKey())) {
                        MMSketch sketch = item.getValue();
                        viewModel.setClickedSketch(sketch);
                        break;
                    }
                }
                // The view is replaced by the sketch element, so bring-to-front and viewport
                // adjustment apply to the sketch, not the photo.
                view = sketchDrawingElement;
            } else {
                selectedSketchDrawingElement = null;
            }
            // The parent sketch border is set back to white, so the sketch does not look selected
            // while the photo is the active item.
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
        updateSelectedViewOnTop(view);
        adjustViewportToElement(view);
    }

    private void handleSelectedAttachedElementOnSketch(View view, AttachableItemType typeOfAttachableElement) {
        if (view instanceof CircularThumbnailElement) {
            selectedCircularThumbnailElement = (CircularThumbnailElement) view;
            selectedCircularThumbnailElement.setBackgroundSelector(true); /* Thumbnail Selector on PhotoMarkup Element */
        } else if (view instanceof SketchDrawingElement) { /* Handle Sketch Selection */
            // The border of the previously selected sketch is reset before the reference is
            // replaced. Afterwards the old sketch can no longer be reached.
            resetParentElementsState();
            selectedSketchDrawingElement = (SketchDrawingElement) view;
            // From here on sketchDrawingElement and selectedSketchDrawingElement point to the same
            // view.
            sketchDrawingElement = selectedSketchDrawingElement;
            sketchDrawingElement.setBorderColor(getResources().getColor(R.color.colorOnPrimary, null)); /* Sketch Theme color on selection */
        } else if (view instanceof ResizableImageView) { /* Handle ResizableImageView selection */
            selectedResizableImageView = (ResizableImageView) view;
            selectedResizableImageView.setColorBorder(getResources().getColor(R.color.colorOnPrimary, null));
        } else if (view instanceof CircleResizeableImageView) { /* Handle Note selection on Sketch */
            if (typeOfAttachableElement.equals(AttachableItemType.NOTE)) {
                selectedCircleResizableImageView = (CircleResizeableImageView) view;
                selectedCircleResizableImageView.setColorBorder(getResources().getColor(R.color.colorOnPrimary, null));
            } else { /* Handle PhotoMarkup CircleResizeableImageView selection */
                // A photo-markup circle is recorded as selected, but its border colour is left
                // unchanged.
                selectedCircleResizableImageView = (CircleResizeableImageView) view;
            }
        } else if (view instanceof NoteAttachableElements) {
            NoteIconElement noteView = (NoteIconElement) view;
            selectedNoteIconElement = noteView;
        }
    }

    final BottomPopupNoteListener bottomPopupNoteListener = new BottomPopupNoteListener() {
        @Override
        public void performNotePopup(NoteAttachableElements noteAttachableElement, NoteModel noteModel, View view) {
            // When the caller passes no element, a new one is created, so the code below always
            // has a non-null element.
            SketchFragment.this.noteAttachableElement = Objects.requireNonNullElseGet(noteAttachableElement, () -> new NoteAttachableElements(requireActivity()));
            /* Set selected elements on Sketch */
            setSelectedElementsForNote(view, noteModel, SketchFragment.this.noteAttachableElement);
            /* Handle bottom sheets */
            prepareBottomSheets();
        }
    };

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
            // Selecting a note through its icon marks the note model as attached to a sketch.
            noteModel.setAttachedToSketch(true);
        }
        this.noteModel = noteModel;
        noteAttachableElement.setDataItem(noteModel);
        // The shrunk state is copied from the model every time a note is selected.
        noteShrunk = this.noteModel.isShrinked();
        setTypeOfAttachableElementNote(view);
        /* Bring Element on Top */
        updateSelectedViewOnTop(view);
        adjustViewportToElement(view);
    }

    private void setTypeOfAttachableElementNote(View view) {
        // The sketch stays selected only when the note was opened from something other than a note
        // or photo image view.
        if (sketchDrawingElement != null && !(view instanceof CircleResizeableImageView) && !(view instanceof ResizableImageView)) { /* Handle Note selection on Sketch image selection */
            selectedSketchDrawingElement = sketchDrawingElement;
        } else {
            selectedSketchDrawingElement = null;
        }
        resetParentElementsState();
    }

    private void updateSelectedViewOnTop(View view) {
        Handler handler = new Handler();
        // Raising the view is posted 50 ms later rather than done at once. The view then ends up
        // above its siblings.
        handler.postDelayed(view::bringToFront, 50);
    }

    /**
     * This clears all four selection references and restores their default borders and selectors.
     * The sketch selection is kept and only its border is reset.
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
     * Only the border colour is reset here. The selectedSketchDrawingElement reference stays set.
     */
    private void resetParentElementsState() {
        if (selectedSketchDrawingElement != null) {
            selectedSketchDrawingElement.setBorderColor(getResources().getColor(R.color.white, null));
        }
    }

    private final View.OnDragListener playgroundDropListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int dragEvent = event.getAction();
            // The drag's local state is cast to View without a check. Every drag delivered here
            // must be started with its View as local state.
            View draggedView = (View) event.getLocalState();
            switch (dragEvent) {
                case DragEvent.ACTION_DRAG_STARTED:
                    // The original view is hidden for the whole drag so that only the drag shadow
                    // shows.
                    draggedView.setVisibility(View.INVISIBLE);
                    break;

                case DragEvent.ACTION_DRAG_ENTERED:
                    break;

                case DragEvent.ACTION_DRAG_ENDED:
                    // The view is made visible again on every drag end, whether or not the drop
                    // succeeded.
                    if (draggedView.getVisibility() == View.INVISIBLE)
                        draggedView.setVisibility(View.VISIBLE);
                    if (draggedView instanceof SketchDrawingElement) {
                        int borderColor = ContextCompat.getColor(draggedView.getContext(), R.color.white);
                        ((SketchDrawingElement) draggedView).setBorderColor(borderColor);
                    }
                    if (photoMarkupElement != null) {
                        photoMarkupElement.setDefaultBorder();
                    }
                    setBorderToNormal();
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    CGPoint touchPoint = new CGPoint(event.getX(), event.getY());
                    /* Scroll Canvas across corners */
                    scrollCanvasWhileDragging(touchPoint, v);
                    /* Extend border and increase border size */
                    updateBorderExtendPreview(touchPoint, draggedView);
                    break;
                // Only a drop on the playground anchors the item. A drag that ends elsewhere only
                // restores the visuals.
                case DragEvent.ACTION_DROP:
                    anchorDroppedItem(event);
                    break;
            }
            // True is returned for every action, including DRAG_STARTED. Without that, the
            // playground would receive no further events for this drag.
            return true;
        }
    };

    private void setBorderToNormal() {
        // The normal border is white at the default border size.
        borderColorChange(Color.WHITE);
        updateAllBorderSize(getResources().getDimensionPixelSize(R.dimen.border_size));
    }

    private void borderColorChange(int color) {
        binding.borderLeft.setBackgroundColor(color);
        binding.borderTop.setBackgroundColor(color);
        binding.borderRight.setBackgroundColor(color);
        binding.borderBottom.setBackgroundColor(color);
    }

    private void updateBorderExtendPreview(CGPoint touchPoint, View draggedView) {
        if (!(draggedView instanceof Draggable))
            return; // Only Draggable views provide the local touch point
        CGPoint touchPointViewSpace = ((Draggable) draggedView).getLocalTouchPoint();
        float leftSize = touchPoint.x - touchPointViewSpace.x;
        float topSize = touchPoint.y - touchPointViewSpace.y;
        float rightSize = (touchPoint.x + (draggedView.getWidth() - touchPointViewSpace.x));
        float bottomSize = (touchPoint.y + (draggedView.getHeight() - touchPointViewSpace.y));
        // These are the edges of the dragged view in playground coordinates: the touch point minus
        // where the finger sits inside the view. With the touch at x=120, a local touch x of 30
        // and a view width of 200, the left edge is 90 and the right edge is 290. With borderSize
        // 100 the left edge counts as inside the border.
        boolean leftAdjust = leftSize < borderSize, topAdjust = topSize < borderSize,
                rightAdjust = rightSize > (binding.rlSketchDraw.getWidth() - borderSize),
                bottomAdjust = bottomSize > (binding.rlSketchDraw.getHeight() - borderSize);

        // When no edge of the dragged view reaches into the border, the border falls back to white
        // at its normal size.
        if (!(leftAdjust || topAdjust || bottomAdjust || rightAdjust)) {
            setBorderToNormal();
            return;
        }
        // At least one edge reaches the border, so the border is highlighted and widened as a
        // preview.
        borderColorChange(BORDER_HIGHLIGHT_COLOR);
        updateAllBorderSize(getResources().getDimensionPixelSize(R.dimen.border_size_expanded));
    }

    private void showHomeBanner() {
        InfoBanner.Info info = new InfoBanner.Info(getString(R.string.image_download_pending_message), R.drawable.cloud_upload, ClosableType.USER_ACTION);
        binding.infoBannerView.updateBannerData(info);
        binding.infoBannerView.toggleBannerVisibility(View.VISIBLE);
    }

    /**
     * Scrolls the canvas while something is dragged near the edge of the visible area. Touch
     * coordinates are multiplied by the scroller scale so they can be compared with the visible
     * rect, and a zone of 100 px along each edge triggers the scroll.
     */
    private void scrollCanvasWhileDragging(CGPoint touchPoint, View callerView) {
        Rect visibleRectCurrent = new Rect();
        callerView.getLocalVisibleRect(visibleRectCurrent);
        // The step grows with zoom. At scale 1.5 each drag-location event scrolls 105 px, and at
        // scale 0.5 it scrolls 35 px.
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
     * The launcher is registered in a field initializer because registerForActivityResult must be
     * called before the fragment is created. Any result other than RESULT_OK is ignored.
     */
    ActivityResultLauncher<Intent> photoMarkupStartResult = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    // Handling of the result is deferred instead of running inside the result
                    // callback.
                    postDelayed(() -> startPhotoMarkupActivity(result.getResultCode(), result.getData()));
                }
            });

    private final PhotoResizeListener photoResizeListener = new PhotoResizeListener() {
        @Override
        public void onResizeListener(MMPhotoMarkup photoMarkup) {
            // A null photo is ignored, so no dates change and nothing is saved.
            if (photoMarkup == null)
                return;
            pictureModel = photoMarkup;
            // The canvas and project modified dates are updated before the resized photo is saved.
            viewModel.getLocalCanvasRepository().updateModifiedDate(viewModel.getCanvasUUID());
            viewModel.getProjectRepository().updateModifiedDate(viewModel.getProjectUUID());
            viewModel.savePhotoMarkup(photoMarkup, false);
        }
    };


    private final SketchItemActionListener sketchItemActionListener = (selectedView, calledFrom, typeOfAttachedItem) -> {
        // The note element is created lazily on the first action that needs it.
        if (noteAttachableElement == null) {
            noteAttachableElement = new NoteAttachableElements(requireActivity());
        }
        // Note data is injected before the generic selection below runs. For notes, both selection
        // paths are therefore executed.
        if (calledFrom instanceof NoteModel) {
            /* Inject data into NoteAttachableElement */
            setSelectedElementsForNote(selectedView, (NoteModel) calledFrom, noteAttachableElement);
        }
        setSelectedElements(selectedView, typeOfAttachedItem, calledFrom);
        /* handle detach state clicks */
        notePhotoMarkupDetachStateActions();
        onEditAttachableItem();
    };


}
