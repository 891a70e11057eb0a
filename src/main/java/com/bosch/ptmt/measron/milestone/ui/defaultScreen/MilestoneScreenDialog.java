package com.bosch.ptmt.measron.milestone.ui.defaultScreen;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bosch.ptmt.measron.milestone.data.defaultScreen.MilestoneDefaultScreenData;

/**
 * A milestone notice: title, message, a main action and maybe a second one. The screen's listener
 * tells whether an action also closes the notice; without a listener both close it.
 */
public class MilestoneScreenDialog extends DialogFragment {

    private static final String ARG_DATA = "milestone_data";

    /** Told which action was picked; true closes the notice. */
    public interface MilestoneCTAListener {
        default boolean onMainActionSelected() {
            return true;
        }

        default boolean onSecondaryActionSelected() {
            return true;
        }
    }

    private MilestoneCTAListener listener;

    public static MilestoneScreenDialog newInstance(MilestoneDefaultScreenData data) {
        MilestoneScreenDialog dialog = new MilestoneScreenDialog();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, data);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(@Nullable MilestoneCTAListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        MilestoneDefaultScreenData data = (MilestoneDefaultScreenData) requireArguments().getSerializable(ARG_DATA);
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setTitle(data.getTitle())
                .setMessage(data.getMessage())
                .setPositiveButton(data.getMainActionText(), null);
        if (data.getSecondaryActionText() != null) {
            builder.setNegativeButton(data.getSecondaryActionText(), null);
        }
        AlertDialog dialog = builder.create();
        // The buttons are wired once shown, so that an action may keep the notice open.
        dialog.setOnShowListener(d -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
                if (listener == null || listener.onMainActionSelected()) {
                    dismiss();
                }
            });
            if (data.getSecondaryActionText() != null) {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> {
                    if (listener == null || listener.onSecondaryActionSelected()) {
                        dismiss();
                    }
                });
            }
        });
        return dialog;
    }
}
