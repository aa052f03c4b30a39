package com.garnetec.core.controls.facebook.zoomable;

import android.graphics.PointF;
import android.view.GestureDetector;
import android.view.MotionEvent;

import javax.annotation.Nonnull;

/**
 * Tap listener of a {@link ZoomableDraweeView}: a double tap zooms in to the largest scale at the
 * tapped point, or back out when already zoomed.
 */
public class DoubleTapGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final ZoomableDraweeView draweeView;

    public DoubleTapGestureListener(@Nonnull ZoomableDraweeView draweeView) {
        this.draweeView = draweeView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        PointF viewPoint = new PointF(e.getX(), e.getY());
        if (draweeView.getScaleFactor() < ZoomableDraweeView.MAX_SCALE) {
            draweeView.zoomToPoint(ZoomableDraweeView.MAX_SCALE, viewPoint);
        } else {
            draweeView.zoomToPoint(ZoomableDraweeView.MIN_SCALE, viewPoint);
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return true;
    }
}
