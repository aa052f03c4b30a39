package com.garnetec.core.mvna.actorviews.adapters.dto;

import androidx.databinding.Bindable;

import com.garnetec.core.BR;
import com.garnetec.core.mvna.actorviews.adapters.base.BaseListItem;

/**
 * The loading row at an end of the chat while older or newer messages load. In a reversed list
 * its indicator sits at the row's bottom.
 */
public class InfiniteScrollListItem extends BaseListItem {
    private boolean progressVisible;
    private boolean reversedLayout;

    @Bindable
    public boolean isProgressVisible() {
        return progressVisible;
    }

    public void setProgressVisible(boolean progressVisible) {
        this.progressVisible = progressVisible;
        notifyPropertyChanged(BR.progressVisible);
    }

    @Bindable
    public boolean isReversedLayout() {
        return reversedLayout;
    }

    public void setReversedLayout(boolean reversedLayout) {
        this.reversedLayout = reversedLayout;
        notifyPropertyChanged(BR.reversedLayout);
    }
}
