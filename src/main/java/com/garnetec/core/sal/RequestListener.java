package com.garnetec.core.sal;

import com.garnetec.core.sal.dto.RestServiceRequestResult;

import javax.annotation.Nonnull;

/**
 * Receives the outcome of a sent {@link RestServiceRequest}. It is called on a background thread.
 */
public interface RequestListener {
    /**
     * @param requestUrl    the full URL the request was sent to
     * @param requestResult the outcome of the request
     */
    void requestResult(@Nonnull String requestUrl, @Nonnull RestServiceRequestResult requestResult);
}
