/*
 * Draws a full-width background with the selected range over it, kept in step with a
 * RangeSeekBarView it listens to. Every callback goes to updateThumb, which replaces either the
 * start or the end and redraws through updateBackgroundRect.
 */
package com.garnetec.core.controls.videotrimmer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garnetec.core.R;

/**
 * A thin bar that marks the selected range of a {@link RangeSeekBarView} (start and end in percent
 * of the bar). It follows the thumbs as a listener of the range bar.
 */
public class ProgressBarView extends View implements OnRangeSeekBarListener {

    private final Paint rangePaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    /**
     * 0 and 100 until a thumb reports, so the whole bar shows as selected at first.
     */
    private float startPercent = 0;
    private float endPercent = 100;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rangePaint.setColor(ContextCompat.getColor(context, R.color.vta_progress_color));
        backgroundPaint.setColor(ContextCompat.getColor(context, R.color.vta_progress_background_color));
    }

    public void updateBackgroundRect(float startPercent, float endPercent) {
        this.startPercent = startPercent;
        this.endPercent = endPercent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        // Converts percent to pixels against this view's own width: at 400 px, 25 and 75 cover 100
        // to 300 px.
        canvas.drawRect(getWidth() * startPercent / 100f, 0, getWidth() * endPercent / 100f, getHeight(), rangePaint);
    }

    /**
     * Creation, dragging, press and release all update the bar the same way.
     */
    @Override
    public void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value) {
        updateThumb(index, value);
    }

    @Override
    public void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value) {
        updateThumb(index, value);
    }

    @Override
    public void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value) {
        updateThumb(index, value);
    }

    @Override
    public void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value) {
        updateThumb(index, value);
    }

    private void updateThumb(int index, float value) {
        // Index 0 sets the start and any other index sets the end, keeping the other bound as it
        // was.
        if (index == 0) {
            updateBackgroundRect(value, endPercent);
        } else {
            updateBackgroundRect(startPercent, value);
        }
    }
}
