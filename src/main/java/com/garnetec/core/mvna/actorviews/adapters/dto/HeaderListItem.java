package com.garnetec.core.mvna.actorviews.adapters.dto;

import androidx.databinding.Bindable;

import com.garnetec.core.mvna.actorviews.adapters.base.BaseListItem;

/**
 * A date header of the chat ("Today", "Yesterday", a date): the messages below it up to the next
 * header were sent that day.
 */
public class HeaderListItem extends BaseListItem {
    private final String title;

    public HeaderListItem(String title) {
        this.title = title;
    }

    @Bindable
    public String getTitle() {
        return title;
    }
}
