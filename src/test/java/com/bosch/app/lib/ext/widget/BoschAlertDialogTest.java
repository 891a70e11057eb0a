/*
 * Builds a warning dialog with a primary and a secondary button in a Robolectric activity. It
 * checks that the dialog shows and that the optional button, which was given no text, is gone. It
 * then clicks the primary button and checks that the listener receives the primary button constant
 * and that the dialog closes.
 */
package com.bosch.app.lib.ext.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.bosch.app.lib.ext.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BoschAlertDialogTest {

    @Test
    public void primaryButtonHandsBackTheChoiceAndClosesTheDialog() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // A Kotlin-style capture is not possible for a Java local, so this one-element array lets
        // the lambda record the button it is handed.
        int[] which = {0};
        BoschAlertDialog dialog = new BoschAlertDialog.Builder(activity)
                .type(BoschAlertDialog.Type.Warning)
                .title("Delete project?")
                .primaryButton("Delete", (d, button) -> which[0] = button)
                .secondaryButton("Cancel")
                .show();
        assertTrue(dialog.isShowing());
        // No optional button text was given, so that button stays hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.optionalButton).getVisibility());

        dialog.findViewById(R.id.primaryButton).performClick();
        // Runs the queued main-looper work, so any dismissal posted by the click has happened
        // before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(BoschAlertDialog.BUTTON_PRIMARY, which[0]);
        assertFalse(dialog.isShowing());
    }
}
