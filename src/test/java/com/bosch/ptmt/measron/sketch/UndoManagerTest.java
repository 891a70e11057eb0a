package com.bosch.ptmt.measron.sketch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.bosch.ptmt.measron.utils.UndoManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The undo stack: a group is undone and redone as one, the inverse a setter registers while
 * undoing becomes the redo, a new change drops the redo, and disabled registration records nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class UndoManagerTest {

    /** A value whose setter registers its own inverse, as the models' setters do. */
    private static class Value {
        final UndoManager undoManager;
        int value;

        Value(UndoManager undoManager) {
            this.undoManager = undoManager;
        }

        void set(int newValue) {
            final int old = value;
            undoManager.registerUndoWithTarget(() -> set(old));
            value = newValue;
        }
    }

    @Test
    public void groupIsUndoneAndRedoneAsOne() {
        UndoManager undoManager = new UndoManager();
        Value a = new Value(undoManager);
        Value b = new Value(undoManager);

        undoManager.beginUndoGrouping();
        a.set(1);
        b.set(2);
        undoManager.endUndoGrouping();
        a.set(5);

        undoManager.undo();
        assertEquals(1, a.value);
        undoManager.undo();
        assertEquals(0, a.value);
        assertEquals(0, b.value);
        assertFalse(undoManager.canUndo());

        undoManager.redo();
        assertEquals(1, a.value);
        assertEquals(2, b.value);
        assertTrue(undoManager.canUndo());
        assertTrue(undoManager.canRedo());

        a.set(7);
        assertFalse(undoManager.canRedo());
    }

    @Test
    public void disabledRegistrationRecordsNothing() {
        UndoManager undoManager = new UndoManager();
        Value a = new Value(undoManager);
        UndoManager.executeWithoutUndoRegistration(undoManager, () -> a.set(3));
        assertEquals(3, a.value);
        assertFalse(undoManager.canUndo());
        assertTrue(undoManager.isUndoRegistrationEnabled());
    }
}
