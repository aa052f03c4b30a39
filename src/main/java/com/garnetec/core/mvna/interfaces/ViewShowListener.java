package com.garnetec.core.mvna.interfaces;

public interface ViewShowListener {
    /**
     * Called when the view gets show notice; returning true removes the listener after this call.
     */
    boolean onShow();
}
