package com.bosch.ptmt.measron.ui.sketch;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.Observer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCRect;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.note.NoteModel;
import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.coordinate.MMCoordinateSystemProvider;
import com.bosch.ptmt.measron.databinding.SketchFragmentBinding;
import com.bosch.ptmt.measron.jpeg.impl.JpegExport;
import com.bosch.ptmt.measron.jpeg.util.JpegUtil;
import com.bosch.ptmt.measron.model.CGSize;
import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.ui.base.BottomSheetDialogData;
import com.bosch.ptmt.measron.ui.base.ImageQualityDialogData;
import com.bosch.ptmt.measron.ui.base.ImageQualityItem;
import com.bosch.ptmt.measron.ui.base.RenameDialogData;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeBottomSheetDialogKt;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeImageQualityDialogKt;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.ComposeRenameDialogKt;
import com.bosch.ptmt.measron.ui.compose.components.dialogs.interfaces.BottomSheetType;
import com.bosch.ptmt.measron.ui.fragment.PdfExportSettingFragment;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetCallback;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetListener;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.listeners.RefreshMeasurementListListener;
import com.bosch.ptmt.measron.ui.view.BottomSheetActionBar;
import com.bosch.ptmt.measron.ui.view.CircleResizeableImageView;
import com.bosch.ptmt.measron.ui.view.ResizableImageView;
import com.bosch.ptmt.measron.ui.widgets.CircularThumbnailElement;
import com.bosch.ptmt.measron.ui.widgets.NoteIconElement;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;
import com.bosch.ptmt.measron.utils.BitmapUtils;
import com.bosch.ptmt.measron.utils.CanvasUtils;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.ThumbnailUtils;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.moagrius.widget.ScalingScrollView;
import com.moagrius.widget.ScrollView;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

/**
 * This fragment hosts the sketch canvas and its attached notes and photos. It relays bottom sheet,
 * rename, image quality and screenshot requests from SketchViewModel to Compose dialogs.
 */
public class SketchFragment extends Hilt_SketchFragment
        implements View.OnClickListener, MeasurementListFragmentInteractor,
        BottomSheetListener, IBTDeviceManager.OnBTDeviceListener, ScrollView.ScrollChangeListener,
        ScalingScrollView.ScaleChangedListener, BottomSheetCallback, EditNameListener,
        RefreshMeasurementListListener, UndoManager.UndoManagerDidCloseUndoGroupNotification, ISketchFragmentCallback,
        PdfExportSettingFragment.PdfExportSettingListener, BottomSheetActionBar.OnActionPressedListener {
    static final String TAG;

    final private HashMap<String, SketchDrawingElement> sketchDrawingElements = new HashMap<>();
    MMCoordinateSystemProvider mmCoordinateSystemProvider;
    private volatile boolean isScaleAnimationStarted = false;
    private final FreeSpaceLocator freeSpaceLocator = new FreeSpaceLocator();
    private int borderSize;
    private PublishSubject<Integer> onScrollSubject;
    private MMPhotoMarkup mmPhotoMarkup;
    private SketchViewModel viewModel;
    private MMPhotoMarkup pictureModel;
    SketchFragmentBinding binding;
    CanvasModel canvas;
    /**
     * These lists record items deleted from this sketch. The add callbacks take items back out,
     * and the delete callbacks append them.
     */
    private final ArrayList<String> deletedNoteIds = new ArrayList<>();
    private final ArrayList<MMSketch> deletedSketches = new ArrayList<>();
    private final ArrayList<MMPhotoMarkup> deletedPhotos = new ArrayList<>();
    ResizableImageView selectedResizableImageView;

    private void initObservers() {
        viewModel.getShouldOpenBottomSheet().observe(getViewLifecycleOwner(),
                new Observer<BottomSheetDialogData>() {
                    @Override
                    public void onChanged(BottomSheetDialogData bottomSheetDialogData) {
                        // Share sheets and screenshot sharing always open. Every other sheet type
                        // opens only when the device is not a tablet.
                        if (bottomSheetDialogData.getSheetType() == BottomSheetType.TOOLBAR_ICON_SHARE ||
                                bottomSheetDialogData.getSheetType() == BottomSheetType.SHARE_PHOTO_MARKUP ||
                                bottomSheetDialogData.getSheetType() == BottomSheetType.SHARE_SKETCH ||
                                !(viewModel.isTablet()) ||
                                bottomSheetDialogData.getSheetType() == BottomSheetType.CAPTURE_SCREENSHOT_SHARE
                        ) {
                            // The sheet is shown only when it has at least one item.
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
                        // This pushes the fragment's current canvas into the view model. The
                        // observer below does the reverse.
                        viewModel.setCanvasModel(canvas);
                    }
                });
        viewModel.getUpdateToLatestCanvas().observe(getViewLifecycleOwner(),
                new Observer<Unit>() {
                    @Override
                    public void onChanged(Unit unit) {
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
                Bitmap thumbnail = ThumbnailUtils.createPhotoMarkupThumbnail(mmPhotoMarkup,
                        requireActivity(), false);
                // All three sizes come from the same thumbnail encoded at JPEG quality 100, 60 and
                // 20. These are the values the items below carry.
                String highSize = JpegUtil.getSizeOfBitmap(thumbnail, 100);
                String mediumSize = JpegUtil.getSizeOfBitmap(thumbnail, 60);
                String smallSize = JpegUtil.getSizeOfBitmap(thumbnail, 20);
                if (imageQualityDialogData != null) {
                    // A selected quality of 0 also marks High, so High is chosen when no label
                    // matches.
                    boolean isHigh = imageQualityDialogData.getSelectedQuality() == 0 || imageQualityDialogData.getSelectedLabelRes() == R.string.high;
                    // LinkedHashSet keeps the dialog order High, Medium, Small.
                    Set<ImageQualityItem> imageQualityItems = new LinkedHashSet<>();
                    imageQualityItems.add(new ImageQualityItem(R.string.high, highSize, 100, isHigh));
                    imageQualityItems.add(new ImageQualityItem(R.string.medium, mediumSize, 60, imageQualityDialogData.getSelectedLabelRes() == R.string.medium));
                    imageQualityItems.add(new ImageQualityItem(R.string.small, smallSize, 20, imageQualityDialogData.getSelectedLabelRes() == R.string.small));
                    imageQualityDialogData.setQualityItems(imageQualityItems);
                }
                // The dialog is shown only for non-null data. The sizes above are still computed
                // when the data is null.
                ComposeImageQualityDialogKt.setComposeImageQualityDialogExplicit(binding.composeView, imageQualityDialogData != null, imageQualityDialogData, viewModel);
            }
        });

        viewModel.getExportImageWithQuality().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer quality) {
                new JpegExport(requireActivity(), mmPhotoMarkup, viewModel.getInteractionRepository())
                        .shareFile(ThumbnailUtils.createPhotoMarkupThumbnail(mmPhotoMarkup,
                                requireActivity(), false), quality);
            }
        });
        viewModel.getTakeScreenshot().observe(getViewLifecycleOwner(), s ->
                captureScreenshot());
    }

    private void captureScreenshot() {
        // Without the pro export feature, the screenshot is taken with the watermark drawable.
        if (viewModel.featureManager.getExportProFeature().isEnabled()) {
            viewModel.getScreenshotManager().captureScreenshotAsync(requireActivity(), binding.frameLayout, bitmap -> {
                try {
                    viewModel.shareImage(getString(R.string.share_screenshot), BitmapUtils.convertBitmapToUri(requireActivity(), bitmap));
                } catch (IOException e) {
                    // IOException from the URI conversion is rethrown unchecked, because the
                    // callback cannot throw it.
                    throw new RuntimeException(e);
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
                            throw new RuntimeException(e);
                        }
                        return null;
                    });
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pictureModel != null) {
            // The key is written only when pictureModel is set, so the reader must handle its
            // absence.
            outState.putString("KEY_PICTURE_ID", pictureModel.getUUID());
        }
    }

    private void setScrollObserver() {
        onScrollSubject = PublishSubject.create();
        final Disposable subscribe = onScrollSubject
                .debounce(1500, TimeUnit.MILLISECONDS)
                .subscribe();
        synchronized (subscribe) {
            subscribe.notifyAll();
        }
    }

    @Override
    public void onNoteAttached(@NonNull NoteModel noteModel, boolean shouldUpdateAttachablePosition) {
        Logger.i("Attach note with uuid: " + noteModel.getUuid());
        // Only the first sketch whose attached note ids contain this note receives it. Null
        // elements are skipped, and if no sketch matches, nothing is added.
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

    private void addNoteToSketch(@NonNull NoteModel noteModel,
                                 @NonNull SketchDrawingElement localSketchDrawingElement) {
        noteModel.getAttachableProperties().setSizeUCSize(CanvasUtils.getNoteUCSize(noteModel));
        noteModel.setShrinked(false);
        noteModel.setModifiedDate(DateUtils.getCurrentDateTime());
        noteModel.setAttachedToSketch(false);
        changeAttachableItemOrigin(localSketchDrawingElement, noteModel.getAttachableProperties());
        createNoteIconAttached(noteModel, null, localSketchDrawingElement);
    }

    @Override
    public void onNoteDetached(@NonNull NoteModel noteModel,
                               boolean isTriggeredBySketchDeletion,
                               boolean isManualNoteDeletion) {
        Logger.i("Detach note with uuid: " + noteModel.getUuid());
        removeNoteAttachableElementFromSketch(
                noteModel, null, isTriggeredBySketchDeletion, isManualNoteDeletion
        );
    }

    private void removeNoteElementFromSketch(NoteModel noteModel) {
        for (SketchDrawingElement sketchElement : sketchDrawingElements.values()) {
            for (int index = 0; index < sketchElement.getChildCount(); index++) {
                View view = sketchElement.getChildAt(index);
                if (view instanceof NoteIconElement) {
                    NoteIconElement noteIcon = (NoteIconElement) view;
                    // Every NoteIconElement is assumed to hold a NoteModel. Any other data item
                    // throws ClassCastException.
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

    @Override
    public void onPictureAttached(@NonNull MMPhotoMarkup pictureModel,
                                  boolean shouldUpdatePosition) {
        // Existing views of this photo are cleared from both the canvas and every sketch first, so
        // it is never shown twice. If no sketch lists its id, the photo ends up removed and not
        // re-added.
        removePhotoInstancesFromCanvas(pictureModel);
        removePhotoInstancesFromSketch(pictureModel);
        for (Map.Entry<String, SketchDrawingElement> photoElement : sketchDrawingElements.entrySet()) {
            try {
                // A null map value throws here. It is caught and logged, so the loop moves on to
                // the remaining sketches.
                DataItem sketchDataItem = Objects.requireNonNull(photoElement.getValue()).getDataItem();
                if (sketchDataItem instanceof MMSketch &&
                        ((MMSketch) sketchDataItem).getAllAttachedPhotoMarkupIds().contains(pictureModel.getUUID())
                ) {
                    addPhotoMarkup(pictureModel, photoElement.getValue(), false, shouldUpdatePosition);
                    // Only the first sketch that lists the photo id receives it.
                    break;
                }
            } catch (NullPointerException e) {
                Logger.e(TAG, e);
            }
        }
    }

    @Override
    public void onPictureDetached(@NonNull MMPhotoMarkup pictureModel) {
        removePhotoInstancesFromCanvas(pictureModel);
        removePhotoInstancesFromSketch(pictureModel);
        // A null sketch is passed here, so the detached photo is added back without a sketch.
        addPhotoMarkup(pictureModel, null, true, true);
    }

    @Override
    public void onPictureAdded(@Nullable MMPhotoMarkup photoMarkup) {
        if (photoMarkup == null) {
            return;
        }
        // Every entry with a matching UUID is removed, not just the first. A null markup is
        // ignored.
        deletedPhotos.removeIf(picture -> Objects.equals(picture.getUUID(), photoMarkup.getUUID()));
    }

    @Override
    public void onPictureDeleted(MMPhotoMarkup photoMarkup) {
        // Duplicates are not checked, so deleting the same photo twice records it twice.
        deletedPhotos.add(photoMarkup);
    }

    @Override
    public void onSketchAdded(@Nullable MMSketch mmSketch) {
        // ArrayList.remove drops only the first equal entry, matched by equals rather than by
        // UUID.
        deletedSketches.remove(mmSketch);
    }

    @Override
    public void onSketchDeleted(MMSketch mmSketch) {
        deletedSketches.add(mmSketch);
    }

    @Override
    public void onNoteAdded(@NonNull String uuid) {
        // Only the first occurrence of this uuid is removed.
        deletedNoteIds.remove(uuid);
    }

    @Override
    public void onNoteDeleted(@NonNull String uuid) {
        deletedNoteIds.add(uuid);
    }

    private void removePhotoInstancesFromSketch(MMPhotoMarkup pictureModel) {
        for (SketchDrawingElement sketchDrawingElement : sketchDrawingElements.values()) {
            for (int index = 0; index < sketchDrawingElement.getChildCount(); index++) {
                View view = sketchDrawingElement.getChildAt(index);
                sketchDrawingElement.getAttachedBitmaps().remove(pictureModel.getUUID());
                if (view instanceof CircularThumbnailElement) {
                    CircularThumbnailElement circularThumbnailElement = (CircularThumbnailElement) view;
                    // Every CircularThumbnailElement is assumed to hold an MMPhotoMarkup as its
                    // data item.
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

    @Override
    public void onBackPressedFromPDF() {
        onSingleTapDetected();
    }

    @Override
    public void onScaleChanged(ScalingScrollView scalingScrollView, float currentScale, float previousScale) {
        // While a scale animation runs, the selection handles are not rescaled on each change.
        // onScaleEnd clears the flag and always rescales them to the final scale.
        if (!isScaleAnimationStarted) {
            if (selectedResizableImageView != null) {
                selectedResizableImageView.scaleResizableHandlerRect(currentScale);
            }
        }
    }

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

    private void extendCanvasToStepSize() {
        extendCanvasViewUpdates();
    }

    private void extendCanvasBy(float distance) {
        extendCanvasBy(distance, true);
    }

    private void extendCanvasBy(float distance, boolean isScrollPrepared) {
        UCSize sumStepUCSize = UCSize.Make(distance, distance);
        // The canvas is centered, so adding distance on each side adds 2 * distance to each
        // dimension. The int cast truncates any fractional part.
        canvas.setRawSize((int) (canvas.getRawSize().x + (2 * distance)),
                (int) (canvas.getRawSize().y + (2 * distance)));
        CanvasUtils.setCanvasSize(canvas, binding.rlSketchDraw, mmCoordinateSystemProvider,
                freeSpaceLocator);
        if (isScrollPrepared && binding != null) {
            // The canvas grew by distance on the left and top, so scrolling by that same offset,
            // times the current scale, keeps the visible content in place.
            CGSize scrollOffset = mmCoordinateSystemProvider.getCoordinateSystem().getCGSize(sumStepUCSize);
            Handler handler = new Handler();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Scrolling is deferred while a scale gesture runs. The runnable re-posts
                    // itself every 2 ms until scaling stops, then scrolls once and refreshes the
                    // attachable items.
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
            SketchFragmentExtKt.updateAllAttachableItemsOnCanvas(this, false, false);
        }
    }

    private void extendCanvasViewUpdates() {
        // Uses the same 6-unit step as extendCanvasIfNecessary, so one call adds 12 to each raw
        // dimension.
        extendCanvasBy(6);
    }

    public void updateAttachableItem(View view, boolean isSketchDeleted, boolean isManualDeletion) {
        if (view instanceof SketchDrawingElement) {
            SketchDrawingElement sketchElement = (SketchDrawingElement) view;
            // The sketch element's data item is assumed to be an MMSketch.
            updateSketchThumbnailView(sketchElement, ((MMSketch) sketchElement.getDataItem()).getUUID(),
                    true, isSketchDeleted, isManualDeletion);
        } else if (view instanceof ResizableImageView) {
            ResizableImageView photoView = (ResizableImageView) view;
            if (photoView.getAttachableItemType() == AttachableItemType.PHOTO) {
                updateAttachedPhoto(photoView);
            } else if (photoView.getAttachableItemType() == AttachableItemType.NOTE) {
                // The NOTE type is refreshed with its view set to GONE and the note border color.
                updateAttachedNote(photoView, View.GONE, ResourcesCompat.getColor(getResources(), R.color.note_border, null));
            }
        } else if (view instanceof CircleResizeableImageView) {
            CircleResizeableImageView shrinkedNote = (CircleResizeableImageView) view;
            updateAttachedShrunkNote(shrinkedNote);
        }
    }

    /**
     * A null rect leaves the canvas unchanged. Otherwise the canvas is only ever grown, never
     * shrunk.
     */
    private void extendCanvasIfNecessary(@Nullable UCRect rect) {
        if (rect == null) {
            return;
        }
        // The border is kept on every side, so the rect must fit within the raw size minus twice
        // the border, centered on the origin.
        float borderUc = mmCoordinateSystemProvider.getCoordinateSystem().getUCFloat(borderSize);
        UCSize canvasSizeUc = UCSize.Make(canvas.getRawSize().x, canvas.getRawSize().y);
        UCSize internalCanvasSizeUc = UCSize.Make(canvasSizeUc.getWidth() - 2 * borderUc,
                canvasSizeUc.getHeight() - 2 * borderUc);
        // Worked example: an inner width of 100 gives a half-width of 50, so a rect whose origin.x
        // is -56 needs one step: the width becomes 112, the half-width 56, and -56 is no longer
        // below -56. The result is deltaUc 6, and extendCanvasBy(6) then grows the raw width by
        // 12.
        float deltaUc = 0.0f;
        // Grow the inner canvas area step by step until the rect fits inside it on every side
        while (rect.origin.x < -internalCanvasSizeUc.getWidth() / 2.0
                || rect.origin.y < -internalCanvasSizeUc.getHeight() / 2.0
                || rect.origin.x + rect.size.getWidth() > internalCanvasSizeUc.getWidth() / 2.0
                || rect.origin.y + rect.size.getHeight() > internalCanvasSizeUc.getHeight() / 2.0) {
            // Each step adds 6 per side, so each dimension grows by 12. This matches
            // extendCanvasBy, which adds 2 * distance to each raw dimension.
            deltaUc += 6.0f;
            internalCanvasSizeUc = UCSize.Make(internalCanvasSizeUc.getWidth() + 12.0,
                    internalCanvasSizeUc.getHeight() + 12.0);
        }
        if (deltaUc > 0f) {
            // The scroll is compensated by default, because extendCanvasBy(float) passes
            // isScrollPrepared as true.
            extendCanvasBy(deltaUc);
        }
    }
}
