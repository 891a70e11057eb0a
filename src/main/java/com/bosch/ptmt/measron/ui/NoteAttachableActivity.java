/*
 * Edits one note and reports the outcome to the calling screen through the activity result.
 * onCreate either loads the note or builds a fresh one, and save, delete and back all end in
 * finishWithResult, which packs the note id and flags and finishes. Saving writes the note to the
 * repository before its HTML file, so the file is built from the text just stored. Deleting stores
 * nothing here and only sets the delete flag in the result.
 */
package com.bosch.ptmt.measron.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.cloudconnectionhandler.utils.DateUtils;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.data.repository.note.NoteRepository;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.measron.ui.activity.AbstractBaseActivity;
import com.bosch.ptmt.measron.utils.FileUtils;
import com.bosch.ptmt.measron.utils.Logger;
import com.bosch.ptmt.measron.utils.NoteUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The note editor: a new note of a canvas (or of a sketch), or an existing one ("NOTE_ID"), with
 * its title and text. Saving stores the note (its text also as the note's HTML file), marks it
 * as the note just edited and hands the screen back "IS_NEW_NOTE", "IS_ATTACHED_TO_CANVAS" and
 * "SKETCH_ID"; deleting hands back "SHOULD_NOTE_BE_DELETED".
 */
public class NoteAttachableActivity extends AppCompatActivity {

    private final NoteRepository noteRepository = new NoteRepository();
    private NoteModel noteModel;
    private boolean isNewNote;
    private EditText titleField;
    private EditText descriptionField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_attachable);
        titleField = findViewById(R.id.note_title);
        descriptionField = findViewById(R.id.note_description);
        isNewNote = getIntent().getBooleanExtra("IS_NEW_NOTE", false);
        String noteId = getIntent().getStringExtra("NOTE_ID");
        // The lookup is only done for an existing note. When it finds nothing, for an unknown id,
        // the branch below turns the screen into a new note, and IS_NEW_NOTE then comes back true.
        noteModel = isNewNote || noteId == null ? null : NoteModel.getNoteModel(noteId);
        if (noteModel == null) {
            isNewNote = true;
            noteModel = new NoteModel();
            noteModel.setName(getString(R.string.note));
            noteModel.setNoteDescription("");
        }
        titleField.setText(noteModel.getName());
        descriptionField.setText(noteModel.getNoteDescription());
        findViewById(R.id.note_save).setOnClickListener(v -> saveNote());
        findViewById(R.id.note_delete).setOnClickListener(v -> deleteNote());
        // Back saves instead of discarding, so leaving by back keeps the edits just as the save
        // button does.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                saveNote();
            }
        });
    }

    private void saveNote() {
        String title = titleField.getText().toString().trim();
        // A blank title such as "   " trims to empty and falls back to the default note name; the
        // description is stored untrimmed.
        noteModel.setName(title.isEmpty() ? getString(R.string.note) : title);
        noteModel.setNoteDescription(descriptionField.getText().toString());
        noteModel.setModifiedDate(DateUtils.getCurrentDateTime());
        noteRepository.saveLocalNote(noteModel);
        writeHtml();
        AbstractBaseActivity.clickEvent(noteModel.getUuid());
        finishWithResult(false);
    }

    private void deleteNote() {
        AbstractBaseActivity.clickEvent(noteModel.getUuid());
        finishWithResult(true);
    }

    /** The note's text as the HTML file its sheet shows. */
    private void writeHtml() {
        File file = new File(FileUtils.getNoteFilePath(noteModel.getUuid()));
        // A failed write is only logged: the note is already in the repository and the screen
        // still finishes.
        try {
            Files.write(file.toPath(), NoteUtils.convertContentToHTML(noteModel).getHtmlText().getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Logger.INSTANCE.e("NoteAttachableActivity", "Can't write " + file, e);
        }
    }

    private void finishWithResult(boolean shouldBeDeleted) {
        Intent data = new Intent()
                .putExtra("NOTE_ID", noteModel.getUuid())
                .putExtra("IS_NEW_NOTE", isNewNote)
                .putExtra("IS_ATTACHED_TO_CANVAS", getIntent().getBooleanExtra("IS_ATTACHED_TO_CANVAS", true))
                .putExtra("SKETCH_ID", getIntent().getStringExtra("SKETCH_ID"))
                .putExtra("SHOULD_NOTE_BE_DELETED", shouldBeDeleted);
        // Save and delete both return RESULT_OK; the caller tells them apart only by
        // SHOULD_NOTE_BE_DELETED.
        setResult(RESULT_OK, data);
        finish();
    }
}
