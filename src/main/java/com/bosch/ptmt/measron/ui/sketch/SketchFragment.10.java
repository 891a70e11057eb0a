package com.bosch.ptmt.measron.ui.sketch;
import android.app.Dialog;
import android.graphics.Point;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.bosch.ptmt.cloudconnectionhandler.core.framework.model.MMModelType;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCRect;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.note.NoteModel;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.coordinate.MMAbsoluteCoordinateSystem;
import com.bosch.ptmt.measron.coordinate.MMCoordinateSystemProvider;
import com.bosch.ptmt.measron.coordinate.MMUniversalCoordinateHelper;
import com.bosch.ptmt.measron.databinding.SketchFragmentBinding;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGRect;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.project.ProjectModel;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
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
import com.bosch.ptmt.measron.utils.CanvasThumbnailHelper;
import com.bosch.ptmt.measron.utils.CanvasUtils;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.ThumbnailUpdatedEvent;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.moagrius.widget.ScalingScrollView;
import com.moagrius.widget.ScrollView;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;

/**
 * Sketch editing screen. It receives drag-and-drop of notes and photo markups between the canvas
 * and sketches, scroll and scale changes, and the bottom-sheet actions. Drag moves are wrapped in
 * undo groups so that one undo reverts the whole move.
 */
public class SketchFragment extends Hilt_SketchFragment implements View.OnClickListener,
        MeasurementListFragmentInteractor, BottomSheetListener, IBTDeviceManager.OnBTDeviceListener,
        ScrollView.ScrollChangeListener, ScalingScrollView.ScaleChangedListener, BottomSheetCallback,
        EditNameListener, RefreshMeasurementListListener, UndoManager.UndoManagerDidCloseUndoGroupNotification,
        ISketchFragmentCallback, PdfExportSettingFragment.PdfExportSettingListener,
        BottomSheetActionBar.OnActionPressedListener {

    SketchFragmentBinding binding;
    MMCoordinateSystemProvider mmCoordinateSystemProvider;
    @Inject
    UndoManager undoManager;

    private SketchViewModel viewModel;
    protected BottomDrawerManager bottomDrawerManager;

    private Boolean isOnBackPressed = false;
    private MMSketch sketch;

    private SketchDrawingElement selectedSketchDrawingElement;
    CanvasModel canvas;
    private PublishSubject<Integer> onScrollSubject;

    /**
     * Items deleted while the screen is open are collected in these lists. They are handed to
     * cleanupDeletedItems when the user leaves through saveCanvasOnBack.
     */
    private final ArrayList<String> deletedNoteIds = new ArrayList<>();
    private final ArrayList<MMSketch> deletedSketches = new ArrayList<>();
    private final ArrayList<MMPhotoMarkup> deletedPhotos = new ArrayList<>();
    private AttachableItemType attachableItemType;
    private MMPhotoMarkup mmPhotoMarkup;
    Dialog sketchOptionsDialog;

    /**
     * The capture runs inside preserveScrollerState. The update event is posted only after
     * createThumbnail has returned.
     */
    private void createThumbnail() {
        preserveScrollerState(() -> CanvasThumbnailHelper.createThumbnail(binding.idPlayground, canvas,
                binding.sketchScroller, viewModel.getLocalCanvasRepository(), viewModel.getThumbnailRepository()));
        EventBus.getDefault().post(ThumbnailUpdatedEvent.INSTANCE);
    }

    /**
     * The activity is finished only from the cleanup callback, so hiding the sheets and finishing
     * wait for cleanup to report back.
     */
    public void saveCanvasOnBack() {
        isOnBackPressed = true;

        // Each flag is true only when the object, its undo manager, and at least one undoable step
        // all exist. A null sketch or canvas gives false.
        boolean isSketch = sketch != null && sketch.getUndoManager() != null && sketch.getUndoManager().canUndo();
        boolean isCanvas = canvas != null && canvas.getUndoManager() != null && canvas.getUndoManager().canUndo();
        viewModel.cleanupDeletedItems(deletedNoteIds, deletedPhotos, deletedSketches, isSketch, isCanvas,
                canvas, () -> {
            AbstractBaseActivity.clearClickEvent();
                    hideUISheets();
                    requireActivity().finish();
                    // The callback has to return a value, and null is the only value it returns.
                    return null;
                });
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    public void onScrollChanged(int l, int t, int oldLeft, int oldTop) {
        // The absolute coordinate system must have its size set before a scroll can be mapped to
        // UC. The cast assumes the provider always holds an MMAbsoluteCoordinateSystem.
        if(mmCoordinateSystemProvider == null
                || !((MMAbsoluteCoordinateSystem) mmCoordinateSystemProvider.getCoordinateSystem()).isSizeSet()
                || binding == null) {
            return;
        }

        Point sketchSize = binding.sketchScroller.getContentSize(true);

        // The visible rect starts at the scroll offset and takes the full content size. For
        // example, scrolled to (120, 40) with a 2000x1500 content gives origin (120, 40) and size
        // 2000x1500, before conversion to UC.
        CGRect rectSketch = CGRect.Make(CGPoint.Make(l, t), CGSize.Make(sketchSize.x, sketchSize.y));

        UCRect rectCanvas = mmCoordinateSystemProvider.getCoordinateSystem().getUCRect(rectSketch);
        canvas.setViewUCRect(rectCanvas);
        // Only the horizontal offset is emitted.
        onScrollSubject.onNext(l);
    }

    /**
     * Never returns null. When there is no internal project, the result is an empty list.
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
     * Stores the note's UC size, saves the note with a fresh modified date, then adds its icon
     * view to the sketch element.
     */
    private void createNoteIconAttached(NoteModel noteModel, DragEvent event, SketchDrawingElement sketchDrawingElement) {
        noteModel.getAttachableProperties().setSizeUCSize(CanvasUtils.getNoteUCSize(noteModel));
        // This is half of one UC unit converted to view coordinates. Subtracting it centers the
        // icon on the drop point.
        float noteSizeUc = MMUniversalCoordinateHelper.getInstance(getContext()).convertUcToCg(0.5f);
        NoteIconElement noteIconElement = new NoteIconElement(requireContext());
        // With no drag event, the icon keeps its default origin.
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
        // A null element skips the bitmap, but the attachable image adapter is still refreshed.
        if (sketchDrawingElement != null) {
            selectedSketchDrawingElement = sketchDrawingElement;
            sketchDrawingElement.addNoteAttachedBitmap(note, requireActivity(),
                    mmCoordinateSystemProvider.getCoordinateSystem().getCGSize(note.getAttachableProperties().getSizeUCSize()));
        }

        updateAttachableImageAdapter();
    }
    /**
     * Handles a drop onto a sketch. The dragged view comes from the drag event's local state and
     * must be a View. Nothing happens while canvas is null, including the final save.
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

        // Only drags whose source parent is the canvas layout (ConstraintLayout) or a sketch
        // element are handled.
        if (!isResizableOnResizable
                && (dropItemParent instanceof ConstraintLayout || dropItemParent instanceof SketchDrawingElement)) {
            // Dragging from canvas to sketch
            if (dropItemParent instanceof ConstraintLayout) {
                // A circular item dropped from the canvas is handled only when it is a note
                // landing on a sketch element. Other pairings leave the drop unchanged.
                if (destinationData != null) {
                    if (dropItem instanceof CircleResizeableImageView) {
                        DataItem sourceDataItem = ((CircleResizeableImageView) dropItem).getDataItem();
                        if (sourceDataItem instanceof NoteModel && (destinationData instanceof MMSketch)
                                && target instanceof SketchDrawingElement) {

                            // Attach, reposition and reference removal share one undo group so
                            // that one undo reverts the whole move.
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
                            // The canvas reference is checked before it is removed on the next
                            // line. Reversing the order would always record false.
                            note.setAttachedFromCanvas(canvas.noteReferences().contains(note.getUuid()));
                            canvas.removeNoteReferenceId(note.getUuid());
                            undoManager.endUndoGrouping();
                            didChangeUndoStack();
                            dropItemParent.removeView(dropItem);
                            resetOnDropSketchAttachment();
                        }
                    } else if (dropItem instanceof ResizableImageView) {
                        // Full-size items are dispatched by their attachable type. Only PHOTO and
                        // NOTE are moved.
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
                final SketchDrawingElement parentElement = (SketchDrawingElement) dropItemParent;
                final SketchDrawingElement targetElement = (SketchDrawingElement) target;
                MMSketch sketch = (MMSketch) parentElement.getDataItem();
                MMSketch destinationSketch = (MMSketch) targetElement.getDataItem();

                undoManager.beginUndoGrouping();
                // The source sketch's border goes back to white once a drag from it lands.
                parentElement.setBorderColor(getResources().getColor(R.color.white, null));

                // Dragging from sketch to sketch
                if (dropItem instanceof CircularThumbnailElement) {
                    DataItem dataItem = ((CircularThumbnailElement) dropItem).getDataItem();
                    // This cast requires the thumbnail view to also be an ImageMarkupElement.
                    DataItem imageMarkupItem = ((ImageMarkupElement) dropItem).getDataItem();
                    MMPhotoMarkup mmPhotoMarkup = (MMPhotoMarkup) dataItem;
                    MMPhotoMarkup imageMarkup = (MMPhotoMarkup) imageMarkupItem;
                    MMSketch droppedOnSketch = (MMSketch) destinationData;
                    mmPhotoMarkup.setUndoManager(undoManager);
                    droppedOnSketch.setUndoManager(undoManager);

                    // The markup is removed from the source sketch and that sketch is saved before
                    // the markup is attached to the destination.
                    parentElement.removeBitmapAttached(mmPhotoMarkup.getUUID());

                    sketch.detachPhotoMarkup(mmPhotoMarkup, false, true, true);
                    sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, true, viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());

                    dropItemParent.removeView(dropItem);
                    // Centers the thumbnail on the drop point. For example, a drop at (300, 200)
                    // with an 80x80 thumbnail gives (260, 160) before conversion to UC.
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

                    DataItem dataItem = ((NoteIconElement) dropItem).getDataItem();
                    MMSketch droppedOnSketch = (MMSketch) destinationData;
                    NoteModel noteModel = (NoteModel) dataItem;
                    droppedOnSketch.setUndoManager(undoManager);

                    parentElement.removeBitmapAttached(noteModel.getUuid());
                    // The note is detached and the source sketch saved first, so the note is never
                    // listed on both sketches in storage.
                    sketch.detachNote(noteModel, false, true, false, false);
                    sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, true, viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());

                    dropItemParent.removeView(dropItem);
                    UCPoint newOrigin = targetElement.getAbsoluteCoordinateSystem().getUCPoint(CGPoint.Make((dragEvent.getX() - (dropItem.getWidth() / 2f)),
                            (dragEvent.getY() - (dropItem.getHeight() / 2f))));

                    viewModel.setOriginForSketchAttachableElement(undoManager, noteModel, newOrigin);
                    // The note now comes from another sketch, not from the canvas.
                    noteModel.setAttachedFromCanvas(false);

                    destinationSketch.onNoteAttached(noteModel, false, true);
                    createNoteIconAttached(noteModel, dragEvent, targetElement);

                    // The note references are rebuilt from every note currently attached to the
                    // destination.
                    destinationSketch.addReference(MMModelType.NOTE, destinationSketch.getAllAttachedNoteIds());
                    destinationSketch.save();

                    viewModel.updateCanvasAndProject(canvas, true, "Drag note in sketch", false);
                    dropItem.invalidate();
                    dropItem.requestLayout();
                    resetOnDropSketchAttachment();
                } else {
                    // Dropping a full-size photo markup or note element onto the sketch
                    if ((dropItem instanceof ImageMarkupElement) && (dropItem.getClass().getName().equalsIgnoreCase(ImageMarkupElement.class.getName()))) {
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
                // One undo group covers all sketch-to-sketch cases and is closed here.
                undoManager.endUndoGrouping();
                didChangeUndoStack();
            }
        }

        // Runs after every call with canvas set, whether or not a branch above handled the drop.
        if (destinationData != null && (destinationData instanceof MMSketch)) {
            ((MMSketch) destinationData).saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, true, viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
        }
    }

    /**
     * Runs inside the caller's undo group. The markup is attached to the sketch and centered on
     * the drop point using half of one UC unit, then removed from the canvas.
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

    private void onDragFullSizeNoteFromCanvasToSketch(DataItem draggableDataItem, MMSketch localSketch, SketchDrawingElement localDestination, DragEvent dragEvent) {
        NoteModel note = (NoteModel) draggableDataItem;
        //Mark the note as attached to a sketch.
        note.setAttachedToSketch(true);
        // Computed before removeNoteReferenceId below. After removal, the check would always be
        // false.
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

    /**
     * Moves an item out of a sketch onto the canvas. Only drags whose source is a sketch element
     * are handled, and the local canvas is the drop destination.
     */
    private void updateCanvasAttachableItems(final View cell, ViewGroup viewGroup, final DataItem destinationData, final UCPoint newOrigin) {

        /*  Moving attachable item from sketch to the canvas model will result in:
         * - Adding the moved item (MMPhotoMarkup or NoteModel) to the canvas model;
         * - MMSketch will detach the attachable item.
         * */
        if (viewGroup instanceof SketchDrawingElement) {
            final SketchDrawingElement parentElement = (SketchDrawingElement) viewGroup;
            MMSketch sketch = (MMSketch) parentElement.getDataItem();
            CanvasModel canvas = (CanvasModel) destinationData;

            if (cell instanceof ImageMarkupElement) {
                MMPhotoMarkup mmPhotoMarkup = (MMPhotoMarkup) (((ImageMarkupElement) cell).getDataItem());
                sketch.setUndoManager(undoManager);
                mmPhotoMarkup.setUndoManager(undoManager);
                // The markup is added to the canvas before it is detached from the sketch.
                viewModel.addPictureModelWithUndoTarget(canvas, mmPhotoMarkup);
                mmPhotoMarkup.setOrigin(newOrigin);
                parentElement.removeBitmapAttached(mmPhotoMarkup.getUUID());
                sketch.detachPhotoMarkup(mmPhotoMarkup, false, true, true);
                updateAttachableImageAdapter();

                mmPhotoMarkup.setModifiedDate(DateUtils.getCurrentDateTime());
                GenericPersistenceLayer<MMPhotoMarkup> photoMarkupPersistentLayer = new GenericPersistenceLayer<>(MMPhotoMarkup.class);
                mmPhotoMarkup.updatePhotoMarkup(mmPhotoMarkup, photoMarkupPersistentLayer);
            } else if (cell instanceof NoteAttachableElements) {
                NoteModel noteModel = (NoteModel) (((NoteAttachableElements) cell).getDataItem());
                sketch.setUndoManager(undoManager);
                // The note is referenced by the canvas before the sketch detaches it.
                canvas.addNoteReferencesID(noteModel.getUuid(), false);
                sketch.detachNote(noteModel, false, true, false, false);

                viewModel.getNoteRepository().updateLocalNote(noteModel);
            }
            // The source sketch is saved even when the cell is neither a markup nor a note.
            sketch.saveSketch(viewModel.getCanvasUUID(), viewModel.getProjectUUID(), false, true, true,
                                   viewModel.getProjectRepository(), viewModel.getLocalCanvasRepository());
        }
    }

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
            // Enlarge and shrink share one handler that toggles the note's shrunk state.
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
                // Unknown ids are logged in hex, the usual notation for resource ids.
                Logger.w("Unhandled action: " + Integer.toHexString(actionId));
        }
    }
}
