package com.garnetec.core.controls.videotrimmer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.garnetec.core.R;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * A bar with two thumbs that select a range, in percent of the bar (0..100). The thumbs are
 * dragged by touch; each move is reported to the listeners (onSeekStart, onSeek, onSeekStop).
 * Thumb 0 stays left of thumb 1. The thumbs' left edges run from 0 to the view width less one
 * thumb width, so the range between the thumbs' inner edges covers the bar without them.
 */
public class RangeSeekBarView extends View {

    private final List<Thumb> thumbs = new ArrayList<>();
    private final List<OnRangeSeekBarListener> listeners = new ArrayList<>();
    private final Paint thumbPaint = new Paint();
    private final Paint shadowPaint = new Paint();
    private int currentThumb = -1;

    public RangeSeekBarView(Context context) {
        this(context, null);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RangeSeekBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int thumbWidth = getResources().getDimensionPixelSize(R.dimen.vta_thumb_width);
        thumbs.add(new Thumb(0, thumbWidth));
        thumbs.add(new Thumb(1, thumbWidth));
        thumbs.get(1).setValue(100);
        thumbPaint.setColor(ContextCompat.getColor(context, R.color.vta_thumb_color));
        shadowPaint.setColor(ContextCompat.getColor(context, R.color.vta_shadow_color));
        setFocusable(true);
    }

    public void addOnRangeSeekBarListener(@Nonnull OnRangeSeekBarListener listener) {
        listeners.add(listener);
    }

    @Nonnull
    public List<Thumb> getThumbs() {
        return thumbs;
    }

    /**
     * Moves the thumb without telling the listeners.
     */
    public void setThumbValue(int index, float value) {
        thumbs.get(index).setValue(value);
        calculateThumbPos(index);
        invalidate();
    }

    /**
     * Called once the thumbs are set to the widest allowed range: reports both thumbs as stopped,
     * so the listeners start from that range. The range is kept within the allowed length by the
     * listeners when a thumb is released.
     */
    public void initMaxWidth() {
        for (Thumb thumb : thumbs) {
            for (OnRangeSeekBarListener listener : listeners) {
                listener.onSeekStop(this, thumb.getIndex(), thumb.getValue());
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (Thumb thumb : thumbs) {
            calculateThumbPos(thumb.getIndex());
            for (OnRangeSeekBarListener listener : listeners) {
                listener.onCreate(this, thumb.getIndex(), thumb.getValue());
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Thumb start = thumbs.get(0);
        Thumb end = thumbs.get(1);
        // Shade what lies outside the range, then draw the thumbs.
        canvas.drawRect(0, 0, start.getPos(), getHeight(), shadowPaint);
        canvas.drawRect(end.getPos() + end.getWidthBitmap(), 0, getWidth(), getHeight(), shadowPaint);
        for (Thumb thumb : thumbs) {
            canvas.drawRect(thumb.getPos(), 0, thumb.getPos() + thumb.getWidthBitmap(), getHeight(), thumbPaint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                currentThumb = getClosestThumb(x);
                if (currentThumb == -1) {
                    return false;
                }
                notifySeekStart(currentThumb);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (currentThumb == -1) {
                    return false;
                }
                moveThumb(currentThumb, x);
                notifySeek(currentThumb);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (currentThumb == -1) {
                    return false;
                }
                notifySeekStop(currentThumb);
                currentThumb = -1;
                return true;
            }
            default:
                return false;
        }
    }

    private int getClosestThumb(float x) {
        int closest = -1;
        float closestDistance = Float.MAX_VALUE;
        for (Thumb thumb : thumbs) {
            float distance = Math.abs(thumb.getPos() + thumb.getWidthBitmap() / 2f - x);
            if (distance < closestDistance) {
                closestDistance = distance;
                closest = thumb.getIndex();
            }
        }
        return closest;
    }

    /**
     * Places the thumb's centre under x, kept between the bar ends and on its side of the other
     * thumb.
     */
    private void moveThumb(int index, float x) {
        Thumb thumb = thumbs.get(index);
        float pos = x - thumb.getWidthBitmap() / 2f;
        if (index == 0) {
            pos = Math.max(0, Math.min(pos, thumbs.get(1).getPos()));
        } else {
            pos = Math.min(getAvailableWidth(), Math.max(pos, thumbs.get(0).getPos()));
        }
        thumb.setPos(pos);
        float availableWidth = getAvailableWidth();
        thumb.setValue(availableWidth > 0 ? pos * 100f / availableWidth : 0);
    }

    private void calculateThumbPos(int index) {
        Thumb thumb = thumbs.get(index);
        thumb.setPos(getAvailableWidth() * thumb.getValue() / 100f);
    }

    private float getAvailableWidth() {
        return Math.max(0, getWidth() - thumbs.get(0).getWidthBitmap());
    }

    private void notifySeekStart(int index) {
        for (OnRangeSeekBarListener listener : listeners) {
            listener.onSeekStart(this, index, thumbs.get(index).getValue());
        }
    }

    private void notifySeek(int index) {
        for (OnRangeSeekBarListener listener : listeners) {
            listener.onSeek(this, index, thumbs.get(index).getValue());
        }
    }

    private void notifySeekStop(int index) {
        for (OnRangeSeekBarListener listener : listeners) {
            listener.onSeekStop(this, index, thumbs.get(index).getValue());
        }
    }
}
