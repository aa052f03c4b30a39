package com.garnetec.core.mvna.interfaces;

/**
 * Opens the list of posts tagged with a hashtag.
 */
public interface HashtagOpenController {
    void navigateToHashtag(String hashtag);
}
