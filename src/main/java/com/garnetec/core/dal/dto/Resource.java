/*
 * Immutable result of a load for a view, carrying a status and either data or a message. The
 * private constructor means instances come only from the three factories, and each factory fixes
 * which fields may be set for its status.
 */
package com.garnetec.core.dal.dto;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A load result handed to a view: loading, success with its data, or error with a message.
 */
public class Resource<T> {
    public enum Status {
        LOADING,
        SUCCESS,
        ERROR
    }

    @Nonnull
    public final Status status;
    @Nullable
    public final T data;
    @Nullable
    public final String message;

    /**
     * Success keeps its data and no message, error keeps a message and no data, and loading keeps
     * neither; success data may itself be null.
     */
    private Resource(@Nonnull Status status, @Nullable T data, @Nullable String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    @Nonnull
    public static <T> Resource<T> success(@Nullable T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    @Nonnull
    public static <T> Resource<T> error(@Nullable String message) {
        return new Resource<>(Status.ERROR, null, message);
    }

    @Nonnull
    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, null);
    }
}
