package com.garnetec.core.utilities.badges;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Sums the badges of a container actor's items into one badge of its own.
 */
public interface ActorBadgesManager {
    /**
     * Ids of the badges this manager adds up.
     */
    List<String> getUpdateBadges();

    /**
     * Managers of nested containers whose own badge this manager counts instead of their items.
     */
    @Nullable
    List<ActorBadgesManager> getChildActorBadgesManagers();
}
