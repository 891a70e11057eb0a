/*
 * Each point goes from unit coordinates to view pixels through one scale factor around the view's
 * centre. After setSize(1000, 600) the unit origin lands at (500, 300). The unit point (2, -1)
 * lands at (500 + 2u, 300 - u), where u is the pixel length of one unit from getCGFloat(1), so
 * unit y grows in the same direction as view y. Converting that pixel point back must return (2,
 * -1) within 1e-4.
 */
package com.bosch.ptmt.measron.sketch;

import static org.junit.Assert.assertEquals;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCPoint;
import com.bosch.ptmt.measron.coordinate.MMAbsoluteCoordinateSystem;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.CGSize;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Unit coordinates are centred on the view: the unit origin is the view's centre, and a point
 * converts to the view and back unchanged.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateSystemTest {

    @Test
    public void unitOriginIsTheViewCentre() {
        MMAbsoluteCoordinateSystem system = new MMAbsoluteCoordinateSystem(RuntimeEnvironment.getApplication());
        system.setSize(CGSize.Make(1000, 600));

        CGPoint centre = system.getCGPoint(UCPoint.Make(0f, 0f));
        assertEquals(500f, centre.x, 1e-3);
        assertEquals(300f, centre.y, 1e-3);

        float oneUnit = system.getCGFloat(1f);
        CGPoint p = system.getCGPoint(UCPoint.Make(2f, -1f));
        assertEquals(500f + 2 * oneUnit, p.x, 1e-3);
        assertEquals(300f - oneUnit, p.y, 1e-3);

        UCPoint back = system.getUCPoint(p);
        assertEquals(2f, back.x, 1e-4);
        assertEquals(-1f, back.y, 1e-4);
    }
}
