package com.garnetec.core.configuration.dto;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * How a collection is cached: preload loads it whole in the background, onDemand queries the
 * backend when a screen needs items.
 */
public enum DataCachingStrategy {
    onDemand,
    preload;

    /**
     * Unknown or missing names give onDemand.
     */
    @Nonnull
    public static DataCachingStrategy getFromString(@Nullable String value) {
        for (DataCachingStrategy strategy : values()) {
            if (strategy.name().equals(value)) {
                return strategy;
            }
        }
        return onDemand;
    }
}
