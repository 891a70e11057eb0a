package com.bosch.ptmt.measron.ui.sketch;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.LoadDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.coordinate.MMCoordinateSystemProvider;
import com.bosch.ptmt.measron.databinding.SketchFragmentBinding;
import com.bosch.ptmt.measron.exception.LoadFailureError;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGRect;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.ui.compose.components.toolbar.ComposeMeonToolbarKt;
import com.bosch.ptmt.measron.ui.fragment.BottomSheetOptionsFragment;
import com.bosch.ptmt.measron.ui.fragment.PdfExportSettingFragment;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetCallback;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetListener;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.listeners.RefreshMeasurementListListener;
import com.bosch.ptmt.measron.ui.view.BottomSheetActionBar;
import com.bosch.ptmt.measron.ui.view.ResizableImageView;
import com.bosch.ptmt.measron.ui.widgets.BottomPopupListener;
import com.bosch.ptmt.measron.ui.widgets.CircularThumbnailElement;
import com.bosch.ptmt.measron.ui.widgets.ImageMarkupElement;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;
import com.bosch.ptmt.measron.utils.CanvasUtils;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.ThumbnailUtils;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.moagrius.widget.ScalingScrollView;
import com.moagrius.widget.ScrollView;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.Executors;

import javax.inject.Inject;

public class SketchFragment extends Hilt_SketchFragment
        implements View.OnClickListener, MeasurementListFragmentInteractor,
        BottomSheetListener, IBTDeviceManager.OnBTDeviceListener, ScrollView.ScrollChangeListener,
        ScalingScrollView.ScaleChangedListener,
        BottomSheetCallback, EditNameListener, RefreshMeasurementListListener,
        UndoManager.UndoManagerDidCloseUndoGroupNotification, ISketchFragmentCallback,
        PdfExportSettingFragment.PdfExportSettingListener, BottomSheetActionBar.OnActionPressedListener {

    static final String TAG;

    private final HashMap<String, SketchDrawingElement> sketchDrawingElements = new HashMap<>();
    private final HashMap<String, MMSketch> sketchModels = new HashMap<>();
    SketchFragmentBinding binding;
    private int borderPaddingLeft;
    private MMSketch sketch;
    private final CGPoint deviceCenter = new CGPoint();
    private GenericPersistenceLayer<MMPhotoMarkup> picturePersistentLayer;
    private ImageMarkupElement photoMarkupElement;
    private ResizableImageView resizableImageView;
    private ElementCreationState photoMarkupState = ElementCreationState.NONE;
    private boolean onActivityResult = false;
    private final FreeSpaceLocator freeSpaceLocator = new FreeSpaceLocator();
    private SketchViewModel viewModel;

    @Inject
    UndoManager undoManager;

    private final BottomPopupListener bottomPopupListener = (dataItem, view, drawingElement) -> {
        attachableItemType = drawingElement;
        setSelectedElements(view, drawingElement, dataItem);
        prepareBottomSheets();
    };

    CanvasModel canvas;

    MMCoordinateSystemProvider mmCoordinateSystemProvider;

    /**
     * A null canvas is stored as is, and the view model and toolbar setup is skipped.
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

    private void setCanvasSize() {

        CanvasUtils.setCanvasSize(
                canvas, binding.rlSketchDraw,
                mmCoordinateSystemProvider, freeSpaceLocator);

        focusCenterOnView(binding.idPlayground);
    }

    private void prepareCanvas() {

        Handler handler = new Handler(Looper.getMainLooper());

        GenericPersistenceLayer<CanvasModel> canvasPersistenceLayer =
                new GenericPersistenceLayer<>(CanvasModel.class);

        canvasPersistenceLayer.addLoadDataObserver(new LoadDataObserver() {
            @Override
            public void onLoadDataSuccess(DataItem dataItem) {
                // The observer detaches itself on its first success, so a later load delivered
                // through this layer does not run the setup below again.
                canvasPersistenceLayer.removeLoadDataObserver(this);
                // The load can complete on the background executor thread; the UI work is posted
                // to the main looper because it touches views and the binding.
                handler.post(() -> {

                    setCanvas((CanvasModel) dataItem);

                    // When the fragment is coming back from an activity result, the empty-canvas
                    // options sheet is not offered again.
                    if (!onActivityResult) {
                        // The add-item sheet is offered only for a canvas with no photos, notes
                        // and sketches at all.
                        if (canvas.photoMarkupReferences().isEmpty() && canvas.noteReferences().isEmpty() && canvas.sketchReferences().isEmpty()) {
                            if (isAdded() && !isDetached() && !getChildFragmentManager().isStateSaved()) {//To avoid a state loss crash exception.
                                BottomSheetOptionsFragment.newInstance(3,
                                                "CANVAS_BOTTOM_ITEMS", false, null,
                                                viewModel.getCanvasUUID()).
                                        show(getChildFragmentManager().beginTransaction(), "Dialog");
                            }
                        }
                    }

                    // Elements that already exist are rebuilt without undo registration, so
                    // opening a canvas does not add undo steps for them.
                    UndoManager.executeWithoutUndoRegistration(undoManager, () -> {
                        setCanvasSize();
                        // A sketch that fails to load is only logged, so the pictures and notes
                        // below are still prepared.
                        try {
                            prepareSketch(canvas);
                        } catch (Exception ex) {
                            Logger.e(TAG, ex);
                        }
                        preparePicture(canvas);
                        prepareNote(canvas);
                    });

                    // This runs after the elements are prepared because the canvas extension check
                    // reads the bounds of those elements.
                    setupCanvas();
                    canvas.setEditModeDate(DateUtils.getCurrentDateTime());
                    // The edit-mode date is stamped and saved locally every time a canvas is
                    // successfully opened.
                    viewModel.getLocalCanvasRepository().saveLocalCanvas(canvas);
                });
            }


            @Override
            public void onLoadFailure(Throwable throwable) {
                // On failure an empty CanvasModel is installed, so the canvas field is not left
                // null.
                CanvasModel newCanvas = new CanvasModel();
                setCanvas(newCanvas);
                LoadFailureError.errorLoadingFile(throwable, getContext(), TAG);
            }
        });

        CanvasModel.getCanvasByID(viewModel.getCanvasUUID() + ".json", canvasPersistenceLayer);
        Executors.newSingleThreadExecutor().execute(() -> CanvasModel.getCanvasByID(viewModel.getCanvasUUID() + ".json", canvasPersistenceLayer));
    }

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
     * The canvas is grown once for every element bound that lies outside it.
     */
    private void checkAndExtendCanvas() {
        CanvasUtils.getElementsUCBounds(
                this.canvas,
                mmCoordinateSystemProvider.getCoordinateSystem(),
                null,
                viewModel.getNoteRepository()
        ).forEach(this::extendCanvasIfNecessary);
    }

    private void prepareSketch(CanvasModel canvas) {
        if (canvas == null || canvas.sketchReferences().isEmpty()) {
            return;
        }
        for (String sketchID : canvas.sketchReferences()) {
            addThumbnail(sketchID, false);
        }
    }

    /**
     * A sketch is loaded when it is not cached and not modified. A modified sketch that is cached
     * is evicted and reloaded. A modified sketch that is not cached is not loaded here.
     */
    private void prepareSketchModels(String sketchIDToLoad, boolean isModified) {
        if (sketchIDToLoad != null) {
            if (!sketchModels.containsKey(sketchIDToLoad) && !isModified) {
                loadSketchItems(sketchIDToLoad);
            } else if (isModified && sketchModels.containsKey(sketchIDToLoad)) {
                sketchModels.remove(sketchIDToLoad);
                loadSketchItems(sketchIDToLoad);
            }
            // The callback goes to whatever the sketch field currently holds, which may be a
            // sketch loaded by an earlier call.
            if (sketch != null) {
                sketch.setSketchFragmentCallback(this);
            }
        }
    }

    /**
     * The sketch field is overwritten even when the lookup returns null, but only non-null results
     * are cached.
     */
    private void loadSketchItems(String sketchIDTOLoad) {
        sketch = (MMSketch) viewModel.sketchRepository.getLocalSketch(sketchIDTOLoad).component1();
        if (sketch != null) {
            sketchModels.put(sketchIDTOLoad, sketch);
        }
    }

    private void prepareNote(CanvasModel canvas) {
        if (canvas == null || canvas.noteReferences().isEmpty()) {
            return;
        }
        canvas.noteReferences().forEach(noteID -> getNoteFromLocalStorageAndCreateVisualRepresentationOfIt(noteID, null, true));
    }

    /**
     * Scroll offsets are divided by the scale to get content coordinates, then the border padding
     * is removed and the scaled device centre is added. Example: scrollX 400, scale 2, border 50
     * and deviceCenter.x 300 give 200 - 50 + 150 = 300.
     */
    public UCPoint existingOrigin() {
        float border = borderPaddingLeft;
        float x = (binding.sketchScroller.getScrollX() / binding.sketchScroller.getScale() - border) + (deviceCenter.x / binding.sketchScroller.getScale());
        float y = (binding.sketchScroller.getScrollY() / binding.sketchScroller.getScale() - border) + (deviceCenter.y / binding.sketchScroller.getScale());
        return mmCoordinateSystemProvider.getCoordinateSystem().getUCPoint(CGPoint.Make(x, y));
    }

    private void preparePicture(CanvasModel canvas) {
        if (canvas == null || canvas.photoMarkupReferences().isEmpty()) {
            return;
        }
        canvas.photoMarkupReferences().forEach(pictureUUID -> {
            // Each picture reference gets a new persistence layer, and the field is reassigned on
            // every iteration.
            picturePersistentLayer = new GenericPersistenceLayer<>(MMPhotoMarkup.class);

            picturePersistentLayer.addLoadDataObserver(new LoadDataObserver() {
                @Override
                public void onLoadDataSuccess(DataItem dataItem) {
                    if (dataItem != null) {
                        MMPhotoMarkup pictureModelLoaded = (MMPhotoMarkup) dataItem;
                        // A new random photo id is assigned on each load, so the id is not stable
                        // across openings of the canvas.
                        pictureModelLoaded.setPhotoId(new Random().nextInt());
                        viewModel.addPictureModelWithUndoTarget(canvas, pictureModelLoaded);
                        didChangeUndoStack();
                        // Pictures referenced by the canvas itself are shown as resizable canvas
                        // images, not as circular thumbnails.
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


    private void prepareAttachedNote(MMSketch mmSketch, SketchDrawingElement sketchDrawingElement) {
        if (mmSketch != null) {
            // A sketch with a null or empty list of attached notes adds nothing.
            if (mmSketch.getAllAttachedNoteIds() == null || mmSketch.getAllAttachedNoteIds().isEmpty()) {
                return;
            }
            for (String attachedNoteID : mmSketch.getAllAttachedNoteIds()) {
                getNoteFromLocalStorageAndCreateVisualRepresentationOfIt(attachedNoteID, sketchDrawingElement, false);
            }
        }
    }

    private void preparePictureAttached(MMSketch mmSKetch, SketchDrawingElement sketchDrawingElement) {
        if (mmSKetch != null) {
            // A sketch with a null or empty list of attached photos adds nothing.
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

    private void focusCenterOnView(final View sketchLayout) {
        if (sketchLayout != null) {
            // The work is posted so that it runs after layout, when the view has a size; the null
            // checks cover a fragment whose view or canvas is gone by then.
            sketchLayout.post(() -> {
                if (canvas == null || binding == null) {
                    return;
                }

                // A saved viewport origin is restored; without one, the view scrolls towards the
                // centre of the playground.
                if (canvas.getViewUCRect() != null && canvas.getViewUCRect().origin != null) {
                    scrollToLastSeenPosition();
                } else {
                    scrollToCenterOfTheScreen(sketchLayout);
                }

            });
        }
    }

    private void scrollToLastSeenPosition() {
        CGPoint startingPointCG = mmCoordinateSystemProvider.getCoordinateSystem().getCGPoint(canvas.getViewUCRect().origin);
        CGRect viewCGRect = mmCoordinateSystemProvider.getCoordinateSystem().getCGRect(canvas.getViewUCRect());
        // The scale is the saved view width in CG units divided by the scroller content width.
        // Example: 1000 / 2000 gives 0.5. A zero width on either side falls back to 1.
        float scale = viewCGRect != null && viewCGRect.size.getWidth() > 0 && binding.sketchScroller.getContentWidth() > 0 ? (float) (viewCGRect.size.getWidth() / binding.sketchScroller.getContentWidth()) : 1;
        if (Float.isInfinite(scale) || Float.isNaN(scale)) {
            scale = 1;
        }
        binding.sketchScroller.smoothScaleAndScrollTo((int) startingPointCG.x, (int) startingPointCG.y, scale);
    }

    private void scrollToCenterOfTheScreen(View sketchLayout) {
        // smoothScrollBy is relative, so these values are offsets. Example: a playground at x 0
        // with width 3000 scrolls by 1000.
        int scrollXToFitToCenter = (int) (sketchLayout.getX() + (sketchLayout.getWidth() / 3.0));
        int scrollYToFitToCenter = (int) (sketchLayout.getY() + (sketchLayout.getHeight() / 4.0));
        binding.sketchScroller.smoothScrollBy(scrollXToFitToCenter, scrollYToFitToCenter);
    }

    /**
     * Photos attached to the canvas use ImageMarkupElement, and photos attached to a sketch use
     * CircularThumbnailElement. The resizableImageView field is replaced on each call and is read
     * by createCustomThumbnail.
     */
    private void addPhotoMarkup(MMPhotoMarkup pictureModel, SketchDrawingElement sketchDrawingElement, boolean isAttachedToCanvas, boolean shouldUpdateAttachablePosition) {
        if (isAttachedToCanvas) {
            photoMarkupElement = new ImageMarkupElement(requireActivity().getApplicationContext());
        } else {
            photoMarkupElement = new CircularThumbnailElement(requireActivity().getApplicationContext());
        }


        // This view must exist before createCustomThumbnail runs, because that method configures
        // it in both branches.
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

    private void addPhotoMarkup(String pictureID, SketchDrawingElement sketchDrawingElement) {
        addPhotoMarkup((MMPhotoMarkup) viewModel.getPhotoMarkupRepository().getLocalPhotoMarkup(pictureID).component1(),
                sketchDrawingElement, true, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sketch model cache lives only as long as the fragment instance.
        sketchModels.clear();
    }

    private void createCircularThumbnail(MMPhotoMarkup picture, SketchDrawingElement sketchDrawingElement, DragEvent event, boolean isAttachedToSketch) {

        final ImageMarkupElement thumbnailElement = new CircularThumbnailElement(requireActivity().getApplicationContext());
        thumbnailElement.setBottomPopupListener(bottomPopupListener);
        thumbnailElement.setActionListener(sketchItemActionListener);
        // The drop coordinates of the drag event become the thumbnail origin inside the sketch
        // element.
        thumbnailElement.setOrigin(new CGPoint(event.getX(), event.getY()));
        picture.addShapeObjects(picture);
        picture.setModifiedDate(DateUtils.getCurrentDateTime());
        viewModel.savePhotoMarkup(picture, false);
        thumbnailElement.setDataItem(picture);
        createCustomThumbnail(picture, thumbnailElement, sketchDrawingElement, false, isAttachedToSketch);
    }

    /**
     * This configures a photo element and places it either on the playground as a resizable image
     * or inside the given sketch element as a thumbnail. Every failure is caught and only logged.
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
            // A missing thumbnail file shows the banner, but the thumbnail is still built.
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
                // The aspect ratio is height divided by width. Example: an 800 by 600 bitmap gives
                // 0.75, which is passed on as 1.5.
                float aspectRatio = bitmap.getHeight() / (float) bitmap.getWidth();
                UCSize ucSize = CanvasUtils.getPhotoUCSize(pictureModel, aspectRatio * 2);
                CGSize cgSize = mmCoordinateSystemProvider.getCoordinateSystem().getCGSize(ucSize);
                resizableImageView.setImageBitmap(bitmap, binding.sketchScroller, cgSize);
                resizableImageView.setPhotoResizeListener(photoResizeListener);
                // Layout sizes are rounded to whole pixels from the CG size.
                resizableImageView.setLayoutParams(new FrameLayout.LayoutParams((int) Math.round(cgSize.getWidth()), (int) Math.round(cgSize.getHeight())));
                MMAttachableProperties attachableProperties = pictureModel.getAttachableProperties();
                attachableProperties.setSizeUCSize(ucSize);
                pictureModel.setAttachableProperties(attachableProperties);

                // Only photos attached to the canvas are registered in sketchDrawingElements,
                // keyed by the photo UUID.
                sketchDrawingElements.put(pictureModel.getUUID(), thumbnailElement);
                resizableImageView.setDataItem(pictureModel);
                resizableImageView.setActionListener(sketchItemActionListener);
                binding.idPlayground.addView(resizableImageView);
                updateAttachedPhoto(resizableImageView);
            } else {
                // A photo attached to a sketch is marked modified and saved before it is added to
                // the sketch view.
                pictureModel.setModified(true);
                viewModel.savePhotoMarkup(pictureModel, false);
                sketchDrawingElement.addView(thumbnailElement);
                sketchDrawingElement.addAttachedBitmap(pictureModel, requireActivity());
            }

        } catch (Exception e) {
            Logger.e(TAG, e);
        }
    }

    private void updateAttachedPhoto(ResizableImageView resizableImageView) {
        if (resizableImageView == null) {
            return;
        }
        updateAttachmentPicturePosition(resizableImageView);
        // The state is reset to NONE so that the selection reset and bring-to-front happen once
        // for a newly created or modified photo.
        if (photoMarkupState.isNewOrModified()) {
            photoMarkupState = ElementCreationState.NONE;
            resetPreviousSelectionStateOnItemChange();
            updateSelectedViewOnTop(resizableImageView);
        }
    }

    /**
     * This is the creation state of the pending photo markup. Only NEW and MODIFIED trigger the
     * selection handling after placement.
     */
    public enum ElementCreationState {
        NEW,
        MODIFIED,
        NONE;

        boolean isNewOrModified() {
            return this == NEW || this == MODIFIED;
        }
    }

    private class CanvasBorderOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            extendCanvasToStepSize();
        }
    }

}
