package com.bosch.ptmt.measron.ui.sketch;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.note.NoteModel;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.LoadDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.SaveDataObserver;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.observers.adapters.SaveDataObserverAdapter;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.databinding.SketchFragmentBinding;
import com.bosch.ptmt.measron.exception.LoadFailureError;
import com.bosch.ptmt.measron.exception.SaveFailureHandler;
import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.ui.NoteAttachableActivity;
import com.bosch.ptmt.measron.ui.ToolViewController;
import com.bosch.ptmt.measron.ui.activity.DrawingActivity;
import com.bosch.ptmt.measron.ui.activity.PhotoMarkupActivity;
import com.bosch.ptmt.measron.ui.fragment.PdfExportSettingFragment;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetCallback;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetListener;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.listeners.RefreshMeasurementListListener;
import com.bosch.ptmt.measron.ui.view.BottomSheetActionBar;
import com.bosch.ptmt.measron.ui.view.CircleResizeableImageView;
import com.bosch.ptmt.measron.ui.view.ResizableImageView;
import com.bosch.ptmt.measron.ui.widgets.CircularThumbnailElement;
import com.bosch.ptmt.measron.ui.widgets.NoteAttachableElements;
import com.bosch.ptmt.measron.ui.widgets.NoteMarkupElement;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.CanvasUtils;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.measron.utils.ImagePicker;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.MessageEvent;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.UntitledModelUtils;
import com.bosch.ptmt.measron.utils.ViewUtility;
import com.bosch.ptmt.measron.utils.ViewUtils;
import com.moagrius.widget.ScalingScrollView;
import com.moagrius.widget.ScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@AndroidEntryPoint
public class SketchFragment extends Hilt_SketchFragment implements View.OnClickListener, MeasurementListFragmentInteractor, BottomSheetListener,
        IBTDeviceManager.OnBTDeviceListener, ScrollView.ScrollChangeListener, ScalingScrollView.ScaleChangedListener,
        BottomSheetCallback, EditNameListener, RefreshMeasurementListListener, UndoManager.UndoManagerDidCloseUndoGroupNotification, ISketchFragmentCallback,
        PdfExportSettingFragment.PdfExportSettingListener, BottomSheetActionBar.OnActionPressedListener {

    static final String TAG;

    protected BottomDrawerManager bottomDrawerManager;
    CanvasModel canvas;
    SketchFragmentBinding binding;
    private SketchDrawingElement selectedSketchDrawingElement;
    SketchDrawingElement sketchDrawingElement;
    ResizableImageView selectedResizableImageView;
    CircleResizeableImageView selectedCircleResizableImageView;
    NoteAttachableElements noteAttachableElement;
    @Inject
    UndoManager undoManager;
    /**
     * Keyed by sketch id, as looked up in removeNoteAttachableElementFromSketch.
     */
    private final HashMap<String, SketchDrawingElement> sketchDrawingElements = new HashMap<>();
    private ResizableImageView resizableImageView;
    private CircleResizeableImageView circleResizeableImageView;
    private GenericPersistenceLayer<MMPhotoMarkup> picturePersistentLayer;
    private MMPhotoMarkup pictureModel;
    private CircularThumbnailElement selectedCircularThumbnailElement;
    private ElementCreationState noteCreationState = ElementCreationState.NONE;
    private ToolViewController toolViewController;
    private SketchViewModel viewModel;
    private Activity.ScreenCaptureCallback screenCaptureCallback;

    private void startPhotoMarkupActivity(final int resultCode, final Intent data) {
        Bitmap bitmap = ImagePicker.getOriginalImageFromResult(requireActivity(),
                resultCode, data);
        if (bitmap != null) {
            File ThumbImageDirectory = FileUtils.getProjectFolder("ThumbImages");
            final String imageName = UUID.randomUUID().toString() + ".jpeg";
            // The file must exist before createPicture, because saveCapturedImageRotation reads
            // its image header from this same path.
            FileUtils.saveImage(bitmap, new File(ThumbImageDirectory, imageName));
            GenericPersistenceLayer<MMPhotoMarkup> persistenceLayer =
                    new GenericPersistenceLayer<>(MMPhotoMarkup.class);
            // Registered before createPicture triggers the save, so the success callback that
            // opens the editor has a listener.
            persistenceLayer.addSaveDataObserver(new SaveDataObserver() {
                @Override
                public void onSaveSuccess(String pathID) {
                    Intent intent = new Intent(requireActivity(),
                            PhotoMarkupActivity.class);
                    // pictureModel is read when the callback runs, not when it is registered. It
                    // carries the id of whichever picture createPicture built last.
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
            createPicture(imageName, persistenceLayer);

            new GenericPersistenceLayer<>(CanvasModel.class).addSaveDataObserver(new SaveDataObserverAdapter() {
                @Override
                public void onSaveFailure(Throwable t) {
                    SaveFailureHandler.errorSavingFile(t, getContext(), TAG);
                }
            });

            // Persists the canvas, which now references the new picture, and updates the project's
            // modified date.
            if (canvas != null) {
                viewModel.getLocalCanvasRepository().saveLocalCanvas(canvas);
                viewModel.getProjectRepository().updateModifiedDate(viewModel.getProjectUUID());
            }
        }
    }

    private void highlightEditedElement(View view, String sketchElementId) {
        if (view instanceof HighlightableElement) {
            ((HighlightableElement) view).highlightElement(sketchElementId);
        }
        // Force to display a sketch in isolation mode in the center of the playground
        adjustViewportToElement(view);
    }

    /**
     * Runs once the child has been laid out, since centering needs its measured size. The extra
     * space is the peek height minus the toolbar height (peek 300, toolbar 56 gives 244); without
     * a bottom sheet behavior it is the negative toolbar height.
     */
    private void adjustViewportToElement(View sketchDrawingElement) {
        ViewUtils.executeOnLayoutChild(binding.rlSketchDraw, sketchDrawingElement, child -> {
            int composeViewHeight = binding.composeViewToolbar.getMeasuredHeight();
            // Extra space needed to center the sketch above the bottom sheet: peek height minus toolbar height
            int sketchExtraNeededSpace = bottomDrawerManager.getBottomDrawerBehavior() != null ?
                    (bottomDrawerManager.getBottomDrawerBehavior().getPeekHeight() - composeViewHeight) : -composeViewHeight;
            // Try to center the newly added sketch on screen.
            ViewUtility.scaleAndAlignCenter(binding.sketchScroller, sketchDrawingElement, sketchExtraNeededSpace);
            // The canvas is extended after centering, so the viewport is already positioned when
            // the canvas grows to contain the element.
            extendCanvasForView(sketchDrawingElement);
        });
    }

    private void removeNoteAttachableElementFromSketch(NoteModel noteModel, String sketchId, boolean isDeletedFromSketch, boolean isDeletedFromEditPanel) {
        // Falls back to the selected sketch when sketchId is not a key of sketchDrawingElements.
        SketchDrawingElement currentSketchElement = selectedSketchDrawingElement;

        if (!sketchDrawingElements.isEmpty() && sketchDrawingElements.containsKey(sketchId)) {
            currentSketchElement = sketchDrawingElements.get(sketchId);
        }

        // Notes removed via the edit panel are only removed, never redrawn. A shrunk note returns
        // as a circle. A full-size note is redrawn only when it is attached from the canvas or
        // deleted from the sketch. Otherwise the note is just removed.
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

    private void addFullSizeNoteViewToCanvas(NoteModel noteModel, SketchDrawingElement sketchDrawingElement, Integer borderColor, int borderVisibility) {
        noteModel.getAttachableProperties().setSizeUCSize(CanvasUtils.getNoteUCSize(noteModel));
        noteModel.setShrinked(false);
        noteModel.setModifiedDate(DateUtils.getCurrentDateTime());
        noteModel.setAttachedToSketch(false);//Currently not attached to sketch since un-shrinking of note

        // The origin is moved before the views below are built, so they are created from the
        // updated position.
        changeAttachableItemOrigin(sketchDrawingElement, noteModel.getAttachableProperties());

        //Create square Note and add it to canvas
        createNoteMarkupElement(noteModel);
        //Create square resizable image view and add it to canvas for shrinked View to full size View.
        resizableImageView = SketchFragmentExtKt.createResizableImageView(this, borderVisibility, borderColor, noteModel);

        // Avoids adding a duplicate note reference to the canvas.
        if (!canvas.noteReferences().contains(noteModel.getUuid())) {
            canvas.addNoteReferencesID(noteModel.getUuid(), false);
        }

        didChangeUndoStack();
        SketchFragmentExtKt.updateResizableImageViewInPlayground(this, resizableImageView);
        viewModel.getNoteRepository().saveLocalNote(noteModel);
        updateAttachedNote(resizableImageView, borderVisibility, borderColor);
        //Remove the note's attached bitmap from the active sketch
        if (this.sketchDrawingElement != null) {
            // This acts on the fragment's current sketch element, which may differ from the
            // sketchDrawingElement parameter.
            this.sketchDrawingElement.removeBitmapAttached(noteModel.getUuid());
            updateAttachableImageAdapter();
        }
        // The action listener is attached last, after the view is in the playground and the note
        // is saved.
        resizableImageView.setActionListener(sketchItemActionListener);
    }

    private void addSquareNoteViewAndRefresh(NoteModel noteModel) {
        if (selectedResizableImageView != null) {
            selectedResizableImageView.setVisibility(View.GONE);
            binding.idPlayground.removeView(selectedResizableImageView);
            binding.idPlayground.invalidate();
        }

        // New or modified notes get the on-primary color, others the note background color. This
        // value is passed as the border color.
        final int backgroundTint = noteCreationState.isNewOrModified() ?
                ContextCompat.getColor(requireContext(), R.color.colorOnPrimary) :
                requireActivity().getColor(R.color.note_background_color);
        addFullSizeNoteViewToCanvas(noteModel, sketchDrawingElement, backgroundTint, View.VISIBLE);

        // addFullSizeNoteViewToCanvas replaced resizableImageView, so this stores the view just
        // added, not the one removed above.
        selectedResizableImageView = resizableImageView;
    }

    private void addCircularNoteViewAndRefresh(NoteModel noteModel, int color) {
        if (selectedCircleResizableImageView != null) {
            selectedCircleResizableImageView.setVisibility(View.GONE);
            binding.idPlayground.removeView(selectedCircleResizableImageView);
            binding.idPlayground.invalidate();
        }

        drawCircularNote(noteModel, color);

        // Takes whatever circleResizeableImageView holds after drawCircularNote.
        selectedCircleResizableImageView = circleResizeableImageView;
    }


    private void refreshPhotoMarkup(MMPhotoMarkup pictureModel, boolean isAttachedToSketch) {

        // Attached pictures are rebuilt in place of the selected view. Otherwise the circular
        // thumbnail is updated in place. If neither is selected, nothing happens.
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

    private void createPicture(final String photoMarkupImageName,
                               final GenericPersistenceLayer<MMPhotoMarkup> persistenceLayer) {
        pictureModel = MMPhotoMarkup.newInstance();
        setPhotoMarkupName(pictureModel);

        pictureModel.setImageFilename(photoMarkupImageName);
        // The id is any int value, negative included.
        pictureModel.setPhotoId(new Random().nextInt());
        pictureModel.setOrigin(new UCPoint(0.0F, 0.0F));
        saveCapturedImageRotation(photoMarkupImageName, pictureModel);

        // The picture is added with its undo target before it is persisted, and the undo stack is
        // refreshed afterwards.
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
        // The name is the localized photo label, a space, and the number derived from existing
        // names. For example, "Photo 1" and "Photo 3" contribute [1, 3].
        int photoMarkupCount = getPictureCount();
        photoMarkupModel.setName(requireContext().getString(R.string.photo) + " " + photoMarkupCount);
    }

    private int getPictureCount() {
        List<MMPhotoMarkup> photoMarkups = getPhotoMarkupRefIdsFromCanvas(canvas.photoMarkupReferences());
        List<Integer> listOfExistingSketchCountIds = new ArrayList<>();
        if (!photoMarkups.isEmpty()) {
            for (int index = 0; index < photoMarkups.size(); index++) {
                MMPhotoMarkup photoMarkup = photoMarkups.get(index);
                final String photoMarkupName = photoMarkup.getName();
                // Null names and names without the photo label are ignored.
                if (photoMarkupName != null && photoMarkupName.startsWith(requireContext().getString(R.string.photo))) {
                    String photoMarkupWithSpace = UntitledModelUtils.getNumberFromString(photoMarkupName);
                    if (photoMarkupWithSpace != null) {
                        // Integer.valueOf throws NumberFormatException if the extracted text is
                        // not a decimal int, such as one beyond int range.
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
            // One model is loaded per id, in the same order as the canvas references.
            sketches.add(MMPhotoMarkup.getPhotoMarkupModel(photoId));
        }
        return sketches;
    }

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
            // Width and height default to 1 when absent; equal values leave the landscape flag
            // untouched. A wider image counts as landscape unless its orientation is ROTATE_90. No
            // other orientation value clears the flag.
            if (imageWidth > imageHeight) {
                pictureModel.setImageOrientationTypeLandscape(true);
                if (rotation == ExifInterface.ORIENTATION_ROTATE_90) {
                    pictureModel.setImageOrientationTypeLandscape(false);
                }
            }
        } catch (Exception e) {
            // On any failure the model keeps its orientation defaults and creation continues.
            Logger.e(TAG, e);
        }
    }

    @Override
    public void onOptionsClicked(int commandID) {
        // 0 starts a new sketch, 1 opens picture options, 2 creates a new note. Other ids are
        // ignored.
        switch (commandID) {
            case 0:
                // The selection is cleared so the drawing screen opens with no sketch selected.
                selectedSketchDrawingElement = null;
                viewModel.setClickedSketch(null);
                Intent sketchIntent = new Intent(requireActivity(), DrawingActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing DrawingActivity at the top instead
                // of stacking a new one.
                sketchIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                sketchIntent.putExtra("KEY_CANVAS_ID", viewModel.getCanvasUUID());
                sketchIntent.putExtra("project_uuid", viewModel.getProjectUUID());
                // The new sketch is placed relative to the existing origin passed as X and Y.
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

    @Override
    public void shrinkButtonClicked(boolean shrink, NoteModel noteModel) {
        // Nothing happens if no element with the note's id is in the playground.
        NoteMarkupElement noteMarkupElement = (NoteMarkupElement) binding.idPlayground.getViewById(noteModel.getNoteId());
        if (noteMarkupElement != null) {
            noteMarkupElement.setNoteShrinked(shrink);
            noteModel.setModifiedDate(DateUtils.getCurrentDateTime());

            // A note becomes circular only when shrinking while not attached to a sketch.
            // Unshrinking, or shrinking an attached note, shows the square view.
            if (shrink && !noteModel.isAttachedToSketch()) {
                noteModel.setShrinked(true);
                //Unattached from sketch since note is outside sketch
                noteModel.setAttachedToSketch(false);

                // The note is saved before the circular view is drawn from it.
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
     * Loads the picture, then opens its editor with the stored id.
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
                    // The picture counts as attached to the canvas when its parent is a
                    // ConstraintLayout.
                    intent.putExtra("IS_ATTACHED_TO_CANVAS", sketch.getParent() instanceof ConstraintLayout);
                    intent.putExtra("IS_NEW_PHOTOMARKUP", false);
                    intent.putExtra("SKETCH_ID", getSketchIdOfSelectedElement(sketch));
                    startActivityForResult(intent, 1);
                    applyIsolationViewTransition();
                    // The observer removes itself after success so a later load does not fire it
                    // again. On failure it stays registered.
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
     * Delivered on the main thread. Only the measurement list refresh message is handled.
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

        // Screen capture callbacks exist from API 34. Registration here is paired with
        // unregistration in onStop.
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

    @Override
    public void onResume() {
        super.onResume();
        refreshMeasurementsList();
        viewModel.logScreenNameEvent("SketchFragment");
        // The device listener is added on each resume.
        if (btDeviceMgr != null) {
            btDeviceMgr.addOnBTDeviceListener(this);
        }
        if (canvas != null && canvas.getUUID() != null) {
            // The canvas is reloaded from the local repository so changes saved by the editor
            // activities are picked up. If no local copy exists, the in-memory canvas is kept.
            CanvasModel localCanvas = viewModel.getLocalCanvasRepository().getLocalCanvas(canvas.getUUID()).component1();
            if (localCanvas != null) {
                this.canvas = localCanvas;
            }
            // Capacity 3 matches the three counts reported.
            Map<String, Object> canvasData = new HashMap<>(3);
            canvasData.put("SKETCH_SIZE", canvas.sketchReferences().size());
            canvasData.put("PHOTO_SIZE", canvas.photoMarkupReferences().size());
            canvasData.put("NOTE_SIZE", canvas.noteReferences().size());
            TealiumHelper.trackView("Workspace", canvasData);
        }
        // Undo history is cleared on every resume, so actions made before leaving the screen
        // cannot be undone after returning. didChangeUndoStack then refreshes state from the empty
        // stack.
        undoManager.removeAllActions();
        binding.idPlayground.invalidate();
        didChangeUndoStack();
    }
}
