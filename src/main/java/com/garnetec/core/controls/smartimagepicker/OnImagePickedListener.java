package com.garnetec.core.controls.smartimagepicker;

import android.net.Uri;

/**
 * Receives the image chosen through {@link ImagePicker}.
 */
public interface OnImagePickedListener {

    void onImagePicked(Uri imageUri);
}
