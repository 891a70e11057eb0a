package com.bosch.ptmt.measron.ui.widgets;

import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;

/** A note with its text as the HTML that {@link AdvancedTextView} shows. */
public class AdvancedTextPOJO {

    private final NoteModel noteModel;
    private final String htmlText;

    public AdvancedTextPOJO(NoteModel noteModel, String htmlText) {
        this.noteModel = noteModel;
        this.htmlText = htmlText;
    }

    public NoteModel getNoteModel() {
        return noteModel;
    }

    public String getHtmlText() {
        return htmlText;
    }
}
