package com.garnetec.core.mvna.interfaces;

/**
 * A view that can scroll its content back to the top, e.g. when its tab is tapped again.
 */
public interface ScrollToTopHandler {
    void scrollToTop();
}
