package com.garnetec.core.ioc;

import com.garnetec.core.mvna.actorviews.FallbackActorView;
import com.garnetec.core.mvna.actorviews.base.BaseNavigationActorView;
import com.garnetec.core.mvna.interfaces.NavigationActorView;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.GarnetecLogger;

import javax.annotation.Nonnull;

/**
 * Builds the view of an actor from the registrations of {@link GarnetecIoC#registerActorViews()}
 * (tag = canonical name of the actor class) and binds the actor to it.
 */
public final class DependencyResolver {
    private static final String TAG = "DependencyResolver";

    private DependencyResolver() {
    }

    /**
     * An actor whose class has no registered view gets the view of its nearest registered
     * superclass, and failing that the {@link FallbackActorView}.
     */
    @SuppressWarnings("unchecked")
    @Nonnull
    public static <V extends NavigationActorView> V resolve(@Nonnull BaseNavigationActor actor) {
        NavigationActorView view = null;
        for (Class<?> actorClass = actor.getClass();
             view == null && actorClass != null && BaseNavigationActor.class.isAssignableFrom(actorClass);
             actorClass = actorClass.getSuperclass()) {
            view = GarnetecIoC.resolve(NavigationActorView.class, actorClass.getCanonicalName());
        }
        if (view == null) {
            GarnetecLogger.logError(TAG, "No view registered for " + actor.getClass().getCanonicalName());
            view = new FallbackActorView();
        }
        ((BaseNavigationActorView) view).setNavigationActor(actor);
        return (V) view;
    }
}
