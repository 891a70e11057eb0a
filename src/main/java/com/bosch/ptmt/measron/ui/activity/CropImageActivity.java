/*
 * Shows a square crop view for an image whose source and output URIs arrive in an intent bundle,
 * or opens an image chooser when no source is given. Before loading a URI it checks the storage
 * read permission. If that permission is missing and opening the URI fails in the way
 * needsStoragePermission detects, the URI is parked in pendingSourceUri and loaded from
 * onRequestPermissionsResult once granted. Cropping produces a 500 by 500 bitmap and writes a JPEG
 * to outputUri asynchronously, with completion reported to CropCompleteHandler.
 */
package com.bosch.ptmt.measron.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.system.ErrnoException;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bosch.ptmt.na.measrOn.R;
import com.canhub.cropper.CropImageView;

import com.bosch.ptmt.measron.callbacks.CropCompleteHandler;

import java.io.FileNotFoundException;
import java.io.InputStream;

import com.bosch.ptmt.measron.utils.ImagePickerUtils;

public class CropImageActivity extends AppCompatActivity {

    public CropImageView cropImageView;
    public Uri pendingSourceUri;
    public Uri outputUri;
    public boolean flipped = false;

    /**
     * Helper method to determine error is due to permission.
     */
    public boolean needsStoragePermission(Uri uri) {
        // Returns true only when opening fails with a FileNotFoundException whose cause is an
        // ErrnoException. A successful open gives false, as does any other failure or a null
        // stream, since close then throws and lands in the generic catch.
        try {
            InputStream stream = getContentResolver().openInputStream(uri);
            stream.close();
            return false;
        } catch (FileNotFoundException e) {
            return e.getCause() instanceof ErrnoException;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        cropImageView = findViewById(R.id.CropImageView);
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE");
        // getBundleExtra returns null when the extra is absent, so the bundle is required here. A
        // missing source URI inside it is allowed and opens the chooser instead.
        Uri uri = bundle.getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        outputUri = bundle.getParcelable("LOGO_IMAGE_OUT_URI");

        cropImageView.setAspectRatio(1, 1);
        cropImageView.setMultiTouchEnabled(true);

        if (uri != null) {
            boolean requirePermissions = false;
            // The open test runs only when the permission is not already granted, because && skips
            // it otherwise.
            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    needsStoragePermission(uri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                requirePermissions = true;
                pendingSourceUri = uri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            }
            // initialize image
            if (!requirePermissions) {
                cropImageView.setImageUriAsync(uri);
            }
        } else {
            // no source image URI found, open the image chooser
            startActivityForResult(ImagePickerUtils.getPickImageChooserIntent(getApplicationContext(), "Select source", false), 200);
        }
        // Attached in onCreate whether the image loads now or later, so the asynchronous save in
        // onCropImageClick reports to CropCompleteHandler.
        cropImageView.setOnCropImageCompleteListener(new CropCompleteHandler(CropImageActivity.this));
    }


    /**
     * On load image button click, start pick image chooser activity.
     */
    public void onLoadImageClick(View view) {
        // Request code 200 is not checked in onActivityResult.
        startActivityForResult(ImagePickerUtils.getPickImageChooserIntent(getApplicationContext(), "Select source", false), 200);
    }

    /**
     * Crop the image and set it back to the  cropping view.
     */
    public void onCropImageClick(View view) {
        CropImageView.RequestSizeOptions option = CropImageView.RequestSizeOptions.RESIZE_INSIDE;
        // RESIZE_INSIDE keeps the crop's aspect ratio while fitting it within 500 by 500.
        int width = 500, height = 500;

        Bitmap result = cropImageView.getCroppedImage(width, height, option);
        if (result != null) {
            // flipped records the horizontal flip set by onFlip. Flipping back and clearing it
            // keeps the flag in step with the view before the cropped bitmap replaces the image.
            if (flipped) {
                cropImageView.flipImageHorizontally();
                flipped = false;
            }
            cropImageView.setImageBitmap(result);

            // Save the resulting bitmap to the output uri.
            cropImageView.croppedImageAsync(Bitmap.CompressFormat.JPEG, 100, width, height, option, outputUri);
        }
    }

    /**
     * Rotate the image in the crop image view.
     */
    public void onRotate(View view) {
        cropImageView.rotateImage(90);
    }

    /**
     * Flip the image in the crop image view.
     */
    public void onFlip(View view) {
        flipped = !flipped;
        cropImageView.flipImageHorizontally();
    }

    /**
     * Cancel the image cropping.
     */
    public void onCancel(View view) {
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with RESULT_OK is handled as an image pick, whatever the request code; a
        // cancelled pick leaves the current image.
        if (resultCode == Activity.RESULT_OK) {
            Uri imageUri = ImagePickerUtils.getPickImageResultUri(data, getApplicationContext());

            if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED && needsStoragePermission(imageUri)) {
                // request permissions and handle the result in onRequestPermissionsResult()
                pendingSourceUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            } else {
                // no permissions required or already granted, load the image
                cropImageView.setImageUriAsync(imageUri);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Neither the request code nor the permission names are checked. Only the first grant
        // result counts, and a denial or a null pending URI shows the toast.
        if (pendingSourceUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            cropImageView.setImageUriAsync(pendingSourceUri);
        } else {
            Toast.makeText(this, "Required permissions are not granted", Toast.LENGTH_LONG).show();
        }
    }
}
