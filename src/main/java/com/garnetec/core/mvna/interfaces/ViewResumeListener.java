package com.garnetec.core.mvna.interfaces;

public interface ViewResumeListener {
    /**
     * Called when the view gets resume notice; returning true removes the listener after this call.
     */
    boolean onResume();
}
