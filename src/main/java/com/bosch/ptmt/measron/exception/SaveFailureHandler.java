package com.bosch.ptmt.measron.exception;

import android.content.Context;
import android.widget.Toast;

import com.bosch.ptmt.measron.R;
import com.bosch.ptmt.measron.utils.Logger;

/**
 * A file (canvas, project, sketch...) could not be written: the error is logged under the
 * caller's tag and the user is told that the file could not be saved.
 */
public final class SaveFailureHandler {

    private SaveFailureHandler() {
    }

    public static void errorSavingFile(Throwable error, Context context, String tag) {
        Logger.INSTANCE.e(tag, "Error saving file", error);
        if (context != null) {
            Toast.makeText(context, R.string.could_not_save_file, Toast.LENGTH_SHORT).show();
        }
    }
}
