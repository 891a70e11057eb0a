package com.bosch.ptmt.measron.data.repository.thumbnail;

import android.content.Context;

import androidx.annotation.Nullable;

import com.bosch.ptmt.measron.data.repository.canvas.LocalCanvasRepository;

import java.io.File;

import javax.inject.Inject;
import javax.inject.Singleton;

import dagger.hilt.android.qualifiers.ApplicationContext;

/**
 * The thumbnails of projects and canvases kept on the device, one PNG per entity in the app's
 * {@code Thumbnail} folder, named after the entity ({@code <uuid>.png}).
 */
@Singleton
public class ThumbnailRepository {

    private final Context context;

    @Inject
    public ThumbnailRepository(@ApplicationContext Context context) {
        this.context = context;
    }

    /** The folder of the thumbnails, made when missing. */
    public File getLocalThumbnailFolder() {
        File folder = new File(context.getFilesDir(), LocalCanvasRepository.THUMBNAIL_FOLDER);
        folder.mkdirs();
        return folder;
    }

    /** The stored thumbnail with that file name, or null when there is none. */
    @Nullable
    public File getFile(String fileName) {
        if (fileName == null || fileName.isEmpty()) {
            return null;
        }
        File file = new File(getLocalThumbnailFolder(), fileName);
        return file.isFile() ? file : null;
    }

    /** Removes the thumbnail of the entity with that uuid. */
    public boolean deleteLocalThumbnail(String uuid) {
        if (uuid == null || uuid.isEmpty()) {
            return false;
        }
        return new File(getLocalThumbnailFolder(), uuid + ".png").delete();
    }
}
