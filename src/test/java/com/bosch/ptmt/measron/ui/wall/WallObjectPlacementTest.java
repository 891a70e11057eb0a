/*
 * Checks where DoorPlacement and WindowPlacement suggest a new object on a 4 m by 2.5 m wall that
 * holds doors added by hand. The placement reads the doors on the wall at each call, so doors
 * added after it was created change its answers.
 */
package com.bosch.ptmt.measron.ui.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCRect;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.Door;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.utils.DoorPlacement;
import com.bosch.ptmt.measron.utils.WindowPlacement;
import com.bosch.ptmt.measron.wall.WallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A new door or window goes into the widest free stretch of the wall (the visible one first),
 * keeping 0.1 m from the sides and from other objects; a full wall takes none.
 */
@RunWith(RobolectricTestRunner.class)
public class WallObjectPlacementTest {

    /**
     * A measured wall along x from 0 to length, with the given height.
     */
    private static WallModel wall(double length, double height) {
        WallModel wall = new WallModel(new float[]{0f, 0f}, new float[]{(float) length, 0f});
        wall.setMeasureLength(length, true, WallState.MEASURED);
        wall.setMeasureHeight(height);
        return wall;
    }

    private static void addDoorAt(WallModel wall, float x) {
        // The door's point is on the floor at x, and startPoint is set to the same position.
        Door door = new Door(new CGPoint(x, 0f), null);
        door.startPoint = new float[]{x, 0f};
        wall.addDoor(door);
    }

    @Test
    public void doorAndWindowGoIntoTheFreeStretchAndAFullWallRefusesThem() {
        WallModel wall = wall(4.0, 2.5);
        addDoorAt(wall, 0.5f); // takes 0.5 .. 1.4 m
        DoorPlacement door = new DoorPlacement(wall);
        door.setWallObjectSize(new UCSize(0.9, 2.0));

        // free: 0.1 .. 0.4 (too narrow) and 1.5 .. 3.9; centred in the latter, on the floor
        assertTrue(door.isFreeSpaceLeft());
        // The visible rect covers 0 to 1 m, where no free stretch fits 0.9 m, so the 1.5 to 3.9 m
        // stretch is used; its centre 2.7 less half the width, 0.45, gives 2.25.
        UCPoint placed = door.suggestedPlacement(UCRect.Make(new UCPoint(0f, 0f), new UCSize(1.0, 2.5)));
        assertEquals(2.25, placed.x, 1e-4);
        assertEquals(0.0, placed.y, 1e-6);

        WindowPlacement window = new WindowPlacement(wall);
        window.setWallObjectSize(new UCSize(1.2, 1.2));
        // No visible rect is given, so the widest stretch is used: centre 2.7 less half of 1.2
        // gives 2.1.
        UCPoint windowPlace = window.suggestedPlacement(null);
        assertEquals(0.9, windowPlace.y, 1e-6); // at sill height
        assertEquals(2.1, windowPlace.x, 1e-4);

        // With doors now at 0.5–1.4, 1.5–2.4 and 2.5–3.4 m, the widest stretch left after the 0.1
        // m clearance is 3.5 to 3.9 m, only 0.4 m wide.
        addDoorAt(wall, 1.5f);
        addDoorAt(wall, 2.5f);
        assertFalse(door.isFreeSpaceLeft());
        // With no room left, the suggestion is null.
        assertNull(door.suggestedPlacement(null));
    }
}
