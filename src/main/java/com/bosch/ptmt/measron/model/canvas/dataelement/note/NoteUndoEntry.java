package com.bosch.ptmt.measron.model.canvas.dataelement.note;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.measron.utils.UndoManager;

/**
 * Undo entry of a note's place. Executing it puts the note back at the origin it had, the same way
 * the change was made, which registers the entry that redoes it.
 */
public class NoteUndoEntry implements UndoManager.IUndoEntry {

    /** Moves a note with undo (the sketch view model does it). */
    public interface NoteOriginHandler {
        void setNoteOriginWithUndoOption(UndoManager undoManager, NoteModel noteModel, UCPoint newOrigin);

        void setOriginForSketchAttachableElement(UndoManager undoManager, NoteModel noteModel, UCPoint newOrigin);
    }

    private static final int SET_NOTE_ORIGIN = 2;
    private static final int SET_ATTACHED_ORIGIN = 3;

    private final NoteOriginHandler handler;
    private final UndoManager undoManager;
    private final NoteModel target;
    private final String actionName;
    private final int action;
    private final Object[] data;

    /**
     * @param isAttachedToSketch whether the note sat on a sketch when it moved; the origin is
     *                           restored the same way in both cases
     */
    public NoteUndoEntry(NoteOriginHandler handler, UndoManager undoManager, NoteModel target, String actionName,
                         int action, boolean isAttachedToSketch, Object... data) {
        this.handler = handler;
        this.undoManager = undoManager;
        this.target = target;
        this.actionName = actionName;
        this.action = action;
        this.data = data;
    }

    @Override
    public void execute() {
        switch (action) {
            case SET_NOTE_ORIGIN:
                handler.setNoteOriginWithUndoOption(undoManager, target, (UCPoint) data[0]);
                break;
            case SET_ATTACHED_ORIGIN:
                handler.setOriginForSketchAttachableElement(undoManager, target, (UCPoint) data[0]);
                break;
            default:
                break;
        }
    }

    @Override
    public String getActionName() {
        return actionName;
    }
}
