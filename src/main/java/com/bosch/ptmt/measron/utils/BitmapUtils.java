package com.bosch.ptmt.measron.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Pictures of the lists and screens: thumbnails kept as PNG files in an app folder (ThumbImages),
 * large pictures decoded at a reduced size, and screenshots shared through the app's file
 * provider.
 */
public final class BitmapUtils {

    private static final String THUMB_FOLDER = "ThumbImages";
    private static final String SHARED_FOLDER = "SharedImages";
    private static final int PNG_QUALITY = 100;

    private BitmapUtils() {
    }

    private static boolean writePng(Bitmap bitmap, File file) {
        try (OutputStream out = new FileOutputStream(file)) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, PNG_QUALITY, out);
        } catch (IOException e) {
            Logger.e("BitmapUtils", "Can't save image " + file, e);
            return false;
        }
    }

    /** Saves {@code bitmap} as {@code name}.png in {@code folderName}. */
    public static boolean saveImage(String name, Bitmap bitmap, String folderName) {
        return writePng(bitmap, new File(FileUtils.getProjectFolder(folderName), name + ".png"));
    }

    /** Saves {@code bitmap} unchanged under {@code fileName} in {@code folderName} and returns the name. */
    public static String saveImageWithoutScaling(String fileName, Bitmap bitmap, String folderName) {
        writePng(bitmap, new File(FileUtils.getProjectFolder(folderName), fileName));
        return fileName;
    }

    /** Deletes the picture {@code name} as it is recorded (such as "x.png") in {@code folderName}. */
    public static boolean deleteImage(String name, String folderName) {
        return name != null && new File(FileUtils.getProjectFolder(folderName), name).delete();
    }

    public static boolean fileExits(String path) {
        return path != null && new File(path).isFile();
    }

    /**
     * Shows the picture {@code imageFilename} (a path, or a name in the thumbnail folder) in
     * {@code imageView}; a missing picture clears the view.
     */
    public static void loadIntoImageView(String imageFilename, ImageView imageView) {
        Bitmap bitmap = null;
        if (imageFilename != null && !imageFilename.isEmpty()) {
            File file = new File(imageFilename);
            if (!file.isAbsolute() || !file.isFile()) {
                file = new File(FileUtils.getProjectFolder(THUMB_FOLDER), imageFilename);
            }
            if (file.isFile()) {
                bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            }
        }
        imageView.setImageBitmap(bitmap);
    }

    /** The width and height of the picture in {@code file}, without decoding it. */
    public static BitmapFactory.Options getImageSize(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return options;
    }

    /** Decodes {@code file} halved as often as it stays at least {@code reqWidth} x {@code reqHeight}. */
    public static Bitmap decodeLargeBitmap(File file, int reqWidth, int reqHeight) {
        BitmapFactory.Options bounds = getImageSize(file);
        int sampleSize = 1;
        while (reqWidth > 0 && reqHeight > 0
                && bounds.outWidth / (sampleSize * 2) >= reqWidth
                && bounds.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /** Draws {@code view} scaled by {@code scale} into a new bitmap. */
    public static Bitmap renderViewIntoBitmap(View view, float scale) {
        int width = Math.max(1, Math.round(view.getWidth() * scale));
        int height = Math.max(1, Math.round(view.getHeight() * scale));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        // draw() leaves the view's own scroll to the parent drawing it, and none draws it here.
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }

    /** Writes {@code bitmap} to a shared picture and returns its content URI from the app's file provider. */
    public static Uri convertBitmapToUri(Context context, Bitmap bitmap) throws IOException {
        File folder = new File(context.getCacheDir(), SHARED_FOLDER);
        if (!folder.exists() && !folder.mkdirs()) {
            throw new IOException("Can't create " + folder);
        }
        File file = new File(folder, "screenshot.png");
        if (!writePng(bitmap, file)) {
            throw new IOException("Can't write " + file);
        }
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
    }

    /** Gives the Bluetooth icon's circle the light tint it has on the dark toolbar. */
    public static void blueToothIconDarkMode(Context context, View circle) {
        circle.setBackgroundTintList(ColorStateList.valueOf(Color.WHITE));
    }
}
