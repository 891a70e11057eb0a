/*
 * Each test runs the plan-sketch import service directly with a picture name and reads the last
 * broadcast the application recorded as the service's answer. The success test first writes a wide
 * 1200 x 600 PNG into ThumbImages under the files folder, on an 800 x 480 dp landscape
 * configuration. A picture that was never written is expected to produce the error action without
 * an orientation extra.
 */
package com.bosch.ptmt.measron.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** A picture from the thumbnails folder becomes a plan sketch, sized to the landscape screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class ImportPlanSketchServiceTest {

    private Intent importPicture(String name) {
        ImportPlanSketchService service = Robolectric.setupService(ImportPlanSketchService.class);
        // onHandleIntent is called directly on the current thread, so the broadcast is already
        // recorded when it returns.
        service.onHandleIntent(new Intent().putExtra("PICTURE_PATH", name));
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Takes the last recorded broadcast, so the service must have sent at least one; an empty
        // list would throw here.
        return sent.get(sent.size() - 1);
    }

    @Test
    public void pictureImportedAsLandscapePlan() throws Exception {
        File thumbs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ThumbImages");
        thumbs.mkdirs();
        // Twice as wide as it is tall, so the picture is landscape, like the screen set by the
        // class's qualifiers.
        Bitmap picture = Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(thumbs, "plan.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Intent result = importPicture("plan.png");

        assertEquals("SKETCH_CREATE_OK", result.getAction());
        assertEquals("plan.png", result.getStringExtra("PICTURE_PATH"));
        assertTrue(result.getBooleanExtra("ORIENTATION_FLAG", false));
        // A successful import also leaves a Sketches folder under the files folder.
        assertTrue(new File(RuntimeEnvironment.getApplication().getFilesDir(), "Sketches").isDirectory());
    }

    @Test
    public void missingPictureIsReportedAsError() {
        Intent result = importPicture("gone.png");

        assertEquals("SKETCH_CREATE_ERROR", result.getAction());
        assertFalse(result.hasExtra("ORIENTATION_FLAG"));
    }
}
