package com.bosch.ptmt.measron.ui.sketch;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.note.NoteModel;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.attachable.baseview.AttachableBaseView;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.model.DevicePageModel;
import com.bosch.ptmt.measron.coordinate.MMCoordinateSystemProvider;
import com.bosch.ptmt.measron.data.persistence.provider.Providers;
import com.bosch.ptmt.measron.databinding.SketchFragmentBinding;
import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.ui.fragment.BottomSheetOptionsFragment;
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
import com.bosch.ptmt.measron.utils.ImagePicker;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.moagrius.widget.ScalingScrollView;
import com.moagrius.widget.ScrollView;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

public class SketchFragment extends Hilt_SketchFragment implements View.OnClickListener, MeasurementListFragmentInteractor,
        BottomSheetListener, IBTDeviceManager.OnBTDeviceListener, ScrollView.ScrollChangeListener,
        ScalingScrollView.ScaleChangedListener, BottomSheetCallback, EditNameListener,
        RefreshMeasurementListListener, UndoManager.UndoManagerDidCloseUndoGroupNotification,
        ISketchFragmentCallback, PdfExportSettingFragment.PdfExportSettingListener, BottomSheetActionBar.OnActionPressedListener {

    static final String TAG;
    SketchFragmentBinding binding;
    protected BottomDrawerManager bottomDrawerManager;
    SketchDrawingElement sketchDrawingElement;
    /**
     * This map is keyed by sketch id, which the result handlers use to find the element to
     * highlight.
     */
    private final HashMap<String, SketchDrawingElement> sketchDrawingElements = new HashMap<>();
    private List<MTMeasurement> mtMeasurementList = new ArrayList<>();
    /**
     * This value is applied to each note reloaded after editing.
     */
    private boolean noteShrunk = false;
    private MMPhotoMarkup pictureModel;
    private NoteModel noteModel;
    private MMSketch sketch;
    MMCoordinateSystemProvider mmCoordinateSystemProvider;
    CanvasModel canvas;
    private CircularThumbnailElement selectedCircularThumbnailElement;
    ResizableImageView selectedResizableImageView;
    CircleResizeableImageView selectedCircleResizableImageView;
    private SketchDrawingElement selectedSketchDrawingElement;
    Dialog sketchOptionsDialog;
    private ImageMarkupElement photoMarkupElement;
    private NoteIconElement selectedNoteIconElement;
    private CircleResizeableImageView circleResizeableImageView;
    private ResizableImageView resizableImageView;
    private SketchViewModel viewModel;
    private AttachableItemType attachableItemType;
    private ElementCreationState photoMarkupState = ElementCreationState.NONE;
    private ElementCreationState noteCreationState = ElementCreationState.NONE;
    private ElementCreationState sketchCreationState = ElementCreationState.NONE;
    private boolean onActivityResult = false;
    NoteAttachableElements noteAttachableElement;
    /**
     * This is set again by the photo, note and unhandled activity results.
     */
    private boolean shouldInitializeBottomDrawer = true;
    /**
     * This flag is consumed and cleared by the next new photo markup result.
     */
    private boolean isRecreated = false;
    /**
     * Only RESULT_OK is forwarded, so a cancelled picker leaves the fragment untouched. The markup
     * screen is started later through postDelayed rather than inside the result callback.
     */
    ActivityResultLauncher<Intent> photoMarkupStartResult = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == Activity.RESULT_OK) {
                    postDelayed(() -> startPhotoMarkupActivity(result.getResultCode(), result.getData()));
                }
            });

    /**
     * isNewOrModified is true for NEW and MODIFIED and false only for NONE.
     */
    public enum ElementCreationState {
        NEW, MODIFIED, NONE;

        boolean isNewOrModified() {
            return (this == NEW || this == MODIFIED);
        }
    }

    @Override
    public void refreshMeasurementsList() {
        // The callback replaces the list and rebuilds the adapter. It returns Unit.INSTANCE
        // because it is a Kotlin function type.
        viewModel.loadMeasurements(mtMeasurementList -> {
            this.mtMeasurementList = mtMeasurementList;
            binding.measurementListContainer.measurementList.setAdapter(requireActivity(), this.mtMeasurementList, this);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onClick(View view) {
        // Clicks on unknown ids are only logged.
        switch (view.getId()) {
            case R.id.btn_edit_item -> onEditAttachableItem();
            case R.id.fl_bluetooth_connect -> {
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
                BottomSheetOptionsFragment fragment = BottomSheetOptionsFragment.newInstance(3,
                        "CANVAS_BOTTOM_ITEMS", false, null, viewModel.getCanvasUUID());
                fragment.show(getChildFragmentManager().beginTransaction(), "Dialog");
            }
            default -> Log.w(TAG, "Unexpected value");
        }
    }

    /**
     * A photo on the canvas is opened through its selected view; otherwise the clicked photo is
     * edited together with its sketch id.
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
     * This does nothing when no sketch is selected. The existing origin is passed so the edited
     * sketch keeps its position.
     */
    private void onEditSketch() {
        if (this.selectedSketchDrawingElement != null) {
            SketchFragmentExtKt.closeBottomSheet(this, selectedSketchDrawingElement);
            UCPoint point = existingOrigin();
            viewModel.onEditSketch(selectedSketchDrawingElement.getIdentifier(), point.x, point.y);
        }
    }

    /**
     * The UUID is stored here so the note result handler can read it back. noteModel must be
     * non-null when this runs.
     */
    private void onEditNote(String sketchId) {
        closeAttachableElementBottomSheet(noteAttachableElement);
        AbstractBaseActivity.clickEvent(noteModel.getUuid());
        viewModel.onEditNote(noteModel, sketchId);
    }

    /**
     * attachableItemType must be set before the edit button is tapped, because a switch on a null
     * enum throws NullPointerException.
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
     * This returns the UUID of the parent sketch, or an empty string when the element is null or
     * not inside a SketchDrawingElement.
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
     * With a null view only the scroll view is reset. Otherwise the peek height is set to 0 along
     * with hiding, so the drawer leaves no visible strip.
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

    /**
     * The picker result is handled by photoMarkupStartResult.
     */
    private void openPictureOptionsDialog() {
        Intent pickImageChooserIntent = ImagePicker.getPickImageIntent(requireActivity(),
                getString(R.string.add_picture_title));
        photoMarkupStartResult.launch(pickImageChooserIntent);
    }

    /**
     * Request code 1 is photo markup, 3 is notes, and 1001 and 1002 are sketches. Every handler is
     * deferred through postDelayed. Sketch results are the only handled results that leave
     * shouldInitializeBottomDrawer unchanged.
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
     * Results without data are ignored. A photo attached to the canvas is resolved from
     * pictureModel; any other photo comes from the view model's clicked photo.
     */
    private void handleOnPhotoMarkupResult(Intent data) {
        if (data == null) return;
        canvas.setSketchCallback(this);
        boolean isPhotoMarkupAttachedToCanvas = data.getBooleanExtra("IS_ATTACHED_TO_CANVAS", false);
        MMPhotoMarkup photo = isPhotoMarkupAttachedToCanvas ? pictureModel : viewModel.getClickedPhoto();
        if (photo == null) return;

        // The stored copy is reloaded by UUID. If it no longer exists, only the canvas is
        // re-applied.
        MMPhotoMarkup localPhoto = (MMPhotoMarkup) Providers.getPhotoMarkupProvider().provide(photo.getUUID());
        if (localPhoto == null) {
            setCanvas(canvas);
            return;
        }

        if (data.getBooleanExtra("SHOULD_PHOTO_MARKUP_BE_DELETED", false)) {
            viewModel.setClickedPhoto(localPhoto);
            if (data.getBooleanExtra("IS_NEW_PHOTOMARKUP", false)) {
                onPhotoMarkupResultWithNewPhoto(localPhoto);
                // The newly added view becomes the selection so the detach that follows removes
                // it.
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
                // isRecreated is cleared on first use, so stale instances are removed from the
                // canvas only once before the photo is re-added.
                if (isRecreated) {
                    isRecreated = false;
                    removePhotoInstancesFromCanvas(localPhoto);
                }
                onPhotoMarkupResultWithNewPhoto(localPhoto);
            } else {
                // For a photo on a sketch, the attached bitmap is removed and added again so the
                // sketch shows the edited image.
                if (sketchDrawingElement != null && selectedSketchDrawingElement != null) {
                    View view = sketchDrawingElement.findAttachableChild(localPhoto.getUUID());
                    selectedCircularThumbnailElement = (view instanceof CircularThumbnailElement) ? (CircularThumbnailElement) view : null;
                    photoMarkupState = ElementCreationState.MODIFIED;
                    selectedSketchDrawingElement.removeBitmapAttached(localPhoto.getUUID());
                    selectedSketchDrawingElement.addAttachedBitmap(localPhoto, requireActivity());
                    refreshPhotoMarkup(localPhoto, data.getBooleanExtra("IS_ATTACHED_TO_CANVAS", true));
                    updateAttachableImageAdapter();
                }
                // The same name (ignoring case) and the same modified date take the unchanged
                // path. Otherwise the canvas returned by the view model replaces the field, but
                // only when it is non-null.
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
                highlightEditedElement(resizableImageView, null);
            } else {
                String sketchId = data.getStringExtra("SKETCH_ID");
                highlightEditedElement(sketchDrawingElements.get(sketchId), photo.getId());
            }
        }
        if (data.getBooleanExtra("SHOULD_PHOTO_MARKUP_BE_DELETED", false)) {
            detachPhotoMarkup();
        }
        setCanvas(canvas);
    }

    /**
     * The NEW state and the raw size must be set before addPhotoMarkup runs.
     */
    private void onPhotoMarkupResultWithNewPhoto(MMPhotoMarkup localPictureModel) {
        photoMarkupState = ElementCreationState.NEW;
        localPictureModel.calculateRawSize();
        addPhotoMarkup(localPictureModel, /* SketchDrawingElement= */null, true, true);
    }

    /**
     * The note UUID is the one onEditNote stored with clickEvent.
     */
    private void handleOnNoteResult(Intent data) {
        if (data == null) return;
        String uuid = AbstractBaseActivity.getClickEvent();
        if (data.getBooleanExtra("IS_NEW_NOTE", false)) {
            noteCreationState = ElementCreationState.NEW;
            if (uuid != null) {
                getNoteFromLocalStorageAndCreateVisualRepresentationOfIt(uuid, /* SketchDrawingElement= */null, true);
            }
            // A note that is both new and flagged for deletion is created and then deleted
            // straight away.
            if (data.getBooleanExtra("SHOULD_NOTE_BE_DELETED", false)) {
                deleteNote();
            }
            CanvasModel canvas = viewModel.updateCanvasAndProject(this.canvas, false, "new note created", true);
            if (canvas != null)
                this.canvas = canvas;
        } else if (data.getBooleanExtra("SHOULD_NOTE_BE_DELETED", false)) {
            deleteNote();
        } else if (noteModel != null) {
            // The reloaded note replaces noteModel and keeps the current shrunk state.
            viewModel.loadNoteFromLocalFile(note -> {
                        boolean isNoteAttachedToCanvas = data.getBooleanExtra("IS_ATTACHED_TO_CANVAS", true);
                        String sketchId = data.getStringExtra("SKETCH_ID");
                        noteCreationState = ElementCreationState.MODIFIED;

                        // The comparison ignores case for both the name and the description.
                        if (noteModel.getName().equalsIgnoreCase(note.getName()) &&
                                noteModel.getNoteDescription().equalsIgnoreCase(note.getNoteDescription())) {
                            viewModel.updateCanvasAndProject(canvas, true, "note content is the same", false);
                        } else {
                            CanvasModel canvas = viewModel.updateCanvasAndProject(this.canvas, false, "note content updated", true);
                            if (canvas != null)
                                this.canvas = canvas;
                        }
                        noteModel = note;
                        noteModel.setShrinked(noteShrunk);
                        if (isNoteAttachedToCanvas) {
                            // The note is removed from any sketch before being redrawn on the
                            // canvas, so it never shows in both places.
                            removeNoteAttachableElementFromSketch(noteModel, sketchId, false, false);
                            refreshNoteAttachableElementAttachedToCanvas(noteModel);

                        } else {
                            refreshNoteAttachableElementAttachedToSketch(noteModel, sketchId);
                        }

                        // The state goes back to NONE once the note has been redrawn.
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

    private void refreshNoteAttachableElementAttachedToCanvas(NoteModel note) {
        if (note.isShrinked()) {
            addCircularNoteViewAndRefresh(note, R.color.colorPrimary);
        } else {
            addSquareNoteViewAndRefresh(note);
        }
    }

    private void refreshNoteAttachableElementAttachedToSketch(NoteModel note, String sketchId) {
        // This looks up the sketch by id and falls back to the selected sketch element when the id
        // is not in the map.
        SketchDrawingElement sketch = (sketchDrawingElements.size() > 0 && sketchDrawingElements.containsKey(sketchId)) ? sketchDrawingElements.get(sketchId) : selectedSketchDrawingElement;
        if (sketch != null) {
            int childElements = sketch.getChildCount();
            for (int attachedElements = 0; attachedElements < childElements; attachedElements++) {
                View view = sketch.getChildAt(attachedElements);
                // Only the first note with a matching UUID is refreshed; the loop returns after
                // it.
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
     * A null result means the sketch screen returned nothing. In that case the selected sketch is
     * detached and deleted from the canvas, and the undo state is refreshed.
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
                // A sketch id the canvas already references counts as MODIFIED; any other id is a
                // NEW sketch.
                sketchCreationState = canvas.sketchReferences().contains(sketchId) ?
                        ElementCreationState.MODIFIED : ElementCreationState.NEW;
                // Child 0 is kept and everything after it is dropped, then the border is re-added.
                // The attached items are rebuilt afterwards by updateAllAttachableItemsOnCanvas.
                if (selectedSketchDrawingElement != null && selectedSketchDrawingElement.getChildCount() > 1 &&
                        ((MMSketch) selectedSketchDrawingElement.getDataItem()).getUUID().equalsIgnoreCase(sketchId)) {
                    selectedSketchDrawingElement.removeViews(1, selectedSketchDrawingElement.getChildCount() - 1);
                    selectedSketchDrawingElement.addBorderView();
                }
                MMSketch newSketch = (MMSketch) viewModel.sketchRepository.getLocalSketch(sketchId).component1();
                // The modified flag defaults to true, so a result without this extra is treated as
                // a change and saved.
                boolean isSketchModified = data.getBooleanExtra("IS_SKETCH_MODIFIED", true);
                addThumbnail(sketchId, data.getBooleanExtra("IS_SKETCH_MODIFIED", true));

                if (sketch != null) {
                    if (sketch.getName().equalsIgnoreCase(newSketch.getName()) && DateUtils.isSame(sketch.getModifiedDate(), newSketch.getModifiedDate())) {
                        viewModel.updateCanvasAndProject(canvas, true, "Sketch content is the same", false);
                    } else {
                        CanvasModel localCanvasModel = viewModel.updateCanvasAndProject(this.canvas, false, "Sketch content is updated", true);
                        if (localCanvasModel != null)
                            this.canvas = localCanvasModel;
                    }
                    // This update runs in addition to the name and date comparison above whenever
                    // the sketch is flagged as modified.
                    if (isSketchModified) {
                        CanvasModel localCanvasModel = viewModel.updateCanvasAndProject(this.canvas, false, "Sketch content is updated", true);
                        if (localCanvasModel != null)
                            this.canvas = localCanvasModel;
                    }
                }
                highlightEditedElement(sketchDrawingElement, null);
                SketchFragmentExtKt.updateAllAttachableItemsOnCanvas(this, false, false);
                // Deletion is checked last, after the thumbnail and highlight have been refreshed
                // for this sketch.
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
}
