package com.garnetec.core.mvna.interfaces;

import javax.annotation.Nullable;

/**
 * An actor that has just created an item and hands it back to the screen that opened it.
 */
public interface NewItemReturner {
    @Nullable
    Object getNewItem();
}
