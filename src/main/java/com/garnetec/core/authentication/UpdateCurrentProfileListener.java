package com.garnetec.core.authentication;

/**
 * Told on a background thread after the current user profile was changed on the server.
 */
public interface UpdateCurrentProfileListener {
    void currentProfileUpdated();
}
