/*
 * Deleting, measuring or opening a wall's view passes the wall's id, while placing a door or
 * window passes the wall model and a placement.
 */
package com.bosch.ptmt.measron.ui.listeners;

import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.utils.DoorPlacement;
import com.bosch.ptmt.measron.utils.WindowPlacement;

/** The actions of a selected wall's sheet on the drawing screen. */
public interface BottomSheetSketchWallListener {
    void onDeletePressed(String wallIdentifier);

    void onAddMeasurement(String wallId);

    void onDismissListener();

    void onShowWallView(String wallId, double height);

    void onAddDoorInSketch(WallModel wallModel, DoorPlacement doorPlacement);

    void onAddWindowInSketch(WallModel wallModel, WindowPlacement windowPlacement);
}
