package com.bosch.ptmt.measron.gesture.gesturehandling.wall;

import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallObject;

/** The view whose wall objects the wall gesture handlers select and move. */
public interface IObjectSelector {

    WallObject getSelectedObject();

    /** Selects the object (null: none) and tells the view's delegates. */
    void setSelectedObject(WallObject object);

    /** Selects the object being dragged, without telling the delegates. */
    void setSelectedObjectWhileDragging(WallObject wallObject);

    /** Keeps the object selected once its drag ends, without telling the delegates. */
    void setSelectedObjectWhileChanging(WallObject wallObject);

    /** Tells the delegates of a tap released on empty view space. */
    void deSelectWallOrObject();

    /** Where the drag takes its offset from: the moved object keeps its gap to the touch. */
    void setTranslatedDragStart(CGPoint translatedDragStart);

    /** The last touch down, in screen coordinates. */
    CGPoint getTouchStart();

    /** Moves the object's top left corner to the point, kept on the wall. */
    void setWallObjectPosition(CGPoint touchMoveCgPoint, WallObject selectedWallObject);
}
