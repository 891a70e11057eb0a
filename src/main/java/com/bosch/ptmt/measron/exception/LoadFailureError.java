package com.bosch.ptmt.measron.exception;

import android.content.Context;
import android.widget.Toast;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.utils.Logger;

/**
 * A stored file (canvas, project, note...) could not be read: the error is logged under the
 * caller's tag and the user is told that the file could not be loaded.
 */
public final class LoadFailureError {

    private LoadFailureError() {
    }

    public static void errorLoadingFile(Throwable error, Context context, String tag) {
        Logger.INSTANCE.e(tag, "Error loading file", error);
        if (context != null) {
            Toast.makeText(context, R.string.could_not_load_file, Toast.LENGTH_SHORT).show();
        }
    }
}
