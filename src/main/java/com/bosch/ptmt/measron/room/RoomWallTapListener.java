/*
 * Callbacks for wall interaction on the plan: a tap on a wall or on its label, each with the
 * room's closed, free-end and overlap flags, and the result of a wall deletion.
 */
package com.bosch.ptmt.measron.room;

import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;

/** Told when a wall of the plan was tapped. */
public interface RoomWallTapListener {
    void setRoomWallTapListener(WallModel wallModel, boolean isRoomClosed, boolean isFreeEnd, boolean hasWallOverlap);

    void setRoomWallLabelTapListener(WallModel wallModel, boolean isRoomClosed, boolean isFreeEnd, boolean hasWallOverlap);

    void deleteWallFromRoomListener(boolean successful);
}
