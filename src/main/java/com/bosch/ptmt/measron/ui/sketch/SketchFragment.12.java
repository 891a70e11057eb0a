package com.bosch.ptmt.measron.ui.sketch;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.adapter.AttachableImageRecyclerviewAdapter;
import com.bosch.ptmt.measron.bluetooth.IBTDeviceManager;
import com.bosch.ptmt.measron.bluetooth.impl.MTBluetoothDevice;
import com.bosch.ptmt.measron.bluetooth.impl.ble.BleStatusCodes;
import com.bosch.ptmt.measron.databinding.FragmentBottomSheetAttachableSketchBinding;
import com.bosch.ptmt.measron.databinding.SketchFragmentBinding;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.DistanceMeasurementModel;
import com.bosch.ptmt.measron.model.ISketchFragmentCallback;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.Settings;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.measurement.MTMeasurement;
import com.bosch.ptmt.measron.mtmeasurement.MeasurementListFragmentInteractor;
import com.bosch.ptmt.measron.ui.fragment.PdfExportSettingFragment;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetCallback;
import com.bosch.ptmt.measron.ui.listeners.BottomSheetListener;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.listeners.RefreshMeasurementListListener;
import com.bosch.ptmt.measron.ui.view.BottomSheetActionBar;
import com.bosch.ptmt.measron.ui.view.ResizableImageView;
import com.bosch.ptmt.measron.ui.widgets.CircularThumbnailElement;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.SketchExtKt;
import com.bosch.ptmt.measron.utils.UndoManager;
import com.bosch.ptmt.measron.utils.UnitFormatterUtils;
import com.bosch.ptmt.measron.utils.WallModelExtKt;
import com.bosch.ptmt.measron.utils.sketch.SketchCalculationUtilsKt;
import com.moagrius.widget.ScalingScrollView;
import com.moagrius.widget.ScrollView;
import java.util.ArrayList;
import java.util.Arrays;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;

@AndroidEntryPoint
public class SketchFragment extends Hilt_SketchFragment implements View.OnClickListener, MeasurementListFragmentInteractor,
        BottomSheetListener, IBTDeviceManager.OnBTDeviceListener, ScrollView.ScrollChangeListener,
        ScalingScrollView.ScaleChangedListener,
        BottomSheetCallback, EditNameListener, RefreshMeasurementListListener,
        UndoManager.UndoManagerDidCloseUndoGroupNotification, ISketchFragmentCallback,
        PdfExportSettingFragment.PdfExportSettingListener, BottomSheetActionBar.OnActionPressedListener {
    static final String TAG;
    SketchFragmentBinding binding;
    CanvasModel canvas;
    boolean isResetScrollViewRequired = false;
    @Inject
    UndoManager undoManager;
    ResizableImageView selectedResizableImageView;
    private SketchViewModel viewModel;
    private CircularThumbnailElement selectedCircularThumbnailElement;
    private AttachableImageRecyclerviewAdapter mAttachableImageRecyclerviewAdapter;
    private float initialScale;
    private int initialScrollX, initialScrollY;
    private volatile boolean isScaleAnimationStarted = false;

    /**
     * A selected thumbnail takes precedence over a selected canvas image. Both paths remove the
     * markup and then save the canvas with the current undo state.
     */
    private void removePhotoMarkupFromParent() {
        if (selectedCircularThumbnailElement != null) {
            // A thumbnail's parent is expected to be a SketchDrawingElement. If the thumbnail is
            // detached, nothing is removed.
            SketchDrawingElement element = (SketchDrawingElement) selectedCircularThumbnailElement.getParent();
            if (element != null) {
                MMSketch sketch = (MMSketch) element.getDataItem();
                // The bitmap is removed from the view and the markup from the sketch model, so
                // both stay in step.
                element.removeBitmapAttached(viewModel.getClickedPhoto().getUUID());
                sketch.deletePhotoMarkup(viewModel.getClickedPhoto(), true);
                // Evaluated after the deletion so the saved undo flag reflects the new stack.
                boolean canUndo = sketch != null && sketch.getUndoManager() != null &&
                        sketch.getUndoManager().canUndo();
                viewModel.updateCanvasAndProject(canvas, canUndo, "Markup is deleted from sketch", false);
            }
        } else if (selectedResizableImageView != null) {
            MMPhotoMarkup photo = (MMPhotoMarkup) selectedResizableImageView.getDataItem();
            if (photo != null) {
                // The callback is registered before the removal so the canvas can call back into
                // this fragment during it.
                canvas.setSketchCallback(this);
                viewModel.removePictureModelWithUndoTarget(canvas, photo);
                boolean canUndo = canvas != null && canvas.getUndoManager() != null && canvas.getUndoManager().canUndo();
                viewModel.updateCanvasAndProject(canvas, canUndo, "Markup is deleted from canvas",false);

                // The fragment adopts the canvas undo manager, so later onUndo and onRedo act on
                // the stack that recorded this removal.
                if (canvas != null && canvas.getUndoManager() != null) undoManager = canvas.getUndoManager();
            }
        }
    }

    /**
     * Returns Unit so it can serve as a Kotlin function callback.
     */
    Unit onUndo() {
        if (canvas != null) {
            // Undo is skipped on an empty stack, but the buttons, attachables and canvas are still
            // refreshed.
            if (undoManager.canUndo()) {
                undoManager.undo();
            }
            didChangeUndoStack();
            SketchFragmentExtKt.updateAllAttachableItemsOnCanvas(this, false, false);
            // Re-applying the canvas rebuilds the views from the model after undo changed it.
            setCanvas(canvas);
            binding.idPlayground.invalidate();
        }
        return Unit.INSTANCE;
    }

    private Unit onRedo() {
        if (canvas != null) {
            if (undoManager.canRedo()) {
                undoManager.redo();
            }
            didChangeUndoStack();
            SketchFragmentExtKt.updateAllAttachableItemsOnCanvas(this, false, false);
            setCanvas(canvas);
            binding.idPlayground.invalidate();
        }
        return Unit.INSTANCE;
    }

    @Override
    public void didChangeUndoStack() {
        // Binding is null once the view is gone, and then nothing is updated.
        if (canvas != null && binding != null) {
            if(undoManager != null) {
                binding.undoRedoLayout.toggleButtonsVisibility(undoManager);
            }
            try {
                // postInvalidate may be called off the UI thread. Any error is only logged.
                binding.idPlayground.postInvalidate();
            }catch(Throwable e){
                Logger.e(e.getMessage());
            }
        }
    }

    /**
     * This is a one-shot reset: the flag is cleared before the scroller is changed, so a repeat
     * call does nothing until it is set again.
     */
    public void resetScrollView() {
        if (isResetScrollViewRequired) {
            // Set before setScale so code reading this volatile flag sees it during the scale
            // change.
            isScaleAnimationStarted = true;
            isResetScrollViewRequired = false;
            binding.sketchScroller.setScale(initialScale);
            binding.sketchScroller.scrollTo(initialScrollX, initialScrollY);
        }
    }

    // Runs the given action and restores the scroller's scale and scroll position afterwards.
    private synchronized void preserveScrollerState(Runnable runnable) {
        // Nothing runs if the view is not bound. If the runnable throws, the earlier scale and
        // scroll are not restored.
        if (binding == null || binding.sketchScroller == null || runnable == null) return;

        float currentScale = binding.sketchScroller.getScale();
        int currentScrollX = binding.sketchScroller.getScrollX();
        int currentScrollY = binding.sketchScroller.getScrollY();

        runnable.run();

        binding.sketchScroller.setScale(currentScale);
        binding.sketchScroller.scrollTo(currentScrollX, currentScrollY);
    }

    /**
     * Runs the action 100 ms later. It is dropped if there is no view now, or if the activity is
     * gone or finishing when the delay ends.
     */
    private void postDelayed(Runnable r) {
        View view = getView();
        if (view != null) {
            view.postDelayed(() -> {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    r.run();
                }
            }, 100);
        }
    }

    /**
     * Resets the undo and redo buttons after launching another activity.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        binding.undoRedoLayout.reset(undoManager);
    }

    @Override
    public void onOffsetChanged(ScalingScrollView scalingScrollView, int offsetX, int offsetY) {

    }

    @Override
    public void onScrollReachedEnd(int x, int y, int scrollByX, int scrollByY) {
    }

    @Override
    public void openButtonClicked(SketchDrawingElement sketchDrawingElement) {

    }

   private void updateAttachableImageAdapter() {
        if (mAttachableImageRecyclerviewAdapter != null) mAttachableImageRecyclerviewAdapter.notifyDataSetChanged();
    }

    @Override
    public void onMeasurementItemSelected(final MTMeasurement measurementModel) {
    }

    @Override
    public void onMeasurementItemLongPressed() {

    }

    @Override
    public void onMeasurementItemDragged(final MTMeasurement measurementModel) {

    }

    @Override
    public void connectivityStatusChanged(int newStatus) {

    }

    @Override
    public void didReceiveGLMMeasurement(DistanceMeasurementModel measurement, MTMeasurement measurementElement, boolean isDownloadRunning) {

    }

    @Override
    public void onBleConnectionError(BleStatusCodes errorCode, MTBluetoothDevice device) {

    }

    @Override
    public void onDeviceListChanged(ArrayList<MTBluetoothDevice> devices) {

    }

    @Override
    public void onDeviceConnected(MTBluetoothDevice device) {

    }

    @Override
    public void onDeviceReadyForPairing(MTBluetoothDevice device) {

    }

    @Override
    public void onDeviceDisconnected() {

    }

    @Override
    public void onMeasurementResult(MTMeasurement measurementModel) {

    }

    /**
     * Holds one bottom-sheet row of label and value, inflated without attaching to the parent.
     */
    private static class ViewHolder extends RecyclerView.ViewHolder {
        private final FragmentBottomSheetAttachableSketchBinding binding;

        ViewHolder(final LayoutInflater inflater, final ViewGroup parent) {
            this(FragmentBottomSheetAttachableSketchBinding.inflate(inflater, parent, false));
        }

        ViewHolder(final FragmentBottomSheetAttachableSketchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    /**
     * A tap on the canvas border extends the canvas by one step.
     */
    private class CanvasBorderOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(final View v) {
            extendCanvasToStepSize();
        }
    }

    private class ItemAdapter extends RecyclerView.Adapter<ViewHolder> {
        private final String[] sketchParameters = getResources().getStringArray(R.array.sketch_parameters);
        private final ArrayList<String> sketchParametersList = new ArrayList<>(Arrays.asList(sketchParameters));
        private final int mItemCount;

        ItemAdapter() {
            // The six rows match positions 0 to 5 handled in onBindViewHolder.
            // R.array.sketch_parameters needs at least six entries, because rows look up their
            // label by position.
            mItemCount = 6;
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()), parent);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            try {
                Settings localSettings = LocalSettings.getInstance();
                BaseUnit baseUnitSettings = localSettings.getBaseUnit();
                int decimalPlaces = localSettings.getDecimalPlaces();
                // Without walls the method returns before writing anything, so the row is left
                // unbound.
                if (viewModel.getClickedSketch() == null || viewModel.getClickedSketch().getAllWalls() == null ||
                        viewModel.getClickedSketch().getAllWalls().isEmpty()) return;

                SketchExtKt.calculateEstimatedWallLength(viewModel.getClickedSketch());
                float area = SketchCalculationUtilsKt.calculateArea(viewModel.getClickedSketch());
                float perimeter = SketchCalculationUtilsKt.calculatePerimeter(viewModel.getClickedSketch());
                double roomHeight = SketchCalculationUtilsKt.calculateHeight(viewModel.getClickedSketch());
                float wallGrossArea = SketchCalculationUtilsKt.calculateWallGrossArea(viewModel.getClickedSketch(), roomHeight);
                float wallNetArea = SketchCalculationUtilsKt.calculateWallNetArea(viewModel.getClickedSketch(), roomHeight);
                float volume = SketchCalculationUtilsKt.calculateVolume(viewModel.getClickedSketch());


                // For a sloped room, row 2 is relabelled and shows the maximum slope height. The
                // wall gross and net areas above were already computed with the height from
                // calculateHeight, so only the displayed height and the later roomHeight checks
                // use the slope value.
                if (WallModelExtKt.isSlopedRoom(viewModel.getClickedSketch().getAllWalls())) {
                    sketchParametersList.set(2, getResources().getString(R.string.roofSlope_maxHeight));
                    roomHeight = WallModelExtKt.getMaxSlopeHeightFromWalls(viewModel.getClickedSketch().getAllWalls());
                }

                for (int i = 0; i < sketchParametersList.size(); i++) {
                    holder.binding.sketchMeasureParameter.setText(String.format("%s:", sketchParametersList.get(position)));
                    holder.binding.sketchMeasureValue.setTypeface(Typeface.DEFAULT_BOLD);
                    holder.binding.sketchMeasureValue.setText("-");
                    // Area is shown only for a closed sketch with a positive area. Otherwise the
                    // row keeps the "-" placeholder written just above.
                    if (position == 0 && area > 0 && !viewModel.getClickedSketch().isSketchOpen()) {
                        String ftFormattedAreaString = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                area,
                                true,
                                false,
                                baseUnitSettings,
                                localSettings.getDecimalPlaces(),
                                2
                        );
                        if (ftFormattedAreaString != null && !ftFormattedAreaString.isEmpty()) {
                            showFormattedSketchMeasureValues(holder, ftFormattedAreaString);
                        }
                    }

                    if (position == 1 && perimeter > 0) {
                        // The second flag is false only for the ftfractin and fractin base units.
                        String ftFormattedPerimeterString = UnitFormatterUtils.getConvertedUnitValue(
                                perimeter,
                                !(localSettings.getBaseUnit().equals(BaseUnit.ftfractin)) && !(localSettings.getBaseUnit().equals(BaseUnit.fractin)),
                                true,
                                baseUnitSettings,
                                decimalPlaces
                        );

                        if (!ftFormattedPerimeterString.isEmpty()) {
                            showFormattedSketchMeasureValues(holder, ftFormattedPerimeterString);
                        }
                    }

                    if (position == 2 && roomHeight > 0) {
                        String height = UnitFormatterUtils.getConvertedUnitValue(
                                roomHeight,
                                !(localSettings.getBaseUnit().equals(BaseUnit.ftfractin)) && !(localSettings.getBaseUnit().equals(BaseUnit.fractin)),
                                true,
                                baseUnitSettings,
                                decimalPlaces
                        );
                        // Height is written directly rather than through
                        // showFormattedSketchMeasureValues, so it never gets the estimate prefix,
                        // brackets or alpha change.
                        holder.binding.sketchMeasureValue.setText(height);
                    }
                    if (position == 3 && wallGrossArea > 0 && roomHeight > 0) {
                        String ftFormattedAreaString = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                wallGrossArea,
                                true,
                                false,
                                localSettings.getBaseUnit(),
                                localSettings.getDecimalPlaces(),
                                2
                        );
                        showFormattedSketchMeasureValues(holder, ftFormattedAreaString);
                    }

                    if (position == 4 && wallNetArea > 0 && roomHeight > 0) {
                        String ftFormattedAreaString = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                wallNetArea,
                                true,
                                false,
                                localSettings.getBaseUnit(),
                                localSettings.getDecimalPlaces(),
                                2
                        );
                        showFormattedSketchMeasureValues(holder, ftFormattedAreaString);
                    }

                    if (position == 5 && volume > 0) {
                        String ftFormattedVolumeString = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                volume,
                                true,
                                false,
                                localSettings.getBaseUnit(),
                                localSettings.getDecimalPlaces(),
                                3
                        );
                        // Volume appears only when the room has a height and no wall was deleted.
                        // For BaseUnit.尺 it is reformatted in BaseUnit.m rather than the
                        // configured unit.
                        if (roomHeight > 0 && !viewModel.getClickedSketch().isWallDeleted()) {
                            if (baseUnitSettings == BaseUnit.尺) {
                                ftFormattedVolumeString = UnitFormatterUtils.getConvertedUnitAreaVolume(
                                        volume,
                                        true,
                                        false,
                                        BaseUnit.m,
                                        localSettings.getDecimalPlaces(),
                                        3
                                );
                            }
                            showFormattedSketchMeasureValues(holder, ftFormattedVolumeString);
                        }
                    }
                }
            } catch (Exception exception) {
                Logger.e(TAG, exception);
            }
        }

        private void showFormattedSketchMeasureValues(ViewHolder holder, String formattedValue) {
            if (viewModel.getClickedSketch() == null) return;
            // An estimate applies only when there are suggested wall lengths and no bracket
            // values. So the almost-equal prefix and the bracket wrapping never apply together.
            boolean estimatedMeasurementFlag = viewModel.getClickedSketch().hasSuggestedWallLengths() && !viewModel.getClickedSketch().hasBracketValues();
            String prefix = estimatedMeasurementFlag ? getString(R.string.almost_equal_to) : "";
            float alpha = estimatedMeasurementFlag ? 0.3f : 1f;
            // Bracket values wrap the text, so "12.5" becomes "[12.5]". An estimate instead gets
            // the prefix and is drawn at 30% alpha.
            String value = viewModel.getClickedSketch().hasBracketValues() ?
                    String.format(
                            "[%s]",
                            formattedValue
                    ) : formattedValue;

            holder.binding.sketchMeasureValue.setText(prefix + value);
            holder.binding.sketchMeasureValue.setAlpha(alpha);
        }

        @Override
        public int getItemCount() {
            return mItemCount;
        }
    }

    public enum ElementCreationState {
        NEW, MODIFIED, NONE;

        /**
         * True for NEW and MODIFIED, and false only for NONE.
         */
        boolean isNewOrModified() {
            return this == NEW || this == MODIFIED;
        }
    }

}
