/*
 * Routes taps on a note view: when a popup listener is set and the base view's action listener is
 * not, a tap opens the note popup with the model stored alongside the listener; otherwise the base
 * view handles the tap as usual.
 */
package com.bosch.ptmt.measron.ui.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.bosch.ptmt.measron.attachable.baseview.AttachableBaseView;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.measron.ui.bottomdrawer.AttachableItemType;
import com.bosch.ptmt.measron.ui.listeners.BottomPopupNoteListener;

/** A note on the canvas or in a sketch; a tap asks for the note's options. */
public class NoteAttachableElements extends AttachableBaseView {

    private BottomPopupNoteListener bottomPopupNoteListener;
    private NoteModel noteModel;

    public NoteAttachableElements(Context context) {
        this(context, null);
    }

    public NoteAttachableElements(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public AttachableItemType getAttachableItemType() {
        return AttachableItemType.NOTE;
    }

    public void setBottomPopupListener(BottomPopupNoteListener bottomPopupNoteListener, NoteModel noteModel) {
        this.bottomPopupNoteListener = bottomPopupNoteListener;
        this.noteModel = noteModel;
    }

    @Override
    protected void onTapped() {
        // An action listener on the base view takes precedence over the popup, and the note passed
        // on is the one given to setBottomPopupListener, so the two must be set together.
        if (bottomPopupNoteListener != null && actionListener == null) {
            bottomPopupNoteListener.performNotePopup(this, noteModel, this);
        } else {
            super.onTapped();
        }
    }
}
