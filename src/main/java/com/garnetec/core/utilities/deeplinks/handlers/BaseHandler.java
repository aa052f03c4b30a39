package com.garnetec.core.utilities.deeplinks.handlers;

import com.garnetec.core.ioc.GarnetecIoC;
import com.garnetec.core.mvna.interfaces.ApplicationLifecycleManager;
import com.garnetec.core.mvna.interfaces.UrlOpenController;
import com.garnetec.core.mvna.navigationactors.base.BaseNavigationActor;
import com.garnetec.core.utilities.deeplinks.UrlProtocolHandler;
import com.garnetec.core.utilities.deeplinks.UrlResolver;

import javax.annotation.Nonnull;

/**
 * Base of the handlers that open an actor for a link.
 */
public abstract class BaseHandler implements UrlProtocolHandler {

    /**
     * The container registered with UrlResolver (e.g. the bottom navigation on screen) opens the
     * actor inside itself. Without one the actor is shown modally over the root actor.
     */
    protected void openTargetActor(@Nonnull BaseNavigationActor actor, boolean isLogoutAllowed, boolean isInMenu) {
        UrlOpenController openController = UrlResolver.getCurrentOpenController();
        if (openController != null) {
            openController.openRequestedActor(actor, true, isInMenu);
            return;
        }

        ApplicationLifecycleManager lifecycleManager = GarnetecIoC.resolve(ApplicationLifecycleManager.class);
        lifecycleManager.getRootActor().presentModalActor(actor);
    }
}
