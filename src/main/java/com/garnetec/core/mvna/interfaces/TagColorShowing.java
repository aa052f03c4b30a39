package com.garnetec.core.mvna.interfaces;

/**
 * An item that is shown in the colour of its tag.
 */
public interface TagColorShowing {
    Integer getTagColor();
}
