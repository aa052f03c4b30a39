package com.garnetec.core.controls.imagecropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Entry to the crop screen: {@code CropImage.activity(uri)...start(activity)} opens
 * {@link CropImageActivity} for the image; its result comes back to the activity under
 * {@link #CROP_IMAGE_ACTIVITY_REQUEST_CODE} and is read with {@link #getActivityResult(Intent)}.
 */
public final class CropImage {

    /** Request code of the crop screen. */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** Request code of the image chooser that smartimagepicker.ImagePicker opens. */
    public static final int PICK_IMAGE_CHOOSER_REQUEST_CODE = 200;

    static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_SHAPE = "CROP_IMAGE_EXTRA_SHAPE";
    static final String CROP_IMAGE_EXTRA_BUTTON_TITLE = "CROP_IMAGE_EXTRA_BUTTON_TITLE";
    static final String CROP_IMAGE_EXTRA_ASPECT_RATIO_X = "CROP_IMAGE_EXTRA_ASPECT_RATIO_X";
    static final String CROP_IMAGE_EXTRA_ASPECT_RATIO_Y = "CROP_IMAGE_EXTRA_ASPECT_RATIO_Y";
    static final String CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO = "CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO";
    static final String CROP_IMAGE_EXTRA_MENU_ICON_COLOR = "CROP_IMAGE_EXTRA_MENU_ICON_COLOR";
    static final String CROP_IMAGE_EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";

    private CropImage() {
    }

    @Nonnull
    public static ActivityBuilder activity(@Nonnull Uri uri) {
        return new ActivityBuilder(uri);
    }

    /**
     * The crop screen's result, or null when the intent carries none (e.g. cancelled).
     */
    @Nullable
    public static ActivityResult getActivityResult(@Nullable Intent data) {
        if (data == null || data.getStringExtra(CROP_IMAGE_EXTRA_RESULT_URI) == null) {
            return null;
        }
        return new ActivityResult(Uri.parse(data.getStringExtra(CROP_IMAGE_EXTRA_RESULT_URI)));
    }

    /**
     * Options of the crop screen, collected before it is started.
     */
    public static final class ActivityBuilder {
        private final Intent intent = new Intent();

        private ActivityBuilder(@Nonnull Uri source) {
            intent.putExtra(CROP_IMAGE_EXTRA_SOURCE, source.toString());
        }

        public ActivityBuilder setCropShape(@Nonnull CropImageView.CropShape cropShape) {
            intent.putExtra(CROP_IMAGE_EXTRA_SHAPE, cropShape.name());
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(@Nullable String title) {
            intent.putExtra(CROP_IMAGE_EXTRA_BUTTON_TITLE, title);
            return this;
        }

        public ActivityBuilder setAspectRatio(int aspectRatioX, int aspectRatioY) {
            intent.putExtra(CROP_IMAGE_EXTRA_ASPECT_RATIO_X, aspectRatioX);
            intent.putExtra(CROP_IMAGE_EXTRA_ASPECT_RATIO_Y, aspectRatioY);
            return this;
        }

        public ActivityBuilder setFixAspectRatio(boolean fixAspectRatio) {
            intent.putExtra(CROP_IMAGE_EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            return this;
        }

        public ActivityBuilder setActivityMenuIconColor(int color) {
            intent.putExtra(CROP_IMAGE_EXTRA_MENU_ICON_COLOR, color);
            return this;
        }

        public void start(@Nonnull Activity activity) {
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * The cropped image, written to a file: getUri is that file. getBitmap is null, as the image
     * is not passed between activities in memory.
     */
    public static final class ActivityResult {
        private final Uri uri;

        ActivityResult(@Nonnull Uri uri) {
            this.uri = uri;
        }

        @Nullable
        public Bitmap getBitmap() {
            return null;
        }

        @Nonnull
        public Uri getUri() {
            return uri;
        }
    }
}
