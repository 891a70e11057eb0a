package com.bosch.ptmt.measron.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.DataItem;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.data.repository.note.NoteRepository;
import com.bosch.ptmt.measron.databinding.FragmentDialogRenameBinding;
import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.measron.ui.listeners.EditNameListener;
import com.bosch.ptmt.measron.ui.listeners.ListItemRenamer;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;
import com.bosch.ptmt.measron.utils.TextValidationUtils;

/**
 * Asks for a new name of a sketch, a photo markup (both canvas items) or a note. A valid name is
 * stored with the item and handed to the screen; an invalid one is shown as such and the dialog
 * stays.
 */
public class RenameDialogFragment extends DialogFragment {

    private final DataItem dataItem;
    private final String currentName;
    private final EditNameListener editNameListener;
    private final String projectUUID;
    private final String canvasUUID;
    private final String calledFrom;
    private FragmentDialogRenameBinding binding;

    public RenameDialogFragment(CanvasModel canvasItem, EditNameListener editNameListener, String projectUUID, String canvasUUID) {
        this(canvasItem, canvasItem.getName(), editNameListener, projectUUID, canvasUUID, null);
    }

    public RenameDialogFragment(String calledFrom, EditNameListener editNameListener, NoteModel noteModel, String projectUUID, String canvasUUID) {
        this(noteModel, noteModel.getName(), editNameListener, projectUUID, canvasUUID, calledFrom);
    }

    /** A project or canvas of a list, at {@code position}: the renamer stores the new name, then tells the list. */
    public RenameDialogFragment(Persistable listItem, int position, EditNameListener editNameListener, String projectUUID) {
        this(null, listItem.getName(), new ListItemRenamer(listItem, position, editNameListener), projectUUID, listItem.getUUID(), null);
    }

    /**
     * The framework's, when it re-creates the dialog (rotation, process restore): the item and the
     * screen to tell are not kept, so the dialog closes (onCreate) rather than rename nothing.
     */
    public RenameDialogFragment() {
        this(null, null, null, null, null, null);
    }

    private RenameDialogFragment(DataItem dataItem, String currentName, EditNameListener editNameListener,
                                 String projectUUID, String canvasUUID, String calledFrom) {
        this.dataItem = dataItem;
        this.currentName = currentName;
        this.editNameListener = editNameListener;
        this.projectUUID = projectUUID;
        this.canvasUUID = canvasUUID;
        this.calledFrom = calledFrom;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (editNameListener == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = FragmentDialogRenameBinding.inflate(inflater, container, false);
        binding.editNameTextField.setText(currentName);
        binding.cancelButton.setOnClickListener(v -> dismiss());
        binding.saveNameButton.setOnClickListener(v -> saveName());
        return binding.getRoot();
    }

    /** The typed name, trimmed, if it is a valid name. */
    private void saveName() {
        String newName = binding.editNameTextField.getText() == null ? "" : binding.editNameTextField.getText().trim();
        if (!TextValidationUtils.INSTANCE.isValidName(newName)) {
            binding.editNameTextField.updateValidationMessage(getString(R.string.invalid_name));
            return;
        }
        // Stored under the new name first: the screen redraws the item from storage.
        if (dataItem instanceof NoteModel) {
            ((NoteModel) dataItem).setName(newName);
            new NoteRepository().saveLocalNote((NoteModel) dataItem);
        } else if (dataItem instanceof CanvasModel) {
            ((CanvasModel) dataItem).setName(newName);
            ((CanvasModel) dataItem).save();
        }
        editNameListener.updateOnEditName(dataItem, newName, -1);
        dismiss();
    }
}
