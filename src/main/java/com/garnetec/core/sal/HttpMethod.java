package com.garnetec.core.sal;

/**
 * HTTP verb of a {@link RestServiceRequest}. Update sends a PUT.
 */
public enum HttpMethod {
    Get,
    Post,
    Update,
    Delete
}
