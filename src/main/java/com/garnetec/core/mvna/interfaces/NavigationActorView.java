package com.garnetec.core.mvna.interfaces;

import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;

import javax.annotation.Nonnull;

/**
 * The view that shows a navigation actor. Implementations are fragments.
 */
public interface NavigationActorView<T extends BaseNavigationActor> {
    void addResumeListener(@Nonnull ViewResumeListener listener);

    /**
     * Adds the listener only if no listener of the same class is registered yet, so code that
     * builds a new listener on every call registers it once.
     */
    void addUniqueResumeListener(@Nonnull ViewResumeListener listener);

    void addDismissListener(@Nonnull ViewDismissListener listener);

    void dismissAllowingStateLoss();

    T getNavigationActor();
}
