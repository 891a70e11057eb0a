package com.bosch.ptmt.measron.utils;

import com.bosch.ptmt.cloudconnectionhandler.persistentlayer.GenericPersistenceLayer;
import com.bosch.ptmt.measron.model.canvas.dataelement.MMPhotoMarkup;
import com.bosch.ptmt.measron.model.dataobject.MMShape;

import java.io.File;

/** Keeps the shapes of a photo markup, each in the folder of its kind. */
public final class PhotoMarkupShapeUtils {

    private PhotoMarkupShapeUtils() {
    }

    /** Writes the shape through the layer; with {@code savePhotoMarkup} the markup too. */
    public static <T extends MMShape> void saveShape(T shape, GenericPersistenceLayer<T> layer,
            MMPhotoMarkup photoMarkup, boolean savePhotoMarkup) {
        layer.saveToFile(new File(FileUtils.getProjectFolder(shape.getShapeFolder()), shape.getUUID() + ".json").getPath(), shape);
        if (savePhotoMarkup) {
            photoMarkup.save();
        }
    }
}
