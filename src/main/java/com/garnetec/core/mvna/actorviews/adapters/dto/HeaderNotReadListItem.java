package com.garnetec.core.mvna.actorviews.adapters.dto;

import androidx.databinding.Bindable;

import com.garnetec.core.mvna.actorviews.adapters.base.BaseListItem;

/**
 * The "unread messages" row of the chat: the messages above it are new to the user.
 */
public class HeaderNotReadListItem extends BaseListItem {
    private final String title;

    public HeaderNotReadListItem(String title) {
        this.title = title;
    }

    @Bindable
    public String getTitle() {
        return title;
    }
}
