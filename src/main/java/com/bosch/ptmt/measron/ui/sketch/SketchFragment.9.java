package com.bosch.ptmt.measron.ui.sketch;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.DialogFragment;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.Attachable;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.note.NoteModel;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.adapters.SaveDataObserverAdapter;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.coordinate.ICoordinateSystem;
import com.bosch.ptmt.measron.coordinate.MMCoordinateSystemProvider;
import com.bosch.ptmt.measron.databinding.SketchFragmentBinding;
import com.bosch.ptmt.measron.exception.SaveFailureHandler;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.ui.fragment.PdfExportSettingFragment;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetCallback;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetListener;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.listeners.RefreshMeasurementListListener;
import com.bosch.ptmt.measron.ui.view.BaseResizeableLayout;
import com.bosch.ptmt.measron.ui.view.BottomSheetActionBar;
import com.bosch.ptmt.measron.ui.view.CanvasCircularView;
import com.bosch.ptmt.measron.ui.view.CircleResizeableImageView;
import com.bosch.ptmt.measron.ui.view.ResizableImageView;
import com.bosch.ptmt.measron.ui.widgets.BottomPopupListener;
import com.bosch.ptmt.measron.ui.widgets.NoteAttachableElements;
import com.bosch.ptmt.measron.ui.widgets.NoteMarkupElement;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;
import com.bosch.ptmt.measron.utils.CanvasUtils;
import com.bosch.ptmt.measron.utils.ConstraintLayoutHelper;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.SketchExtKt;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.moagrius.widget.ScalingScrollView;
import com.moagrius.widget.ScrollView;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Objects;
import java.util.function.Supplier;

import javax.inject.Inject;

public class SketchFragment extends Hilt_SketchFragment implements
        View.OnClickListener,
        MeasurementListFragmentInteractor,
        BottomSheetListener,
        IBTDeviceManager.OnBTDeviceListener,
        ScrollView.ScrollChangeListener,
        ScalingScrollView.ScaleChangedListener,
        BottomSheetCallback,
        EditNameListener, RefreshMeasurementListListener,
        UndoManager.UndoManagerDidCloseUndoGroupNotification,
        ISketchFragmentCallback,
        PdfExportSettingFragment.PdfExportSettingListener, BottomSheetActionBar.OnActionPressedListener {

    static final String TAG = SketchFragment.class.getSimpleName();
    @Inject
    UndoManager undoManager;
    CanvasModel canvas;
    SketchFragmentBinding binding;
    private final HashMap<String, SketchDrawingElement> sketchDrawingElements = new HashMap<>();
    private final HashMap<String, MMSketch> sketchModels = new HashMap<>();
    MMCoordinateSystemProvider mmCoordinateSystemProvider;
    NoteAttachableElements noteAttachableElement;
    private SketchViewModel viewModel;
    private ElementCreationState sketchCreationState = ElementCreationState.NONE;
    private final FreeSpaceLocator freeSpaceLocator = new FreeSpaceLocator();
    private final BottomPopupListener bottomPopupListener = (item, view, attachableItemType) -> {
        this.attachableItemType = attachableItemType;
        setSelectedElements(view, attachableItemType, item);
        prepareBottomSheets();
    };
    private int borderPaddingLeft;
    private SketchDrawingElement selectedSketchDrawingElement;
    private MMSketch sketch;
    private CircleResizeableImageView circleResizeableImageView;
    private ResizableImageView resizableImageView;
    SketchDrawingElement sketchDrawingElement;


    @Override
    public void onPause() {
        super.onPause();

        // The device listener is removed on every pause.
        if (btDeviceMgr != null) {
            btDeviceMgr.removeOnBTDeviceListener(this);
        }

        if (measurementReadOutFragment != null && measurementReadOutFragment.isVisible()) {
            measurementReadOutFragment.dismiss();
            // The reference is cleared so a later pause does not dismiss the same dialog again.
            measurementReadOutFragment = null;
        }

        if (renameDialogFragment != null && renameDialogFragment.isVisible()) {
            renameDialogFragment.dismiss();
        }

        // Saves on pause only when the fragment is not being left through back. The second
        // argument is true only when neither the sketch's nor the canvas's undo manager can undo.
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
        // The thumbnail is recreated on every pause, including a back press.
        createThumbnail();
    }

    /**
     * NEW makes the element's position come from a free-space search. NEW and MODIFIED both bring
     * the element to the top on its next update, after which the state goes back to NONE.
     */
    public enum ElementCreationState {
        NEW,
        MODIFIED,
        NONE;

        boolean isNewOrModified() {
            return this == NEW || this == MODIFIED;
        }
    }

    private Boolean isOnBackPressed = false;
    private ElementCreationState photoMarkupState = ElementCreationState.NONE;
    private ElementCreationState noteCreationState = ElementCreationState.NONE;
    private MMPhotoMarkup mmPhotoMarkup;
    private NoteModel noteModel;
    private DialogFragment renameDialogFragment;
    private DialogFragment measurementReadOutFragment;


    private void getNoteFromLocalStorageAndCreateVisualRepresentationOfIt(String uuid, SketchDrawingElement sketchElement, boolean isShrinkNoteElement) {
        viewModel.loadNoteFromLocalFile(model -> {

            // Four cases follow from the stored shrunk flag and the requested form: a circle on
            // the canvas, an icon on the sketch, a full-size view with a border width of 8, or a
            // note added to the sketch.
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

                if (noteCreationState.isNewOrModified()) {
                    noteCreationState = ElementCreationState.NONE;
                    highlightEditedElement(resizableImageView, null);
                }

            }

            // The loader callback must return a value; every branch returns null.
            return null;
        }, uuid);
    }

    private void changeAttachableItemOrigin(SketchDrawingElement sketchElement, MMAttachableProperties attachable) {

        if (sketchElement != null) {

            MMSketch sketch = (MMSketch) sketchElement.getDataItem();

            if (sketch.getAllWalls().size() < 2) {


                float[] newOrigin = attachable.getOrigin();

                // Draws one value in (-1.0, -0.5] and uses it for both x and y, so the element
                // starts on the diagonal. For example, nextFloat() = 0.4 gives 0.4 * -0.5 - 0.5 =
                // -0.7. This only happens while the sketch has fewer than two walls. The origin
                // array is changed in place and then passed back through setOrigin.
                newOrigin[1] = newOrigin[0] = new SecureRandom().nextFloat() * -0.5F + 0.0F - 0.5F;

                attachable.setOrigin(newOrigin);
            }

        }
    }

    private void createNoteMarkupElement(NoteModel noteModel) {

        NoteMarkupElement noteMarkupElement = new NoteMarkupElement(requireContext());
        noteMarkupElement.setDataItem(noteModel);
        noteMarkupElement.setBottomPopupListener(bottomPopupNoteListener, noteModel);
    }

    private void updateAttachedNote(ResizableImageView resizableImageView, int visibility, int colorId) {
        NoteModel attachedNote = ((NoteModel) resizableImageView.getDataItem());

        // Only notes referenced by the canvas get their resize turned off and their arrows and
        // border updated.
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

    private void updateAttachedNoteCommon(BaseResizeableLayout resizableImageView) {
        NoteModel attachedNote = ((NoteModel) resizableImageView.getDataItem());
        attachedNote.setModifiedDate(DateUtils.getCurrentDateTime());

        CGPoint noteOrigin = notePositionUpdate(attachedNote);

        ConstraintLayoutHelper.setAnchorTopLeft(resizableImageView, noteOrigin);


        // A note the canvas no longer references is hidden, not removed.
        int visibility = canvas.noteReferences().contains(attachedNote.getUuid()) ? View.VISIBLE : View.INVISIBLE;
        resizableImageView.setVisibility(visibility);

        // Every position update also saves the note locally.
        viewModel.getNoteRepository().saveLocalNote(attachedNote);

        if (noteCreationState.isNewOrModified()) {
            resetPreviousSelectionStateOnItemChange();
            updateSelectedViewOnTop(resizableImageView);
        }
    }

    private void drawCircularNote(NoteModel shrunkNote, int borderColor) {

        // The circular size must be set before the view is built from the note.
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
        circleResizeableImageView.addCircularNotesToView(canvasCircularView, binding.sketchScroller);

        // The reference and the undo-stack change are added only once per note uuid.
        if(!canvas.noteReferences().contains(shrunkNote.getUuid())){
            canvas.addNoteReferencesID(shrunkNote.getUuid(),false);
            didChangeUndoStack();
        }
        binding.idPlayground.addView(circleResizeableImageView);

        updateAttachedShrunkNote(circleResizeableImageView);

        // The note is no longer attached to the sketch, so its bitmap is dropped from the sketch
        // element.
        if (sketchDrawingElement != null) {
            sketchDrawingElement.removeBitmapAttached(shrunkNote.getUuid());
            updateAttachableImageAdapter();
        }
    }

    private void addThumbnail(String sketchID, boolean isSketchModified) {

        // Each sketch id gets only one view. Later calls reuse that view, found through the id
        // stored in sketchDrawingElements.
        if (!sketchDrawingElements.containsKey(sketchID)) {
            prepareSketchModels(sketchID, false);

            sketchDrawingElement = new SketchDrawingElement(getContext());

            sketchDrawingElement.setIdentifier(sketchID);
            sketchDrawingElement.setIsDragEnabled(true);
            sketchDrawingElement.setBottomPopupListener(bottomPopupListener);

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

            // The canvas reference and the undo-stack change are recorded only for a non-blank id.
            if (canvas != null && sketchID != null && !sketchID.trim().equals("")) {
                canvas.addSketchReferenceId((MMSketch) sketchDrawingElement.getDataItem());
                didChangeUndoStack();
            }


            updateSketchThumbnailView(sketchDrawingElement, sketchID, isSketchModified, false, false);


            // This throws if canvas is null. When no image filename is set yet, it gets the canvas
            // UUID plus ".png".
            if (Objects.requireNonNull(canvas).getImageFilename() == null || canvas.getImageFilename().equals("")) {
                canvas.setImageFilename(viewModel.getCanvasUUID() + ".png");
            }

            // The view is registered only after it has been positioned and added to the
            // playground.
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

            SketchDrawingElement viewById = (SketchDrawingElement) binding.idPlayground.getViewById(Objects.requireNonNull(sketchDrawingElements.get(sketchID)).getId());
            viewById.setDataItem(sketchModels.get(sketchID));

            preparePictureAttached(sketchModels.get(sketchID), sketchDrawingElement);
            prepareAttachedNote(sketchModels.get(sketchID), sketchDrawingElement);

            updateSketchThumbnailView(viewById, sketchID, isSketchModified, false, false);
            ((MMSketch) viewById.getDataItem()).setUndoManager(undoManager);
            viewById.invalidate();
        }
    }

    private void updateSketchThumbnailView(SketchDrawingElement sketchDrawingElement, String sketchId, boolean isSketchModified, boolean sketchDeleted, boolean isManuallyDeleted) {

        // Nothing is updated for a sketch whose model is not loaded.
        if (sketchModels.get(sketchId) == null) {
            return;
        }

        // Resizing the viewport updates both the element's coordinate-system size and its layout
        // size, so drawing and layout stay in step.
        sketchDrawingElement.setOnViewportChangedListener(viewportSize -> {
            sketchDrawingElement.getAbsoluteCoordinateSystem().setSize(CGSize.Make(viewportSize.getWidth(), viewportSize.getHeight()));
            sketchDrawingElement.setLayoutParams(new ConstraintLayout.LayoutParams(viewportSize.getWidth(), viewportSize.getHeight()));
        });

        MMSketch sketch = (MMSketch) sketchDrawingElement.getDataItem();
        SketchExtKt.calculateEstimatedWallLength(sketch);
        sketchDrawingElement.setSketch(sketch);

        CGPoint origin = sketchPositionUpdate(sketch);
        ConstraintLayoutHelper.setAnchorTopLeft(sketchDrawingElement, origin);

        Logger.d(TAG, "updateSketchThumbnailView: get sketch origin " + origin);


        /** visibility is used to hide/show a sketch in a view **/
        if (sketchModels.get(sketchId) != null && !canvas.sketchReferences().contains(sketchId)) {
            sketchDrawingElement.setVisibility(View.INVISIBLE);
        } else {
            if (sketchModels.get(sketchId) != null && canvas.sketchReferences().contains(sketchId)) {
                sketchDrawingElement.setVisibility(View.VISIBLE);
            }
        }

        // Detaching runs only for the selected element and once for each value of the boolean
        // flag.
        if (sketchDrawingElement.equals(selectedSketchDrawingElement) && sketchDeleted) {
            SketchFragmentExtKt.detachViewsWhenSketchIsDeleted(sketchDrawingElement, sketch, false, isManuallyDeleted);
            SketchFragmentExtKt.detachViewsWhenSketchIsDeleted(sketchDrawingElement, sketch, true, isManuallyDeleted);
        }

        MMSketch sketchModel = sketchModels.get(sketchId);
        // The sketch is written only when the caller marks it as modified.
        if (sketchModel != null && isSketchModified) {
            sketchModel.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, true, viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
        }

        // This reset must come after sketchPositionUpdate above, which still needs the NEW state
        // to pick a free spot. Resetting to NONE means only the first update after creating or
        // editing brings the sketch to the top.
        if (sketchCreationState.isNewOrModified()) {
            sketchCreationState = ElementCreationState.NONE;
            resetPreviousSelectionStateOnItemChange();
            updateSelectedViewOnTop(sketchDrawingElement);
        }

    }

    private CGPoint sketchPositionUpdate(MMSketch sketch) {

        ICoordinateSystem coordinateSystem = mmCoordinateSystemProvider.getCoordinateSystem();
        CGPoint sketchOrigin = updateElementPosition(sketch, () -> coordinateSystem.getUCSize(CanvasUtils.getSketchCGSize(sketch)), sketchCreationState, coordinateSystem);
        // The computed origin is written back without an undo entry, so placing an element is
        // never an undoable step.
        UndoManager.executeWithoutUndoRegistration(undoManager, () -> sketch.setOrigin(coordinateSystem.getUCPoint(sketchOrigin)));

        return sketchOrigin;
    }

    private CGPoint notePositionUpdate(NoteModel noteModel) {

        ICoordinateSystem coordinateSystem = mmCoordinateSystemProvider.getCoordinateSystem();
        MMAttachableProperties noteAttachableProperties = noteModel.getAttachableProperties();
        Objects.requireNonNull(noteAttachableProperties);
        CGPoint noteOrigin = updateElementPosition(noteModel, () -> noteAttachableProperties.getSizeUCSize(), noteCreationState, coordinateSystem);

        // The note origin is written with undo registration suppressed, like the sketch and photo
        // markup origins.
        UndoManager.executeWithoutUndoRegistration(undoManager, () -> viewModel.setNoteOriginWithUndoOption(undoManager, noteModel, coordinateSystem.getUCPoint(noteOrigin)));

        return noteOrigin;
    }

    private CGPoint photoMarkupPositionUpdate(MMPhotoMarkup localImageMarkup) {

        ICoordinateSystem coordinateSystem = mmCoordinateSystemProvider.getCoordinateSystem();
        MMAttachableProperties localPhotoMarkupModelAttachable = localImageMarkup.getAttachableProperties();
        Objects.requireNonNull(localPhotoMarkupModelAttachable);

        CGPoint photoMarkupOrigin = updateElementPosition(localImageMarkup, () -> localPhotoMarkupModelAttachable.getSizeUCSize(), photoMarkupState, coordinateSystem);

        UndoManager.executeWithoutUndoRegistration(undoManager, () -> localImageMarkup.setOrigin(coordinateSystem.getUCPoint(photoMarkupOrigin)));

        return photoMarkupOrigin;
    }

    /**
     * Only NEW elements are placed by the free-space search. MODIFIED and NONE keep the origin
     * already stored in their attachable properties, converted to CG units.
     */
    private <T extends Attachable> CGPoint updateElementPosition(T element, Supplier<UCSize> elementSizeSupplier, ElementCreationState creationState, ICoordinateSystem coordinateSystem) {

        // A newly created element gets an origin that does not overlap other elements.
        if (creationState == ElementCreationState.NEW) {

            UCSize ucElementSize = elementSizeSupplier.get();

            CGSize elementSize = coordinateSystem.getCGSize(ucElementSize);

            CGPoint targetOrigin = getViewportCenterOfScrollContent(binding.sketchScroller);
            // The left border padding is subtracted on both axes, so the target is given in
            // playground coordinates.
            targetOrigin.offset(-borderPaddingLeft, -borderPaddingLeft);

            float padding = getResources().getDimension(R.dimen.pad_8dp);
            // The same padding is used on all four sides of the rect passed to the locator.
            RectF tempRect = new RectF(padding, padding, padding, padding);

            CGPoint nextOrigin = null;
            // Keeps searching until a free spot is found. Each failed search grows the canvas by
            // the element's larger side in UC units before trying again. For example, a 3 x 2 UC
            // element grows it by 3.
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

    private CGPoint getViewportCenterOfScrollContent(ScalingScrollView scrollView) {
        float scale = scrollView.getScale();
        // Converts the centre of the visible area into unscaled content coordinates. For example,
        // scrollX 400, width 1000 and scale 2 give (400 + 500) / 2 = 450.
        float x = (scrollView.getScrollX() + scrollView.getWidth() / 2.0f) / scale;
        float y = (scrollView.getScrollY() + scrollView.getHeight() / 2.0f) / scale;
        return CGPoint.Make(x, y);

    }

    @Override
    public void updateAttachableItemName(String newName) {

        sketchDrawingElement.setName(newName);
    }

    @Override
    public void updateOnEditName(DataItem model, String newName, int position) {
        if (this.canvas != null) {
            // The rename itself runs with undo registration off. The single save at the end forces
            // registration, so the whole rename is one undo step.
            UndoManager.executeWithoutUndoRegistration(this.undoManager, () -> this.updateOnEditNameWithDisabledUndoRegistration(model, newName));
        }
    }

    private void updateOnEditNameWithDisabledUndoRegistration(DataItem model, String newName){

        String message = "";
        if(model instanceof NoteModel) {

            noteModel.setName(newName);

            // updating the title for the note in the popup
            binding.customButtonDrawer.noteBottomSheet.titleNote.setText(noteModel.getName());
            binding.customButtonDrawer.noteBottomSheet.textViewNote.loadData();
            noteCreationState = ElementCreationState.MODIFIED;

            String uuid = "";
            if(viewModel.getClickedSketch() != null) {
                uuid = viewModel.getClickedSketch().getUUID();
            }

            // Notes attached to a sketch are refreshed there. Any other note is first removed from
            // the sketch and then refreshed on the canvas.
            if (noteModel.isAttachedToSketch()) {
                refreshNoteAttachableElementAttachedToSketch(noteModel, uuid);
            } else {
                removeNoteAttachableElementFromSketch(noteModel, uuid, false, false);
                refreshNoteAttachableElementAttachedToCanvas(noteModel);
            }

            message = "Update note name from SketchFragment";

        } else if (model instanceof MMSketch) {

            if(viewModel.getClickedSketch() != null) {

                viewModel.getClickedSketch().setName(newName);

                binding.customButtonDrawer.sketchBottomSheet.sketchTitle.setText(viewModel.getClickedSketch().getName());
                addThumbnail(viewModel.getClickedSketch().getUUID(), true);
            }

            message = "Update sketch name from SketchFragment";

        } else if (model instanceof MMPhotoMarkup) {

            mmPhotoMarkup.setName(newName);

            // updating the title for the photo markup in the popup
            binding.customButtonDrawer.photoMarkupBottomSheet.titlePhotomarkup.setText(mmPhotoMarkup.getName());
            message = "Update photomarkup name from SketchFragment";
        }

        //Save changes to the project
        final boolean forceUndoRegistration = true;
        // A null result keeps the current canvas reference.
        CanvasModel updatedCanvas = viewModel.updateCanvasAndProject(canvas, false, message, forceUndoRegistration);
        if (updatedCanvas != null) {
            this.canvas = updatedCanvas;
        }

    }

}
