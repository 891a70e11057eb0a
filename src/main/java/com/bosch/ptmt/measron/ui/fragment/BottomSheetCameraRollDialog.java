package com.bosch.ptmt.measron.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.ui.projectList.ProjectListActivity;
import com.bosch.ptmt.measron.utils.ImagePicker;

/**
 * The choice of a project's picture: pick one (handed back to the screen with request code 100)
 * or remove the current one.
 */
public class BottomSheetCameraRollDialog extends DialogFragment {

    /** The request code under which the picked picture comes back to the screen. */
    public static final int REQUEST_CODE_PICK_IMAGE = 100;

    public static BottomSheetCameraRollDialog getInstance() {
        return new BottomSheetCameraRollDialog();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String[] items = {getString(R.string.choose_photo), getString(R.string.remove_picture)};
        return new AlertDialog.Builder(requireContext())
                .setItems(items, (dialog, which) -> {
                    if (which == 0) {
                        requireActivity().startActivityForResult(
                                ImagePicker.getPickImageIntent(requireContext(), getString(R.string.choose_photo)),
                                REQUEST_CODE_PICK_IMAGE);
                    } else if (requireActivity() instanceof ProjectListActivity) {
                        ((ProjectListActivity) requireActivity()).resetBitMapReference();
                    }
                })
                .create();
    }
}
