package com.garnetec.core.mvna.interfaces;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import javax.annotation.Nonnull;

/**
 * A container that shows actors one over another and moves between them.
 */
public interface NavigationController<A extends BaseNavigationActor, V extends NavigationActorView> {
    void navigateTo(@Nonnull A actor);

    /**
     * With isPopToActor, an actor already in the container is shown by removing the ones above it.
     */
    void navigateTo(@Nonnull A actor, boolean isPopToActor);

    void navigateBack();

    int getStackSize();
}
