/*
 * Robolectric test with native graphics that writes an 800×400 red PNG to the cache directory,
 * opens CropImageActivity with a bundle naming the source and the output URI, and waits until the
 * crop view can produce a cropped image. It then triggers the crop and checks the result code, the
 * returned URI and that the saved JPEG is square and no wider than 500 pixels. await polls by
 * idling the main looper and sleeping in turns, because decoding and saving run off the main
 * thread.
 */
package com.bosch.ptmt.measron.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** A picture is cropped to a square of at most 500 pixels and written to the output uri. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CropImageActivityTest {

    /**
     * Up to 200 rounds of 25 ms, about 5 s; on timeout it returns without failing, leaving the
     * verdict to the assertions that follow.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void croppedLogoIsSavedAsSquareAndReturned() throws Exception {
        // The cropper asks OpenGL for the largest texture, which has no native code here: give it
        // the answer a phone gives.
        java.lang.reflect.Field maxTexture = Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize");
        maxTexture.setAccessible(true);
        maxTexture.setInt(null, 4096);
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "photo.png");
        // A 2:1 picture, so a square result shows that the crop changed the aspect ratio.
        Bitmap picture = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(source)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File logo = new File(dir, "logo.jpg");
        Bundle bundle = new Bundle();
        // Both URIs travel inside a nested bundle under CROP_IMAGE_EXTRA_BUNDLE, the keys the
        // activity reads.
        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", Uri.fromFile(source));
        bundle.putParcelable("LOGO_IMAGE_OUT_URI", Uri.fromFile(logo));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class)
                .putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);

        ActivityController<CropImageActivity> controller = Robolectric.buildActivity(CropImageActivity.class, intent).setup();
        CropImageActivity activity = controller.get();
        // A non-null cropped image shows that the source has been loaded into the crop view.
        await(() -> activity.cropImageView.getCroppedImage() != null);

        // The click handler is called directly, with no view.
        activity.onCropImageClick(null);
        await(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result intent carries the output URI as its data.
        assertEquals(Uri.fromFile(logo), shadowOf(activity).getResultIntent().getData());
        Bitmap saved = BitmapFactory.decodeFile(logo.getPath());
        assertEquals(saved.getWidth(), saved.getHeight());
        assertTrue(saved.getWidth() <= 500);
    }
}
