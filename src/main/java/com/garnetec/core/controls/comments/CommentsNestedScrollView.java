package com.garnetec.core.controls.comments;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.appbar.AppBarLayout;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Scroll view of a page with comments under a collapsing app bar: when the page is scrolled back
 * to its top, the app bar is expanded again.
 */
public class CommentsNestedScrollView extends NestedScrollView {

    @Nullable
    private AppBarLayout appBarLayout;

    public CommentsNestedScrollView(@Nonnull Context context) {
        super(context);
    }

    public CommentsNestedScrollView(@Nonnull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentsNestedScrollView(@Nonnull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAppBarLayout(@Nullable AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (appBarLayout != null && t == 0 && oldt > 0) {
            appBarLayout.setExpanded(true, true);
        }
    }
}
