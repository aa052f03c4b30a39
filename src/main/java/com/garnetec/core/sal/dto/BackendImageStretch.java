package com.garnetec.core.sal.dto;

/**
 * How the backend scales an image to the requested size. The name is sent as the stretch
 * parameter of images/{id}/download.
 */
public enum BackendImageStretch {
    uniform,
    uniformToFill
}
