package com.bosch.ptmt.measron.ui.listeners;

import android.view.View;

import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.measron.ui.widgets.NoteAttachableElements;

/** Asked to show the options of a note that was tapped. */
public interface BottomPopupNoteListener {
    void performNotePopup(NoteAttachableElements noteAttachableElement, NoteModel noteModel, View view);
}
