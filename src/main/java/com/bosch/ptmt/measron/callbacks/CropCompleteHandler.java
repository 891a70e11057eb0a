package com.bosch.ptmt.measron.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.bosch.ptmt.measron.ui.activity.CropImageActivity;
import com.canhub.cropper.CropImageView;

/**
 * Ends the crop screen once the cropped picture is saved: RESULT_OK with the output uri as data,
 * or a toast with the error and the screen stays.
 */
public class CropCompleteHandler implements CropImageView.OnCropImageCompleteListener {

    private final CropImageActivity activity;

    public CropCompleteHandler(CropImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        if (result.isSuccessful()) {
            Intent data = new Intent();
            data.setData(result.getUriContent() != null ? result.getUriContent() : activity.outputUri);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            Exception error = result.getError();
            Toast.makeText(activity, "Image crop failed: " + (error != null ? error.getMessage() : ""),
                    Toast.LENGTH_LONG).show();
        }
    }
}
