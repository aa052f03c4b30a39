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
    /**
     * Whether the app bar takes part in scrolling (its header collapses), so it is expanded again
     * at the top; off while the content is too short to scroll.
     */
    private boolean checkCanScrollByAppBar = true;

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

    public void setCheckCanScrollByAppBar(boolean checkCanScrollByAppBar) {
        this.checkCanScrollByAppBar = checkCanScrollByAppBar;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (checkCanScrollByAppBar && appBarLayout != null && t == 0 && oldt > 0) {
            appBarLayout.setExpanded(true, true);
        }
    }
}
