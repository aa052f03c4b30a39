package com.garnetec.core.mvna.actorviews.adapters.base;

import androidx.databinding.BaseObservable;

import com.garnetec.core.mvna.actorviews.adapters.MessengerChatAdapter;

import javax.annotation.Nullable;

/**
 * A row of the chat list (message, date header, loading row). A row knows the adapter that shows
 * it, for the context menu and the chat's colours.
 */
public abstract class BaseListItem extends BaseObservable {
    private transient MessengerChatAdapter chatAdapter;

    @Nullable
    public MessengerChatAdapter getChatAdapter() {
        return chatAdapter;
    }

    public void setChatAdapter(@Nullable MessengerChatAdapter chatAdapter) {
        this.chatAdapter = chatAdapter;
    }
}
