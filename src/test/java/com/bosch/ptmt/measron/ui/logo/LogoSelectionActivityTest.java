/*
 * Drives the logo screen under Robolectric through two ways of getting a picture: a file picked
 * from the chooser, and a camera capture written to the content uri named by the chooser's first
 * initial intent. In each case, the result handed to the logo screen starts the crop screen. The
 * test builds the crop screen from that same intent, waits until a cropped image exists, confirms
 * the crop and passes the crop result back to the logo screen by hand. The first test then finds
 * the stored logo through the local user configuration and checks that it is square. Both tests
 * check that the logo screen finishes with RESULT_OK and shows the remove button.
 */
package com.bosch.ptmt.measron.ui.logo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.bosch.ptmt.cloudconnectionhandler.connection.userconfiguration.UserConfigurationResponse;
import com.bosch.ptmt.measron.FileProviderRoots;
import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.data.repository.user.UserRepository;
import com.bosch.ptmt.measron.ui.activity.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.function.BooleanSupplier;

/**
 * A picked picture goes through the crop screen and becomes the company logo: a square file under
 * files/CompanyLogo/, named in the user configuration so that it syncs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LogoSelectionActivityTest {

    /**
     * Idles the main looper and sleeps 25 ms between checks, for at most 200 rounds, which is
     * about 5 seconds. On timeout it returns silently, so a later assertion is what fails.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /**
     * Runs before each test, so both tests start from a cleared FileProviderRoots.
     */
    @Before
    public void clearFileProviderRoots() throws Exception {
        FileProviderRoots.clear();
    }

    @Test
    public void pickedPictureIsCroppedAndKeptAsCompanyLogo() throws Exception {
        // Writes 4096 into the cropper library's private static mMaxTextureSize by reflection
        // before any crop screen is built; the second test repeats the same setup.
        java.lang.reflect.Field maxTexture = Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize");
        maxTexture.setAccessible(true);
        maxTexture.setInt(null, 4096);
        // The source is a 600 by 300 blue PNG in the cache dir, twice as wide as tall, so a square
        // saved logo shows that the crop changed its shape.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "brand.png");
        Bitmap bitmap = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        LogoSelectionActivity screen = Robolectric.buildActivity(LogoSelectionActivity.class).setup().get();
        screen.findViewById(R.id.logo_choose).performClick();
        // Taking the next started-for-result request consumes it, so the next call below returns
        // the crop request and not this one.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        // The pick result carries the file uri as its data. Passing it with the same request
        // intent routes it to the logo screen's result handling, which must start the crop screen.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // The crop screen is built from the exact intent the logo screen started, so it reads the
        // same source uri and options.
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // Waiting for a non-null cropped image ensures the picture has loaded into the crop view
        // before the crop is confirmed.
        await(() -> cropScreen.cropImageView.getCroppedImage() != null);
        cropScreen.onCropImageClick(null);
        // Confirming the crop does not finish the crop screen at once, hence this second wait for
        // isFinishing.
        await(cropScreen::isFinishing);
        // The crop screen is a separately built activity, so its result code and result intent are
        // copied into the logo screen's receiveResult by hand.
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        // component1() takes the value side of the result returned by getLocalUserConfiguration;
        // the assertion below requires a stored configuration.
        UserConfigurationResponse configuration = new UserRepository(screen).getLocalUserConfiguration().component1();
        assertNotNull(configuration);
        String logoName = configuration.getUserMeasData().getCompanyLogo().getImageFilename();
        // The file is looked up under files/CompanyLogo with the name the configuration records,
        // so decoding it proves that the file and the configuration agree.
        File logo = new File(new File(screen.getFilesDir(), "CompanyLogo"), logoName);
        Bitmap saved = BitmapFactory.decodeFile(logo.getPath());
        // Equal width and height mean the 600 by 300 source came out square.
        assertEquals(saved.getWidth(), saved.getHeight());
        assertNotNull(configuration.getUserMeasData().getCompanyLogo().getModifiedDate());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.logo_remove).getVisibility());
    }

    @Test
    public void takenPictureIsWrittenToContentUriAndCroppedAsCompanyLogo() throws Exception {
        java.lang.reflect.Field maxTexture = Class.forName("com.canhub.cropper.BitmapUtils").getDeclaredField("mMaxTextureSize");
        maxTexture.setAccessible(true);
        maxTexture.setInt(null, 4096);
        LogoSelectionActivity screen = Robolectric.buildActivity(LogoSelectionActivity.class).setup().get();
        screen.findViewById(R.id.logo_choose).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        // The chooser's first initial intent is the camera capture, and its EXTRA_OUTPUT is the
        // uri the camera is told to write to.
        Intent camera = (Intent) pick.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A camera app can write only to a content uri that the app grants it.
        assertEquals("content", output.getScheme());
        assertTrue((camera.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // Writes what a camera would, a 400 by 200 green JPEG, through the content resolver to the
        // capture uri. This works only if the app's provider accepts writes to that uri.
        try (OutputStream out = screen.getContentResolver().openOutputStream(output)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera returns no data: the picture is at the capture uri.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());

        // The result carried no data uri, so this crop request has to read the capture uri that
        // the logo screen kept itself.
        ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
        CropImageActivity cropScreen = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        await(() -> cropScreen.cropImageView.getCroppedImage() != null);
        cropScreen.onCropImageClick(null);
        await(cropScreen::isFinishing);
        shadowOf(screen).receiveResult(crop.intent, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.logo_remove).getVisibility());
    }
}
