package com.bosch.ptmt.measron.ui.sketch;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.note.NoteModel;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.databinding.DialogBottomNotificationActionBinding;
import com.bosch.ptmt.measron.databinding.SketchFragmentBinding;
import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.tealium.TealiumHelper;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.ui.fragment.PdfExportSettingFragment;
import com.bosch.ptmt.measron.ui.fragment.RenameDialogFragment;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetCallback;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetListener;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.listeners.RefreshMeasurementListListener;
import com.bosch.ptmt.measron.ui.view.BottomSheetActionBar;
import com.bosch.ptmt.measron.ui.view.CircleResizeableImageView;
import com.bosch.ptmt.measron.ui.view.ResizableImageView;
import com.bosch.ptmt.measron.ui.widgets.BottomPopupListener;
import com.bosch.ptmt.measron.ui.widgets.CircularThumbnailElement;
import com.bosch.ptmt.measron.ui.widgets.ImageMarkupElement;
import com.bosch.ptmt.measron.ui.widgets.NoteIconElement;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;
import com.bosch.ptmt.measron.utils.BottomDrawerManager;
import com.bosch.ptmt.measron.utils.DeviceUtils;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.PhotoMarkupTransformer;
import com.bosch.ptmt.measron.utils.SketchExtKt;
import com.bosch.ptmt.measron.utils.SketchTransformer;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.moagrius.widget.ScalingScrollView;
import com.moagrius.widget.ScrollView;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Canvas screen that shows sketches, photo markups and notes as movable elements and runs their
 * rotate, rename, share, shrink and delete actions from bottom sheets.
 */
@AndroidEntryPoint
public class SketchFragment extends Hilt_SketchFragment implements View.OnClickListener, MeasurementListFragmentInteractor,
        BottomSheetListener, IBTDeviceManager.OnBTDeviceListener,
        ScrollView.ScrollChangeListener, ScalingScrollView.ScaleChangedListener, BottomSheetCallback, EditNameListener,
        RefreshMeasurementListListener, UndoManager.UndoManagerDidCloseUndoGroupNotification,
        ISketchFragmentCallback, PdfExportSettingFragment.PdfExportSettingListener, BottomSheetActionBar.OnActionPressedListener {
	static final String TAG;
	@Inject
	UndoManager undoManager;
	SketchDrawingElement sketchDrawingElement;
	CircleResizeableImageView selectedCircleResizableImageView;
	ResizableImageView selectedResizableImageView;
	protected BottomDrawerManager bottomDrawerManager;
	// View binding
	SketchFragmentBinding binding;
	CanvasModel canvas;
	Dialog sketchOptionsDialog;
	private SketchViewModel viewModel;
	/**
	 * Drawn elements keyed by sketch id. Canvas-level photo thumbnails are also looked up here by
	 * photo UUID.
	 */
	private final HashMap<String, SketchDrawingElement> sketchDrawingElements = new HashMap<>();
	/**
	 * Sketch models keyed by the same id as sketchDrawingElements, so one key finds both the model
	 * and its view.
	 */
	private final HashMap<String,
			MMSketch> sketchModels = new HashMap<>();
	private CircleResizeableImageView circleResizeableImageView;
	private MMSketch sketch;
	private ImageMarkupElement photoMarkupElement;
	private CircularThumbnailElement selectedCircularThumbnailElement;
	private boolean noteShrunk = false;
	private DialogFragment renameDialogFragment;
	private ResizableImageView resizableImageView;
	private NoteModel noteModel;
	private BottomSheetDialog mBottomDialogNotificationAction;
	private MMPhotoMarkup mmPhotoMarkup;
	private MMPhotoMarkup pictureModel;
	private NoteIconElement selectedNoteIconElement;
	private AttachableItemType attachableItemType;
	private SketchDrawingElement selectedSketchDrawingElement;
	private ElementCreationState photoMarkupState = ElementCreationState.NONE;
	/**
	 * The item type is recorded before the sheets are prepared because the delete confirmation
	 * later reads attachableItemType to decide what to delete.
	 */
	private final BottomPopupListener bottomPopupListener = (item, view, attachableItemType) -> {
		this.attachableItemType = attachableItemType;
		setSelectedElements(view, attachableItemType, item);
		prepareBottomSheets();
	};

	/**
	 * Tracks whether a photo markup element was just created or changed, so later steps can tell
	 * it apart from an untouched one.
	 */
	public enum ElementCreationState {
		NEW, MODIFIED, NONE;

		boolean isNewOrModified() {
			return (this == NEW || this == MODIFIED);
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
			// Opens the wall view on the first wall, so the sketch must have at least one wall;
			// get(0) throws on an empty list.
			viewModel.onViewWalls(viewModel.getClickedSketch().getAllWalls().get(0).lengthWallView(),
					viewModel.getClickedSketch().getAllWalls().get(0).getIdentifier(), viewModel.getClickedSketch().getUUID(), true, false, viewModel.getClickedSketch().rawSize);
		}
	}

	private void onRotateSketchPressed() {
		if (selectedSketchDrawingElement != null && selectedSketchDrawingElement.getDataItem() instanceof MMSketch) {
			MMSketch clickedSketch = (MMSketch) selectedSketchDrawingElement.getDataItem();
			List<WallModel> walls = clickedSketch.getAllWalls();

			List<NoteModel> notes = SketchExtKt.getAttachedNotes(clickedSketch);
			List<MMPhotoMarkup> photos = SketchExtKt.getAttachedPhotoMarkups(clickedSketch);

			SketchTransformer transformer = new SketchTransformer(clickedSketch, walls, notes, photos);
			transformer.rotate(-90.0f);

			// After the transform the sketch is reloaded from the repository, and that copy
			// replaces the entry in sketchModels. With no stored copy, nothing on screen changes.
			MMSketch localSketch = viewModel.sketchRepository.getLocalSketch(clickedSketch.getUUID()).component1();

			if (localSketch == null) {
				return;
			}
			localSketch.setSketchFragmentCallback(this);
			sketchModels.put(localSketch.getId(), localSketch);

			// Removing the old element from the map first lets addThumbnail build a fresh one
			// under the same id. The old view stays in the playground until its rotation animation
			// ends.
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

			// The returned selection is read back from the map, so it is the element addThumbnail
			// just created. If none was created, the method stops before styling it.
			addThumbnail(localSketch.getId(), true);
			selectedSketchDrawingElement = sketchDrawingElements.get(localSketch.getId());
			if (selectedSketchDrawingElement == null) {
				return;
			}
			selectedSketchDrawingElement.setBorderColor(ContextCompat.getColor(requireContext(), R.color.colorOnPrimary));

			// The new element starts invisible and turned +90 degrees, then animates by -90 to a
			// rotation of 0. This makes it look like the continuation of the old element's turn.
			selectedSketchDrawingElement.setAlpha(0f);
			selectedSketchDrawingElement.setRotation(90.0f);

			selectedSketchDrawingElement.animate()
					.alpha(1.0f)
					.rotationBy(-90.0f)
					.start();

			// Rotation clears the whole undo stack, so no earlier action can be undone after a
			// rotate. didChangeUndoStack then reports the emptied stack.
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

	private void onDeleteSketchActionPressed() {
		showDialogNotificationAction(attachableItemType);
	}

	private void onSharePhotoMarkupActionPressed() {
		SketchFragmentExtKt.closeBottomSheet(this, selectedSketchDrawingElement);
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

	private void onRotatePhotoMarkupActionPressed() {
		File dest = FileUtils.getProjectFolder("ThumbImages");

		// A null sketch-child selection means the photo sits directly on the canvas. Otherwise it
		// is attached to the selected sketch.
		if (selectedCircularThumbnailElement == null) {
			rotateAttachedToCanvasPhoto(dest);
		} else {
			rotateAttachedToSketchPhoto(dest);
		}

		// Both branches are persisted by this one call. The canvas field is replaced only when a
		// non-null canvas comes back.
		CanvasModel updatedCanvas = viewModel.updateCanvasAndProject(canvas, false, "Rotate markup in canvas or sketch", true);
		if (updatedCanvas != null) {
			canvas = updatedCanvas;
		}
	}

	private void rotateAttachedToCanvasPhoto(File dest) {
		Bitmap bitmap = new PhotoMarkupTransformer(viewModel.getClickedPhoto()).rotatePhoto(viewModel.photoMarkupCounterClockwiseRotationAngle, true);
		viewModel.updatePhotoMarkup(viewModel.getClickedPhoto(), dest, bitmap);
		onRotateAttachedToCanvasPhotoPressed(viewModel.getClickedPhoto());
	}

	private void rotateAttachedToSketchPhoto(File dest) {
		Bitmap bitmap = new PhotoMarkupTransformer(viewModel.getClickedPhoto()).rotatePhoto(viewModel.photoMarkupCounterClockwiseRotationAngle, false);
		viewModel.updatePhotoMarkup(viewModel.getClickedPhoto(), dest, bitmap);
		onRotateCircularPhotoPressed(viewModel.getClickedPhoto());
	}

	private void onRotateCircularPhotoPressed(MMPhotoMarkup photoMarkup) {
		View child = sketchDrawingElement.findAttachableChild(photoMarkup.getUUID());
		selectedCircularThumbnailElement = child instanceof CircularThumbnailElement ? (CircularThumbnailElement) child : null;

		photoMarkupState = ElementCreationState.MODIFIED;
		selectedSketchDrawingElement.removeBitmapAttached(photoMarkup.getUUID());
		selectedSketchDrawingElement.addAttachedBitmap(photoMarkup, requireActivity());

		refreshPhotoMarkup(photoMarkup, false);

		updateAttachableImageAdapter();
		selectedCircularThumbnailElement.setAlpha(0f);
		// Starts at the clockwise angle and animates by the counter-clockwise angle. For example,
		// 90 and -90 end at rotation 0.
		selectedCircularThumbnailElement.setRotation(viewModel.photoMarkupClockwiseRotationAngle);

		selectedCircularThumbnailElement.animate()
				.alpha(1.0f)
				.rotationBy(viewModel.photoMarkupCounterClockwiseRotationAngle)
				.start();
	}

	private void onRotateAttachedToCanvasPhotoPressed(MMPhotoMarkup photoMarkup) {
		// The thumbnail is taken out of the map by the clicked photo's UUID. If none is
		// registered, no animation runs and no replacement thumbnail is built.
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
						// The replacement thumbnail is built only after the old one has finished
						// turning, so the two never animate at the same time.
						prepopulateRotatedImageThumbnail(photoMarkup);
					}
				})
				.start();
	}

	private void prepopulateRotatedImageThumbnail(MMPhotoMarkup photo) {
		// The previous image view is removed before the new one is created and takes over
		// selectedResizableImageView.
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

	private void onToggleNoteShrunkStateActionPressed() {
		if (noteModel == null) {
			return;
		}

		// The toggled flag is written to the note model before persisting, and isShrunk below is
		// read back from the model.
		noteShrunk = !noteShrunk;
		noteModel.setShrinked(noteShrunk);

		viewModel.updateNoteActionItems(noteShrunk, noteModel.isAttachedToSketch());

		boolean isShrunk = noteModel.isShrinked();
		CanvasModel updatedCanvas = viewModel.updateCanvasAndProject(canvas, false, "Note is shrunk: " + isShrunk, true);

		if (updatedCanvas != null) {
			canvas = updatedCanvas;
		}

		// A shrunk note shows only the circular view, and an expanded note shows only the
		// full-size view. The other view is removed from the playground before the new one is
		// drawn.
		if (isShrunk) {
			if (selectedResizableImageView != null) {
				selectedResizableImageView.setVisibility(View.GONE);
				binding.idPlayground.removeView(selectedResizableImageView);
				binding.idPlayground.invalidate();
			}

			drawCircularNote(noteModel, R.color.colorOnPrimary);
			// Takes whatever circleResizeableImageView holds after drawCircularNote has run.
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
	 * Shared delete confirmation for sketches, photos and notes. The layout is inflated with the
	 * root's parent but not attached to it. Any exception is logged, and the sheet may then not
	 * appear.
	 */
	private void showDialogNotificationAction(AttachableItemType attachableItemType) {
		try {
			ViewGroup parent = (ViewGroup) binding.getRoot().getParent();
			DialogBottomNotificationActionBinding b = DialogBottomNotificationActionBinding.inflate(getLayoutInflater(), parent, false);
			mBottomDialogNotificationAction = new BottomSheetDialog(requireContext(), R.style.BottomSheetDialog);
			mBottomDialogNotificationAction.setContentView(b.getRoot());

			// On tablets the sheet opens fully expanded.
			if (DeviceUtils.isTabletDevice(requireActivity())) {
				mBottomDialogNotificationAction.getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
			}
			mBottomDialogNotificationAction.show();

			// Only the sketch branch checks for a clicked item. The photo and note branches read
			// their names directly.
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

			// For every item type, including unmatched ones, the tap reset, dismissal and
			// undo-stack notification run after the switch.
			b.bottomDelete.setOnClickListener((l) -> {
				switch (attachableItemType) {
					case SKETCH: {
						SketchFragmentExtKt.detachAndDeleteSketchFromCanvas(this, true, viewModel);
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

	private void deleteNote() {
		if (noteModel != null) {
			// Hiding the drawer and setting its peek height to 0 leaves no visible edge to drag it
			// back with.
			bottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
			bottomDrawerManager.getBottomDrawerBehavior().setPeekHeight(0);

			if (selectedNoteIconElement != null) {
				// Assumes the note icon's parent is a SketchDrawingElement that holds an MMSketch.
				// Any other parent makes the cast throw.
				MMSketch currentSketch = (MMSketch) ((SketchDrawingElement) selectedNoteIconElement.getParent()).getDataItem();
				((SketchDrawingElement) selectedNoteIconElement.getParent()).removeBitmapAttached(noteModel.getUuid());

				currentSketch.deleteNote(noteModel, true);
				// The undo flag passed on depends on whether the sketch can still undo after the
				// deletion.
				boolean undoMode = currentSketch != null && currentSketch.getUndoManager() != null && currentSketch.getUndoManager().canUndo();
				viewModel.updateCanvasAndProject(canvas, undoMode, "Note is deleted from sketch", false);

				SketchFragmentExtKt.updateAllAttachableItemsOnCanvas(this, false, false);
			} else {
				canvas.setSketchCallback(this);
				canvas.deleteNoteReferenceId(noteModel.getUuid());
				boolean undoMode = canvas != null && canvas.getUndoManager() != null && canvas.getUndoManager().canUndo();
				viewModel.updateCanvasAndProject(canvas, undoMode, "Note is deleted from canvas", false);

				// Adopts the canvas's undo manager when it has one, so later undo calls in this
				// fragment use the canvas stack.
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

			// The sketch selection is cleared in both branches, so no element stays selected after
			// a delete.
			selectedSketchDrawingElement = null;

			binding.idPlayground.invalidate();
			didChangeUndoStack();

			SketchFragmentExtKt.showSnackBar(this, getString(R.string.deleted) + " " + noteModel.getName(), true);

			setCanvas(canvas);
		}
	}

	private void detachPhotoMarkup() {
		if (sketchOptionsDialog != null) {
			sketchOptionsDialog.dismiss();
		}

		// Unlike deleteNote, the drawer behavior is null-checked here before it is hidden.
		if (bottomDrawerManager.getBottomDrawerBehavior() != null) {
			bottomDrawerManager.getBottomDrawerBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
			bottomDrawerManager.getBottomDrawerBehavior().setPeekHeight(0);
		}

		// The markup is removed before the undo stack is reported and the attachable items are
		// refreshed, so both reflect the deletion.
		removePhotoMarkupFromParent();
		didChangeUndoStack();

		selectedSketchDrawingElement = null;

		SketchFragmentExtKt.updateAllAttachableItemsOnCanvas(this, false, false);
		updateAttachableImageAdapter();

		binding.idPlayground.invalidate();
		SketchFragmentExtKt.showSnackBar(this, getString(R.string.deleted) + " " + viewModel.getClickedPhoto().getName(), true);

		setCanvas(canvas);
	}
}
