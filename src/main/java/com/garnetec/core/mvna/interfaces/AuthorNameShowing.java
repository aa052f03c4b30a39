package com.garnetec.core.mvna.interfaces;

/**
 * An item that shows its author's name.
 */
public interface AuthorNameShowing {
    String getAuthorName();

    void setAuthorName(String authorName);

    Integer getAuthorId();
}
