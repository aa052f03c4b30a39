/*
 * Carries the outcome of an update: a success flag with optional error text and a numeric code,
 * all fixed at construction.
 */
package com.garnetec.core.configuration.dto;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class UpdateResult {
    private boolean success;
    private String error;
    private int errorCode = 0;

    public UpdateResult(boolean success) {
        this.error = "";
        this.success = success;
    }

    /**
     * errorCode stays 0 here, and error may be null, unlike the one-argument form, which sets
     * empty text.
     */
    public UpdateResult(boolean success, @Nullable String error) {
        this.success = success;
        this.error = error;
    }

    /**
     * The Integer is unboxed into the int field, so passing null throws NullPointerException.
     */
    public UpdateResult(boolean success, @Nullable String error, @Nonnull Integer errorCode) {
        this.success = success;
        this.error = error;
        this.errorCode = errorCode;
    }

    public @Nullable String getError() {
        return error;
    }

    public @Nonnull Integer getErrorCode() {
        return errorCode;
    }

    public boolean isSuccess() {
        return success;
    }
}
