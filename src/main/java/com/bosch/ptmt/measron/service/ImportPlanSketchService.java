/*
 * IntentService that checks a picked image before it becomes a sketch and reports the outcome by
 * broadcast. onHandleIntent runs on the service's worker thread: it resolves the PICTURE_PATH name
 * inside the ThumbImages directory and makes sure the sketches directory exists. It then decodes
 * the image downsampled to the larger screen side, rotates it by its EXIF orientation and scales
 * it to the screen. Each failure sends SKETCH_CREATE_ERROR, and success sends SKETCH_CREATE_OK
 * with a flag saying whether the final bitmap is wider than tall.
 */
package com.bosch.ptmt.measron.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.Log;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;

import com.bosch.ptmt.measron.utils.AppUtils;
import com.bosch.ptmt.measron.utils.BitmapScaler;
import com.bosch.ptmt.measron.utils.PlanStatusProvider;

public class ImportPlanSketchService extends IntentService {
    public ImportPlanSketchService() {
        super("ImportPlanSketchService");
    }

    /**
     * The PICTURE_PATH extra is only added for a non-null path, so receivers must allow it to be
     * absent.
     */
    public final void broadcastCreateError(String imagePath) {
        //Broadcast the failure to listeners
        Intent intent = new Intent();
        intent.setAction("SKETCH_CREATE_ERROR");
        if (imagePath != null) {
            intent.putExtra("PICTURE_PATH", imagePath);
        }
        sendBroadcast(intent);
    }

    public final void broadcastCreateOk(String imagePath, boolean orientationFlag) {
        //Broadcast the success to listeners
        Intent intent = new Intent();
        intent.setAction("SKETCH_CREATE_OK");
        if (imagePath != null) {
            intent.putExtra("PICTURE_PATH", imagePath);
        }
        // ORIENTATION_FLAG is always added, set to true when the processed bitmap is landscape.
        intent.putExtra("ORIENTATION_FLAG", orientationFlag);
        sendBroadcast(intent);
    }

    /**
     * Two-pass decode: the first pass only reads the dimensions, and the second decodes with a
     * power-of-two sample size. Returns null when the file can't be decoded.
     */
    public final Bitmap decodeScaledBitmap(File imageFile, int width, int height) {
        //Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        int scaleTargetWidth = width;
        int scaleTargetHeight = height;
        int imageHeight = options.outHeight;
        int imageWidth = options.outWidth;
        final int halfHeight = imageHeight / 2;
        final int halfWidth = imageWidth / 2;

        //Calculate the largest inSampleSize value that is a power of 2 and keeps both
        // height and width larger than the requested height and width.
        int inSampleSize = 1;
        // Example: an 8000 by 6000 image with a 1920 target has halves of 4000 by 3000; at size 1
        // both halves reach 1920, so the size doubles to 2. At 2 the height half is 1500, so
        // decoding uses 2 and yields about 4000 by 3000. Images already within the target stay at
        // 1.
        if (imageHeight > scaleTargetHeight || imageWidth > scaleTargetWidth) {
            while ((halfHeight / inSampleSize) >= scaleTargetHeight
                    && (halfWidth / inSampleSize) >= scaleTargetWidth) {
                inSampleSize *= 2;
            }
        }

        //Decode bitmap with inSampleSize set
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        Bitmap squashedBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options );
        // decodeFile gives null for unreadable or non-image files, and the caller turns that into
        // an error broadcast.
        if (squashedBitmap == null) {
            return null;
        }

        //Create a non mutable bitmap
        return Bitmap.createBitmap(squashedBitmap, 0, 0, squashedBitmap.getWidth(),
                squashedBitmap.getHeight());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // Only a file name is expected; it is resolved against the ThumbImages directory.
        final String pictureName = intent.getStringExtra("PICTURE_PATH");

        //Do we have the image file?
        File pictureFile = new File(PlanStatusProvider.getDirectory("ThumbImages"), pictureName);
        File imageFile = new File(pictureFile.getAbsolutePath());
        // A missing source stops processing before any decoding.
        if (!imageFile.exists()) {
            Log.e("ImportPlanSketchService", "Can't find selected picture: " + imageFile.getAbsolutePath());
            broadcastCreateError(pictureName);
            return;
        }

        //Create sketches directory if needed
        File sketchesDir = PlanStatusProvider.getSketchesDirectory();
        // The directory is created on demand, and failure to create it is reported as an error.
        if (!sketchesDir.exists()) {
            if (!sketchesDir.mkdirs()) {
                Log.e("ImportPlanSketchService", "Can't create sketches directory: " + sketchesDir.getAbsolutePath());
                broadcastCreateError(pictureName);
                return;
            }
        }

        // Decode just the boundaries of the image to get the dimension
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

        //Calculate how large the image can be
        Point screenSize = new Point();
        AppUtils.getScreenSize(this, screenSize);
        float screenWidth = screenSize.x;
        float screenHeight = screenSize.y;

        try {
            // Using the larger screen side for both bounds keeps enough pixels whichever way the
            // image is rotated later; a 1080 by 1920 screen gives 1920 for both.
            float maxPictureSize = (screenHeight > screenWidth) ? screenHeight : screenWidth;

            //Decode the image at a proper scale
            Bitmap bitmap = decodeScaledBitmap(imageFile, (int) maxPictureSize, (int) maxPictureSize);
            if (bitmap == null) {
                broadcastCreateError(pictureName);
                return;
            }

            //Scale and crop picture to meet screen size
            float targetWidth = screenSize.x;
            float targetHeight = screenSize.y;

            // Only the three rotate tags map to an angle; undefined, normal and mirrored
            // orientations stay at 0.
            int rotationAngle = 0;
            try {
                File file = new File(imageFile.getAbsolutePath());
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                final int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                switch (orientation) {
                    case ExifInterface.ORIENTATION_UNDEFINED:
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationAngle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationAngle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationAngle= 270;
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                Log.e("ImportPlanSketchService", "Couldn't get the ExifInterface attribute ", e);
                rotationAngle = 0;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(rotationAngle);
            // Rotating before scaling means the screen fit and the landscape flag see the image as
            // it should be viewed; at 90 or 270 degrees, width and height swap.
            Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                    matrix,
                    true);
            bitmap = rotatedBitmap;
            // BitmapScaler decides the final size, and a null result becomes an error broadcast.
            bitmap = BitmapScaler.scaleBitmap(bitmap, targetWidth, targetHeight);

            if (bitmap != null) {
                // The source is checked once more before success is reported, so an image removed
                // during processing ends in an error.
                if (!pictureFile.exists()) {
                    //fatal error
                    broadcastCreateError(pictureName);
                    return;
                }
                // For example, a 1920 by 1080 result sends true, while a square or portrait result
                // sends false.
                broadcastCreateOk(pictureName, bitmap.getWidth() > bitmap.getHeight());
            }
            else {
                broadcastCreateError(pictureName);
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            Log.e("ImportPlanSketchService", "OutOfMemoryError in sketch", outOfMemoryError);
            broadcastCreateError(pictureName);
        } catch (Exception exception) {
            Log.e("ImportPlanSketchService", "Exception in sketch", exception);
            broadcastCreateError(pictureName);
        }
    }
}
