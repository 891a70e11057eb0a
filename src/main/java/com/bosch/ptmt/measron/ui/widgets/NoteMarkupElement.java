package com.bosch.ptmt.measron.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;

/** A note shown in full on the canvas, or shrunk to its round icon. */
public class NoteMarkupElement extends NoteAttachableElements {

    public NoteMarkupElement(Context context) {
        this(context, null);
    }

    public NoteMarkupElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Marks the note as shrunk (a round icon) or full size. */
    public void setNoteShrinked(boolean shrink) {
        if (dataItem instanceof NoteModel) {
            ((NoteModel) dataItem).setShrinked(shrink);
        }
    }
}
