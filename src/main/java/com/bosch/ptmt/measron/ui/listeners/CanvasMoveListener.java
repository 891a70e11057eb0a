package com.bosch.ptmt.measron.ui.listeners;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.Persistable;

/** Told when a canvas was moved into a project, and while dragging in the list is off or on again. */
public interface CanvasMoveListener {
    void onCanvasMoved(Persistable persistable, String anchorProjectUUID, boolean isMovedCanvas);

    default void disableDragListener(boolean disable) {
    }
}
