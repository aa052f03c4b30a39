/*
 * RecyclerView whose touch handling is gated by one flag: with it off, the list neither intercepts
 * touches nor handles drags itself, so touches pass to the rows.
 */
package com.garnetec.core.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView whose scrolling by touch can be switched off; its rows still get their clicks.
 */
public class LockableRecyclerView extends RecyclerView {
    /**
     * Starts true; the list scrolls normally until setScrollingEnabled(false) is called.
     */
    private boolean scrollingEnabled = true;

    public LockableRecyclerView(Context context) {
        super(context);
    }

    public LockableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    public boolean getScrollingEnabled() {
        return scrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Not intercepting leaves each touch to the row under it, so row clicks keep working while
        // scrolling is locked.
        return scrollingEnabled && super.onInterceptTouchEvent(e);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Gives the same result as the && form used above: false, and no call to super, whenever
        // scrolling is off.
        return scrollingEnabled ? super.onTouchEvent(e) : false;
    }
}
