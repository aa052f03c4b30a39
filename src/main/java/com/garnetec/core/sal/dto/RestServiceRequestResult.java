package com.garnetec.core.sal.dto;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Outcome of a REST request. The response code is -1 when no response arrived and -4 when the
 * connection failed SSL validation. The web exception is "" when there is no error, never null.
 */
public class RestServiceRequestResult {
    private boolean success;
    private String response;
    private int responseCode = -1;
    private String webException = "";
    private Map<String, String> headers = new HashMap<>();

    public RestServiceRequestResult() {
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Nullable
    public String getResponse() {
        return response;
    }

    public void setResponse(@Nullable String response) {
        this.response = response;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponceCode(int responseCode) {
        this.responseCode = responseCode;
    }

    @Nonnull
    public String getWebException() {
        return webException;
    }

    /**
     * A null message is kept as "".
     */
    public void setWebException(@Nullable String webException) {
        this.webException = webException == null ? "" : webException;
    }

    @Nonnull
    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(@Nonnull Map<String, String> headers) {
        this.headers = headers;
    }
}
