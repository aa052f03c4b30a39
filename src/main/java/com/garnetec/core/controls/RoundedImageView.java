/*
 * Clips the image to a rounded rectangle covering the whole view before the normal image drawing
 * runs. The radius is set from code, and the path and rectangle fields are reused on every draw so
 * onDraw creates no new objects.
 */
package com.garnetec.core.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * ImageView that draws its image inside rounded corners (attachment previews).
 */
public class RoundedImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    /**
     * Starts at 0, which draws without clipping; setCornerRadius asks for a redraw through
     * invalidate.
     */
    private float cornerRadius;

    public RoundedImageView(@Nonnull Context context) {
        super(context);
    }

    public RoundedImageView(@Nonnull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(@Nonnull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A radius of 0 or below skips clipping, and the view draws like a plain image view.
        if (cornerRadius > 0) {
            // Bounds are rebuilt on each draw, so size changes need no extra handling; e.g. a 100
            // by 60 view with radius 8 is clipped to that rectangle with 8-pixel corners.
            bounds.set(0, 0, getWidth(), getHeight());
            // Clears the previous draw's shape so rounded rectangles do not pile up in the path.
            clipPath.reset();
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
