/*
 * Lists the editable size rows of a wall object and reports edits to one listener. Focusing a
 * row's field records it as the field with the keyboard, shows that row's done area and reports
 * the row's label touch position. The done key, the done icon and the done area all go through
 * save, which closes the keyboard, checks the value when the base unit is not a fraction, and
 * passes the row label and value on. The listener must be set through setOnNewTextEdited before
 * edits are reported; without it, focus and saves still happen but nothing is passed on.
 */
package com.bosch.ptmt.measron.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bosch.ptmt.measron.databinding.ItemWallObjectExpandedGreyListBinding;
import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.model.DataHolder;
import com.bosch.ptmt.measron.model.LocalSettings;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallViewModel;
import com.bosch.ptmt.measron.model.wall.WallModelConstraints;
import com.bosch.ptmt.measron.utils.WallObjectsDataValidator;

import java.util.List;

/**
 * The editable sizes (width, height) of the selected wall object in the wall view's edit flow.
 * Focusing a row tells the listener which size is being edited; the done button or the keyboard's
 * done action hands the typed value, checked against the row's wall, to the listener, which applies it.
 */
public class EditFlowWallObjectAdapter extends RecyclerView.Adapter<EditFlowWallObjectAdapter.ViewHolder> {

    /** Gets the values typed into the rows. */
    public interface OnObjectInputValueEditedListener {
        /**
         * Called with the row's label and the value to apply; this adapter always passes false for
         * isBackPress.
         */
        void saveInputFieldValue(String label, String value, boolean isBackPress);

        void selectedMeasurementLabelTouchPosition(MeasurementLabelTouchPosition labelTouchPosition);
    }

    private final List<DataHolder> items;
    private final WallModelConstraints.Helper constraintsHelper;
    private final WallViewModel viewModel;
    private OnObjectInputValueEditedListener listener;
    /**
     * The last field that gained focus, across all rows; it stays set after focus leaves, so
     * hideInputKeyboard acts on it until another field gains focus.
     */
    private View focusedInput;

    public EditFlowWallObjectAdapter(List<DataHolder> items, WallModelConstraints.Helper constraintsHelper, WallViewModel viewModel) {
        this.items = items;
        this.constraintsHelper = constraintsHelper;
        this.viewModel = viewModel;
    }

    public void setOnNewTextEdited(OnObjectInputValueEditedListener listener) {
        this.listener = listener;
    }

    /** Closes the keyboard of the row being edited, if any. */
    public void hideInputKeyboard() {
        if (focusedInput == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) focusedInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focusedInput.getWindowToken(), 0);
        }
        focusedInput.clearFocus();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(ItemWallObjectExpandedGreyListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DataHolder item = items.get(position);
        ItemWallObjectExpandedGreyListBinding binding = holder.binding;
        binding.tilWallObjectAttributeLabel.setHint(item.getLabel());
        binding.tietWallObjectMeasurementValue.setText(item.getValue());
        // The done area is shown only while this row's field has focus, so losing focus, for
        // example through hideInputKeyboard, hides it again.
        binding.tietWallObjectMeasurementValue.setOnFocusChangeListener((v, hasFocus) -> {
            binding.rlDone.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            if (hasFocus) {
                focusedInput = v;
                if (listener != null) {
                    listener.selectedMeasurementLabelTouchPosition(item.getLabelTouchPosition());
                }
            }
        });
        binding.tietWallObjectMeasurementValue.setOnEditorActionListener((v, actionId, event) -> {
            // Only the done action saves and is consumed; other editor actions return false so the
            // field handles them as usual.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                save(item, binding);
                return true;
            }
            return false;
        });
        binding.imgDone.setOnClickListener(v -> save(item, binding));
        binding.rlDone.setOnClickListener(v -> save(item, binding));
    }

    private void save(DataHolder item, ItemWallObjectExpandedGreyListBinding binding) {
        CharSequence text = binding.tietWallObjectMeasurementValue.getText();
        // A field with no text is saved as an empty string rather than null.
        String value = text == null ? "" : text.toString();
        // Closing the keyboard first clears the focused field, which hides its done area before
        // the value is passed on.
        hideInputKeyboard();
        // In fraction units the typed text is passed on unchanged.
        if (!LocalSettings.getInstance().getBaseUnit().isFraction()) {
            // A size too large for the wall is refused and the largest allowed taken, as in the value input.
            value = String.valueOf(WallObjectsDataValidator.validateAndAssignValue(constraintsHelper, item.getWallModel(), value, item.getLabelTouchPosition()));
        }
        if (listener != null) {
            listener.saveInputFieldValue(item.getLabel(), value, false);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ItemWallObjectExpandedGreyListBinding binding;

        ViewHolder(ItemWallObjectExpandedGreyListBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
