package com.garnetec.core.mvna.interfaces;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Defines the Closure that should be passed to the WebForm Login Actor tasks to be executed when the login process is completed.
 *
 */
public interface WebFormAuthResultClosure {
    void result(@Nonnull final WebFormAuthResult result);

    /**
     * Each constructor fills a different subset of fields, and fields it does not set stay null or
     * false. Check the success flags before reading tokens or URLs.
     */
    class WebFormAuthResult {
        private boolean authenticationSuccess;
        private boolean backendSelectSuccess;

        private String sessionId, refreshToken, userId;
        /**
         * Boxed so that results without authentication data can leave it null.
         */
        private Boolean isAnonymous;

        private String error;

        private String serverBaseUrl, projectName, backendUrl;

        /**
         * Initializes an instance of authentication result.
         * @param authenticationSuccess - True if authentication was succesfull.
         * @param backendSelectSuccess - True if backend selection was succesfull.
         * @param sessionId - SessionId/AccessToken of the authenticated user.
         * @param refreshToken - RefreshToken of the authenticated user.
         * @param userId - UserId of the authenticated user.
         * @param isAnonymous - True if user is a guest user.
         */
        public WebFormAuthResult(@Nonnull boolean authenticationSuccess, @Nonnull boolean backendSelectSuccess, @Nonnull String sessionId, @Nonnull String refreshToken, @Nonnull String userId, @Nonnull boolean isAnonymous, @Nullable String serverBaseUrl, @Nullable String projectName, @Nullable String backendUrl){
            this.authenticationSuccess = authenticationSuccess;
            this.backendSelectSuccess = backendSelectSuccess;
            this.sessionId = sessionId;
            this.refreshToken = refreshToken;
            this.userId = userId;
            this.isAnonymous = isAnonymous;
            this.backendUrl = backendUrl;
            this.error = error;
            this.serverBaseUrl = serverBaseUrl;
            this.projectName = projectName;
        }

        /**
         * Result for backend selection only: authenticationSuccess is false and all session fields
         * are null.
         */
        public WebFormAuthResult(@Nonnull boolean backendSelectSuccess, @Nullable String serverBaseUrl, @Nullable String projectName, @Nullable String backendUrl){
            this.authenticationSuccess = false;
            this.backendSelectSuccess = backendSelectSuccess;
            this.sessionId = null;
            this.refreshToken = null;
            this.userId = null;
            this.isAnonymous = null;
            this.backendUrl = backendUrl;
            this.error = null;
            this.serverBaseUrl = serverBaseUrl;
            this.projectName = projectName;
        }

        /**
         * Result for authentication only: backendSelectSuccess stays false, and serverBaseUrl,
         * projectName and backendUrl stay null.
         */
        public WebFormAuthResult(@Nonnull boolean authenticationSuccess, @Nonnull String sessionId, @Nonnull String refreshToken, @Nonnull String userId, @Nonnull Boolean isAnonymous){
            this.authenticationSuccess = authenticationSuccess;
            this.sessionId = sessionId;
            this.refreshToken = refreshToken;
            this.userId = userId;
            this.isAnonymous = isAnonymous;
            this.error = error;
        }
        /**
         *  Initializes an instance of failed authentication result.
         * @param error - The error message.
         */
        public WebFormAuthResult(@Nonnull String error){
            // Error result: every flag is false and every field is null except error.
            this.authenticationSuccess = false;
            this.backendSelectSuccess = false;
            this.sessionId = null;
            this.refreshToken = null;
            this.userId = null;
            this.isAnonymous = null;
            this.backendUrl = null;
            this.serverBaseUrl = null;
            this.projectName = null;
            this.error = error;
        }

        public boolean isAuthenticationSuccess() {
            return authenticationSuccess;
        }

        public boolean isBackendSelectSuccess() {
            return backendSelectSuccess;
        }

        @Nonnull
        public String getSessionId(){
            return sessionId;
        }

        @Nonnull
        public String getRefreshToken(){
            return refreshToken;
        }

        @Nonnull
        public String getError(){
            return error;
        }

        @Nonnull
        public String getUserId(){
            return userId;
        }

        /**
         * Null for backend-only and error results.
         */
        @Nullable
        public Boolean isAnonymous() {
            return isAnonymous;
        }

        @Nullable
        public String getServerBaseUrl() {
            return serverBaseUrl;
        }

        @Nullable
        public String getProjectName() {
            return projectName;
        }

        @Nullable
        public String getBackendUrl() {
            return backendUrl;
        }
    }
}
