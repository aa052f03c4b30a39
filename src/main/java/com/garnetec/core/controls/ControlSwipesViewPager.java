/*
 * ViewPager whose touch handling is gated by one flag: with swiping off it neither intercepts nor
 * handles touches, so drags never move it.
 */
package com.garnetec.core.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose swiping between pages can be switched off; pages then change only through
 * setCurrentItem.
 */
public class ControlSwipesViewPager extends ViewPager {
    /**
     * Starts true, so the pager acts like a plain ViewPager until setIsSwipeEnabled(false) is
     * called.
     */
    private boolean isSwipeEnabled = true;

    public ControlSwipesViewPager(Context context) {
        super(context);
    }

    public ControlSwipesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsSwipeEnabled(boolean isSwipeEnabled) {
        this.isSwipeEnabled = isSwipeEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // With swiping off, super is skipped and false lets touches reach the page's child views,
        // so taps inside pages still work.
        return isSwipeEnabled && super.onInterceptTouchEvent(event);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming nothing while disabled stops drags from scrolling the pager.
        return isSwipeEnabled && super.onTouchEvent(event);
    }
}
