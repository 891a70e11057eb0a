/*
 * Runs typed object sizes through WallObjectsDataValidator and a wall height through
 * WallModelConstraints.Helper on a 4 m by 2.5 m wall. A refused value shows a toast, which
 * ShadowToast reads back, and the value returned is cut to the wall's size. The height check runs
 * its callback only for a value it accepts.
 */
package com.bosch.ptmt.measron.ui.wall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.bosch.ptmt.measron.enums.MeasurementLabelTouchPosition;
import com.bosch.ptmt.measron.measurement.BaseUnit;
import com.bosch.ptmt.measron.model.canvas.dataelement.wall.WallModel;
import com.bosch.ptmt.measron.model.wall.WallModelConstraints;
import com.bosch.ptmt.measron.utils.WallObjectsDataValidator;
import com.bosch.ptmt.measron.wall.WallState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A door's width typed wider than its wall, or a wall height past the limit, is refused with a
 * message; a value that fits is taken as typed.
 */
@RunWith(RobolectricTestRunner.class)
public class WallObjectSizeInputTest {

    @Test
    public void outOfRangeSizesAreRefused() {
        Context context = RuntimeEnvironment.getApplication();
        WallModelConstraints.Helper helper = new WallModelConstraints.Helper(context);
        WallModel wall = new WallModel(new float[]{0f, 0f}, new float[]{4f, 0f});
        wall.setMeasureLength(4.0, true, WallState.MEASURED);
        wall.setMeasureHeight(2.5);

        // Text with a comma decimal is parsed, so "1,2" gives 1.2, and a fitting value shows no
        // toast.
        assertEquals(1.2, WallObjectsDataValidator.validateAndAssignValue(helper, wall, "1,2",
                MeasurementLabelTouchPosition.OBJECT_WIDTH), 1e-9);
        assertNull(ShadowToast.getTextOfLatestToast());

        // 5 m wide on a 4 m wall: refused, the widest fitting value is taken instead
        assertEquals(4.0, WallObjectsDataValidator.validateAndAssignValue(helper, wall, "5",
                MeasurementLabelTouchPosition.OBJECT_WIDTH), 1e-9);
        // The latest toast starts with the out-of-range text, and 4.0, the wall length, was
        // returned instead of 5.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Value out of range"));
        // A 3 m height on a 2.5 m wall is cut to 2.5.
        assertEquals(2.5, WallObjectsDataValidator.validateAndAssignValue(helper, wall, "3",
                MeasurementLabelTouchPosition.OBJECT_HEIGHT), 1e-9);

        AtomicBoolean applied = new AtomicBoolean(false);
        // 12 m is past the height limit, so the callback does not run.
        helper.onValidWallHeight(12.0, BaseUnit.m, () -> applied.set(true));
        assertFalse(applied.get());
        // 2.7 m is accepted and runs the callback.
        helper.onValidWallHeight(2.7, BaseUnit.m, () -> applied.set(true));
        assertTrue(applied.get());
    }
}
