/*
 * Extends the error dialog button callback with a separate report handler.
 */
package com.garnetec.core.mvna.interfaces;

public interface ErrorDialogWithReportButtonClosure extends ErrorDialogButtonClosure {
    void onReport();
}
