/*
 * Checks that a door size saved through ObjectDimensionRepository replaces the built-in door
 * default and survives a new repository instance, while other types keep their defaults.
 */
package com.bosch.ptmt.measron.data.repository.objectDimension;

import static org.junit.Assert.assertArrayEquals;

import com.bosch.ptmt.measron.ui.ObjectDimensionModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** New doors and windows take the app's sizes until the user saves their own for the type. */
@RunWith(RobolectricTestRunner.class)
public class ObjectDimensionRepositoryTest {

    @Test
    public void savedDoorSizeReplacesTheDefaultOnlyForDoors() {
        // Before any save, a door gets the built-in sizes.
        ObjectDimensionRepository repository = new ObjectDimensionRepository(RuntimeEnvironment.getApplication());
        assertArrayEquals(new float[]{0.9f, 2.032f}, repository.getDimensionModelFromLocalFile("door").getDefaultValues(), 0f);

        repository.saveDimensionModelToLocalFile(new ObjectDimensionModel("door", new float[]{1.0f, 2.1f}));

        // A second instance over the same application has to read the saved size back from the
        // local file, not from the first instance's memory.
        ObjectDimensionRepository reopened = new ObjectDimensionRepository(RuntimeEnvironment.getApplication());
        assertArrayEquals(new float[]{1.0f, 2.1f}, reopened.getDimensionModelFromLocalFile("door").getDefaultValues(), 0f);
        // Saving a door leaves the window type at its own default.
        assertArrayEquals(new float[]{1.0f, 1.0f}, reopened.getDimensionModelFromLocalFile("window").getDefaultValues(), 0f);
    }
}
