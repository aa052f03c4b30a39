package com.garnetec.core.utilities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Bitmap helpers: drawables to bitmaps and photos turned upright by their EXIF orientation.
 */
public final class ImageUtils {
    private static final int JPEG_QUALITY = 90;

    private ImageUtils() {
    }

    /**
     * A bitmap of the drawable at its intrinsic size (1x1 when it has none).
     */
    @Nullable
    public static Bitmap drawableToBitmap(@Nullable Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1);
        int height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    @Nonnull
    public static ExifInterface getExifInterface(@Nonnull Uri uri) throws IOException {
        InputStream inputStream = GarnetecIoC.resolve(ApplicationLifecycleManager.class).getActivity()
                .getContentResolver().openInputStream(uri);
        if (inputStream == null) {
            throw new IOException("Cannot open " + uri);
        }
        try {
            return new ExifInterface(inputStream);
        } finally {
            inputStream.close();
        }
    }

    /**
     * The image turned by its EXIF rotation as JPEG; the bytes as given when no rotation is needed.
     */
    @Nonnull
    public static byte[] rotateImage(@Nonnull ExifInterface exifInterface, @Nonnull byte[] imageBody) {
        int degrees = exifInterface.getRotationDegrees();
        if (degrees == 0) {
            return imageBody;
        }
        Bitmap source = BitmapFactory.decodeByteArray(imageBody, 0, imageBody.length);
        if (source == null) {
            return imageBody;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        rotated.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, outputStream);
        return outputStream.toByteArray();
    }
}
