package com.bosch.ptmt.measron.ui.sketch;

import android.app.Dialog;
import android.os.Bundle;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.note.NoteModel;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.databinding.LayoutBottomsheetActionItemsBinding;
import com.bosch.ptmt.measron.databinding.SketchFragmentBinding;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.dataobject.MMAngle;
import com.bosch.ptmt.measron.model.dataobject.MMLine;
import com.bosch.ptmt.measron.model.dataobject.MMRectangle;
import com.bosch.ptmt.measron.model.dataobject.MMShape;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.mtmeasurement.enums.MTMeasurementMode;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.ui.fragment.PdfExportSettingFragment;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetCallback;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetListener;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.listeners.RefreshMeasurementListListener;
import com.bosch.ptmt.measron.ui.view.BottomSheetActionBar;
import com.bosch.ptmt.measron.ui.view.CircleResizeableImageView;
import com.bosch.ptmt.measron.ui.view.Draggable;
import com.bosch.ptmt.measron.ui.view.ResizableImageView;
import com.bosch.ptmt.measron.ui.widgets.CircularThumbnailElement;
import com.bosch.ptmt.measron.ui.widgets.ImageMarkupElement;
import com.bosch.ptmt.measron.ui.widgets.NoteIconElement;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.moagrius.widget.ScalingScrollView;
import com.moagrius.widget.ScrollView;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

/**
 * Sketch screen fragment. It keeps the current selection, the options dialog and the shape lists
 * built from a photo markup.
 */
@AndroidEntryPoint
public class SketchFragment extends Hilt_SketchFragment implements View.OnClickListener,
            MeasurementListFragmentInteractor,
            BottomSheetListener, IBTDeviceManager.OnBTDeviceListener,
            ScrollView.ScrollChangeListener, ScalingScrollView.ScaleChangedListener, BottomSheetCallback,
            EditNameListener, RefreshMeasurementListListener, UndoManager.UndoManagerDidCloseUndoGroupNotification, ISketchFragmentCallback, PdfExportSettingFragment.PdfExportSettingListener, BottomSheetActionBar.OnActionPressedListener {
        SketchFragmentBinding binding;
        ResizableImageView selectedResizableImageView;
        CircleResizeableImageView selectedCircleResizableImageView;
        private ResizableImageView resizableImageView;
        private NoteIconElement selectedNoteIconElement;
        private CircularThumbnailElement selectedCircularThumbnailElement;
        private CircleResizeableImageView circleResizeableImageView;

    private SketchViewModel viewModel;
        Dialog sketchOptionsDialog;

        private LayoutBottomsheetActionItemsBinding sketchOptionsBinding;
        private NoteModel noteModel;
        private MMPhotoMarkup mmPhotoMarkup;
        SketchDrawingElement sketchDrawingElement;
        private AttachableItemType attachableItemType;

        /**
         * These four lists are cleared and rebuilt only by preparePhotoMarkupShapesData.
         * mmShapeList holds the other three joined in the order lines, rectangles, angles.
         */
        private final List<MMLine> mmLineList = new ArrayList<>();
        private final List<MMRectangle> mmRectangleList = new ArrayList<>();
        private final List<MMAngle> mmAngleList = new ArrayList<>();
        private final List<MMShape> mmShapeList = new ArrayList<>();

        /**
         * Left and right borders take the value as width and top and bottom as height, so one
         * value gives a frame of even thickness.
         */
        private void updateAllBorderSize(int width) {
                changeBorderWidth(binding.borderLeft, width);
                changeBorderHeight(binding.borderTop, width);
                changeBorderWidth(binding.borderRight, width);
                changeBorderHeight(binding.borderBottom, width);
        }

        /**
         * The cast needs the view's parent to be a RelativeLayout, or it throws
         * ClassCastException. setLayoutParams is called again so the new size triggers a relayout.
         */
        private void changeBorderHeight(View view, int height) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.height = height;
                view.setLayoutParams(params);
        }

        private void changeBorderWidth(View view, int width) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
                params.width = width;
                view.setLayoutParams(params);
        }

        /**
         * An empty Bundle is attached so that getArguments() on this instance does not return
         * null.
         */
        public static SketchFragment newInstance() {
                SketchFragment fragment = new SketchFragment();

                Bundle args = new Bundle();
                fragment.setArguments(args);

                return fragment;
        }

        /**
         * Returns early when binding is null, before the view exists or after it is gone.
         * Otherwise it shows the toolbar and measurement list again, closes the options dialog and
         * resets the selection styling.
         */
        private void hideUISheets() {
                if (binding == null) {
                        return;
                }

                if (binding.sketchFragmentToolbar != null)
                        binding.sketchFragmentToolbar.recyclerViewToolBar.setVisibility(View.VISIBLE);

                binding.measurementListContainer.measurementList.setVisibility(View.VISIBLE);

                // The dialog is dismissed only while the custom bottom sheet is visible. A dialog
                // opened without that sheet is left as it is.
                if (sketchOptionsDialog != null && binding.customButtonDrawer.customBottomSheetLayout.getVisibility() == View.VISIBLE) {
                        resetScrollView();
                        binding.customButtonDrawer.customBottomSheetLayout.setVisibility(View.GONE);
                        sketchOptionsDialog.dismiss();
                }
                // This one is reset only when an item type has been set.
                if (selectedResizableImageView != null && attachableItemType != null) {
                        selectedResizableImageView.setColorBorder(requireActivity().getColor(R.color.note_border));
                        selectedResizableImageView.showNoteFullSizeArrows(View.GONE);
                }
                if (resizableImageView != null) {
                        resizableImageView.setColorBorder(requireActivity().getColor(R.color.note_border));
                        resizableImageView.showNoteFullSizeArrows(View.GONE);
                }
                if (selectedCircleResizableImageView != null) {
                        selectedCircleResizableImageView.setColorBorder(requireActivity().getColor(R.color.colorPrimary));
                }
                if (circleResizeableImageView != null) {
                        circleResizeableImageView.setColorBorder(requireActivity().getColor(R.color.colorPrimary));
                }
                if (sketchDrawingElement != null) {
                        sketchDrawingElement.setBorderColor(requireActivity().getColor(R.color.white));
                }
                if (selectedNoteIconElement != null) {
                        selectedNoteIconElement.setBackgroundSelector(false);
                }
                if (selectedCircularThumbnailElement != null) {
                        selectedCircularThumbnailElement.setBackgroundSelector(false);
                }

        }

        /**
         * mmPhotoMarkup must be non-null. Ids that resolve to no model are skipped, so a list can
         * be shorter than its id list.
         */
        private void preparePhotoMarkupShapesData() {
                List<String> mmLineIds = mmPhotoMarkup.getAllLineIds();
                List<String> mmRectangleIds = mmPhotoMarkup.getAllRectangleIds();
                List<String> mmAngleIds = mmPhotoMarkup.getAllAngleIds();

                mmLineList.clear();
                for (String id : mmLineIds) {
                        MMLine mmLine = MMLine.getLineModel(id, mmPhotoMarkup);
                        if (mmLine != null) {
                                // The stored measure value is replaced only by a positive length.
                                // Zero, negative or missing lengths keep the value the line
                                // already had.
                                if (mmLine.getMTMeasurementLength() != null && mmLine.getMTMeasurementLength().getValue() > 0) {
                                        mmLine.setMeasureValue(mmLine.getMTMeasurementLength().getValue());
                                }
                                mmLineList.add(mmLine);
                        }
                }

                mmRectangleList.clear();
                for (String id : mmRectangleIds) {

                        MMRectangle mmRectangle = MMRectangle.getRectangleModel(id, mmPhotoMarkup);
                        if (mmRectangle != null) {
                                double measureValue = 0.0;

                                // Area and wallArea prefer the area value and fall back to volume
                                // when the area is missing or not positive. Volume mode uses only
                                // volume. Any other mode leaves 0, so nothing is set.
                                if (mmRectangle.getMeasurementType() == MTMeasurementMode.area || mmRectangle.getMeasurementType() == MTMeasurementMode.wallArea) {
                                        if (mmRectangle.getMTMeasurementArea() != null && mmRectangle.getMTMeasurementArea().getValue() > 0) {
                                                measureValue = mmRectangle.getMTMeasurementArea().getValue();
                                        } else if (mmRectangle.getMTMeasurementVolume() != null && mmRectangle.getMTMeasurementVolume().getValue() > 0) {
                                                measureValue = mmRectangle.getMTMeasurementVolume().getValue();
                                        }
                                } else if (mmRectangle.getMeasurementType() == MTMeasurementMode.volume) {
                                        if (mmRectangle.getMTMeasurementVolume() != null && mmRectangle.getMTMeasurementVolume().getValue() > 0) {
                                                measureValue = mmRectangle.getMTMeasurementVolume().getValue();
                                        }
                                }

                                if (measureValue > 0) {
                                        mmRectangle.setMeasureValue(measureValue);
                                }

                                mmRectangleList.add(mmRectangle);

                        }
                }

                mmAngleList.clear();
                for (String id : mmAngleIds) {
                        MMAngle mmAngle = MMAngle.getAngleModel(id, mmPhotoMarkup);
                        if (mmAngle != null) {
                                // Unlike lines and rectangles, an angle's value is copied even
                                // when it is zero or negative.
                                if (mmAngle.getMTMeasurementAngle() != null) {
                                        mmAngle.setMeasureValue(mmAngle.getMTMeasurementAngle().getValue());
                                }
                                mmAngleList.add(mmAngle);
                        }
                }

                mmShapeList.clear();
                mmShapeList.addAll(mmLineList);
                mmShapeList.addAll(mmRectangleList);
                mmShapeList.addAll(mmAngleList);
        }

        private void prepareSketchOptionsBottomSheet() {

                viewModel.initSketchBottomSheetItems();

                // The indexes must match the item order built by initSketchBottomSheetItems. An
                // index outside 0 to 4 does nothing.
                sketchOptionsBinding.bottomSheetActionBar.setAdapter(viewModel.bottomSheetActionItems,i->{
                        switch (i) {
                                case 0:
                                        onRenameSketchActionPressed();
                                        return Unit.INSTANCE;
                                case 1:
                                        onShareSketchActionPressed();
                                        return Unit.INSTANCE;
                                case 2:
                                        onViewWallsActionPressed();
                                        return Unit.INSTANCE;
                                case 3:
                                        onRotateSketchPressed();
                                        return Unit.INSTANCE;
                                case 4:
                                        onDeleteSketchActionPressed();
                                        return Unit.INSTANCE;
                        }
                        return Unit.INSTANCE;
                }) ;


        }

        private void preparePhotoOptionsBottomSheet() {
                viewModel.initPhotoBottomSheetItems();

                // The indexes follow the order of initPhotoBottomSheetItems. An index outside 0 to
                // 3 does nothing.
                sketchOptionsBinding.bottomSheetActionBar.setAdapter(viewModel.bottomSheetActionItems,i->{
                        switch (i) {
                                case 0:
                                        onRenamePhotoMarkupActionPressed();
                                        return Unit.INSTANCE;
                                case 1:
                                        onSharePhotoMarkupActionPressed();
                                        return Unit.INSTANCE;
                                case 2:
                                        onRotatePhotoMarkupActionPressed();
                                        return Unit.INSTANCE;
                                case 3:
                                        onDeletePhotoMarkupActionPressed();
                                        return Unit.INSTANCE;

                        }
                        return Unit.INSTANCE;
                }) ;

        }

        private void prepareNoteOptionsBottomSheet() {
                // noteModel must be non-null. Its shrunk and attached state decide which items the
                // sheet offers.
                viewModel.initNoteBottomSheetItems(noteModel.isShrinked(),noteModel.isAttachedToSketch());
                sketchOptionsBinding.bottomSheetActionBar.setAdapter(viewModel.bottomSheetActionItems,i->{
                        // Here the value is matched against item ids, not positions. Shrink and
                        // enlarge share one handler that toggles the state.
                        switch (i) {
                                case R.id.shrink_note:
                                case R.id.enlarge_note: {
                                        onToggleNoteShrunkStateActionPressed();
                                        return Unit.INSTANCE;
                                }
                                case R.id.rename_note:
                                        onRenameNoteActionPressed();
                                        return Unit.INSTANCE;
                                case R.id.share_note:
                                        onShareNoteActionPressed();
                                        return Unit.INSTANCE;
                                case R.id.delete_note:
                                        onDeleteNoteActionPressed();
                                        return Unit.INSTANCE;
                        }
                        return Unit.INSTANCE;
                }) ;



        }

        /**
         * Any dialog still showing is dismissed first, so only one options dialog is on screen. A
         * fresh binding is inflated each time.
         */
        private void showSketchActionItems() {

                if (sketchOptionsDialog != null && sketchOptionsDialog.isShowing()) {
                        sketchOptionsDialog.dismiss();
                }
                sketchOptionsDialog = new Dialog(requireActivity());
                sketchOptionsBinding = LayoutBottomsheetActionItemsBinding.inflate(getLayoutInflater());
                sketchOptionsDialog.setContentView(sketchOptionsBinding.getRoot());

                // Switching on a null attachableItemType throws NullPointerException. Types other
                // than these three throw IllegalStateException.
                switch (attachableItemType) {
                        case SKETCH:
                                prepareSketchOptionsBottomSheet();
                                break;
                        case PHOTO:
                                preparePhotoOptionsBottomSheet();
                                break;
                        case NOTE:
                                prepareNoteOptionsBottomSheet();
                                break;
                        default:
                                throw new IllegalStateException("Unsupported type: " + attachableItemType);
                }


                sketchOptionsBinding.bottomSheetActionBar.setVisibility(View.VISIBLE);
                sketchOptionsBinding.btnEditItem.setText(requireActivity().getResources().getString(R.string.edit));

                // Edit is disabled for a photo whose thumbnail file is absent from "ThumbImages".
                // mmPhotoMarkup must be set for PHOTO.
                if (attachableItemType == AttachableItemType.PHOTO && !FileUtils.checkFileExists("ThumbImages", mmPhotoMarkup.getImageFilename())) {
                        sketchOptionsBinding.btnEditItem.setEnabled(false);
                }

                sketchOptionsBinding.btnEditItem.setOnClickListener(this);

                Objects.requireNonNull(sketchOptionsDialog.getWindow()).setGravity(Gravity.BOTTOM);

                // FLAG_NOT_TOUCH_MODAL passes touches outside the dialog window to the windows
                // behind it. A zero dim amount keeps the sketch fully visible under it.
                sketchOptionsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                sketchOptionsDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                sketchOptionsDialog.getWindow().setDimAmount(0.0f);
                sketchOptionsDialog.setCancelable(true);

                sketchOptionsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(sketchOptionsDialog.getWindow().getAttributes());

                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                // These attributes are applied after show(). They replace the MATCH_PARENT height
                // set above with WRAP_CONTENT, so the gravity-bottom window covers only the action
                // bar.
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Outside touches do not cancel the dialog. With the non-modal flag they reach the
                // sketch instead.
                sketchOptionsDialog.setCanceledOnTouchOutside(false);
                sketchOptionsDialog.show();
                sketchOptionsDialog.getWindow().setAttributes(lp);

                // This runs for every back key event, down and up alike. Returning false leaves
                // the dialog's own back handling, which cancels it because it is cancelable.
                sketchOptionsDialog.setOnKeyListener((dialog, keyCode, event) -> {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                                dismissBottomSheetsAndUpdateDrawingElements();
                        }
                        return false;
                });

        }

        /**
         * Only direct children are reset, with no descent into nested groups. A view that is not a
         * ViewGroup is ignored.
         */
        private void resetSelectHandlers(View viewGroup) {

                if (viewGroup instanceof ViewGroup) {
                        ViewGroup p = (ViewGroup) viewGroup;
                        for (int i = 0; i < p.getChildCount(); i++) {
                                final View child = p.getChildAt(i);
                                if (child instanceof ImageMarkupElement) {
                                        ((ImageMarkupElement) child).setDefaultBorder();
                                }
                                if (child instanceof SketchDrawingElement) {
                                        ((SketchDrawingElement) child).setDefaultBorder();
                                }
                        }
                }
        }

        /**
         * Views that are not Draggable are ignored. The view's parent must be a ViewGroup.
         */
        private void anchorDroppedItem(final DragEvent dragEvent) {
                View view = (View) dragEvent.getLocalState();
                if (view instanceof Draggable) {
                        ViewGroup owner = (ViewGroup) view.getParent();
                        CGPoint touchPoint = ((Draggable) view).getLocalTouchPoint();
                        // The grab point inside the view is subtracted so the view keeps its
                        // position under the finger. A drop at (300, 200) grabbed at (40, 10)
                        // places the view's origin at (260, 190).
                        CGPoint offsetPoint = new CGPoint(dragEvent.getX() - touchPoint.x, dragEvent.getY() - touchPoint.y);
                        anchorDroppedItem(view, owner, offsetPoint);
                }
        }
}
