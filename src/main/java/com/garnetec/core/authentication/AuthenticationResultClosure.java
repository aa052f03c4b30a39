/*
 * Callback contract through which a login or a session refresh reports its outcome, together with
 * the value object it carries. The code that finishes the attempt builds an AuthenticationResult
 * with one of its three constructors and passes it to authenticationResult. The receiver reads
 * success, error text and the optional web form actor through getters. Nothing can change the
 * fields after construction, because none of them has a setter.
 */
package com.garnetec.core.authentication;

import com.garnetec.core.mvna.navigationactors.WebFormLoginActor;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Defines the Closure that receives the result of a login or a session refresh.
 */
public interface AuthenticationResultClosure {
    void authenticationResult(@Nonnull AuthenticationResult result);

    class AuthenticationResult {
        private boolean authenticationSuccess;
        private String error;
        private WebFormLoginActor loginActor;

        /**
         * The error is stored as an empty string, not null, and loginActor stays null.
         */
        public AuthenticationResult(boolean authenticationSuccess) {
            this.authenticationSuccess = authenticationSuccess;
            this.error = "";
        }

        /**
         * Of the three constructors, only this one can leave error null, so callers of getError
         * must still check for null.
         */
        public AuthenticationResult(boolean authenticationSuccess, @Nullable String error) {
            this.authenticationSuccess = authenticationSuccess;
            this.error = error;
        }

        /**
         * Result of a web form login, carrying the form actor that ran it.
         */
        public AuthenticationResult(boolean authenticationSuccess, @Nullable WebFormLoginActor loginActor) {
            this.authenticationSuccess = authenticationSuccess;
            this.error = "";
            this.loginActor = loginActor;
        }

        public boolean isAuthenticationSuccess() {
            return authenticationSuccess;
        }

        @Nullable
        public String getError() {
            return error;
        }

        @Nullable
        public WebFormLoginActor getLoginActor() {
            return loginActor;
        }
    }
}
