/*
 * Shows the conflict dialog for two versions of one item that differ only in their date, then
 * clicks its negative button. The listener passed to show receives the chosen side. The main
 * looper is idled so posted work runs before the result list is read, and hide must dismiss the
 * shown dialog.
 */
package com.bosch.ptmt.measron.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bosch.ptmt.measron.model.ConflictItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudMergeConflictResolutionDialogTest {

    @Test
    public void theChosenSideReachesTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<CloudMergeConflictResolutionDialog.MergeConflictResolution> results = new ArrayList<>();
        CloudMergeConflictResolutionDialog dialog = new CloudMergeConflictResolutionDialog(activity,
                new ConflictItemModel("u1", "Kitchen", "2026-01-02"),
                new ConflictItemModel("u1", "Kitchen", "2026-01-03"));
        // results::add is the listener, so each chosen side is appended.
        dialog.show(results::add);

        AlertDialog shown = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button must map to KEEP_CLOUD, as asserted below.
        shown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Exactly one result: one click gives one callback.
        assertEquals(1, results.size());
        assertEquals(CloudMergeConflictResolutionDialog.MergeConflictResolution.KEEP_CLOUD, results.get(0));
        dialog.hide();
        assertFalse(shown.isShowing());
    }
}
