/*
 * Callback contract for the outcome of choosing a backend: a success flag and an error text, fixed
 * when the result is constructed and read back through getters.
 */
package com.garnetec.core.backendselector;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Defines the Closure that receives the result of the backend selection.
 */
public interface SelectBackendResultClosure {
    void selectBackendResult(@Nonnull SelectBackendResult result);

    class SelectBackendResult {
        private boolean success;
        private String error;

        public SelectBackendResult(boolean success) {
            this.success = success;
            this.error = "";
        }

        /**
         * Only this constructor can store a null error; the one-argument form stores an empty
         * string.
         */
        public SelectBackendResult(boolean success, @Nullable String error) {
            this.success = success;
            this.error = error;
        }

        public boolean isSuccess() {
            return success;
        }

        @Nullable
        public String getError() {
            return error;
        }
    }
}
