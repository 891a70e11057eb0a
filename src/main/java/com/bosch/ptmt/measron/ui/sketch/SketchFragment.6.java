package com.bosch.ptmt.measron.ui.sketch;

import android.app.Dialog;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.app.lib.ext.widget.BoschNotificationText;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.note.NoteModel;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.AttachableImageRecyclerviewAdapter;
import com.bosch.ptmt.measron.adapter.ToolBarListAdapter;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.data.BottomDrawerStateAction;
import com.bosch.ptmt.measron.databinding.LayoutBottomsheetActionItemsBinding;
import com.bosch.ptmt.measron.databinding.SketchFragmentBinding;
import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.ToolBarItemModel;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.dataobject.MMShape;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.ui.bottomdrawer.PhotoMarkupBottomSheetItemsAdapter;
import com.bosch.ptmt.measron.ui.fragment.PdfExportSettingFragment;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetCallback;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetListener;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.listeners.RefreshMeasurementListListener;
import com.bosch.ptmt.measron.ui.view.BottomSheetActionBar;
import com.bosch.ptmt.measron.ui.view.CircleResizeableImageView;
import com.bosch.ptmt.measron.ui.view.ResizableImageView;
import com.bosch.ptmt.measron.ui.widgets.CircularThumbnailElement;
import com.bosch.ptmt.measron.ui.widgets.ImageMarkupElement;
import com.bosch.ptmt.measron.ui.widgets.NoteAttachableElements;
import com.bosch.ptmt.measron.ui.widgets.NoteIconElement;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.ConstraintLayoutHelper;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.ViewUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.moagrius.widget.ScalingScrollView;
import com.moagrius.widget.ScrollView;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public class SketchFragment extends Hilt_SketchFragment
        implements View.OnClickListener, MeasurementListFragmentInteractor, BottomSheetListener, IBTDeviceManager.OnBTDeviceListener,
        ScrollView.ScrollChangeListener, ScalingScrollView.ScaleChangedListener, BottomSheetCallback, EditNameListener,
        RefreshMeasurementListListener, UndoManager.UndoManagerDidCloseUndoGroupNotification, ISketchFragmentCallback,
        PdfExportSettingFragment.PdfExportSettingListener, BottomSheetActionBar.OnActionPressedListener {

    static final String TAG;
    private List<MTMeasurement> mtMeasurementList = new ArrayList<>();
    CanvasModel canvas;
    SketchFragmentBinding binding;
    protected BottomDrawerManager bottomDrawerManager;
    boolean isResetScrollViewRequired = false;
    SketchDrawingElement sketchDrawingElement;
    Dialog sketchOptionsDialog;
    private LayoutBottomsheetActionItemsBinding sketchOptionsBinding;
    private SketchViewModel viewModel;
    private SketchDrawingElement selectedSketchDrawingElement;
    ResizableImageView selectedResizableImageView;
    private ResizableImageView resizableImageView;
    private CircleResizeableImageView circleResizeableImageView;
    CircleResizeableImageView selectedCircleResizableImageView;
    private CircularThumbnailElement selectedCircularThumbnailElement;
    private NoteIconElement selectedNoteIconElement;
    private NoteModel noteModel;
    private MMPhotoMarkup mmPhotoMarkup;
    private volatile boolean isScaleAnimationStarted = false;
    private float initialScale;
    private int initialScrollX;
    private int initialScrollY;
    private AttachableImageRecyclerviewAdapter mAttachableImageRecyclerviewAdapter;
    private AttachableItemType attachableItemType;
    private boolean shouldInitializeBottomDrawer = true;
    private final List<MMShape> mmShapeList = new ArrayList<>();
    NoteAttachableElements noteAttachableElement;
    private ImageMarkupElement photoMarkupElement;

    @Override
    public void onMeasurementMenuItemPressed() {
        viewModel.showMeasurementGroups();
    }

    private void prepareRecyclerView(List<ToolBarItemModel> itemModels) {
        ToolBarListAdapter recyclerViewAdapter = new ToolBarListAdapter(itemModels);
        // If the binding or the toolbar view is null, the error is only logged and the toolbar
        // list stays unset.
        try {
            RecyclerView recyclerViewToolbar = binding.sketchFragmentToolbar.recyclerViewToolBar;
            recyclerViewToolbar.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.HORIZONTAL));
            recyclerViewToolbar.setItemAnimator(new DefaultItemAnimator());
            recyclerViewToolbar.setAdapter(recyclerViewAdapter);
            recyclerViewToolbar.setHasFixedSize(true);

            // Reverse layout is used here, so items fill from the end of the horizontal toolbar.
            recyclerViewToolbar.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, true));
        } catch (NullPointerException nullPointerException) {
            Logger.e(TAG, nullPointerException);
        }
    }

    private void prepareMeasurementRecyclerView() {
        // If the binding or the measurement list view is null, the error is only logged.
        try {
            binding.measurementListContainer.measurementList.setAdapter(requireActivity(), mtMeasurementList, SketchFragment.this);
            binding.measurementListContainer.measurementList.setItemAnimator(new DefaultItemAnimator());
            binding.measurementListContainer.measurementList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));

        } catch (NullPointerException nullPointerException) {
            Logger.e(TAG, nullPointerException);
        }
    }

    private void updateAttachmentPicturePosition(ResizableImageView attatchmentsImageView) {
        MMPhotoMarkup attachedPhotoMarkup = (MMPhotoMarkup) attatchmentsImageView.getDataItem();
        ConstraintLayoutHelper.setAnchorTopLeft(attatchmentsImageView, photoMarkupPositionUpdate(attachedPhotoMarkup));

        // The picture is shown only while the canvas still references its markup. In either case
        // the markup is marked modified and saved.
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
     * Only sketch content has its drawer height recomputed per state. The computation reads the
     * current measured heights of the sheet's children, so it runs later rather than inline.
     */
    private Unit onBottomDrawerDefaultAction(int bottomNavState) {
        if (AttachableItemType.SKETCH.equals(attachableItemType)) {
            postDelayed(() -> setSketchBottomDrawerHeight(bottomNavState));
        }
        return Unit.INSTANCE;
    }

    private Unit onBottomDrawerHiddenAction() {
        // sketchOptionsDialog must already exist when the drawer is hidden. Closing the drawer
        // also closes the options dialog and clears the selection highlights.
        if (sketchOptionsDialog.isShowing()) {
            sketchOptionsDialog.dismiss();
        }
        notePhotoMarkupDetachStateActions();
        if (sketchDrawingElement != null) {
            sketchDrawingElement.setBorderColor(getResources().getColor(R.color.white, null));
        }
        return Unit.INSTANCE;
    }

    private Unit onBottomDrawerCollapsedAction() {
        binding.customButtonDrawer.sketchBottomSheet.sketchTitle.setVisibility(View.GONE);
        if (viewModel.getClickedSketch() != null) {
            // While collapsed, a sketch with bracket values hides its list and shows the adjust
            // notification set in setSketchAttachableItems.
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

    private Unit onBottomDrawerHalfExpandedAction() {
        binding.customButtonDrawer.sketchBottomSheet.sketchTitle.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.sketchBottomSheet.list.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.sketchBottomSheet.lytAttachments.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.sketchBottomSheet.attachmentsTitle.setVisibility(View.VISIBLE);
        // Half-expanded shows the titles but keeps the attachment images and close buttons hidden.
        // Those only appear when fully expanded.
        binding.customButtonDrawer.sketchBottomSheet.recyclerViewImage.setVisibility(View.GONE);
        binding.customButtonDrawer.sketchBottomSheet.imgCloseSketch.setVisibility(View.GONE);
        binding.customButtonDrawer.noteBottomSheet.titleNote.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.noteBottomSheet.imgCloseNote.setVisibility(View.GONE);
        binding.customButtonDrawer.photoMarkupBottomSheet.titlePhotomarkup.setVisibility(View.VISIBLE);
        binding.customButtonDrawer.photoMarkupBottomSheet.imgClosePhoto.setVisibility(View.GONE);
        return Unit.INSTANCE;
    }

    private void setSketchAttachableItems() {
        // Displays the selected sketch items.
        if (viewModel.getClickedSketch() != null) {
            binding.customButtonDrawer.sketchBottomSheet.imgCloseSketch.setOnClickListener(this);
            binding.customButtonDrawer.sketchBottomSheet.sketchTitle.setText(viewModel.getClickedSketch().getName());
            final BoschNotificationText boschNotificationText = binding.customButtonDrawer.sketchBottomSheet.notificationBracketValues;
            boschNotificationText.getLabel().setText(R.string.notification_adjustTheSketch);
            // The bracket-values notification is visible exactly when the clicked sketch has
            // bracket values.
            boschNotificationText.setVisibility(viewModel.getClickedSketch().hasBracketValues() ? View.VISIBLE : View.GONE);
        }
        binding.customButtonDrawer.sketchBottomSheet.list.setAdapter(new ItemAdapter());

        // setting recycler view.
        RecyclerView recyclerView = binding.customButtonDrawer.sketchBottomSheet.recyclerViewImage;
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false));

        // Click positions are turned into identifiers through this copy of the map's keys, taken
        // when the adapter is built. Attachments added to the map later are not in the copy.
        List<String> attachmentIdList = new ArrayList<>(selectedSketchDrawingElement.getAttachedBitmaps().keySet());
        mAttachableImageRecyclerviewAdapter = new AttachableImageRecyclerviewAdapter(selectedSketchDrawingElement.getAttachedBitmaps(),
                requireActivity(), itemView -> {
            int position = recyclerView.getChildAdapterPosition(itemView);
            String identifier = attachmentIdList.get(position);

            final MMPhotoMarkup localImageMarkup = MMPhotoMarkup.getPhotoMarkupModel(identifier);

            // An identifier that does not resolve to a photo markup is treated as a note and
            // loaded from its local file. The note opens asynchronously, inside the callback.
            if (localImageMarkup == null) {
                viewModel.loadNoteFromLocalFile(note -> {
                    noteModel = note;
                    // Notes opened from here are flagged as attached to the sketch before the
                    // editor is opened for the selected sketch.
                    noteModel.setAttachedToSketch(true);
                    noteAttachableElement = new NoteAttachableElements(requireActivity());
                    noteAttachableElement.setDataItem(noteModel);
                    onEditNote(selectedSketchDrawingElement.getIdentifier());
                    return null;
                }, identifier);
            } else {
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
        showNotePreview(noteModel);
        binding.customButtonDrawer.noteBottomSheet.imgCloseNote.setOnClickListener(this);
    }

    private void setPhotoAttachableItem() {
        //Displays the selected PhotoMarkUp items.
        if (mmPhotoMarkup != null) {
            binding.customButtonDrawer.photoMarkupBottomSheet.titlePhotomarkup.setText(mmPhotoMarkup.getName());
            binding.customButtonDrawer.photoMarkupBottomSheet.imgClosePhoto.setOnClickListener(this);
        }
        // The empty-state text shows only when the photo markup has no shapes to list.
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

    private void initBottomSheet() {
        // init data
        isResetScrollViewRequired = true;
        // The scroller's scale and scroll offsets are recorded before the sheet opens, so the
        // canvas view can be brought back afterwards. isResetScrollViewRequired marks that a reset
        // is pending.
        initialScale = binding.sketchScroller.getScale();
        initialScrollX = binding.sketchScroller.getScrollX();
        initialScrollY = binding.sketchScroller.getScrollY();
        isScaleAnimationStarted = true;

        int deviceHeight = DeviceUtils.getDeviceDisplayHeight((requireActivity()));
        // The collapsed height starts at one third of the display. For example, a 2400 px display
        // gives 800 px.
        int defaultBottomSheetHeight = deviceHeight / 3;
        bottomDrawerManager.setBottomDrawerBehavior(BottomSheetBehavior.from(binding.customButtonDrawer.customBottomSheetLayout));
        // Half-expanded is only a separate state of BottomSheetBehavior when fitToContents is
        // false. Without this, the half-expanded ratio set here and in setSketchBottomDrawerHeight
        // has no effect.
        bottomDrawerManager.getBottomDrawerBehavior().setFitToContents(false);
        bottomDrawerManager.getBottomDrawerBehavior().setHalfExpandedRatio(0.5f);
        bottomDrawerManager.initializeBottomDrawer(defaultBottomSheetHeight, BottomSheetBehavior.STATE_COLLAPSED,
                new BottomDrawerStateAction(this::onBottomDrawerDefaultAction, this::onBottomDrawerHiddenAction,
                        this::onBottomDrawerCollapsedAction, this::onBottomDrawerExpandedAction, this::onBottomDrawerHalfExpandedAction, null));
    }

    private void initBottomSheetListeners() {
        // While a finger is on the note text, the parent is told not to intercept touches, so a
        // vertical drag scrolls the text instead of dragging the bottom sheet. Interception is
        // allowed again on ACTION_UP.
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
            // Returning false leaves the event to the TextView, so the ScrollingMovementMethod
            // still performs the scroll.
            return false;
        });
        binding.customButtonDrawer.noteBottomSheet.textViewNote.setMovementMethod(new ScrollingMovementMethod());
    }

    private void updateUIPerAttachableItem() {
        // Exactly one of the three content sections is made visible, and only that section is
        // populated.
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
     * The sheet is initialised and made visible before its content is filled. The per-type content
     * code reads the drawer behavior that initBottomSheet installs.
     */
    private void showBottomSheet() {

        initBottomSheet();

        binding.customButtonDrawer.customBottomSheetLayout.setVisibility(View.VISIBLE);

        initBottomSheetListeners();

        updateUIPerAttachableItem();

        // The initial hidden-then-collapsed transition is applied only once.
        if (shouldInitializeBottomDrawer) {
            // On the first show only, the sheet is put into the hidden state and then moved to
            // collapsed in a later step. This makes it run the state transition and its state
            // actions instead of starting out already collapsed.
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
        ConstraintLayout bottomLay = binding.customButtonDrawer.customBottomSheetLayout;
        // The target height is the sketch section plus the options bar.
        int targetHeight = binding.customButtonDrawer.sketchBottomSheet.getRoot().getHeight()
                + sketchOptionsBinding.getRoot().getHeight();
        switch (bottomNavState) {
            case BottomSheetBehavior.STATE_HALF_EXPANDED:
                int displayHeight = DeviceUtils.getDeviceDisplayHeight(requireActivity());
                float ratio = (float) targetHeight / displayHeight;
                // The half-expanded ratio is the content height over the display height. For
                // example, 900 / 2400 = 0.375. Any result outside (0, 1) falls back to 0.5. That
                // covers content taller than the display, a zero content height, and the NaN or
                // infinity produced by a zero display height, since every comparison with NaN is
                // false.
                bottomDrawerManager.getBottomDrawerBehavior().setHalfExpandedRatio(ratio > 0 && ratio < 1 ? ratio : 0.5f);
                // While half-expanded, the sheet itself is sized to the full display height, and
                // the ratio decides how much of it shows.
                ViewUtils.updateViewSize(bottomLay, bottomLay.getWidth(), displayHeight);
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                final RecyclerView sketchListRecycler = binding.customButtonDrawer.sketchBottomSheet.list;
                if (viewModel.getClickedSketch() != null && !viewModel.getClickedSketch().hasBracketValues()) {
                    // The peek height keeps about three and a half rows of the sketch list
                    // visible. It subtracts the list height, then adds back 3.5 times the height
                    // of the first row. For example, with a target of 1200, a list of 800 and rows
                    // of 100: 1200 - (800 - 350) = 750. If the list has no rows yet, the whole
                    // list height is removed. This only applies when the clicked sketch has no
                    // bracket values, because in that case the list stays visible while collapsed.
                    targetHeight = (int) (targetHeight - (sketchListRecycler.getHeight() - (sketchListRecycler.getChildAt(0) != null ?
                            sketchListRecycler.getChildAt(0).getHeight() : 0) * 3.5));
                }
                // The collapsed height is applied as the peek height, not as the view's height.
                bottomDrawerManager.getBottomDrawerBehavior().setPeekHeight(targetHeight);
                break;
            case BottomSheetBehavior.STATE_EXPANDED:
                // When expanded, the sheet is sized exactly to its content.
                ViewUtils.updateViewSize(bottomLay, bottomLay.getWidth(), targetHeight);
                break;
            default:
                // Every other state, such as hidden, dragging or settling, returns the sheet to
                // match the parent height.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) bottomLay.getLayoutParams();
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                bottomLay.setLayoutParams(params);
        }
    }

    /**
     * Clears selection styling from every element that may be highlighted. Rectangular image views
     * return to the note border colour and circular ones to the primary colour. Thumbnail and note
     * icon elements drop their selected background.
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

    private void showNotePreview(NoteModel noteModel) {
        binding.customButtonDrawer.noteBottomSheet.titleNote.setText(noteModel.getName());
        // The note text is read from a file whose path is derived from the note's UUID. The name
        // and description are set before loadData is called.
        String noteFileName = FileUtils.getNoteFilePath(noteModel.getUuid());
        binding.customButtonDrawer.noteBottomSheet.textViewNote.setFileName(noteFileName);
        binding.customButtonDrawer.noteBottomSheet.textViewNote.setText(noteModel.getNoteDescription());
        binding.customButtonDrawer.noteBottomSheet.textViewNote.loadData();
    }
}
