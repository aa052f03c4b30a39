package com.garnetec.core.messenger.dto;

import com.garnetec.core.dal.dto.MessageItem;

import java.util.LinkedList;
import java.util.List;

/**
 * The first page of a room (GET v2/messenger/message/list/{room}/initial): messages newest first,
 * the user's unread count and last read date; error is set when the room is not available.
 */
public class InitMessagesTuple {
    private List<MessageItem> messages = new LinkedList<>();
    private boolean error;
    private boolean cachedMessages;
    private int unreadCount;
    private String lastReadAt;

    public List<MessageItem> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageItem> messages) {
        this.messages = messages;
    }

    public boolean getError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public boolean isCachedMessages() {
        return cachedMessages;
    }

    public void setCachedMessages(boolean cachedMessages) {
        this.cachedMessages = cachedMessages;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public String getLastReadAt() {
        return lastReadAt;
    }
}
