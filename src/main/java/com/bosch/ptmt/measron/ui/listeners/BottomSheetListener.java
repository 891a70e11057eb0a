package com.bosch.ptmt.measron.ui.listeners;

import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.measron.ui.widgets.NoteAttachableElements;
import com.bosch.ptmt.measron.ui.widgets.SketchDrawingElement;

/** The actions of an element's options sheet (open, remove, shrink a note, an option by id). */
public interface BottomSheetListener {
    void onOptionsClicked(int commandID);

    void removeButtonClicked(SketchDrawingElement sketchDrawingElement);

    void removeButtonClicked(NoteAttachableElements noteAttachableElements);

    void shrinkButtonClicked(boolean shrink, NoteModel noteModel);

    void dismissed();

    void openButtonClicked(SketchDrawingElement sketchDrawingElement);
}
