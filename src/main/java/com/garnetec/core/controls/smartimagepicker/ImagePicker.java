package com.garnetec.core.controls.smartimagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.garnetec.core.controls.imagecropper.CropImage;
import com.garnetec.core.utilities.GarnetecLogger;

import java.io.File;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Lets the user choose one image from the apps that offer images (and the camera, when asked
 * for), through the system chooser. The chooser is started from the fragment when one is given,
 * else from the activity, under {@link CropImage#PICK_IMAGE_CHOOSER_REQUEST_CODE}; the host hands
 * its result to {@link #handleActivityResult}, which reports the image to the listener.
 */
public class ImagePicker {

    private static final String TAG = ImagePicker.class.getSimpleName();

    private final Activity activity;
    @Nullable
    private final Fragment fragment;
    private final OnImagePickedListener listener;
    @Nullable
    private Uri cameraOutputUri;

    public ImagePicker(@Nonnull Activity activity, @Nullable Fragment fragment, @Nonnull OnImagePickedListener listener) {
        this.activity = activity;
        this.fragment = fragment;
        this.listener = listener;
    }

    public void choosePicture(boolean includeCamera) {
        Intent galleryIntent = new Intent(Intent.ACTION_GET_CONTENT);
        galleryIntent.setType("image/*");
        Intent chooser = Intent.createChooser(galleryIntent, null);
        cameraOutputUri = null;
        if (includeCamera) {
            try {
                // The camera writes into a file of the app, shared through the app's FileProvider.
                File photoFile = File.createTempFile("pickedImage" + System.currentTimeMillis(), ".jpg", activity.getFilesDir());
                cameraOutputUri = FileProvider.getUriForFile(activity, activity.getPackageName(), photoFile);
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
                cameraIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{cameraIntent});
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
        if (fragment != null) {
            fragment.startActivityForResult(chooser, CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
        } else {
            activity.startActivityForResult(chooser, CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE);
        }
    }

    /**
     * A successful result of the chooser gives the chosen image, or the camera's file when the
     * result carries no image address.
     */
    public void handleActivityResult(int resultCode, int requestCode, @Nullable Intent data) {
        if (requestCode != CropImage.PICK_IMAGE_CHOOSER_REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            return;
        }
        Uri imageUri = data != null && data.getData() != null ? data.getData() : cameraOutputUri;
        if (imageUri != null) {
            listener.onImagePicked(imageUri);
        }
    }
}
