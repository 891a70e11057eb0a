/*
 * Records one change to a sketch so that it can be undone, and reverses that change when executed.
 * The constructor stores an action code that names the change, plus the data the reversal needs.
 * execute switches on the code and calls the opposite operation. Wall additions and removals go
 * through the WallUndoHandler; every other action calls methods of the target MMSketch. The codes
 * come in mirrored pairs: an entry made for ATTACH_NOTE_SKETCH detaches the note, and one made for
 * DETACH_NOTE_SKETCH attaches it again.
 */
package com.bosch.ptmt.measron.model.canvas.dataelement.sketch;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMSketch;
import com.bosch.ptmt.measron.model.canvas.dataelement.NoteModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.utils.UndoManager;

/**
 * Undo entry of a sketch. The action code names the change that was made; executing the entry
 * makes the opposite change through the sketch (or, for walls, the sketch view model), which in
 * turn registers the entry that redoes it. data holds what the opposite change needs.
 */
public class SketchUndoEntry implements UndoManager.IUndoEntry {

    /**
     * Each constant names the change the caller made, not the operation execute performs, so a
     * caller must pass the code of its own change.
     */
    private static final int REMOVE_WALL = 1;
    private static final int ADD_WALL = 2;
    private static final int SET_ORIGIN = 4;
    private static final int DETACH_PHOTO_MARKUP_SKETCH = 5;
    private static final int ATTACH_PHOTO_MARKUP_SKETCH = 6;
    private static final int DETACH_NOTE_SKETCH = 7;
    private static final int ATTACH_NOTE_SKETCH = 8;
    private static final int UNDELETE_NOTE = 9;
    private static final int DELETE_NOTE = 10;
    private static final int DELETE_PHOTO_MARKUP = 11;
    private static final int UNDELETE_PHOTO_MARKUP = 12;
    private static final int MODIFY_WALL = 13;
    private static final int RESIZE = 15;
    private static final int ATTACH_NOTE_CANVAS = 16;
    private static final int DETACH_NOTE_CANVAS = 17;
    private static final int DETACH_PHOTO_MARKUP_CANVAS = 18;
    private static final int ATTACH_PHOTO_MARKUP_CANVAS = 19;

    /** Adds and removes walls for undo (the sketch view model does it). */
    public interface WallUndoHandler {
        void addWallForUndo(WallModel wall, MMSketch sketch);

        void addDiagonalWallForUndo(WallModel wall, MMSketch sketch);

        void removeWallForUndo(WallModel wall, MMSketch sketch);

        void removeDiagonalWallForUndo(WallModel wall, MMSketch sketch);
    }

    private final WallUndoHandler viewModel;
    private final MMSketch target;
    private final String actionName;
    private final int action;
    private final Object[] data;

    /**
     * data is kept as passed. execute reads data[0] for every code it handles, and also data[1]
     * for RESIZE, so the array must be that long and hold the matching types, or the cast fails.
     */
    public SketchUndoEntry(WallUndoHandler viewModel, MMSketch target, String actionName, int action, Object... data) {
        this.viewModel = viewModel;
        this.target = target;
        this.actionName = actionName;
        this.action = action;
        this.data = data;
    }

    @Override
    public void execute() {
        switch (action) {
            // A removed wall is added back. The wall's own isDiagonal flag picks the diagonal or
            // plain handler method, and the same split applies to ADD_WALL below.
            case REMOVE_WALL: {
                WallModel wall = (WallModel) data[0];
                if (wall.isDiagonal()) {
                    viewModel.addDiagonalWallForUndo(wall, target);
                } else {
                    viewModel.addWallForUndo(wall, target);
                }
                break;
            }
            case ADD_WALL: {
                WallModel wall = (WallModel) data[0];
                if (wall.isDiagonal()) {
                    viewModel.removeDiagonalWallForUndo(wall, target);
                } else {
                    viewModel.removeWallForUndo(wall, target);
                }
                break;
            }
            // The stored origin is set directly on the target rather than through the view model
            // handler.
            case SET_ORIGIN:
                target.setOrigin((UCPoint) data[0]);
                break;
            // Both values are cast to Float and unboxed, so the creator must pass Float objects;
            // an Integer or Double there throws ClassCastException. For example, 200f and 150f
            // reset the size to those two values.
            case RESIZE:
                target.setRawSizeWithUndoAction((Float) data[0], (Float) data[1]);
                break;
            // The wall stored when the change was made is handed back to the sketch to reverse it.
            case MODIFY_WALL:
                target.unModifyWall((WallModel) data[0]);
                break;
            // The sketch and canvas variants call the same sketch method and differ only in the
            // third argument: true for the sketch case, false for the canvas case.
            case ATTACH_PHOTO_MARKUP_SKETCH:
                target.detachPhotoMarkup((MMPhotoMarkup) data[0], true, true, true);
                break;
            case ATTACH_PHOTO_MARKUP_CANVAS:
                target.detachPhotoMarkup((MMPhotoMarkup) data[0], true, false, true);
                break;
            case DETACH_PHOTO_MARKUP_SKETCH:
                target.onPhotomarkupAttached((MMPhotoMarkup) data[0], true, true);
                break;
            case DETACH_PHOTO_MARKUP_CANVAS:
                target.onPhotomarkupAttached((MMPhotoMarkup) data[0], true, false);
                break;
            case DELETE_PHOTO_MARKUP:
                target.undeletePhotoMarkup((MMPhotoMarkup) data[0], true);
                break;
            case UNDELETE_PHOTO_MARKUP:
                target.deletePhotoMarkup((MMPhotoMarkup) data[0], true);
                break;
            case ATTACH_NOTE_SKETCH:
                target.detachNote((NoteModel) data[0], true, true, true, false);
                break;
            case ATTACH_NOTE_CANVAS:
                target.detachNote((NoteModel) data[0], true, false, true, false);
                break;
            case DETACH_NOTE_SKETCH:
                target.onNoteAttached((NoteModel) data[0], true, true);
                break;
            case DETACH_NOTE_CANVAS:
                target.onNoteAttached((NoteModel) data[0], true, false);
                break;
            // A deleted note is restored through unDeleteNote; redoing the deletion below passes
            // false as the second argument of deleteNote.
            case DELETE_NOTE:
                target.unDeleteNote((NoteModel) data[0]);
                break;
            case UNDELETE_NOTE:
                target.deleteNote((NoteModel) data[0], false);
                break;
            // A code not handled above leaves the sketch unchanged and registers nothing.
            default:
                break;
        }
    }

    /**
     * Gives back the label passed to the constructor, unchanged.
     */
    public String getActionName() {
        return actionName;
    }
}
