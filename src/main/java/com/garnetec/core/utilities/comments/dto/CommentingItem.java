package com.garnetec.core.utilities.comments.dto;

/**
 * An item that can be commented on, unless its comments are turned off.
 */
public interface CommentingItem {
    boolean getIsCommentsUnavailable();
}
