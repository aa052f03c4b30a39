/*
 * NestedScrollView whose touch handling is gated by one flag. With the flag off it neither
 * intercepts its children's touches nor handles touches itself, so drags do not scroll it while
 * children still receive their events.
 */
package com.garnetec.core.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A NestedScrollView whose scrolling by touch can be switched off (e.g. while a search panel
 * covers the content).
 */
public class LockableNestedScrollView extends NestedScrollView {
    /**
     * Starts true; setScrollingEnabled(false) locks the view until it is set back to true.
     */
    private boolean scrollingEnabled = true;

    public LockableNestedScrollView(Context context) {
        super(context);
    }

    public LockableNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockableNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScrollingEnabled(boolean scrollingEnabled) {
        this.scrollingEnabled = scrollingEnabled;
    }

    public boolean getScrollingEnabled() {
        return scrollingEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, super is not called, so a drag that starts on a child stays with
        // that child.
        return scrollingEnabled && super.onInterceptTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super stops touch scrolling only; scrolling requested
        // from code is not gated here.
        return scrollingEnabled && super.onTouchEvent(ev);
    }
}
