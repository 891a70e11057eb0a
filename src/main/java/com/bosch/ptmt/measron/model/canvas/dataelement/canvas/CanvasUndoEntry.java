package com.bosch.ptmt.measron.model.canvas.dataelement.canvas;

import com.bosch.ptmt.measron.model.canvas.CanvasModel;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.utils.UndoManager;

/**
 * Undo entry of a canvas's pictures. The action code names the change that was made; executing
 * the entry makes the opposite change through the handler (the sketch view model), which in turn
 * registers the entry that redoes it.
 */
public class CanvasUndoEntry implements UndoManager.IUndoEntry {

    /** Adds and removes a canvas's pictures with undo. */
    public interface PictureUndoHandler {
        void addPictureModelWithUndoTarget(CanvasModel canvas, MMPhotoMarkup picture);

        void removePictureModelWithUndoTarget(CanvasModel canvas, MMPhotoMarkup picture);
    }

    private static final int REMOVE_PICTURE = 5;
    private static final int ADD_PICTURE = 6;

    private final CanvasModel target;
    private final PictureUndoHandler handler;
    private final String actionName;
    private final int action;
    private final Object[] data;

    public CanvasUndoEntry(CanvasModel target, PictureUndoHandler handler, String actionName, int action, Object... data) {
        this.target = target;
        this.handler = handler;
        this.actionName = actionName;
        this.action = action;
        this.data = data;
    }

    @Override
    public void execute() {
        switch (action) {
            case REMOVE_PICTURE:
                handler.addPictureModelWithUndoTarget(target, (MMPhotoMarkup) data[0]);
                break;
            case ADD_PICTURE:
                handler.removePictureModelWithUndoTarget(target, (MMPhotoMarkup) data[0]);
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
