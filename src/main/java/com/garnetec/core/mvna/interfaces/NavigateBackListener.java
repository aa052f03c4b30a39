/*
 * Single-method callback for back navigation that answers with a boolean.
 */
package com.garnetec.core.mvna.interfaces;

public interface NavigateBackListener {
    boolean onNavigateBack();
}
