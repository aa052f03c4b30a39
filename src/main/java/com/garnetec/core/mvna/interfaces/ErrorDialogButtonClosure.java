package com.garnetec.core.mvna.interfaces;

/**
 * Callbacks of an error dialog's two buttons.
 */
public interface ErrorDialogButtonClosure {
    void onPositive();

    void onNegative();
}
