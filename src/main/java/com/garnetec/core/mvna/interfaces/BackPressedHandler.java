package com.garnetec.core.mvna.interfaces;

public interface BackPressedHandler {
    /**
     * Handles a back press. False means it was consumed here; true lets the caller handle it.
     */
    boolean onBackPressed();
}
