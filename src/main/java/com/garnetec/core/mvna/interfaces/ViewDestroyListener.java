package com.garnetec.core.mvna.interfaces;

public interface ViewDestroyListener {
    /**
     * Called when the view gets destroy notice; returning true removes the listener after this call.
     */
    boolean onDestroy();
}
