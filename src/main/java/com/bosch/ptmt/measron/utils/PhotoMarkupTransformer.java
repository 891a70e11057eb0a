package com.bosch.ptmt.measron.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.MMAttachableProperties;
import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.model.common.UCSize;
import com.bosch.ptmt.measron.model.CGPoint;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;

import java.io.File;

/** Turns the picture of a photo markup. */
public class PhotoMarkupTransformer {

    private final MMPhotoMarkup photoMarkup;

    public PhotoMarkupTransformer(MMPhotoMarkup photoMarkup) {
        this.photoMarkup = photoMarkup;
    }

    /**
     * The markup's picture turned by {@code angle} degrees (null without a picture on the device).
     * For a quarter turn the markup's size swaps; one lying on the canvas also swaps the size it
     * takes there.
     */
    public Bitmap rotatePhoto(int angle, boolean isAttachedToCanvas) {
        String imageFilename = photoMarkup.getImageFilename();
        if (imageFilename == null || imageFilename.isEmpty()) {
            return null;
        }
        File image = new File(FileUtils.getProjectFolder(MMPhotoMarkup.IMAGE_FOLDER), new File(imageFilename).getName());
        Bitmap source = BitmapFactory.decodeFile(image.getPath());
        if (source == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        if (Math.abs(angle / 90) % 2 == 1) {
            CGPoint rawSize = photoMarkup.getRawSize();
            photoMarkup.setRawSize(rawSize.y, rawSize.x);
            MMAttachableProperties properties = photoMarkup.getAttachableProperties();
            if (isAttachedToCanvas && properties != null && properties.getSizeUCSize() != null) {
                UCSize size = properties.getSizeUCSize();
                properties.setSizeUCSize(UCSize.Make(size.getHeight(), size.getWidth()));
            }
        }
        return rotated;
    }
}
