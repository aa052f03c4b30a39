package com.garnetec.core.mvna.interfaces;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Loads an item's image into a SimpleDraweeView that the caller supplies.
 */
public interface SimpleDraweeViewBinder {
    void bindSimpleDraweeView(SimpleDraweeView simpleDraweeView);
}
