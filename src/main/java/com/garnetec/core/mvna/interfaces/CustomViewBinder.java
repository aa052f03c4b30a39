package com.garnetec.core.mvna.interfaces;

import android.view.ViewGroup;

/**
 * Binds an item's own view into a ViewGroup that the caller supplies.
 */
public interface CustomViewBinder {
    void bindView(ViewGroup viewGroup);
}
