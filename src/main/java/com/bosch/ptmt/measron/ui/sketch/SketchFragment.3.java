package com.bosch.ptmt.measron.ui.sketch;
import android.app.Activity.ScreenCaptureCallback;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.note.NoteModel;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.coordinate.ICoordinateSystem;
import com.bosch.ptmt.measron.coordinate.MMAbsoluteCoordinateSystem;
import com.bosch.ptmt.measron.coordinate.MMCoordinateSystemProvider;
import com.bosch.ptmt.measron.data.persistence.provider.Providers;
import com.bosch.ptmt.measron.databinding.SketchFragmentBinding;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.ToolBarItemModel;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.ui.ToolViewController;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.ui.fragment.PdfExportSettingFragment;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetCallback;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetListener;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.listeners.RefreshMeasurementListListener;
import com.bosch.ptmt.measron.ui.view.BottomSheetActionBar;
import com.bosch.ptmt.measron.ui.view.CircleResizeableImageView;
import com.bosch.ptmt.measron.ui.view.ResizableImageView;
import com.bosch.ptmt.measron.ui.widgets.ImageMarkupElement;
import com.bosch.ptmt.measron.ui.widgets.NoteAttachableElements;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.CanvasUtils;
import com.bosch.ptmt.measron.utils.ConstraintLayoutHelper;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.moagrius.widget.ScalingScrollView;
import com.moagrius.widget.ScrollView;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.inject.Inject;

public class SketchFragment extends Hilt_SketchFragment implements View.OnClickListener, MeasurementListFragmentInteractor, BottomSheetListener, IBTDeviceManager.OnBTDeviceListener, ScrollView.ScrollChangeListener, ScalingScrollView.ScaleChangedListener, BottomSheetCallback, EditNameListener, RefreshMeasurementListListener, UndoManager.UndoManagerDidCloseUndoGroupNotification, ISketchFragmentCallback, PdfExportSettingFragment.PdfExportSettingListener, BottomSheetActionBar.OnActionPressedListener {
    static final String TAG = SketchFragment.class.getSimpleName();
    SketchFragmentBinding binding;
    private int borderPaddingLeft;
    private int borderSize;
    protected BottomDrawerManager bottomDrawerManager;
    CanvasModel canvas;
    private CircleResizeableImageView circleResizeableImageView;
    MMCoordinateSystemProvider mmCoordinateSystemProvider;
    private MMPhotoMarkup pictureModel;
    private ResizableImageView resizableImageView;
    private ScreenCaptureCallback screenCaptureCallback;
    CircleResizeableImageView selectedCircleResizableImageView;
    ResizableImageView selectedResizableImageView;
    SketchDrawingElement sketchDrawingElement;
    private ToolViewController toolViewController;
    @Inject
    UndoManager undoManager;
    private SketchViewModel viewModel;
    private final List<ToolBarItemModel> toolBarImagesList = new ArrayList<>();
    private final CGPoint deviceCenter = new CGPoint();
    private ElementCreationState photoMarkupState = ElementCreationState.NONE;
    private ElementCreationState noteCreationState = ElementCreationState.NONE;
    private ElementCreationState sketchCreationState = ElementCreationState.NONE;
    private boolean isRecreated = false;

    public enum ElementCreationState {
        NEW,
        MODIFIED,
        NONE;
        /**
         * True for both states set by create or drag actions. NONE is the only state excluded.
         */
        boolean isNewOrModified() {
            return this == NEW || this == MODIFIED;
        }
    }

    /**
     * Places a dropped item at the drop point, either moving it out of a sketch onto the canvas
     * or repositioning it within the canvas, and persists the new origin.
     */
    private void anchorDroppedItem(View view, ViewGroup owner, CGPoint point) {
        // Without a loaded canvas the drop is ignored entirely.
        if (canvas != null) {
            // Truncates toward zero, so 12.9 becomes 12.
            int dropX = (int) point.x;
            int dropY = (int) point.y;
            Log.d(TAG, String.format("Drop position set to [x:%d, y:%d]", dropX, dropY));
            // Only these three owner types are handled. A drop onto any other owner changes
            // nothing.
            if (owner instanceof ConstraintLayout || owner instanceof SketchDrawingElement || owner instanceof ResizableImageView) {
                Log.d(TAG, "anchorDroppedItem:" + dropX + ":" + dropY + ":" + borderSize);
                ICoordinateSystem coordinateSystem = mmCoordinateSystemProvider.getCoordinateSystem();
                // The left padding is subtracted on both axes before converting to UC.
                // extendCanvasForView adds the same amount back when converting the other way.
                UCPoint newOrigin = coordinateSystem.getUCPoint(CGPoint.Make(dropX - borderPaddingLeft, dropY - borderPaddingLeft));
                if (owner instanceof SketchDrawingElement) {
                    // item dragged out of a sketch onto the canvas
                    undoManager.beginUndoGrouping();
                    // All changes up to endUndoGrouping belong to one undo group. The data item is
                    // updated while the view is still a child of owner, and only then is the view
                    // removed.
                    updateCanvasAttachableItems(view, owner, canvas, newOrigin);
                    owner.removeView(view);
                    // dropped inside the border area: extend the canvas
                    if (dropX < borderSize || dropY < borderSize
                            || dropY > binding.rlSketchDraw.getHeight() - borderSize && dropY < binding.rlSketchDraw.getHeight()
                            || dropX > binding.rlSketchDraw.getWidth() - borderSize && dropX < binding.rlSketchDraw.getWidth()) {
                        // Because && binds tighter than ||, this holds inside any of four bands:
                        // left, top, bottom or right. The bottom and right bands stop short of the
                        // full height and width. For example, with height 1000 and borderSize 40,
                        // only dropY from 961 to 999 counts as the bottom band.
                        extendCanvasViewUpdates();
                    }
                    if (view instanceof ImageMarkupElement) {
                        DataItem dataItem = ((ImageMarkupElement) view).getDataItem();
                        if (dataItem != null) {
                            // Assumes an ImageMarkupElement always carries an MMPhotoMarkup. Any
                            // other data item type throws ClassCastException.
                            MMPhotoMarkup markup = (MMPhotoMarkup) dataItem;
                            markup.setOrigin(newOrigin);
                            markup.addShapeObjects(markup);
                            viewModel.savePhotoMarkup(markup, false);
                            // The cast holds because this branch is entered only when owner is a
                            // SketchDrawingElement.
                            addPhotoMarkup(markup.getUUID(), (SketchDrawingElement) owner);
                            viewModel.updateCanvasAndProject(canvas, true, "Drag markup from sketch to canvas", false);
                        }
                    }
                    if (view instanceof NoteAttachableElements) {
                        DataItem dataItem = ((NoteAttachableElements) view).getDataItem();
                        if (dataItem != null) {
                            NoteModel note = (NoteModel) dataItem;
                            viewModel.setNoteOriginWithUndoOption(undoManager, note, newOrigin);
                            note.setAttachedToSketch(false);
                            viewModel.getNoteRepository().saveLocalNote(note);
                            refreshSketchNoteAttachmentList(note, sketchDrawingElement);
                            if (note.isShrinked()) {
                                drawCircularNote(note, R.color.colorPrimary);
                                // Reads the field after drawCircularNote has run, so this order
                                // must be kept.
                                selectedCircleResizableImageView = circleResizeableImageView;
                            } else {
                                addFullSizeNoteViewToCanvas(note, null, requireContext().getColor(R.color.note_border), View.GONE);
                                selectedResizableImageView = resizableImageView;
                            }
                            viewModel.updateCanvasAndProject(canvas, true, "Drag note from sketch to canvas", false);
                        }
                    }
                    // These run before endUndoGrouping so their changes fall inside the same
                    // group.
                    resetOnDropSketchAttachment();
                    didChangeUndoStack();
                    undoManager.endUndoGrouping();
                } else {
                    // item moved within the canvas
                    if (view instanceof SketchDrawingElement) {
                        SketchDrawingElement element = (SketchDrawingElement) view;
                        MMSketch sketch = (MMSketch) element.getDataItem();
                        // Attached before setOrigin and saveSketch so those calls run with this
                        // fragment's callback and undo manager in place.
                        sketch.setSketchFragmentCallback(this);
                        sketch.setUndoManager(undoManager);
                        // Markup elements keep their current anchor. Other sketch views are
                        // re-anchored from the sketch's position before its origin is replaced
                        // below.
                        if (!(view instanceof ImageMarkupElement)) {
                            ConstraintLayoutHelper.setAnchorTopLeft(view, sketchPositionUpdate((MMSketch) element.getDataItem()));
                        }
                        sketch.setOrigin(newOrigin);
                        didChangeUndoStack();
                        sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, true,
                                viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
                        sketchCreationState = ElementCreationState.MODIFIED;
                    } else if (view instanceof ResizableImageView
                            && ((ResizableImageView) view).getAttachableItemType() == AttachableItemType.PHOTO) {
                        ResizableImageView photoView = (ResizableImageView) view;
                        MMPhotoMarkup markup = (MMPhotoMarkup) photoView.getDataItem();
                        markup.setUndoManager(undoManager);
                        markup.setOrigin(newOrigin);
                        markup.addShapeObjects((MMPhotoMarkup) photoView.getDataItem());
                        viewModel.savePhotoMarkup(markup, false);
                        didChangeUndoStack();
                        ((MMPhotoMarkup) photoView.getDataItem()).setModified(true);
                        // Saved a second time so the stored copy carries the modified flag set
                        // just above.
                        viewModel.savePhotoMarkup((MMPhotoMarkup) photoView.getDataItem(), false);
                        photoMarkupState = ElementCreationState.MODIFIED;
                        viewModel.updateCanvasAndProject(canvas, true, "Drag full size markup in canvas", false);
                    } else if (view instanceof ResizableImageView
                            && ((ResizableImageView) view).getAttachableItemType() == AttachableItemType.NOTE) {
                        NoteModel note = (NoteModel) ((ResizableImageView) view).getDataItem();
                        viewModel.setNoteOriginWithUndoOption(undoManager, note, newOrigin);
                        // A full-size note view always leaves the note unshrunk. The circle branch
                        // below always marks it shrunk.
                        note.setShrinked(false);
                        didChangeUndoStack();
                        viewModel.getNoteRepository().saveLocalNote(note);
                        noteCreationState = ElementCreationState.MODIFIED;
                        viewModel.updateCanvasAndProject(canvas, true, "Drag full size note in canvas", false);
                    } else if (view instanceof CircleResizeableImageView) {
                        NoteModel note = (NoteModel) ((CircleResizeableImageView) view).getDataItem();
                        viewModel.setNoteOriginWithUndoOption(undoManager, note, newOrigin);
                        note.setShrinked(true);
                        didChangeUndoStack();
                        refreshSketchNoteAttachmentList(note, sketchDrawingElement);
                        viewModel.getNoteRepository().saveLocalNote(note);
                        noteCreationState = ElementCreationState.MODIFIED;
                        viewModel.updateCanvasAndProject(canvas, true, "Drag circle note in canvas", false);
                    }
                    // The raw drop point is passed, not the padding-adjusted origin.
                    // updateAttachableItem runs only when the canvas did not grow.
                    if (!extendCanvasIfNeeded(point, view, binding.rlSketchDraw, borderSize)) {
                        updateAttachableItem(view, false, false);
                    }
                }
            }
        }
    }

    private void extendCanvasForView(View view) {
        UCPoint originUC = getOriginOfWorkspaceElement(view);
        // Only views whose data item is a CanvasModel have an origin. For any other view the
        // canvas is left unchanged.
        if (originUC == null) {
            return;
        }

        CGPoint origin = mmCoordinateSystemProvider.getCoordinateSystem().getCGPoint(originUC);
        // Re-adds the padding removed when the origin was stored, so the origin is back in the
        // parent's pixel space that extendCanvasIfNeeded compares against.
        origin.offset(borderPaddingLeft, borderPaddingLeft);
        extendCanvasIfNeeded(origin, view, binding.rlSketchDraw, borderSize);
    }

    private UCPoint getOriginOfWorkspaceElement(View element) {
        DataItem dataItem = null;
        if (element instanceof ResizableImageView) {
            dataItem = ((ResizableImageView) element).getDataItem();
        } else if (element instanceof SketchDrawingElement) {
            dataItem = ((SketchDrawingElement) element).getDataItem();
        }

        // A ResizableImageView or SketchDrawingElement whose item is not a CanvasModel yields
        // null.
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
        RectF canvasBoundsOfInterest = new RectF(0, 0, viewParent.getWidth(), viewParent.getHeight());
        // Shrinks every side by borderAndPadding. If the parent has not been laid out yet (size
        // 0), the rectangle is inverted, and any view reports a positive overrun.
        canvasBoundsOfInterest.inset(borderAndPadding, borderAndPadding);
        RectF viewBoundsOfInterest = new RectF(viewOrigin.x, viewOrigin.y, viewOrigin.x + view.getWidth(), viewOrigin.y + view.getHeight());
        margins[0] = canvasBoundsOfInterest.left - viewBoundsOfInterest.left;
        margins[1] = canvasBoundsOfInterest.top - viewBoundsOfInterest.top;
        margins[2] = viewBoundsOfInterest.right - canvasBoundsOfInterest.right;
        margins[3] = viewBoundsOfInterest.bottom - canvasBoundsOfInterest.bottom;
        // find how far the view reaches outside the canvas
        float outsideMargin = Stream.of(margins).max(Float::compare).orElse(0F);
        // A positive margin is how many pixels the view crosses that edge. For example, a 1000x800
        // parent with border 40 gives bounds 40..960 by 40..760. A 200x100 view at (20,100) gives
        // margins 20, -60, -740 and -560, so the canvas is extended by 20 px worth of UC. orElse
        // is never reached, since the array always holds four values.
        if (outsideMargin > 0) {
            // The single largest overrun, converted to UC units plus 2, is the only amount passed
            // on. An overrun on one edge therefore decides the extension.
            float extendBy = mmCoordinateSystemProvider.getCoordinateSystem().getUCFloat(outsideMargin) + 2.0F;
            Log.d(TAG, "View exceed canvas size by " + outsideMargin + " pixels. Extend on each side with " + (extendBy) + " UCP");
            extendCanvasBy(extendBy);
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ViewModelProvider(this).get(SketchViewModel.class);
        getLifecycle().addObserver(viewModel);
        // The activity is used as lifecycle owner, so delivery follows the activity's lifecycle
        // rather than this fragment's.
        viewModel.getNavigationLiveData().observe(requireActivity(), navigate -> navigate.goTo((AppCompatActivity) requireActivity()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SketchFragmentBinding.inflate(inflater, container, false);
        mmCoordinateSystemProvider = new MMCoordinateSystemProvider(getContext());
        // The absolute coordinate system is set here, before onViewCreated or any drop converts
        // between pixels and UC.
        mmCoordinateSystemProvider.setCoordinateSystem(new MMAbsoluteCoordinateSystem(getContext()));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Any callback that touches binding must not run after this, or it hits a null reference.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set drag listener on drop canvas
        binding.rlSketchDraw.setOnDragListener(playgroundDropListener);
        binding.sketchScroller.setShouldVisuallyScaleContents();
        // The zoom-out floor is 0.1; the ceiling comes from CanvasUtils.
        binding.sketchScroller.setScaleLimits(0.1f, CanvasUtils.getMaxScale());
        binding.sketchScroller.setScrollChangeListener(this);
        binding.sketchScroller.setScaleChangedListener(this);
        //Add BLE Listener
        binding.bleIconLyt.flBluetoothConnect.setOnClickListener(this);
        binding.undoRedoLayout.setup(undoManager, this::onUndo, this::onRedo);
        // Add create project button click listener
        binding.sketchFbCreateproject.setOnClickListener(this);
        // Prepare toolbar view
        toolViewController = new ToolViewController(requireActivity(), binding.bleIconLyt, btDeviceMgr, binding.infoBannerView);
        //Get left padding of the sketch drawing view
        borderPaddingLeft = binding.rlSketchDraw.getPaddingLeft();
        //Border size of the canvas including the left padding
        borderSize = getResources().getDimensionPixelSize(R.dimen.border_size) + borderPaddingLeft;
        bottomDrawerManager = new BottomDrawerManager(binding.customButtonDrawer.customBottomSheetLayout);
        prepareMeasurementRecyclerView();
        prepareRecyclerView(toolBarImagesList);
        // prepare Canvas
        prepareCanvas();

        // Half the display size in pixels, giving the screen center.
        deviceCenter.x = DeviceUtils.getDeviceDisplayWidth(requireActivity()) / 2F;
        deviceCenter.y = DeviceUtils.getDeviceDisplayHeight(requireActivity()) / 2F;
        setScrollObserver();
        // The photo is restored only when a non-null ID was saved. isRecreated stays false
        // otherwise.
        if (savedInstanceState != null && savedInstanceState.containsKey("KEY_PICTURE_ID")) {
            String photoID = savedInstanceState.getString("KEY_PICTURE_ID");
            if (photoID != null) {
                pictureModel = (MMPhotoMarkup) Providers.getPhotoMarkupProvider().provide(photoID);
                isRecreated = true;
            }

        }
        // Update feature flags with presetted conditions.
        viewModel.featureManager.updateConditions();
        // Observers start after the feature conditions are updated, so their first reads see
        // current flags.
        initObservers();
        viewModel.setScreenOrigin(ScreenOrigin.SketchScreen);
        // Runs after the conditions update above, so the export feature check reflects it.
        preventScreenshotsWhenProExportDisabled();
        initScreenCaptureCallback();
    }

    private void initScreenCaptureCallback() {
        // ScreenCaptureCallback exists only from API 34 on. On older versions the field stays
        // null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            screenCaptureCallback = new ScreenCaptureCallback() {
                @Override
                public void onScreenCaptured() {
                    // The share dialog is offered on every capture until the user has tapped
                    // do-not-show.
                    if (!viewModel.appSharedPreference.isDoNotShowShareDialogTapped()) {
                        viewModel.openShareWorkspaceDialog();
                    }
                }
            };
        }
    }

    private void preventScreenshotsWhenProExportDisabled() {
        // Screenshots are blocked unless this is a debug or QA build with screenshots enabled in
        // local settings. Even then, blocking applies only when the export pro feature is off.
        if (!viewModel.buildConfigWrapper.isDebugOrQA() || !LocalSettings.getInstance().isScreenshotEnabled()) {
            if (!viewModel.featureManager.getExportProFeature().isEnabled()) {
                // FLAG_SECURE is only ever set here, never cleared, so it lasts for the rest of
                // the window's life.
                requireActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
            }
        }
    }
}
