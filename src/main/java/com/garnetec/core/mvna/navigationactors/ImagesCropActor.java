/*
 * Prepares images for cropping from a list of content URIs. Each time the screen is entered, every
 * image is read into bytes and rotated according to its EXIF data, and the results are collected
 * in a list. The crop view reads that list through getImagesFileBody. A back press replaces it
 * with an empty list.
 */
package com.garnetec.core.mvna.navigationactors;

import android.graphics.Color;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.garnetec.core.R;
import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.BackPressedHandler;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;
import com.garnetec.core.utilities.FileUtils;
import com.garnetec.core.utilities.ImageUtils;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nonnull;

public class ImagesCropActor  extends BaseNavigationActor implements BackPressedHandler {

    private static final String TAG = ImagesCropActor.class.getSimpleName();
    /**
     * Kept as the list passed in, which onNavigatingTo reads again on each entry.
     */
    private List<Uri> imageUris;
    private List<byte[]> imagesFileBody = new LinkedList<>();

    public ImagesCropActor(List<Uri> imageUris) {
        this.imageUris = imageUris;
    }

    @Override
    public void onNavigatingTo() {
        super.onNavigatingTo();
        // An image that fails to load or rotate is logged and skipped, so the result list can be
        // shorter than imageUris and indexes may not line up. Each call replaces what is already
        // held.
        imagesFileBody = new LinkedList<>();
        for (Uri uri: imageUris) {
            try {
                final byte[] fileBody = FileUtils.getFileBodyByteArray(uri);
                final ExifInterface exifInterface = ImageUtils.getExifInterface(uri);
                final byte[] processedFileBody = ImageUtils.rotateImage(exifInterface, fileBody);
                imagesFileBody.add(processedFileBody);
            } catch (Exception e) {
                GarnetecLogger.logError(TAG, e);
            }
        }
    }

    @Override
    @Nonnull
    public int getPanelBackgroundColor() {
        // Reads the color from the resources of the current activity, so an activity must be
        // available when this is called.
        return GarnetecIoC.resolve(ApplicationLifecycleManager.class).getActivity().getResources().getColor(R.color.ica_panel_background_color);
    }

    @Override
    @Nonnull
    public int getPanelForegroundColor() {
        return Color.WHITE;
    }

    @Override
    public boolean onBackPressed() {
        // Discards the processed images, so whoever reads getImagesFileBody after a back press
        // gets an empty list.
        this.setImagesFileBody(new LinkedList<byte[]>());
        return true;
    }

    public List<Uri> getImageUris() {
        return imageUris;
    }

    @Nonnull
    public List<byte[]> getImagesFileBody() {
        return imagesFileBody;
    }

    public void setImagesFileBody(@Nonnull List<byte[]> imagesFileBody) {
        this.imagesFileBody = imagesFileBody;
    }
}
