package com.garnetec.core.controls.imagecropper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garnetec.core.R;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Shows an image fitted into the view with a crop window over it. The window starts 10% inside
 * the image's edges (or as large as the fixed aspect ratio allows, centred) and is changed by
 * touch: dragging near a corner resizes it, dragging inside moves it. getCroppedImage returns the
 * part of the image under the window.
 */
public class CropImageView extends View {

    /**
     * Shape of the crop window as drawn; the cropped image is always the window's rectangle.
     */
    public enum CropShape {
        RECTANGLE,
        OVAL
    }

    private static final float INITIAL_PADDING_RATIO = 0.1f;
    private static final float MIN_CROP_SIZE_RATIO = 0.1f;

    private Bitmap bitmap;
    private CropShape cropShape = CropShape.RECTANGLE;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixAspectRatio = false;
    /** The crop window in the bitmap's pixels. */
    private final RectF cropRect = new RectF();
    private final Matrix imageMatrix = new Matrix();
    private final Paint overlayPaint = new Paint();
    private final Paint borderPaint = new Paint();
    private int touchedCorner = -1;
    private boolean touchedInside;
    private float lastX;
    private float lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayPaint.setColor(ContextCompat.getColor(context, R.color.ica_overlay_color));
        borderPaint.setColor(ContextCompat.getColor(context, R.color.ica_border_color));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(getResources().getDimension(R.dimen.ica_border_width));
        borderPaint.setAntiAlias(true);
    }

    public void setImageBitmap(@Nullable Bitmap bitmap) {
        this.bitmap = bitmap;
        resetCropRect();
        invalidate();
    }

    public void setCropShape(@Nonnull CropShape cropShape) {
        this.cropShape = cropShape;
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        if (fixAspectRatio) {
            resetCropRect();
            invalidate();
        }
    }

    public void setFixedAspectRatio(boolean fixAspectRatio) {
        this.fixAspectRatio = fixAspectRatio;
        resetCropRect();
        invalidate();
    }

    /**
     * The part of the image under the crop window, or null when no image is set.
     */
    @Nullable
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        int left = Math.round(cropRect.left);
        int top = Math.round(cropRect.top);
        int width = Math.max(1, Math.min(bitmap.getWidth() - left, Math.round(cropRect.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - top, Math.round(cropRect.height())));
        return Bitmap.createBitmap(bitmap, left, top, width, height);
    }

    private void resetCropRect() {
        if (bitmap == null) {
            cropRect.setEmpty();
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        float cropWidth = width * (1 - 2 * INITIAL_PADDING_RATIO);
        float cropHeight = height * (1 - 2 * INITIAL_PADDING_RATIO);
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            float ratio = (float) aspectRatioX / aspectRatioY;
            if (cropWidth / cropHeight > ratio) {
                cropWidth = cropHeight * ratio;
            } else {
                cropHeight = cropWidth / ratio;
            }
        }
        float left = (width - cropWidth) / 2;
        float top = (height - cropHeight) / 2;
        cropRect.set(left, top, left + cropWidth, top + cropHeight);
    }

    /**
     * Fits the bitmap into the view, centred, keeping its proportions.
     */
    private void updateImageMatrix() {
        imageMatrix.reset();
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
        imageMatrix.postScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
    }

    private float getImageScale() {
        float[] values = new float[9];
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X] > 0 ? values[Matrix.MSCALE_X] : 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        updateImageMatrix();
        canvas.drawBitmap(bitmap, imageMatrix, null);
        RectF windowRect = new RectF();
        imageMatrix.mapRect(windowRect, cropRect);
        // Darken everything outside the window.
        Path outside = new Path();
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (cropShape == CropShape.OVAL) {
            outside.addOval(windowRect, Path.Direction.CW);
            canvas.drawPath(outside, overlayPaint);
            canvas.drawOval(windowRect, borderPaint);
        } else {
            outside.addRect(windowRect, Path.Direction.CW);
            canvas.drawPath(outside, overlayPaint);
            canvas.drawRect(windowRect, borderPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        updateImageMatrix();
        float scale = getImageScale();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF windowRect = new RectF();
                imageMatrix.mapRect(windowRect, cropRect);
                float touchRadius = getResources().getDimension(R.dimen.ica_touch_radius);
                float[][] corners = {{windowRect.left, windowRect.top}, {windowRect.right, windowRect.top},
                        {windowRect.right, windowRect.bottom}, {windowRect.left, windowRect.bottom}};
                touchedCorner = -1;
                for (int i = 0; i < corners.length; i++) {
                    if (Math.hypot(event.getX() - corners[i][0], event.getY() - corners[i][1]) <= touchRadius) {
                        touchedCorner = i;
                        break;
                    }
                }
                touchedInside = touchedCorner == -1 && windowRect.contains(event.getX(), event.getY());
                lastX = event.getX();
                lastY = event.getY();
                return touchedCorner != -1 || touchedInside;
            }
            case MotionEvent.ACTION_MOVE: {
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                lastX = event.getX();
                lastY = event.getY();
                if (touchedCorner != -1) {
                    moveCorner(touchedCorner, dx, dy);
                } else if (touchedInside) {
                    float moveX = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, dx));
                    float moveY = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, dy));
                    cropRect.offset(moveX, moveY);
                }
                invalidate();
                return true;
            }
            default:
                touchedCorner = -1;
                touchedInside = false;
                return true;
        }
    }

    /**
     * Corners: 0 top left, 1 top right, 2 bottom right, 3 bottom left. The window stays inside the
     * image, at least a tenth of its size, and keeps the aspect ratio when it is fixed.
     */
    private void moveCorner(int corner, float dx, float dy) {
        float minSize = Math.min(bitmap.getWidth(), bitmap.getHeight()) * MIN_CROP_SIZE_RATIO;
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0) {
            // The horizontal move decides; the vertical follows the ratio.
            dy = dx * aspectRatioY / aspectRatioX * ((corner == 0 || corner == 2) ? 1 : -1);
        }
        RectF rect = new RectF(cropRect);
        if (corner == 0 || corner == 3) {
            rect.left = Math.max(0, Math.min(rect.right - minSize, rect.left + dx));
        } else {
            rect.right = Math.min(bitmap.getWidth(), Math.max(rect.left + minSize, rect.right + dx));
        }
        if (corner == 0 || corner == 1) {
            rect.top = Math.max(0, Math.min(rect.bottom - minSize, rect.top + dy));
        } else {
            rect.bottom = Math.min(bitmap.getHeight(), Math.max(rect.top + minSize, rect.bottom + dy));
        }
        if (fixAspectRatio && aspectRatioX > 0 && aspectRatioY > 0
                && Math.abs(rect.width() * aspectRatioY - rect.height() * aspectRatioX) > 1) {
            // A clamp broke the ratio: keep the window as it was.
            return;
        }
        cropRect.set(rect);
    }
}
