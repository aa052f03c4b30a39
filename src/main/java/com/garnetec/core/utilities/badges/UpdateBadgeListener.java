package com.garnetec.core.utilities.badges;

import javax.annotation.Nonnull;

/**
 * Told the new count of a badge; it may be called off the main thread.
 */
public interface UpdateBadgeListener {
    void badgeUpdated(@Nonnull String badgeId, int value);
}
