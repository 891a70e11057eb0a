package com.bosch.ptmt.measron.utils;

import android.text.Html;

import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.measron.ui.widgets.AdvancedTextPOJO;

/** The text of a note as its view shows it. */
public final class NoteUtils {

    private NoteUtils() {
    }

    /** The note's description as HTML, a line break for each new line (escapeHtml writes a new line as "&#10;"). */
    public static AdvancedTextPOJO convertContentToHTML(NoteModel noteModel) {
        String text = noteModel.getNoteDescription() == null ? "" : noteModel.getNoteDescription();
        return new AdvancedTextPOJO(noteModel, Html.escapeHtml(text).replace("&#10;", "<br>"));
    }
}
